/*
 * Shows two tappable icons, position 0 for the face icon and position 1 for the document icon, and
 * keeps one of them styled as selected. The constructor inflates the layout and gives each icon it
 * finds a starting style, a night-mode setting and a click handler. It then calls select with
 * selectedIndex. A tap goes through onItemClick to select, which restyles both icons and records
 * selectedIndex, and then to the listener set by setOnSelectListener.
 */
package com.vivo.evmevik.main.widget;

import app.compat2.DensityUtils;

import app.dialog.ProgressConfig;

import app.evmevik.EvmeVikHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vivo.evmevik.common.widget.NormalSymbolIconView;
import com.vivo.evmevik.main.R;

import main.guide.PopupListener;

import app.ui.AppContext;

import color.ColorResolver;

public final class SubModelSelectFoldView extends FrameLayout {
    /**
     * Position that the constructor's first select call applies.
     */
    public static final int  INITIAL_POSITION = 0;
    /**
     * Always 500. Both style builders copy it into the style's maxWidth, the same value the
     * constructor writes there as a literal.
     */
    public final            int  animDuration;
    /**
     * Null until setOnSelectListener is called; onItemClick skips the callback while it is null.
     */
    public        PopupListener selectListener;
    public final NormalSymbolIconView faceIcon;
    public final NormalSymbolIconView documentIcon;
    /**
     * Only select writes it, and only with 0 or 1; assigning it directly changes no icon's style.
     */
    public int selectedIndex = INITIAL_POSITION;

    public SubModelSelectFoldView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.animDuration = 500;
        LayoutInflater.from(context).inflate(R.layout.face_and_doc_fold_layout, this);
        this.faceIcon = (NormalSymbolIconView) findViewById(R.id.img_face_detect_layout);
        // The lookup can return null. A missing icon is then skipped here and in both style
        // methods, and the other icon still works.
        if (faceIcon != null) {
            // Starting look is a white color and the unselected drawable with no backgroundRes;
            // the select call at the end of the constructor replaces it for both icons.
            ProgressConfig style = new ProgressConfig();
            style.minHeight = 1061015;
            style.gravity = 4;
            style.maxWidth = 500;
            style.paddingBottom = DensityUtils.dpToPx(18);
            style.backgroundColor = ColorResolver.resolveColor(AppContext.getApplication2(), R.color.white);
            style.paddingTop = R.drawable.cm_un_selected_ic_face_detect;
            faceIcon.setIconStyle(style);
            EvmeVikHelper.setNightMode(0, faceIcon);
            // The lambda passes a fixed position, so position 0 always refers to this face icon.
            faceIcon.setOnClickListener(v -> onItemClick(0));
        }
        this.documentIcon = (NormalSymbolIconView) findViewById(R.id.img_document_detect_layout);
        if (documentIcon != null) {
            ProgressConfig style = new ProgressConfig();
            style.minHeight = 1062166;
            style.gravity = 4;
            style.maxWidth = 500;
            style.paddingBottom = DensityUtils.dpToPx(18);
            style.backgroundColor = ColorResolver.resolveColor(AppContext.getApplication2(), R.color.white);
            style.paddingTop = R.drawable.cm_un_selected_ic_document_detect;
            documentIcon.setIconStyle(style);
            EvmeVikHelper.setNightMode(0, documentIcon);
            documentIcon.setOnClickListener(v -> onItemClick(1));
        }
        // Restyles both icons so that the one at selectedIndex, 0 on construction, shows as
        // selected.
        select(selectedIndex);
    }

    /**
     * Builds a fresh style for the icon at position, with a black color, the selected drawable and
     * the selected background. Any other position, or a missing icon, returns without change.
     */
    private void setSelectedStyle(int position) {
        int duration = this.animDuration;
        switch (position) {
            case 0:
                if (faceIcon != null) {
                    ProgressConfig style = new ProgressConfig();
                    style.minHeight = 1061015;
                    style.gravity = 4;
                    style.maxWidth = duration;
                    style.paddingBottom = DensityUtils.dpToPx(18);
                    style.backgroundColor = ColorResolver.resolveColor(AppContext.getApplication2(), R.color.cm_black);
                    style.paddingTop = R.drawable.cm_selected_ic_face_detect;
                    style.backgroundRes = R.drawable.cm_selected_ic_bkg;
                    faceIcon.setIconStyle(style);
                    return;
                }
                return;
            case 1:
                if (documentIcon != null) {
                    ProgressConfig style = new ProgressConfig();
                    style.minHeight = 1062166;
                    style.gravity = 4;
                    style.maxWidth = duration;
                    style.paddingBottom = DensityUtils.dpToPx(18);
                    style.backgroundColor = ColorResolver.resolveColor(AppContext.getApplication2(), R.color.cm_black);
                    style.paddingTop = R.drawable.cm_selected_ic_document_detect;
                    style.backgroundRes = R.drawable.cm_selected_ic_bkg;
                    documentIcon.setIconStyle(style);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Sets the same fields as the selected style but with a white color, the unselected drawable
     * and the normal background, so the two methods fully swap an icon's look.
     */
    private void setUnSelectedStyle(int position) {
        int duration = this.animDuration;
        switch (position) {
            case 0:
                if (faceIcon != null) {
                    ProgressConfig style = new ProgressConfig();
                    style.minHeight = 1061015;
                    style.backgroundColor = ColorResolver.resolveColor(AppContext.getApplication2(), R.color.white);
                    style.paddingTop = R.drawable.cm_un_selected_ic_face_detect;
                    style.gravity = 4;
                    style.maxWidth = duration;
                    style.paddingBottom = DensityUtils.dpToPx(18);
                    style.backgroundRes = R.drawable.cm_symbol_normal_bkg;
                    faceIcon.setIconStyle(style);
                    return;
                }
                return;
            case 1:
                if (documentIcon != null) {
                    ProgressConfig style = new ProgressConfig();
                    style.minHeight = 1062166;
                    style.backgroundColor = ColorResolver.resolveColor(AppContext.getApplication2(), R.color.white);
                    style.gravity = 4;
                    style.maxWidth = duration;
                    style.paddingBottom = DensityUtils.dpToPx(18);
                    style.paddingTop = R.drawable.cm_un_selected_ic_document_detect;
                    style.backgroundRes = R.drawable.cm_symbol_normal_bkg;
                    documentIcon.setIconStyle(style);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Positions 0 and 1 select that icon and unselect the other. Any other value returns with
     * selectedIndex and both styles unchanged. Passing the current index restyles both icons
     * anyway.
     */
    public final void select(int position) {
        switch (position) {
            case 0:
                selectedIndex = 0;
                setSelectedStyle(0);
                setUnSelectedStyle(1);
                return;
            case 1:
                selectedIndex = 1;
                setSelectedStyle(1);
                setUnSelectedStyle(0);
                return;
            default:
                return;
        }
    }

    /**
     * A tap on an icon selects its position and tells the listener (the minified build's
     * FoldClickListener).
     */
    private void onItemClick(int position) {
        // select runs first, so selectedIndex already holds position when the listener runs; the
        // listener is called even when position was already selected.
        select(position);
        if (selectListener != null) {
            selectListener.onFoldSubModeSelected(position);
        }
    }

    /**
     * Passing null stops the callbacks.
     */
    public final void setOnSelectListener(PopupListener listener) {
        this.selectListener = listener;
    }
}
