package grid;

/** Listener a responsive list hands to its grid indent (VRecyclerView.setGridIndentListener). */
public interface GridIndentListener {
}
