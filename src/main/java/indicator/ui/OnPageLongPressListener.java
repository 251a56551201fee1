package indicator.ui;

/** Told of a long press on a page indicator (the indicator keeps none; see setOnPageLongPressListener). */
public interface OnPageLongPressListener {
}
