/*
 * An immutable value holding three resource ids and a type code, all set once in the constructor;
 * it adds no equality checks or validation.
 */
package guidepager;

/**
 * One page of the feature tour: its picture, title and description (resource ids) and which
 * feature it shows.
 */
public final class GuidePage {
    public final int imageRes;
    public final int titleRes;
    public final int descRes;
    public final int type;

    public GuidePage(int imageRes, int titleRes, int descRes, int type) {
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.type = type;
    }
}
