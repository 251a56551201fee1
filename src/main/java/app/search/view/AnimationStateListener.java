/*
 * Reacts to the start and end of the search view's switch animations, and the type chosen at
 * construction selects the behaviour: 0 moves into search mode and 1 returns to normal mode. In
 * both cases, host must be a SearchAnimHost whose delegate is a VSearchView. Every step is a call
 * or field write on that view, so the listener keeps no state beyond its constructor arguments.
 * Steps guarded by topEnter prepare or tear down the root layout around the menu animation.
 */
package app.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;


public final class AnimationStateListener extends AnimatorListenerAdapter
{
    public final Object view;
    public final int type;
    public final Object host;

    /**
     * view is read only by the default branch of onAnimationEnd, which casts it to VSearchView;
     * types 0 and 1 ignore it.
     */
    public AnimationStateListener(Object view, int type, Object host)
    {
        super();
        this.type = type;
        this.view = view;
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        switch (type)
        {
            case 0:
                VSearchView.requestSearchFocus((VSearchView) ((SearchAnimHost) host).delegate);
                VSearchView.onSwitchToSearchStart((VSearchView) ((SearchAnimHost) host).delegate);
                // With topEnter, the edit text is made fully transparent and the root layout
                // visible before the menu animation starts, so the text begins hidden inside a
                // shown layout.
                if (((VSearchView) ((SearchAnimHost) host).delegate).topEnter)
                {
                    ((VSearchView) ((SearchAnimHost) host).delegate).searchIconFirst = false;
                    ((VSearchView) ((SearchAnimHost) host).delegate).rootLayout.setVisibility(View.VISIBLE);
                    ((VSearchView) ((SearchAnimHost) host).delegate).searchEdit.setAlpha(0F);
                    VSearchView.searchMenuAnimStart((VSearchView) ((SearchAnimHost) host).delegate);
                }
                break;
            // The keyboard is hidden first, and the search layout is reset only after any topEnter
            // menu animation has been started.
            case 1:
                ((VSearchView) ((SearchAnimHost) host).delegate).hideInputMethod(true);
                if (((VSearchView) ((SearchAnimHost) host).delegate).topEnter)
                {
                    VSearchView.searchMenuAnimStart((VSearchView) ((SearchAnimHost) host).delegate);
                }
                ((VSearchView) ((SearchAnimHost) host).delegate).resetSearchLayout();
                break;
            default:
                super.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        switch (type)
        {
            case 0:
                VSearchView.onSwitchToSearchEnd((VSearchView) ((SearchAnimHost) host).delegate);
                break;
            case 1:
                ((VSearchView) ((SearchAnimHost) host).delegate).onSwitchToNormalEnd();
                // A topEnter view hides its root layout once back in normal mode, and its content
                // margin factors are reset to 1 and 1 while hidden.
                if (((VSearchView) ((SearchAnimHost) host).delegate).topEnter)
                {
                    ((VSearchView) ((SearchAnimHost) host).delegate).rootLayout.setVisibility(View.INVISIBLE);
                    VSearchView.updateContentMargin((VSearchView) ((SearchAnimHost) host).delegate, 1F, 1F);
                }
                break;
            default:
                ((VSearchView) view).searchList.setVisibility(View.INVISIBLE);
                break;
        }
    }

}
