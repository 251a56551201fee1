package app.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import account.AccountManagerProxy;

public final class AnimationStateListener extends AnimatorListenerAdapter
{
    /**
     * Used only in the default onAnimationEnd branch, where it must be a VSearchView.
     */
    public final Object view;
    public final int type;
    public final Object host;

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
            // Focus is requested before the switch-start callback; with topEnter the root is shown
            // with the edit text fully transparent so the animation can fade it in.
            case 0:
                VSearchView.requestSearchFocus((VSearchView) ((AccountManagerProxy) host).delegate);
                VSearchView.onSwitchToSearchStart((VSearchView) ((AccountManagerProxy) host).delegate);
                if (((VSearchView) ((AccountManagerProxy) host).delegate).topEnter)
                {
                    ((VSearchView) ((AccountManagerProxy) host).delegate).searchIconFirst = false;
                    ((VSearchView) ((AccountManagerProxy) host).delegate).rootLayout.setVisibility(View.VISIBLE);
                    ((VSearchView) ((AccountManagerProxy) host).delegate).searchEdit.setAlpha(0F);
                    VSearchView.searchMenuAnimStart((VSearchView) ((AccountManagerProxy) host).delegate);
                }
                break;
            case 1:
                ((VSearchView) ((AccountManagerProxy) host).delegate).hideInputMethod(true);
                if (((VSearchView) ((AccountManagerProxy) host).delegate).topEnter)
                {
                    VSearchView.searchMenuAnimStart((VSearchView) ((AccountManagerProxy) host).delegate);
                }
                ((VSearchView) ((AccountManagerProxy) host).delegate).resetSearchLayout();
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
                VSearchView.onSwitchToSearchEnd((VSearchView) ((AccountManagerProxy) host).delegate);
                break;
            case 1:
                ((VSearchView) ((AccountManagerProxy) host).delegate).onSwitchToNormalEnd();
                if (((VSearchView) ((AccountManagerProxy) host).delegate).topEnter)
                {
                    ((VSearchView) ((AccountManagerProxy) host).delegate).rootLayout.setVisibility(View.INVISIBLE);
                    VSearchView.updateContentMargin((VSearchView) ((AccountManagerProxy) host).delegate, 1F, 1F);
                }
                break;
            default:
                ((VSearchView) view).searchList.setVisibility(View.INVISIBLE);
                break;
        }
    }

}
