/*
 * Click handler shared by several list adapters. The type chosen at creation decides how the owner
 * adapter is cast and which callback receives the stored position. Type 0 serves FaceRoleAdapter,
 * 1 serves FindGoodsDetailAdapter, 2 serves FindGoodsAdapter, and any other value serves
 * RecentGoodsAdapter.
 */
package app.facedata;

import android.view.View;

import kotlin.jvm.functions.Function1;

import androidx.recyclerview.widget.RecyclerView;

import findgoods.adapter.FindGoodsAdapter;
import findgoods.adapter.FindGoodsDetailAdapter;
import adapter.RecentGoodsAdapter;

import com.vivo.evmevik.findgoods.popuplist.mvp.detailpage.FindGoodListDetailPresenter;
import popup.FindGoodsItemClickListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * 列表项点击事件
 */
public final class RoleClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.Adapter owner;
    /**
     * Position captured when the row was bound, not read from the holder at click time.
     */
    public final int position;

    public RoleClickListener(RecyclerView.Adapter owner, int position, int type) {
        this.type = type;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        int i = this.type;
        int pos = this.position;
        RecyclerView.Adapter adapter = this.owner;
        switch (i) {
            case 0:
                // The owner must be the adapter class that matches the type, or the cast throws
                // ClassCastException.
                FaceRoleAdapter roleAdapter = (FaceRoleAdapter) adapter;
                Intrinsics.checkNotNullParameter(roleAdapter, "this$0");

                // The callback runs before the selection changes, so during the call the adapter
                // still holds the previous selectedPosition.
                Function1 onRoleSelected = roleAdapter.onRoleSelected;
                if (onRoleSelected != null) {
                    onRoleSelected.invoke(pos);
                }
                roleAdapter.setSelectedPosition(pos);
                break;

            case 1:
                FindGoodsDetailAdapter detailAdapter = (FindGoodsDetailAdapter) adapter;
                Intrinsics.checkNotNullParameter(detailAdapter, "this$0");
                FindGoodListDetailPresenter findGoodListDetailPresenter = detailAdapter.presenter;
                if (findGoodListDetailPresenter != null) {
                    // The detail and goods lists pass false as the second argument; only the
                    // recent-goods case passes true.
                    findGoodListDetailPresenter.onItemClick(pos, false, false);
                }
                break;

            case 2:
                FindGoodsAdapter findGoodsAdapter = (FindGoodsAdapter) adapter;
                Intrinsics.checkNotNullParameter(findGoodsAdapter, "this$0");
                FindGoodsItemClickListener presenter = findGoodsAdapter.presenter;
                if (presenter != null) {
                    presenter.onItemClick(pos, false, false);
                }

                break;

            default:
                RecentGoodsAdapter itemAdapter = (RecentGoodsAdapter) adapter;
                Intrinsics.checkNotNullParameter(itemAdapter, "this$0");
                FindGoodsItemClickListener presenter2 = itemAdapter.presenter;
                if (presenter2 != null) {
                    presenter2.onItemClick(pos, true, false);
                }
                break;
        }
    }
}
