/*
 * Immutable wrapper for one label string set at construction.
 */
package app.goods;

public final class LabelHolder {
    public LabelHolder(String label) {
        this.label = label;
    }

    public final String label;
}
