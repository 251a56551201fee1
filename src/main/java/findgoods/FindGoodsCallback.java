package findgoods;

import callback.BaseCallback;

/**
 * Marker interface for find goods callbacks; it adds no members.
 */
public interface FindGoodsCallback extends BaseCallback {
}
