/*
 * Shows the goods names of one group as a checkable list inside the popup host activity.
 * onCreateView inflates the layout, sets up the fast scroller, picks a corner radius from the
 * system theme level and requests a blurred, rounded background. It then reads the group name from
 * the arguments, builds one item per name with favorites pre-checked and configures the toolbar.
 * Finally it wires the presenter's adapter, layout manager and recycler view. The fragment acts as
 * its own view for the presenter, and onAttach requires the host to be a PopupFragmentActivity.
 */
package app.findgoods.popup;

import dialog.DialogStyleConfig;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.MaterialBlur;
import com.torviria.core.utils.TorviRiaLog;
import com.torviria.core.utils.SystemTheme;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.SilentRoleDelegate;
import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.findgoods.R;
import com.vivo.evmevik.findgoods.popuplist.mvp.base.BaseFindGoodListPresenter;
import com.vivo.evmevik.findgoods.popuplist.mvp.detailpage.FindGoodListDetailPresenter;
import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;

import app.compat.StringLogHelper;
import fastscroll.ConfigData;
import fastscroll.FastScrollController;
import fastscroll.FastScroller;
import app.goods.FindGoodsItem;
import app.goods.GoodsGroups;
import listview.FindGoodListView;
import app.findgoods.mvp.detail.FindGoodsDetailModel;
import app.findgoods.mvp.detail.FindGoodsDetailView;
import kotlin.Lazy;
import model.BaseModel;
import app.blur.BlurParams;
import app.blur.CornerRadii;
import app.ui.AppContext;
import app.util.AccessibilityUtils;
import app.util.ShapeDrawableHelper;
import app.util.VisionLog;
import kotlin.jvm.internal.Intrinsics;
import findgoods.adapter.ItemClickListener;
import findgoods.adapter.FindGoodsDetailAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public final class FindGoodsDetailFragment
        extends BaseFindGoodListFragment<FindGoodListDetailPresenter, FindGoodsDetailView, FindGoodsDetailModel>
        implements FindGoodsDetailView {

    /**
     * Set in onAttach; used by onCreateAnimator and as the adapter's context.
     */
    public PopupFragmentActivity activity;
    public RecyclerView recyclerView;
    public VToolbar toolbar;
    /**
     * Starting radius in pixels, kept if the resource lookup in onCreateView throws.
     */
    public int cornerRadius = 40;
    /**
     * Created in onCreateView; onConfigurationChanged reads it to refresh the scroller.
     */
    public ConfigData fastScrollerHelper;
    /**
     * Root of the inflated layout, assigned in onCreateView after the blur request and handed to
     * the host in onCreateAnimator.
     */
    public View fragmentView;
    public static final int DEFAULT_CORNER_LEVEL = 0;

    /**
     * The fragment itself is the presenter's view, which is why onCreateView can cast
     * presenter.view back to FindGoodsDetailFragment.
     */
    @Override
    public final FindGoodListView createView() {
        return this;
    }

    @Override
    public final BaseModel createModel() {
        // goodsItems starts empty here and is filled in onCreateView, which runs after
        // BaseFindGoodListFragment.onCreate has injected this model.
        FindGoodsDetailModel model = new FindGoodsDetailModel();
        model.goodsItems = new ArrayList();
        return model;
    }

    @Override
    public final BaseFindGoodListPresenter createPresenter() {
        return new FindGoodListDetailPresenter();
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The cast throws ClassCastException for any other host type.
        this.activity = (PopupFragmentActivity) context;
    }

    /**
     * Forces the fast scroller to lay out again and reattach after a configuration change; it logs
     * and stops if the helper is not a FastScrollController.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // Nothing happens here until onCreateView has created the helper.
        ConfigData configData = this.fastScrollerHelper;
        if (configData != null) {
            Object scrollerHelper = configData.scrollerHelper;
            if (!(scrollerHelper instanceof FastScrollController)) {
                TorviRiaLog.i("VFastScrollerBuilder", "onConfigurationChanged mFastViewHelper !instanceof RecyclerViewHelper");
                return;
            }
            FastScrollController fastScroller = (FastScrollController) scrollerHelper;
            if (TorviRiaLog.DEBUG) {
                // 48 and 32 are the platform night-mode mask and night value; the result is only
                // logged.
                boolean nightMode = ((configuration.uiMode & 48) == 32);
                TorviRiaLog.d("onRecyclerviewConfigurationChanged isDarkMode = " + nightMode);
            }
            fastScroller.refreshLayout();
            fastScroller.refresh();
            fastScroller.reloadConfiguration();
        }
    }

    @Override
    public final Animator onCreateAnimator(int i, boolean z, int i2) {
        Animator onCreateAnimator = super.onCreateAnimator(i, z, i2);
        // Entering and exiting animations both pass the host whatever fragmentView holds at that
        // moment.
        if (!z) {
            PopupFragmentActivity popupFragmentActivity = this.activity;
            if (popupFragmentActivity != null) {
                popupFragmentActivity.setFragmentView(this.fragmentView);
            }
        } else {
            PopupFragmentActivity popupFragmentActivity2 = this.activity;
            if (popupFragmentActivity2 != null) {
                popupFragmentActivity2.setFragmentView(this.fragmentView);
            }
        }
        return onCreateAnimator;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        String findGoodsType;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        VisionLog.debug("FindGoodsListDetailFragment", "onCreateView");
        // Inflated without attaching; the container only supplies layout parameters.
        View view = inflater.inflate(R.layout.cm_find_goods_list_detail_fragment, viewGroup, false);
        RecyclerView found_recyclerview = this.recyclerView = (RecyclerView) view.findViewById(R.id.detail_list);
        ConfigData configData = new ConfigData(found_recyclerview);
        this.fastScrollerHelper = configData;
        // init() must run before scrollerHelper is read, and here the helper is cast to
        // FastScroller.
        configData.init();
        FastScroller fastScroller = (FastScroller) configData.scrollerHelper;
        View listView = this.recyclerView;
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(true);
        }
        fastScroller.setEnabled(true);
        View listView2 = this.recyclerView;
        if (listView2 != null) {
            listView2.setAccessibilityDelegate(new SilentRoleDelegate(2));
        }
        ShapeDrawableHelper shapeDrawableHelper = new ShapeDrawableHelper();
        View view2 = this.fragmentView;
        if (view2 != null) {
            view2.setBackground(shapeDrawableHelper.obtainShapeDrawable());
        }
        // Refreshes the theme data, then reads filletLevel from it.
        SystemTheme.readSystemTheme();
        int romVersionLevel = SystemTheme.filletLevel;
        // Levels 0 to 3 map to the level 1 to 4 corner dimensions; any other level uses 30 dp
        // rounded to pixels, e.g. density 2.75 gives 30 * 2.75 + 0.5 = 83.0, so 83 px. A failed
        // lookup is logged and cornerRadius keeps its previous value.
        try {
            if (romVersionLevel != 0) {
                if (romVersionLevel != 1) {
                    if (romVersionLevel != 2) {
                        if (romVersionLevel != 3) {
                            this.cornerRadius = (int) (30.0F * AppContext.getApplication2().getResources().getDisplayMetrics().density + 0.5F);
                        } else {
                            this.cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_4_rom14_0);
                        }
                    } else {
                        this.cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_3_rom14_0);
                    }
                } else {
                    this.cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_2_rom14_0);
                }
            } else {
                this.cornerRadius = AppContext.getApplication2().getResources().getDimensionPixelSize(R.dimen.torviria_dialog_corner_radius_level_1_rom14_0);
            }
        } catch (Exception e) {
            VisionLog.error("FindGoodsListDetailFragment", e.getMessage());
        }
        // The blur is rounded with the radius chosen above.
        BlurParams cornerParams = new BlurParams();
        float radius = this.cornerRadius;
        cornerParams.cornerRadii = new CornerRadii(radius);
        MaterialBlur.requestBlur(
            view,
            6,
            cornerParams,
            true,
            true,
            DialogStyleConfig.resolve(requireActivity()),
            false,
            0,
            0,
            // The blur result needs no handling here (the merged listener's kind 4 does nothing).
            null
        );
        // From here on fragmentView refers to this inflated root.
        this.fragmentView = view;
        Bundle arguments = getArguments();
        RecyclerView adapterTarget = null;
        if (arguments != null) {
            BaseBundle arguments1 = getArguments();
            // String.valueOf turns a missing value into the text "null", which then serves as both
            // the title and the lookup key.
            findGoodsType = String.valueOf(arguments1 != null ? arguments1.getString("find_goods_type") : null);
            // A group with no entry yields null, the item loop is skipped and the list stays
            // empty.
            Iterable goodsNameList = (ArrayList) GoodsGroups.groupByName.get(findGoodsType);
            BaseFindGoodListPresenter presenter = (FindGoodListDetailPresenter) getPresenter();
            if (presenter != null && goodsNameList != null) {
                // Every name starts unchecked and is checked only if the model's favorite list
                // contains it; items are appended in group order to the model's goodsItems, the
                // same list the adapter receives below.
                for (String str : (Iterable<String>) goodsNameList) {
                    FindGoodsItem findGoodsItem = new FindGoodsItem();
                    findGoodsItem.checked = false;
                    findGoodsItem.label = str;
                    FindGoodsDetailModel findGoodsDetailModel = (FindGoodsDetailModel) presenter.model;
                    if (findGoodsDetailModel != null && findGoodsDetailModel.getFavoriteList().contains(str)) {
                        findGoodsItem.checked = true;
                    }
                    FindGoodsDetailModel findGoodsDetailModel2 = (FindGoodsDetailModel) presenter.model;
                    if (findGoodsDetailModel2 != null) {
                        ArrayList goodsList = findGoodsDetailModel2.goodsItems;
                        if (goodsList != null) {
                            goodsList.add(findGoodsItem);
                        }
                    }
                }
            }
        } else {
            // Without arguments the title is empty and no items are built.
            findGoodsType = "";
        }
        VToolbar toolbar = (VToolbar) view.findViewById(R.id.toolbar_title);
        this.toolbar = toolbar;
        if (toolbar != null) {
            toolbar.setNavigationIcon(3859);
        }
        VToolbar vToolbar3 = this.toolbar;
        if (vToolbar3 != null) {
            vToolbar3.setVisibility(View.VISIBLE);
        }
        VToolbar toolbar3 = this.toolbar;
        if (toolbar3 != null) {
            toolbar3.setTitle(findGoodsType);
        }
        VToolbar toolbar5 = this.toolbar;
        View titleView;
        if (toolbar5 != null) {
            titleView = toolbar5.getTitleTextView();
        } else {
            titleView = null;
        }
        if (titleView != null) {
            // The title's accessibility text is the resource string formatted with the group name.
            titleView.setContentDescription(String.format(StringLogHelper.loadStringResource(CommonApplication.Companion,
                    R.string.cm_find_goods_detail_list_title_description, "getString(...)"), Arrays.copyOf(new Object[]{findGoodsType}, 1)));
        }
        VToolbar toolbar6 = this.toolbar;
        if (toolbar6 != null) {
            View navButtonView = toolbar6.getNavButtonView();
            if (navButtonView != null) {
                // Gives the nav button an empty tooltip, and setAccessibilityHint passes it the
                // Button class name.
                TooltipCompat.setTooltipText(navButtonView, "");
                Lazy lazyAccessibilityNames = AccessibilityUtils.lazyAccessibilityNames;
                AccessibilityUtils.setAccessibilityHint(navButtonView, null, Button.class.getName());
            }
        }
        VToolbar toolbar7 = this.toolbar;
        if (toolbar7 != null) {
            toolbar7.setTitleDividerVisibility(false);
        }
        VToolbar toolbar8 = this.toolbar;
        if (toolbar8 != null) {
            toolbar8.setHighlightVisibility(false);
        }
        VToolbar toolbar9 = this.toolbar;
        if (toolbar9 != null) {
            toolbar9.setNavigationOnClickListener(new ItemClickListener(3, this));
        }
        FindGoodListDetailPresenter findGoodListDetailPresenter2 = (FindGoodListDetailPresenter) getPresenter();
        if (findGoodListDetailPresenter2 != null) {
            String favoriteTitle = AppContext.getApplication2().getResources().getString(R.string.cm_favorite);
            Intrinsics.checkNotNullExpressionValue(favoriteTitle, "getString(...)");
            // 1 when the group is the favorite group, matched by its localized title, else 0.
            int equals = Intrinsics.areEqual(findGoodsType, favoriteTitle) ? 1 : 0;
            FindGoodsDetailView detailView = (FindGoodsDetailView) findGoodListDetailPresenter2.view;
            PopupFragmentActivity hostActivity;
            FindGoodsDetailAdapter adapter;
            // The adapter is created only when the presenter's view (this fragment) has a host
            // activity; otherwise it stays null and the recycler view receives a null adapter.
            if (detailView != null && (hostActivity = ((FindGoodsDetailFragment) detailView).activity) != null) {
                FindGoodsDetailModel findGoodsDetailModel3 = (FindGoodsDetailModel) findGoodListDetailPresenter2.model;
                ArrayList goodsList = findGoodsDetailModel3 != null ? findGoodsDetailModel3.goodsItems : null;
                adapter = new FindGoodsDetailAdapter(hostActivity, goodsList);
            } else {
                adapter = null;
            }
            findGoodListDetailPresenter2.adapter = adapter;
            if (adapter != null) {
                // XOR with 1 flips the flag: the favorite group gets footerCount 0 and any other
                // group gets 1.
                adapter.footerCount = equals ^ 1;
            }
            FindGoodsDetailView detailView2 = (FindGoodsDetailView) findGoodListDetailPresenter2.view;
            // Built from requireContext(), which throws if the fragment is not attached.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            FindGoodsDetailView detailView3 = (FindGoodsDetailView) findGoodListDetailPresenter2.view;
            RecyclerView layoutTarget;
            if (detailView3 != null) {
                layoutTarget = ((FindGoodsDetailFragment) detailView3).recyclerView;
            } else {
                layoutTarget = null;
            }
            if (layoutTarget != null) {
                layoutTarget.setLayoutManager(linearLayoutManager);
            }
            FindGoodsDetailAdapter findGoodsDetailAdapter = findGoodListDetailPresenter2.adapter;
            if (findGoodsDetailAdapter != null) {
                // Gives the adapter a back-reference to the presenter before it is set on the
                // list.
                findGoodsDetailAdapter.presenter = findGoodListDetailPresenter2;
            }
            FindGoodsDetailView detailView4 = (FindGoodsDetailView) findGoodListDetailPresenter2.view;
            if (detailView4 != null) {
                adapterTarget = ((FindGoodsDetailFragment) detailView4).recyclerView;
            }
            // By this point the items, the layout manager and the presenter link are all in place
            // before the adapter is attached.
            if (adapterTarget != null) {
                adapterTarget.setAdapter(findGoodsDetailAdapter);
            }
        }
        return view;
    }
}
