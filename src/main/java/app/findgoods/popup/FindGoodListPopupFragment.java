/*
 * Builds the find-goods popup screen and connects it to its presenter and model. onCreateView
 * inflates the layout and sets up the blank view, heading, search box and buttons. It then applies
 * a blurred background whose rounded corners follow the system corner level, and fills two lists
 * from the presenter's model: a vertical list of goods items and a grid of recent goods read from
 * MMKV. The fragment is its own MVP view, so the presenter's view field points back to it and the
 * code casts it back to reach the RecyclerViews. onHiddenChanged rebuilds the goods list and
 * refreshes its adapter, and onResume turns the fast scroll bar on.
 */
package app.findgoods.popup;

import dialog.DialogStyleConfig;


import app.goods.GoodsGroups;

import app.ui.AppContext;

import app.util.CommonUtils;

import app.util.ShapeDrawableHelper;

import app.util.VisionLog;

import app.blur.BlurParams;
import app.blur.CornerRadii;

import listview.FindGoodListView;

import model.BaseModel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.torviria.core.utils.MaterialBlur;
import com.torviria.core.utils.SystemTheme;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.search.VSearchView2;
import com.torviria.widget.toolbar.SilentRoleDelegate;
import com.tencent.mmkv.MMKV;
import com.vivo.evmevik.findgoods.R;
import com.vivo.evmevik.findgoods.popuplist.mvp.base.BaseFindGoodListPresenter;
import com.vivo.evmevik.findgoods.popuplist.mvp.findgoodslist.FindGoodListPopupPresenter;
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;

import findgoods.FindGoodsCallback;
import findgoods.FindGoodsPopupModel;

import findgoods.adapter.FindGoodsAdapter;
import adapter.RecentGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing FindGoodsCallback lets createView return this fragment, so the presenter's view is
 * this instance and the casts in onCreateView are valid.
 */
public final class FindGoodListPopupFragment extends BaseFindGoodListFragment<FindGoodListPopupPresenter, FindGoodsCallback, FindGoodsPopupModel> implements FindGoodsCallback {
    public static final int DEFAULT_FLAG = 0;
    public RelativeLayout matchFunctionList;
    public TextView matchContent;
    public LinearLayout matchContentLayout;
    public RecyclerView findGoodsList;
    public RecyclerView recentFindGoodsList;
    public VListHeading recentTitle;
    public View dividerLine;
    public VFastScrollView fastScrollView;
    public VBlankView blankView;
    public PopupFragmentActivity activity;
    public VSearchView2 searchView;
    public boolean isSearching;
    /**
     * Pixel radius for the blurred background; 40 stays in use only if the resource lookup in
     * onCreateView throws before any assignment.
     */
    public int cornerRadius = 40;

    /**
     * Holds a reference to this fragment and is registered as the search box listener in
     * onCreateView.
     */
    public final FragmentRefListener searchListener = new FragmentRefListener(this);

    @Override
    public final BaseModel createModel() {
        // Both lists start empty rather than null, so the later addAll calls and the adapter built
        // over goodsItems always receive a list.
        FindGoodsPopupModel model = new FindGoodsPopupModel();
        model.goodsItems = new ArrayList<>();
        model.favoriteItems = new ArrayList<>();
        return model;
    }

    @Override
    public final FindGoodListView createView() {
        // Returning this makes the presenter's view the fragment, which onCreateView casts back to
        // FindGoodListPopupFragment.
        return this;
    }

    @Override
    public final BaseFindGoodListPresenter createPresenter() {
        return new FindGoodListPopupPresenter();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // When the host is not a PopupFragmentActivity, the field is set to null rather than
        // keeping an earlier host.
        activity = context instanceof PopupFragmentActivity ? (PopupFragmentActivity) context : null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = container;
        // Any views already in the container are cleared; inflation uses attachToRoot false, so
        // the returned view is attached by the fragment framework.
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }

        View inflate = inflater.inflate(R.layout.cm_find_goods_list_popup_fragment, container, false);
        dividerLine = inflate.findViewById(R.id.dividerLine);

        RelativeLayout functionList = inflate.findViewById(R.id.function_list);
        matchFunctionList = inflate.findViewById(R.id.match_function_list);
        matchContent = inflate.findViewById(R.id.match_content);
        matchContentLayout = inflate.findViewById(R.id.match_content_layout);
        blankView = inflate.findViewById(R.id.no_search_blank);
        VBlankView blankView = this.blankView;
        blankView.updateDimensions();
        blankView.updateContentLayout();
        blankView.updateBackgroundColor();
        VBlankView blankView2 = blankView;
        if (blankView2 != null) {
            blankView2.setMaxFontLevel(3);
        }
        recentTitle = inflate.findViewById(R.id.recent_title);
        VListHeading vListHeading = recentTitle;
        if (vListHeading != null) {
            String string = AppContext.getApplication2().getResources().getString(com.vivo.evmevik.common.R.string.cm_favorite_find_goods);
            vListHeading.setTitle(string);
        }
        Context context = requireContext();
        // In dark mode, the recent-goods heading is shown without its dividers.
        if (CommonUtils.isDarkMode(context)) {
            VListHeading titleHeading = recentTitle;
            if (titleHeading != null) {
                titleHeading.setDividerVisibility(false, false);
            }
        }
        fastScrollView = inflate.findViewById(R.id.fast_scrollview);

        // The match result row starts hidden, and its clicks go to an ActionClickListener of kind
        // 0.
        View view = matchContentLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        View view5 = matchContentLayout;
        if (view5 != null) {
            view5.setOnClickListener(new ActionClickListener(this, 0));
        }

        findGoodsList = inflate.findViewById(R.id.find_goods_list);
        recentFindGoodsList = inflate.findViewById(R.id.recent_find_goods_list);
        RecyclerView recyclerView = recentFindGoodsList;
        if (recyclerView != null) {
            recyclerView.setAccessibilityDelegate(new SilentRoleDelegate(3));
        }
        View view9 = findGoodsList;
        if (view9 != null) {
            // The goods list shows no vertical scroll bar of its own; the fast scroll view's bar
            // is enabled in onResume.
            view9.setVerticalScrollBarEnabled(false);
        }

        // The negative button shares ActionClickListener with the match row, using kind 1 to tell
        // the two apart.
        View view10 = (VButton) inflate.findViewById(R.id.btn_negative);
        if (view10 != null) {
            view10.setOnClickListener(new ActionClickListener(this, 1));
        }

        searchView = inflate.findViewById(R.id.search_box);
        VSearchView2 vSearchView2 = searchView;
        if (vSearchView2 != null) {
            // The search box's button reads as cancel and its back button is hidden.
            vSearchView2.setSearchButtonText(R.string.cm_cancel);
        }
        VSearchView2 searchView = this.searchView;
        if (searchView != null) {
            searchView.hideBackButton();
        }
        VSearchView2 vSearchView2tmp = searchView;
        if (vSearchView2tmp != null) {
            // The search box gets a new, empty RecyclerView as its result list.
            RecyclerView searchList = new RecyclerView(requireContext(), null);
            vSearchView2tmp.setSearchList(searchList);
        }
        VSearchView2 vSearchView2tmp2 = searchView;
        if (vSearchView2tmp2 != null) {
            vSearchView2tmp2.setContentDescription(AppContext.getApplication2().getResources().getString(com.vivo.evmevik.common.R.string.cm_find_goods_search_content_description));
        }
        VSearchView2 vSearchView2tmp3 = searchView;
        if (vSearchView2tmp3 != null) {
            vSearchView2tmp3.setSearchHint(AppContext.getApplication2().getResources().getString(com.vivo.evmevik.common.R.string.cm_vision_search_item));
        }
        VSearchView2 vSearchView2tmp4 = searchView;
        if (vSearchView2tmp4 != null) {
            vSearchView2tmp4.setSearchListener(searchListener);
        }

        // The popup background colour is set on the search box only when the ROM check returns
        // false.
        if (!CommonUtils.isNewRomVersion()) {
            VSearchView2 vSearchView = searchView;
            if (vSearchView != null) {
                vSearchView.setBackgroundColorResId(R.color.cm_findgoods_background);
            }
        }

        new ShapeDrawableHelper();
        SystemTheme.readSystemTheme();
        // Levels 0 to 3 map to the dialog corner dimensions for levels 1 to 4. Any other level
        // uses 30dp, rounded to pixels: at density 3.0 this is 30 × 3 + 0.5 = 90.5, truncated to
        // 90.
        int cornerLevel = SystemTheme.filletLevel;
        // The corner radius follows the dialog corner level; unknown levels fall back to 30dp.
        try {
            if (cornerLevel == 0) {
                cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(com.torviria.widget.dialog.R.dimen.torviria_dialog_corner_radius_level_1_rom14_0);
            } else if (cornerLevel == 1) {
                cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(com.torviria.widget.dialog.R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
            } else if (cornerLevel == 2) {
                cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(com.torviria.widget.dialog.R.dimen.torviria_dialog_corner_radius_level_3_rom14_0);
            } else if (cornerLevel != 3) {
                float density = AppContext.getApplication2().getResources().getDisplayMetrics().density;
                cornerRadius = (int) ((30.0f * density) + 0.5f);
            } else {
                cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(com.torviria.widget.dialog.R.dimen.torviria_dialog_corner_radius_level_4_rom14_0);
            }
        } catch (Exception e) {
            VisionLog.error("FindGoodsListPopupFragment", e.getMessage());
        }
        // The same radius is used for all corners of the blurred background.
        BlurParams shapeStyle = new BlurParams();
        float radius = cornerRadius;
        shapeStyle.cornerRadii = new CornerRadii(radius);
        // Whether the screen shows as a dialog is passed to the blur request with the inflated
        // root.
        boolean isShowInDialog = DialogStyleConfig.isShowInDialog(requireActivity());
        // The blur result needs no handling here (the merged listener's kind 5 does nothing).
        MaterialBlur.requestBlur(inflate, 6, shapeStyle, true, true, isShowInDialog, false, 0, 0, null);

        // goodsItems is filled by buildGoodsList before the goods adapter is created over that
        // list.
        BaseFindGoodListPresenter presenter1 = (FindGoodListPopupPresenter) getPresenter();
        if (presenter1 != null) {
            FindGoodsPopupModel model = (FindGoodsPopupModel) presenter1.model;
            if (model != null) {
                model.buildGoodsList();
            }
        }
        BaseFindGoodListPresenter presenter12 = (FindGoodListPopupPresenter) getPresenter();
        if (presenter12 != null) {
            FindGoodsPopupModel model = (FindGoodsPopupModel) presenter12.model;
            if (model != null) {
                // Every goods group is appended to favoriteItems in this fixed order; the list is
                // not cleared first.
                ArrayList favoriteItems = model.favoriteItems;
                favoriteItems.addAll(GoodsGroups.foods);
                favoriteItems.addAll(GoodsGroups.indoor);
                favoriteItems.addAll(GoodsGroups.animals);
                favoriteItems.addAll(GoodsGroups.clothes);
                favoriteItems.addAll(GoodsGroups.other);
                favoriteItems.addAll(GoodsGroups.traffic);
                favoriteItems.addAll(GoodsGroups.electronic);
                favoriteItems.addAll(GoodsGroups.instrument);
                favoriteItems.addAll(GoodsGroups.certificate);
                favoriteItems.addAll(GoodsGroups.kitchen);
                favoriteItems.addAll(GoodsGroups.common);
                favoriteItems.addAll(GoodsGroups.tools);
            }
        }
        FindGoodListPopupPresenter findGoodListPopupPresenter = (FindGoodListPopupPresenter) getPresenter();
        if (findGoodListPopupPresenter != null) {
            FindGoodsPopupModel model2 = (FindGoodsPopupModel) findGoodListPopupPresenter.model;
            FindGoodsCallback callback = (FindGoodsCallback) findGoodListPopupPresenter.view;
            ArrayList arrayList = model2 != null ? model2.goodsItems : null;
            // The goods adapter is only created when the model's list, the callback and the host
            // activity are all present. Otherwise the presenter's adapter becomes null and the
            // goods list gets no adapter.
            FragmentActivity hostActivity = (arrayList == null || callback == null) ? null : ((FindGoodListPopupFragment) callback).getActivity();
            FindGoodsAdapter goodsAdapter = hostActivity == null ? null : new FindGoodsAdapter(hostActivity, arrayList);
            findGoodListPopupPresenter.adapter = goodsAdapter;
            if (goodsAdapter != null) {
                // The adapter keeps a reference back to the presenter that owns it.
                goodsAdapter.presenter = findGoodListPopupPresenter;
            }
            if (callback != null) {
                ((FindGoodListPopupFragment) callback).getActivity();
            }
            // Goods items are laid out in one vertical column.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            RecyclerView findGoodsList = callback != null ? ((FindGoodListPopupFragment) callback).findGoodsList : null;
            if (findGoodsList != null) {
                findGoodsList.setLayoutManager(linearLayoutManager);
            }
            RecyclerView findGoodsList2 = callback != null ? ((FindGoodListPopupFragment) callback).findGoodsList : null;
            if (findGoodsList2 != null) {
                findGoodsList2.setAdapter(findGoodListPopupPresenter.adapter);
            }

            RecyclerView recentFindGoodsList = callback != null ? ((FindGoodListPopupFragment) callback).recentFindGoodsList : null;
            ArrayList recentGoods;

            int spanCount = 4;
            if (findGoodListPopupPresenter.model != null) {
                try {
                    // The recent goods are a JSON array of strings stored under this MMKV key. An
                    // empty stored value falls back to the serialized default recent goods. Any
                    // exception while reading or parsing is logged and gives an empty list, so the
                    // grid still gets a list.
                    String stringFromMMKV = MMKV.g().f("pre_find_recently_found", "");
                    if (stringFromMMKV != null && stringFromMMKV.length() == 0) {
                        stringFromMMKV = JSON.toJSONString(GoodsGroups.defaultRecentGoods);
                    }
                    List listA = JSON.parseArray(stringFromMMKV, String.class);
                    new ArrayList(listA);
                    recentGoods = new ArrayList(listA);
                } catch (Exception e2) {
                    VisionLog.error("FindGoodListPopupModel", e2.toString());
                    recentGoods = new ArrayList();
                }
            } else {
                // With no model, goodsTypes becomes null, and no recent adapter is created below.
                recentGoods = null;
            }
            // goodsTypes holds the recent list that the grid adapter is built over.
            findGoodListPopupPresenter.goodsTypes = recentGoods;

            // Up to 16 recent items use 4 columns; for example, 10 items fill 3 rows. Above 16,
            // the span equals the item count, so 20 items give 20 columns in a single row.
            if ((recentGoods == null || recentGoods.size() <= 16)) {
                spanCount = 4;
            } else {
                ArrayList types = findGoodListPopupPresenter.goodsTypes;
                spanCount = types != null ? types.size() : 0;
            }

            if (callback != null) {
                ((FindGoodListPopupFragment) callback).getActivity();
            }
            // The grid is created with the span chosen above. A null or empty list keeps 4, so the
            // span is never 0.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), spanCount);
            if (recentFindGoodsList != null) {
                recentFindGoodsList.setLayoutManager(gridLayoutManager);
            }

            ArrayList arrayList2 = findGoodListPopupPresenter.goodsTypes;
            RecentGoodsAdapter recentGoodsAdapter = null;
            // The recent adapter needs goodsTypes, the callback and a host activity. If any is
            // missing, the recent list is given a null adapter.
            if (arrayList2 != null && callback != null) {
                FragmentActivity recentActivity = ((FindGoodListPopupFragment) callback).getActivity();
                if (recentActivity != null) {
                    recentGoodsAdapter = new RecentGoodsAdapter();
                    recentGoodsAdapter.activity = recentActivity;
                    recentGoodsAdapter.goods = arrayList2;
                }
            }
            if (recentGoodsAdapter != null) {
                // Like the goods adapter, the recent adapter keeps a reference to the presenter.
                recentGoodsAdapter.presenter = findGoodListPopupPresenter;
            }
            if (recentFindGoodsList != null) {
                recentFindGoodsList.setAdapter(recentGoodsAdapter);
            }
        }

        return inflate;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // buildGoodsList runs on every visibility change, whether the fragment is being hidden or
        // shown, since hidden is not checked.
        BaseFindGoodListPresenter presenter = (FindGoodListPopupPresenter) getPresenter();
        if (presenter != null) {
            FindGoodsPopupModel model = (FindGoodsPopupModel) presenter.model;
            if (model != null) {
                model.buildGoodsList();
            }
        }
        FindGoodListPopupPresenter findGoodListPopupPresenter = (FindGoodListPopupPresenter) getPresenter();
        if (findGoodListPopupPresenter != null) {
            RecyclerView.Adapter vRecyclerViewAdapter = findGoodListPopupPresenter.adapter;
            if (vRecyclerViewAdapter != null) {
                // Only the goods adapter is refreshed here; the recent-goods grid adapter is not
                // notified.
                vRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        VFastScrollView vFastScrollView = fastScrollView;
        if (vFastScrollView != null) {
            // Re-enables the fast scroll bar each time the fragment resumes, and only if the view
            // exists.
            vFastScrollView.setScrollBarEnabled(true);
        }
    }
}
