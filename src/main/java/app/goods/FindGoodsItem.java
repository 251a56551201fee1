/*
 * A mutable label and favourite flag, which default to null and false.
 */
package app.goods;

/**
 * One goods name in a detail list; checked marks it as a favourite.
 */
public final class FindGoodsItem {
    public String label;
    public boolean checked;
}
