/*
 * Handles a checkbox toggle on a goods row in the detail list. It refreshes the box's description,
 * speaks a confirmation through accessibility, stores the new state on the row's FindGoodsItem and
 * forwards the change to the adapter's presenter. Each listener is bound to one adapter, one
 * checkbox and a fixed position.
 */
package findgoods.adapter;

import android.widget.CompoundButton;

import app.dialog.CenteredIconCheckBox;
import app.goods.FindGoodsItem;
import app.ui.AppContext;

import com.vivo.evmevik.common.R;
import com.vivo.evmevik.findgoods.popuplist.mvp.detailpage.FindGoodListDetailPresenter;

import java.util.ArrayList;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final FindGoodsDetailAdapter adapter;
    public final CenteredIconCheckBox checkBox;
    public final int position;

    public CheckedChangeListener(FindGoodsDetailAdapter findGoodsDetailAdapter, CenteredIconCheckBox centeredIconCheckBox, int position) {
        this.adapter = findGoodsDetailAdapter;
        this.checkBox = centeredIconCheckBox;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        FindGoodListDetailPresenter findGoodListDetailPresenter;
        FindGoodsItem findGoodsItem;
        FindGoodsDetailAdapter findGoodsDetailAdapter = this.adapter;
        CenteredIconCheckBox centeredIconCheckBox = this.checkBox;
        FindGoodsDetailAdapter.updateCheckDescription(centeredIconCheckBox, checked);
        // The announced string is picked from the button's isChecked value, which is read after
        // the change.
        if (compoundButton.isChecked()) {
            String string = AppContext.getApplication2().getResources().getString(R.string.cm_find_goods_check_box_unchecked_done_description);
            compoundButton.announceForAccessibility(string);
        } else {
            String string2 = AppContext.getApplication2().getResources().getString(R.string.cm_find_goods_check_box_checked_done_description);
            compoundButton.announceForAccessibility(string2);
        }
        ArrayList arrayList = findGoodsDetailAdapter.items;
        int i3 = this.position;
        // A null item list skips the write but the presenter is still notified; a position outside
        // the list throws from get.
        if (arrayList != null) {
            findGoodsItem = (FindGoodsItem) arrayList.get(i3);
        } else {
            findGoodsItem = null;
        }
        if (findGoodsItem != null) {
            findGoodsItem.checked = checked;
        }
        findGoodListDetailPresenter = findGoodsDetailAdapter.presenter;
        if (findGoodListDetailPresenter != null) {
            // Passes the row position, true as the second argument, and the new checked state.
            findGoodListDetailPresenter.onItemClick(i3, true, checked);
        }
    }
}
