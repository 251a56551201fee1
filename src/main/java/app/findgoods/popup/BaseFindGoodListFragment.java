/*
 * Generic base fragment that owns a presenter and a main-thread coroutine scope. In onCreate it
 * obtains the presenter, registers it as a lifecycle observer and then injects the view and the
 * model from the subclass factories. onDestroy unregisters the presenter and cancels the scope.
 */
package app.findgoods.popup;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vivo.evmevik.findgoods.popuplist.mvp.base.BaseFindGoodListPresenter;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import listview.FindGoodListView;
import model.BaseModel;

public abstract class BaseFindGoodListFragment
        <P extends BaseFindGoodListPresenter<V, M>, V extends FindGoodListView, M extends BaseModel>
        extends Fragment implements CoroutineScope {

    public BaseFindGoodListPresenter presenter;
    /**
     * Cancelled in onDestroy, so coroutines started in this fragment's context stop with it.
     */
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();

    /**
     * Creates the presenter on first use and caches it; if createPresenter returns null, each
     * later call asks again.
     */
    public final BaseFindGoodListPresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public abstract BaseFindGoodListPresenter createPresenter();

    public abstract BaseModel createModel();

    public abstract FindGoodListView createView();

    @Override
    public final CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }

    /**
     * Final, so subclasses cannot change the order: presenter first, then view, then model.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFindGoodListPresenter presenter = getPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
        BaseFindGoodListPresenter presenter2 = getPresenter();
        if (presenter2 != null) {
            presenter2.view = createView();
        }
        BaseFindGoodListPresenter presenter3 = getPresenter();
        if (presenter3 != null) {
            presenter3.model = createModel();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BaseFindGoodListPresenter presenter = getPresenter();
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
        CoroutineScopeKt.cancel(scope, null);
    }
}
