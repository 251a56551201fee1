package decor;

/** Listener a VRecyclerView takes for its grid span changes (the list keeps none: no calls). */
public interface GridSpanListener {
}
