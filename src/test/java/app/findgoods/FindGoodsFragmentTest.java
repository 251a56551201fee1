package app.findgoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.findgoods.popup.FindGoodListPopupFragment;
import app.findgoods.popup.FindGoodsDetailFragment;

import com.vivo.evmevik.findgoods.popuplist.ui.PopupFragmentActivity;
import com.vivo.evmevik.main.MainActivity;
import com.vivo.evmevik.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs 28, 20 and 32: the find-goods tab's find button opens the goods panel, a goods group opens
 * its list, the chosen goods come back to the tab and the search starts.
 */
@RunWith(RobolectricTestRunner.class)
public class FindGoodsFragmentTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void chosenGoodsComeBackFromThePanelAndTheSearchStarts() {
        MainActivityTest.agreeAndGrantCamera();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();
        idle();
        activity.findGoodsTabView.performClick();
        idle();
        FindGoodsFragment findGoods = (FindGoodsFragment) activity.componentController.getCurrentFragment();

        findGoods.requireView().findViewById(com.vivo.evmevik.findgoods.R.id.btn_find).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PopupFragmentActivity.class.getName(), request.intent.getComponent().getClassName());
        home.pause().stop();

        // The panel: goods groups, then the chosen group's goods.
        ActivityController<PopupFragmentActivity> panelController =
                Robolectric.buildActivity(PopupFragmentActivity.class, request.intent).setup();
        PopupFragmentActivity panel = panelController.get();
        idle();
        FindGoodListPopupFragment groups = (FindGoodListPopupFragment) panel.getSupportFragmentManager().getFragments().get(0);
        clickRow(groups.findGoodsList, 0);
        Fragment shown = null;
        for (Fragment fragment : panel.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown = fragment;
            }
        }
        assertTrue(shown instanceof FindGoodsDetailFragment);
        clickRow(((FindGoodsDetailFragment) shown).recyclerView, 0);
        assertTrue(panel.isFinishing());
        Intent chosen = shadowOf(panel).getResultIntent();
        assertEquals(200, shadowOf(panel).getResultCode());
        String goods = chosen.getStringExtra("find_goods_type");
        assertNotNull(goods);

        // Back on the tab, the search for the chosen goods runs.
        shadowOf(activity).receiveResult(request.intent, 200, chosen);
        home.start().resume();
        idle();
        assertEquals(View.VISIBLE, findGoods.toastLayout.getVisibility());
        assertTrue(findGoods.contentText.getText().toString().contains(goods));
    }

    @Test
    public void voiceLaunchSearchesForTheSpokenGoodsAndCancelStopsIt() {
        MainActivityTest.agreeAndGrantCamera();
        Intent voice = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("launch_type", "jovi_voice")
                .putExtra("find_item_type", "cup");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, voice).setup().get();
        idle();

        FindGoodsFragment findGoods = (FindGoodsFragment) activity.componentController.getCurrentFragment();
        assertEquals(1, activity.componentController.getCurrentIndex());
        assertEquals(View.VISIBLE, findGoods.toastLayout.getVisibility());
        assertTrue(findGoods.contentText.getText().toString().contains("cup"));

        findGoods.requireView().findViewById(com.vivo.evmevik.findgoods.R.id.finding_toast_cancel).performClick();
        idle();
        assertEquals(View.GONE, findGoods.toastLayout.getVisibility());
        assertFalse(findGoods.shouldAnimate);
    }
}
