/*
 * Runnable posted by SearchEditText: type 0 marks a long press and strips the gradient spans, and
 * any other type clears suppressClick so clicks are handled again.
 */
package app.search.view;

public final class DelayedAction implements Runnable
{
    public final int type;
    public final SearchEditText target;

    public DelayedAction(SearchEditText target, int i)
    {
        this.type = i;
        this.target = target;
    }

    @Override
    public void run()
    {
        switch (type)
        {
            case 0:
                target.longPressTriggered = true;
                target.clearGradientSpans();
                break;
            default:
                target.suppressClick = false;
                break;
        }
    }
}
