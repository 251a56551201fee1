package com.vivo.upgradelibrary.moduleui.dialog.inner;

/** The upgrade dialog on the maker's vos system: the styled dialog with its themes. */
public final class LandscapeDialogUi extends StyledAlertDialog {
}
