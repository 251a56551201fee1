package tabhelper;

/** The older scroll-duration listener a VTabLayout still accepts (and ignores: no calls). */
public interface ScrollDurationListener {
}
