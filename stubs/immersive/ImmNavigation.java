package immersive;

/**
 * Stand-in for the maker's webview SDK: the navigation bar drawn over an immersive page.
 */
public interface ImmNavigation {
}
