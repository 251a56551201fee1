package com.vivo.upgradelibrary.moduleui.dialog.inner;

/** The upgrade dialog on a tablet: the styled dialog, sized by the same phone-width rule. */
public final class TabletDialogUi extends StyledAlertDialog {
}
