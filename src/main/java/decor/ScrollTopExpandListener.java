package decor;

/** Listener a VRecyclerView takes for expanding on a scroll to the top (the list keeps none: no calls). */
public interface ScrollTopExpandListener {
}
