package grid;

import app.evmevik.GridIndentLayout;

/** A view or manager that holds a grid indent (its GridIndentLayout) for the responsive layouts. */
public interface GridContainer {
    GridIndentLayout getGridContainer();
}
