package app.search.view;

/** Listener a screen hands to VSearchView.setSearchListener (VSearchViewApi; the view keeps none). */
public interface SearchStateListener {
}
