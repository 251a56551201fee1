package listview;

/**
 * Base of the find-goods list views that the presenters hold.
 */
public interface FindGoodListView {
}
