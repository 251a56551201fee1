/*
 * Integer view id constants for the common layout module and its toolbar, tab and search pieces,
 * all in one int space with no value repeated. Code refers to them through the static fields only.
 * Layouts and findViewById calls share these values, so a view and its lookup must use the same
 * constant.
 */
package com.torviria.widget.commonlayout;

public final class R$id {
    public static final int orginui_vcommonalyout_vtoolbar_container = 2131297068;
    public static final int orginui_vcommonlayout_toptargetview = 2131297069;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = 2131297070;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vsearchview = 2131297071;
    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = 2131297072;
    public static final int orginui_vcommonlayout_toptargetview_customvtoolbar_viewsub = 2131297073;
    public static final int orginui_vcommonlayout_toptargetview_recyclerview_item_decoration = 2131297074;
    public static final int orginui_vcommonlayout_toptargetview_vtablayout_viewsub = 2131297075;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar = 2131297076;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_divider = 2131297077;
    public static final int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewsub = 2131297078;
    public static final int torviria_vcommonlayout_topaddmoreview_container = 2131297101;
    public static final int tagkey_scrollview_calculator = 2131297378;
    /**
     * Unprefixed names such as toolbar and the toolbar_* ids sit beside the module-prefixed ones
     * in the same id space.
     */
    public static final int toolbar = 2131297422;
    public static final int toolbar_appbarlayout = 2131297423;
    public static final int toolbar_bg_iv = 2131297424;
    public static final int toolbar_collapsing_toolbarlayout = 2131297425;
    public static final int typeCustomTopLayout = 2131297496;
    public static final int typeCustomView = 2131297497;
    public static final int typeDefaultNo = 2131297498;
    public static final int typeMergeVToolbar_HoldingLayout = 2131297501;
    public static final int typeMergeVToolbar_HoldingLayout_VAppbarLayout = 2131297502;
    public static final int typeMergeVToolbar_VAppbarlayout = 2131297503;
    public static final int typeVAppBarLayoutVSearchMenu = 2131297504;
    public static final int typeVAppBarLayoutVTabLayout = 2131297505;
    public static final int typeVAppbarLayout = 2131297506;
    public static final int typeVSearchView = 2131297507;
    public static final int typeVTabLayout = 2131297508;
    public static final int typeVToolbar = 2131297509;

    /**
     * Private, so the holder is used only through its static constants.
     */
    private R$id() {
    }
}
