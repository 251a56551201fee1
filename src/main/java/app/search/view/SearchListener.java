package app.search.view;

/**
 * Listener a search view holds for the screen that shows its results (the find-goods list
 * popup's FragmentRefListener); the search view reads the screen through it.
 */
public interface SearchListener {
}
