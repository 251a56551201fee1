/*
 * Stores the given id array unchanged as target, typed Object, so readers cast it back to int[]
 * before indexing.
 */
package dimens;

/**
 * Up to four dimension resource ids that a widget reads by index (JobHolder.resolveDimension and
 * resolveTabDimension); target holds them as an int[], and an id of 0 or less means unset.
 */
public final class DimensionSet {
    public final Object target;

    public DimensionSet(int[] ids) {
        this.target = ids;
    }
}
