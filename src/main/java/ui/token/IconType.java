/*
 * Lists icon kinds, each paired with a fixed weight, from 400 to 700, and a size, from 13 to 20,
 * read through public final fields. Several kinds share the same pair; VBUTTON_EMPHASIZE_ICON and
 * VBUTTON_NORMAL_ICON, for example, are both 600 and 16. Code therefore cannot tell those kinds
 * apart by these values alone.
 */
package ui.token;

public enum IconType {
    VTOOLBAR_ICON(500, 20),
    VTOOLBAR_ICON_SLIDE(500, 18),
    VTOOLBAR_EMPHASIZE_ICON(500, 18),
    VTOOLBAR_ICON_BUTTON(600, 15),
    VDIALOG_LISTITEM_ICON(400, 16),
    VTABLAYOUT_TITLE_ICON(400, 20),
    VTABLAYOUT_SUBTITLE_ICON(400, 14),
    VBUTTON_EMPHASIZE_ICON(600, 16),
    VBUTTON_NORMAL_ICON(600, 16),
    VBUTTON_BOTTOM_ICON(700, 16),
    VBUTTON_FLOAT_ICON(600, 16),
    VBUTTON_STATE_ICON(500, 13),
    VLISTITEM_ICON(500, 16),
    VLISTITEM_BUTTON(500, 16),
    VLISTITEM_ARROW(500, 13),
    VLISTHEADING_ICON(400, 20),
    VLISTHEADING_ARROW(500, 13),
    VBOTTOMNAVIGATION_ICON(500, 16),
    VLINEARMENUVIEW_ICON(500, 16),
    VLISTPOPUPWINDOW_ICON(500, 15),
    VSEARCHVIEW_ICON(400, 15),
    VBANNERTIP_CLOSE(500, 14),
    VBANNERTIP_ARROW(500, 16),
    VPROGRESSBAR_ICON(500, 16),
    VSIDE_NAVIGATION_ICON(500, 20),
    RXUI_ICON(500, 20),
    VSHEET_CLOSE(500, 20);

    public final int weight;
    public final int size;

    IconType(int weight, int size) {
        this.weight = weight;
        this.size = size;
    }
}
