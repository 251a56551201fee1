/*
 * Removal test over animation groups, compared by reference. Kind 0 matches groups whose parent is
 * the target group, and any other kind matches groups whose owner is the target ConfigHolder.
 */
package app.lighteffect;

import dialog.ConfigHolder;

import java.util.function.Predicate;

public final class GroupMatchPredicate implements Predicate {
    public final int kind;
    public final Object target;

    public GroupMatchPredicate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((AnimationGroup) obj).parent == ((AnimationGroup) this.target);
            default:
                return ((AnimationGroup) obj).owner == ((ConfigHolder) this.target);
        }
    }
}
