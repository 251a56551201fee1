/*
 * A mutable holder for the start and end angles, in degrees, of the four corner windows.
 * InnerArcRenderer fills them in its constructor and reads them in applyRotateAngle. owner links
 * back to that renderer so that its landscape flag can be reached.
 */
package arc.render;

/**
 * 四个角对应的过渡角度区间
 *
 */
public final class TransitionRange {

    public final InnerArcRenderer owner;

    public float trStart, trEnd;
    public float brStart, brEnd;
    public float blStart, blEnd;
    public float tlStart, tlEnd;

    public TransitionRange(InnerArcRenderer owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return "TransitionRange{" +
                "trStart=" + trStart +
                ", trEnd=" + trEnd +
                ", brStart=" + brStart +
                ", brEnd=" + brEnd +
                ", blStart=" + blStart +
                ", blEnd=" + blEnd +
                ", tlStart=" + tlStart +
                ", tlEnd=" + tlEnd +
                '}';
    }
}
