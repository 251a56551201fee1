/*
 * Holds a single anchor whose choice follows orientation: K for 0 and J for 1. Method c picks one
 * positioning mode in a fixed priority and passes matching calls to the given system. A position
 * set through setPosition wins while the anchor's c flag is also true; otherwise beginOffset, then
 * endOffset, then percent apply. Method S reads the system's value for the anchor back into a0 or
 * b0.
 */
package app.layout;

import app.layout.c_2;
import app.layout.d_2;
import app.layout.e_2;

public final class PositionGuide extends d_2 {
    @Override
    public final boolean d() {
        return true;
    }

    @Override
    public final c_2 h(c_2.a_2 type) {
        // anchor sides by ordinal
        switch (type.ordinal()) {
            // Ordinals 1 and 3 return the anchor only in orientation 1, ordinals 2 and 4 only in
            // orientation 0; any other ordinal or orientation gives null.
            case 1:
            case 3:
                return this.orientation == 1 ? anchor : null;

            case 2:
            case 4:
                return this.orientation == 0 ? anchor : null;
        }
        return null;
    }

    @Override
    public final boolean B() {
        // B and C both report dirty, which setPosition sets and c clears once it has applied the
        // position.
        return this.dirty;
    }

    @Override
    public final boolean C() {
        return this.dirty;
    }

    public boolean dirty;
    public int orientation;
    public c_2 anchor = K;

    public final void setPosition(int value) {
        // Marking dirty makes the next c call use this position instead of the offsets or percent.
        this.anchor.j(value);
        this.dirty = true;
    }

    public final void setOrientation(int value) {
        // The early return keeps an unchanged orientation from rebuilding S and R.
        if (this.orientation == value) {
            return;
        }
        this.orientation = value;
        // S is emptied and refilled with only the new anchor, and every slot of R is then
        // overwritten with it, so both agree with orientation.
        S.clear();
        this.anchor = this.orientation == 1 ? J : K;
        S.add(this.anchor);

        int length = R.length;
        for (int i = 0; i < length; i++) {
            R[i] = this.anchor;
        }

    }

    @Override
    public final void S(p.e_2 linearSystem, boolean optimize) {
        d_2 parent = this.V;
        // Without V there is nothing to measure against, so a0 and b0 keep their old values.
        if (parent == null) {
            return;
        }
        int value = linearSystem.o(this.anchor);
        // For example, orientation 1 with o(anchor) = 120 gives a0 = 120 and b0 = 0; orientation 0
        // swaps the roles and uses parent.r().
        if (this.orientation == 1) {
            this.a0 = value;
            this.b0 = 0;
            this.L(parent.k());
            this.Q(0);
        } else {
            this.a0 = 0;
            this.b0 = value;
            this.Q(parent.r());
            this.L(0);
        }
    }

    @Override
    public final void c(p.e_2 system, boolean optimize) {
        // V must be an e_2 here, or the cast throws ClassCastException.
        d_2 parent = (e_2) this.V;
        if (parent == null) {
            return;
        }
        c_2 begin = parent.h(c_2.a_2.LEFT);
        c_2 beginParent = parent.h(c_2.a_2.RIGHT);
        // Orientation 1 uses LEFT and RIGHT and checks U[0]; orientation 0 switches to TOP, BOTTOM
        // and U[1]; the flag is true only when that entry equals 2.
        boolean beginParentDependent = this.V != null && this.V.U[0] == 2;
        if (this.orientation == 0) {
            begin = parent.h(c_2.a_2.TOP);
            beginParent = parent.h(c_2.a_2.BOTTOM);
            beginParentDependent = this.V != null && this.V.U[1] == 2;
        }
        p.j_2 begin1;

        p.j_2 beginParent1;
        // If dirty is set but anchor.c is false, this branch is skipped and the offsets or percent
        // apply while dirty stays true.
        if (this.dirty && this.anchor.c) {
            begin1 = system.l(this.anchor);
            system.e(begin1, this.anchor.c());
            if (this.beginOffset != -1) {
                if (beginParentDependent) {
                    beginParent1 = system.l(beginParent);
                    system.f(beginParent1, begin1, 0, 5);
                }
            } else if (this.endOffset != -1
                    && beginParentDependent) {
                beginParent1 = system.l(beginParent);
                p.j_2 beginParentEnd = system.l(begin);
                system.f(begin1, beginParentEnd, 0, 5);
                system.f(beginParent1, begin1, 0, 5);
            }
            // Clearing dirty means the next c call returns to the offset or percent modes unless
            // setPosition runs again.
            this.dirty = false;
        } else if (this.beginOffset != -1) {
            begin1 = system.l(this.anchor);
            beginParent1 = system.l(begin);
            // The offset is passed unchanged from begin, e.g. beginOffset 16 passes 16.
            system.d(begin1, beginParent1, this.beginOffset, 8);
            if (beginParentDependent) {
                beginParent1 = system.l(beginParent);
                system.f(beginParent1, begin1, 0, 5);
            }
        } else if (this.endOffset != -1) {
            begin1 = system.l(this.anchor);
            beginParent1 = system.l(beginParent);
            // The offset is negated and measured from beginParent, e.g. endOffset 16 passes -16.
            system.d(begin1, beginParent1, -this.endOffset, 8);
            if (beginParentDependent) {
                system.f(begin1, system.l(begin), 0, 5);
                system.f(beginParent1, begin1, 0, 5);
            }
        } else if (this.percent != -1.0F) {
            begin1 = system.l(this.anchor);
            beginParent1 = system.l(beginParent);
            float value = this.percent;
            p.c_2 arrayRow = system.m();
            arrayRow.d.d(begin1, -1.0f);
            arrayRow.d.d(beginParent1, value);
            system.c(arrayRow);
        }
    }

    /**
     * -1 marks each of these three as unset, and c takes the first one set in the order
     * beginOffset, endOffset, percent.
     */
    public float percent = -1.0F;
    public int beginOffset = -1;
    public int endOffset = -1;

    public PositionGuide() {
        // setOrientation(0) would return early here, since orientation already starts at 0, so S
        // and R are set up directly.
        orientation = 0;

        S.clear();
        S.add(anchor);

        int length = R.length;
        for (int i = 0; i < length; i++) {
            R[i] = anchor;
        }
    }
}
