package app.search.view;

/** Listener a screen hands to VSearchView.setSearchListener (SearchViewApi2; the view keeps none). */
public interface SearchStateListener {
}
