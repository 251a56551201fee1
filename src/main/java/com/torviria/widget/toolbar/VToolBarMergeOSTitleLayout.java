/*
 * Presents one title-bar API over three backends picked from the ROM version: a BbkTitleView, a
 * VHoldingLayout whose header supplies a BbkTitleView, or a VToolbar. The constructor reads the
 * version and fixes mOSTitleType, and onFinishInflate then builds the chosen backend, so any
 * method that touches mBbkTitleView or mVToolbar needs inflation to have finished first. Each
 * public method branches on mOSTitleType: the two BbkTitleView-based types share one path, often
 * through reflection, while the VToolbar type delegates directly. Menu slots are addressed by
 * shared ids, and decodeDefaultResId translates default icon values between the two backends'
 * conventions.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.H1_2;

import app.resources.DeviceUtils2;
import app.resources.ResUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.vivo.common.BbkTitleView;
import com.vivo.common.animation.HoldingLayout;
import skill.client.ReflectionUtils;

/**
 * 根据OS标题的系统版本进行区分处理
 */

@Deprecated
public class VToolBarMergeOSTitleLayout extends LinearLayout implements H1_2 {
    /**
     * Set in onFinishInflate for both the BbkTitleView and HoldingLayout types; stays null for the
     * VToolbar type.
     */
    private BbkTitleView mBbkTitleView;
    /**
     * Set only for the VToolbar type; null otherwise.
     */
    private VToolbar mVToolbar;
    private boolean isEditMode = false;
    /**
     * Last value passed to setSubtitle, kept so setSubTitleViewVisible can restore it on the
     * VToolbar path.
     */
    private CharSequence subtitleText;
    private H1_2 userMenuItemClickListenerNew;
    /**
     * Receives clicks forwarded by onMenuItemClick; while null, clicks are reported as unhandled.
     */
    private H1_2 userMenuItemClickListener;
    private final static String TAG = "VToolBarMergeOSTitleLayout";

    /**
     * Backend type codes compared against mOSTitleType; only the fact that they differ matters to
     * this class.
     */
    public final static int OS_TITLE_TYPE_BBKTITLEVIEW = 4080;
    public final static int OS_TITLE_TYPE_HOLDINGLAYOUT = 4081;
    public final static int OS_TITLE_TYPE_VTOOLBAR = 4082;
    /**
     * Fixed by initOsTitleType in the constructor; onFinishInflate and every branching method read
     * it.
     */
    protected int mOSTitleType;
    protected float mRomVersion;
    Context mContext;

    public VToolBarMergeOSTitleLayout(Context context) {
        this(context, null);
    }

    private AttributeSet mAttributeSet;

    public VToolBarMergeOSTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Kept so the backend created later in onFinishInflate is built from the same XML
        // attributes as this layout.
        mAttributeSet = attrs;
        // Minimum width and height for icon-only menu buttons; the width also becomes
        // mMaxIconSize, the cap used when scaling icons in
        // resetMenuViewMiniWidthHeight_IconOffset.
        menuViteMinimumWidth = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_vtoolbar_menu_item_width_rom13_5);
        menuViteMinimunHeight = ResUtils.getDimensionPixelSize2(mContext, R.dimen.torviria_vtoolbar_menu_item_height_rom13_5);
        mMaxIconSize = menuViteMinimumWidth;
        // Must run before onFinishInflate, which reads mOSTitleType to choose which backend to
        // create.
        initOsTitleType();
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Ranges are checked in order: 14 and above gives VToolbar, 11 through 11.5 gives
     * HoldingLayout, anything else gives BbkTitleView. For example 13.5 falls through to
     * BbkTitleView, 11.5 gives HoldingLayout and 10 gives BbkTitleView. Only the fields are
     * updated; the backend built by onFinishInflate is not replaced.
     */
    public void initOsTitleType() {
        mRomVersion = DeviceUtils2.getRomVersion(mContext);
        if (mRomVersion >= 14) {
            mOSTitleType = OS_TITLE_TYPE_VTOOLBAR;
        } else if (mRomVersion >= 11 && mRomVersion <= 11.5f) {
            mOSTitleType = OS_TITLE_TYPE_HOLDINGLAYOUT;
        } else {
            mOSTitleType = OS_TITLE_TYPE_BBKTITLEVIEW;
        }
    }

    private VHoldingLayout mHoldingLayout;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW) {
            mBbkTitleView = new BbkTitleView(mContext, mAttributeSet);
            addView(mBbkTitleView, 0, layoutParams);
        } else if (mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mHoldingLayout = new VHoldingLayout(mContext, mAttributeSet);
            layoutParams.height = LayoutParams.MATCH_PARENT;
            // Each moved child leaves this layout and the rest shift down, so i-- revisits the
            // same index; mHoldingLayout is not yet a child here, so every inflated child ends up
            // inside it and the loop ends at count zero.
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView != null && childView != mHoldingLayout) {
                    if (childView.getParent() != null) {
                        ((ViewGroup)childView.getParent()).removeView(childView);
                    }
                    ((ViewGroup) mHoldingLayout).addView(childView);
                    i--;
                }
            }
            addView(mHoldingLayout, layoutParams);
            // The holding layout finishes its own inflation only after receiving the children, and
            // only then is its header map queried for the BbkTitleView stored under the
            // "BbkTitleView" key.
            mHoldingLayout.onFinishInflate();
            mBbkTitleView = (BbkTitleView) ((HoldingLayout) mHoldingLayout).getHeaderSubViews().get("BbkTitleView");
        } else {
            mVToolbar = new VToolbar(mContext, mAttributeSet);
            addView(mVToolbar, 0, layoutParams);
            // Called by hand because a view created with new is never inflated, so the framework
            // does not call it.
            mVToolbar.onFinishInflate();
        }
    }

    /**
     * On the two BbkTitleView types, the VToolbar default values 3859, 3857, 3874 and 0 map to
     * BbkTitleView's BACK, CREATE, NEW and NORMAL constants; any other value that is not already
     * one of those constants goes to VToolBarDefaultIcon.getInternalResourceStatic and is replaced
     * only when the result is a valid resource id. On the VToolbar type the mapping runs the other
     * way and unmatched values pass through unchanged, so BbkTitleView.TITLE_BTN_BACK becomes 3859
     * there.
     */
    private int decodeDefaultResId(int iconResId) {
        int result = iconResId;
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            //将vtoolbar的默认图标值转换为BbkTitleView的默认图标值
            if (iconResId == 3859) {
                result = BbkTitleView.TITLE_BTN_BACK;
            } else if (iconResId == 3857) {
                result = BbkTitleView.TITLE_BTN_CREATE;
            } else if (iconResId == 3874) {
                result = BbkTitleView.TITLE_BTN_NEW;
            } else if (iconResId == 0) {
                result = BbkTitleView.TITLE_BTN_NORMAL;
            } else if (result != BbkTitleView.TITLE_BTN_NORMAL
                    && result != BbkTitleView.TITLE_BTN_BACK && result != BbkTitleView.TITLE_BTN_CREATE
                    && result != BbkTitleView.TITLE_BTN_NEW) {
                //其余资源尝试转换为内部资源
                int transResId = VToolBarDefaultIcon.getInternalResourceStatic(result, mContext, mRomVersion);
                if (ResUtils.isValidResId(transResId)) {
                    result = transResId;
                }
            }
        } else {
            //将BbkTitleView的默认图标值转换为vtoolbar的默认图标值
            if (result == BbkTitleView.TITLE_BTN_BACK) {
                result = 3859;
            } else if (result == BbkTitleView.TITLE_BTN_CREATE) {
                result = 3857;
            } else if (result == BbkTitleView.TITLE_BTN_NEW) {
                result = 3874;
            } else if (result == BbkTitleView.TITLE_BTN_NORMAL) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Calls getIconViewById reflectively; anything other than a View, including no result, comes
     * back as null rather than causing a cast failure.
     */
    private View getBBKIconViewById(int id1) {
        Object object = ReflectionUtils.invokeMethod(mBbkTitleView, "getIconViewById",
                new Class[]{int.class}, new Object[]{id1}, null);
        if (object instanceof View) {
            return (View) object;
        }
        return null;
    }

    /**
     * Builds a String from the TextView's text by concatenation, or returns null when the view is
     * not a TextView or its text is null.
     */
    final String getBBKTitleViewBtnStr(View viewItem) {
        if (!(viewItem instanceof TextView)) return null;
        if (((TextView) viewItem).getText() == null) return null;
        return "" + ((TextView) viewItem).getText();
    }

    //menuIndex0的itemId
    public static final int RIGHT_ICON_ZERO = 65361;
    //menuIndex0的ContainerView
    public static final int RIGHT_ICON_CONTAINER = 65362;
    //menuIndex1的itemId
    public static final int RIGHT_ICON_FIRST = BbkTitleView.RIGHT_ICON_FIRST;
    //menuIndex2的ItemId
    public static final int RIGHT_ICON_SEC = BbkTitleView.RIGHT_ICON_SEC;

    /**
     * Each slot check returns false for a null item and otherwise compares the item id with one
     * slot id; the index 1 and 2 ids reuse BbkTitleView's values, so the same id names the slot on
     * either backend.
     */
    public static boolean isMenuAddView(MenuItem menuItem) {
        if (menuItem == null) return false;
        return menuItem.getItemId() == RIGHT_ICON_CONTAINER;
    }

    public static boolean isMenuIndex0(MenuItem menuItem) {
        if (menuItem == null) return false;
        return menuItem.getItemId() == RIGHT_ICON_ZERO;
    }

    public static boolean isMenuIndex1(MenuItem menuItem) {
        if (menuItem == null) return false;
        return menuItem.getItemId() == RIGHT_ICON_FIRST;
    }

    public static boolean isMenuPopView(MenuItem item) {
        if (item == null) return false;
        // Accepts both the VToolbar popup item id 65521 and the BbkTitleView RIGHT_ICON_SEC id, so
        // one check covers both backends.
        return item.getItemId() == 65521 || item.getItemId() == RIGHT_ICON_SEC;
    }

    /**
     * On the BbkTitleView path the right button is shown, given the text and stripped of compound
     * drawables so an icon set earlier by addMenuIndex0Icon does not remain beside it.
     */
    public int addMenuIndex0Text(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showRightButton();
            mBbkTitleView.setRightButtonText(text);
            mBbkTitleView.getRightButton().setCompoundDrawables(null, null, null, null);
            return RIGHT_ICON_ZERO;
        }
        int id = mVToolbar.addMenuTextItem(text, RIGHT_ICON_ZERO, 0);
        return id;
    }

    public int addMenuIndex0Icon(int iconResId) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showRightButton();
            // The text is cleared before the reset call because
            // resetMenuViewMiniWidthHeight_IconOffset skips any button that still shows text.
            mBbkTitleView.setRightButtonIcon(decodeDefaultResId(iconResId));
            mBbkTitleView.setRightButtonText("");
            resetMenuViewMiniWidthHeight_IconOffset(mBbkTitleView.getRightButton());
            return RIGHT_ICON_ZERO;
        }
        // Updating an existing item instead of adding again keeps repeated calls from creating a
        // second item with the same id.
        if (mVToolbar.containsMenuItem(RIGHT_ICON_ZERO)) {
            mVToolbar.updateMenuItem(RIGHT_ICON_ZERO, decodeDefaultResId(iconResId));
        } else {
            mVToolbar.addMenuItem(decodeDefaultResId(iconResId), RIGHT_ICON_ZERO);
        }
        return RIGHT_ICON_ZERO;
    }

    public int addMenuIndex1Text(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.initRightIconButton();
            mBbkTitleView.setIconViewText(RIGHT_ICON_FIRST, text);
            View btnMenu1 = getBBKIconViewById(RIGHT_ICON_FIRST);
            // Removes any drawable left by addMenuIndex1Icon so the slot shows only the text.
            if (btnMenu1 instanceof TextView) ((TextView) btnMenu1).setCompoundDrawables(null, null, null, null);
            return RIGHT_ICON_FIRST;
        }
        int id = mVToolbar.addMenuTextItem(text, RIGHT_ICON_FIRST, 1);
        return id;
    }

    public int addMenuIndex1Icon(int iconResId) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.initRightIconButton();
            mBbkTitleView.setIconViewDrawableRes(RIGHT_ICON_FIRST, decodeDefaultResId(iconResId));
            // The text is set to null so the size reset that follows does not skip this button.
            mBbkTitleView.setIconViewText(RIGHT_ICON_FIRST, null);
            resetMenuViewMiniWidthHeight_IconOffset(getBBKIconViewById(RIGHT_ICON_FIRST));
            return RIGHT_ICON_FIRST;
        }
        // As with slot 0, an existing item is updated rather than added a second time.
        if (mVToolbar.containsMenuItem(RIGHT_ICON_FIRST)) {
            mVToolbar.updateMenuItem(RIGHT_ICON_FIRST, decodeDefaultResId(iconResId));
        } else {
            mVToolbar.addMenuItem(decodeDefaultResId(iconResId), RIGHT_ICON_FIRST, 1);
        }
        return RIGHT_ICON_FIRST;
    }

    public int addMenuView(View view) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // Invokes addContainerView reflectively and logs the call; the container id is
            // returned whether or not the reflective call did anything.
            ReflectionUtils.invokeMethod(mBbkTitleView, "addContainerView", new Class[]{View.class},
                    new Object[]{view}, null);
            LogUtils.d(TAG, "addMenuView: you romversion is low; not support mBbkTitleView.addContainerView(view)");
            return RIGHT_ICON_CONTAINER;
        }
        return mVToolbar.addMenuView(view, RIGHT_ICON_CONTAINER, 3);
    }

    public BbkTitleView getBbkTitleView() {
        return mBbkTitleView;
    }

    @SuppressLint("RestrictedApi")
    public TextView getCenterTitleView() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return mBbkTitleView.getCenterView();
        }
        TextView centerTitleView = mVToolbar.getCenterTitleView();
        return centerTitleView;
    }

    /**
     * Null unless the type is HoldingLayout, because only that branch of onFinishInflate creates
     * it.
     */
    public HoldingLayout getHoldingLayout() {
        return mHoldingLayout;
    }

    @SuppressLint("RestrictedApi")
    public View getLeftButton() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            View leftButton = mBbkTitleView.getLeftButton();
            return leftButton;
        }
        return mVToolbar.getLeftButton();
    }

    public View getMenuIndex0View() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return mBbkTitleView.getRightButton();
        }
        // VToolbar slots are looked up by the same ids they were added with, so this returns
        // whatever view was registered for RIGHT_ICON_ZERO.
        return mVToolbar.getMenuItemView(RIGHT_ICON_ZERO);
    }

    public View getMenuIndex1View() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return getBBKIconViewById(RIGHT_ICON_FIRST);
        }
        return mVToolbar.getMenuItemView(RIGHT_ICON_FIRST);
    }

    public View getMenuPopupView() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return getBBKIconViewById(RIGHT_ICON_SEC);
        }
        // On the VToolbar the popup is looked up by 65521, the same id isMenuPopView accepts and
        // setPopupViewDrawable returns.
        return mVToolbar.getMenuItemView(65521);
    }

    @SuppressLint("RestrictedApi")
    public View getNavigationView() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return mBbkTitleView.getLeftButton();
        }
        return mVToolbar.getNavButtonView();
    }

    public int getOSTitleType() {
        return mOSTitleType;
    }

    public View getPopupView() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // Treats the BbkTitleView's last child as the popup container: when it is a ViewGroup
            // its own last child is returned, otherwise the child itself. With no children,
            // getChildAt(-1) yields null.
            View popupView = mBbkTitleView.getChildAt(mBbkTitleView.getChildCount() - 1);
            if (popupView instanceof ViewGroup) {
                popupView = ((ViewGroup) popupView).getChildAt(((ViewGroup) popupView).getChildCount() - 1);
                return popupView;
            }
            return popupView;
        }
        View btnPop = mVToolbar.getMenuItemView(65521);
        return btnPop;
    }

    @SuppressLint("RestrictedApi")
    public View getRightButton() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return mBbkTitleView.getRightButton();
        }
        return mVToolbar.getRightButton();
    }

    public float getRomVersion() {
        return mRomVersion;
    }

    @SuppressLint("RestrictedApi")
    public TextView getTitleView() {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            return mBbkTitleView.getCenterView();
        }
        return mVToolbar.getTitleTextView();
    }

    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (userMenuItemClickListener == null) return false;
        return userMenuItemClickListener.onMenuItemClick(menuItem);
    }

    public void setCenterTitleText(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.setCenterText(text);
            return;
        }
        mVToolbar.setCenterTitleText(text);
    }

    public void setEditMode(boolean isEditMode) {
        // The flag is stored before branching so isEditMode reflects the last call on every
        // backend. On the BbkTitleView path, entering edit mode forces the main title to the
        // centre, while leaving it restores the centring that VToolbarUtils.romMergeTitleCenter
        // computes for this ROM version.
        this.isEditMode = isEditMode;
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            if (isEditMode) {
                ReflectionUtils.invokeMethod(mBbkTitleView, "setMainTitleViewCenter",
                        new Class[]{boolean.class}, new Object[]{true}, null);
            } else {
                ReflectionUtils.invokeMethod(mBbkTitleView, "setMainTitleViewCenter",
                        new Class[]{boolean.class}, new Object[]{VToolbarUtils.romMergeTitleCenter(mContext, mRomVersion, 2, false, null)}, null);
            }
            return;
        }
        mVToolbar.setEditMode(isEditMode);
    }

    public void setHeadingLevel(int level, boolean enabled) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // BbkTitleView receives only whether level equals 1; the enabled flag reaches only the
            // VToolbar.
            ReflectionUtils.invokeMethod(mBbkTitleView, "setHeadingLevel",
                    new Class[]{boolean.class}, new Object[]{level == 1}, null);
            return;
        }
        mVToolbar.setHeadingLevel(level, enabled);
    }

    public void setHighLightColor(boolean showHighlight, int highlightColor) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // With highlight on, the colour goes to setHighlightColor; otherwise the same colour
            // is applied as the text line colour instead.
            if (showHighlight) {
                ReflectionUtils.invokeMethod(mBbkTitleView, "setHighlightColor", new Class[]{int.class}, new Object[]{highlightColor}, null);
                return;
            }
            ReflectionUtils.invokeMethod(mBbkTitleView, "setTextLineColor", new Class[]{int.class}, new Object[]{highlightColor}, null);
            return;
        }
        mVToolbar.setHighlightColor(showHighlight, highlightColor);
    }

    public void setHoldingLayoutInterceptEnabled(boolean enabled) {
        // Does nothing on the other types, for which getHoldingLayout would be null.
        if (getOSTitleType() != OS_TITLE_TYPE_HOLDINGLAYOUT) return;
        getHoldingLayout().setInterceptEnabled(enabled);
    }

    public void setLeftButtonText(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // Compound drawables are cleared before the text is set so a previous icon does not
            // sit beside the new text.
            mBbkTitleView.showLeftButton();
            mBbkTitleView.getLeftButton().setCompoundDrawables(null, null, null, null);
            mBbkTitleView.setLeftButtonText(text);
            return;
        }
        mVToolbar.setLeftButtonText(text);
    }

    @SuppressLint("RestrictedApi")
    public void setMenuItemClickListener(H1_2 menuItemClickListenerNew) {
        // The user listener is stored first on both paths. On BbkTitleView each of the three right
        // buttons gets its own OsTitleClickListener with slot index 0, 1 or 2, while the VToolbar
        // gets this layout, which forwards through onMenuItemClick.
        userMenuItemClickListener = menuItemClickListenerNew;
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.setRightButtonClickListener(new OsTitleClickListener(this, 0));
            mBbkTitleView.setIconViewOnClickListner(RIGHT_ICON_FIRST, new OsTitleClickListener(this, 1));
            mBbkTitleView.setIconViewOnClickListner(RIGHT_ICON_SEC, new OsTitleClickListener(this, 2));
            return;
        }
        mVToolbar.setMenuItemClickListener(this);
    }

    //对menu的按钮进行对齐修正,对padding和Offset进行一系列处理.
    private void resetMenuViewMiniWidthHeight_IconOffset(View iconItem) {
        // Only icon-only TextView buttons are adjusted, which is why callers clear the text first.
        // The minimum size is raised to the menu item dimensions, and the button's background
        // drawable is taken off, scaled to fit mMaxIconSize, centred horizontally within that
        // width and set as the left compound drawable.
        if (iconItem == null) return;
        View systemItemView = iconItem;
        //非TextView的按钮不处理
        if (!(systemItemView instanceof TextView)) return;
        //显示文本的按钮不处理
        if (!TextUtils.isEmpty(((TextView) systemItemView).getText())) return;
        PathInterpolator pathInterpolator = FontScaleUtils.PATH_INTERPOLATOR;
        if (systemItemView.getMinimumWidth() != menuViteMinimumWidth) {
            systemItemView.setMinimumWidth(menuViteMinimumWidth);
        }
        if (systemItemView.getMinimumHeight() != menuViteMinimunHeight) {
            systemItemView.setMinimumHeight(menuViteMinimunHeight);
        }
        //去掉自带背景
        Drawable iconItem1 = ((TextView) systemItemView).getBackground();
        ((TextView) systemItemView).setBackground(null);
        int imageW = iconItem1.getIntrinsicWidth();
        int imageH = iconItem1.getIntrinsicHeight();
        //1,先按宽度进行缩放 , 保证不能超过定义的最大值
        if (imageW > menuViteMinimumWidth) {
            // The ratio uses the minimum width while the new width is mMaxIconSize; the
            // constructor sets both to the same value. With a 72 px cap, a 96x48 image scales by
            // 0.75 to 72x36 and the height step leaves it, while a 40x100 image skips this step
            // and the height step scales it by 0.72 to 28x72.
            float scale = menuViteMinimumWidth / (float) imageW;
            imageW = mMaxIconSize;
            imageH = (int) (imageH * scale);
        }
        //2,再按高度进行缩放 , 保证不能超过定义的最大值
        if (imageH > mMaxIconSize) {
            float scaleH = mMaxIconSize / (float) imageH;
            imageW = (int) (imageW * scaleH);
            imageH = mMaxIconSize;
        }
        Rect bound = new Rect(0, 0, imageW, imageH);
        // Shifts the icon right by half the unused width, so the 28 px icon above gets left edge
        // 22 and bounds from 22 to 50.
        bound.offset((mMaxIconSize - imageW) / 2, 0);
        iconItem1.setBounds(bound);//重置大小
        ((TextView) systemItemView).setCompoundDrawables(iconItem1, null, null, null);
    }

    /**
     * Set once in the constructor from dimension resources and read by the icon reset.
     */
    private int menuViteMinimumWidth;
    private int menuViteMinimunHeight;
    private int mMaxIconSize;

    public void setNavigationIcon(int iconResId) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showLeftButton();
            // The text is cleared after the icon is set so the reset that follows treats the left
            // button as icon-only.
            mBbkTitleView.setLeftButtonIcon(decodeDefaultResId(iconResId));
            mBbkTitleView.setLeftButtonText("");
            resetMenuViewMiniWidthHeight_IconOffset(mBbkTitleView.getLeftButton());
            return;
        }
        mVToolbar.setNavigationIcon(decodeDefaultResId(iconResId));
    }

    public void setNavigationOnClickListener(View.OnClickListener click) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showLeftButton();
            // The left button is shown before the listener is attached, so setting a listener
            // alone makes the button visible.
            mBbkTitleView.setLeftButtonClickListener(click);
            return;
        }
        mVToolbar.setNavigationOnClickListener(click);
    }

    public int setPopupViewDrawable(int iconResId) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.initRightIconButton();
            mBbkTitleView.setIconViewDrawableRes(RIGHT_ICON_SEC, decodeDefaultResId(iconResId));
            resetMenuViewMiniWidthHeight_IconOffset(getBBKIconViewById(RIGHT_ICON_SEC));
            return RIGHT_ICON_SEC;
        }
        // On the VToolbar the popup is made visible before its drawable is set, and the VToolbar
        // popup id 65521 is returned instead of RIGHT_ICON_SEC.
        mVToolbar.setPopupViewVisibility(true);
        mVToolbar.setPopupViewDrawable(decodeDefaultResId(iconResId));
        return 65521;
    }

    public int setPopupViewVisibility(boolean visibility) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.initRightIconButton();
            // Returns the slot id for the active backend, matching what setPopupViewDrawable
            // returns.
            mBbkTitleView.setIconViewVisible(RIGHT_ICON_SEC, visibility);
            return RIGHT_ICON_SEC;
        }
        mVToolbar.setPopupViewVisibility(visibility);
        return 65521;
    }

    public void setRightButtonText(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showRightButton();
            mBbkTitleView.getRightButton().setCompoundDrawables(null, null, null, null);
            mBbkTitleView.setRightButtonText(text);
            return;
        }
        mVToolbar.setRightButtonText(text);
    }

    public void setSubTitleViewVisible(boolean visibility) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.setCenterSubViewVisible(visibility);
            return;
        }
        // Showing restores the text stored by setSubtitle, so setSubtitle must have been called
        // first; hiding passes null.
        mVToolbar.setSubtitle(visibility ? subtitleText : null);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitleText = subtitle;
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // A null or empty subtitle hides the sub view rather than showing blank text.
            if (TextUtils.isEmpty(subtitle)) {
                mBbkTitleView.setCenterSubViewVisible(false);
                return;
            }
            mBbkTitleView.setCenterSubViewVisible(true);
            mBbkTitleView.setCenterSubText(subtitle);
            return;
        }
        mVToolbar.setSubtitle(subtitle);
    }

    public void setTitle(CharSequence text) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.setCenterText(text);
            return;
        }
        mVToolbar.setTitle(text);
    }

    public void setTitleDividerVisibility(boolean ishie) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            mBbkTitleView.showDivider(ishie);
            return;
        }
        mVToolbar.setTitleDividerVisibility(ishie);
    }

    public void setVerHighLightVisiable(boolean showHighlight, boolean isShow) {
        if (mOSTitleType == OS_TITLE_TYPE_BBKTITLEVIEW || mOSTitleType == OS_TITLE_TYPE_HOLDINGLAYOUT) {
            // On the BbkTitleView path the call does nothing while highlight is on; the VToolbar
            // path ignores showHighlight and applies only isShow.
            if (showHighlight) return;
            ReflectionUtils.invokeMethod(mBbkTitleView, "setTextLineVisibility", new Class[]{boolean.class}, new Object[]{isShow}, null);
            return;
        }
        mVToolbar.setHighlightVisibility(isShow);
    }
}
