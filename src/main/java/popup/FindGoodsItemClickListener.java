/*
 * A single callback receiving the clicked row's position together with the two flags.
 */
package popup;

/**
 * Row clicks of the find-goods lists: needFavorite picks the favourites path, checked says whether
 * the row was checked or unchecked there.
 */
public interface FindGoodsItemClickListener {
    void onItemClick(int position, boolean needFavorite, boolean checked);
}
