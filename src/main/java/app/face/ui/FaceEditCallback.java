/*
 * A one-argument callback for FaceEditActivity whose meaning is set by type. Type 0 takes a list
 * position and copies that role's name into the role field. Types 1 to 3 take a Boolean and
 * forward it to onToggleChanged. Any other type takes a picked nickname string, writes it into the
 * nickname field, hides and empties the suggestion list, and reports the choice as stats event
 * A678|10111. Both text-filling branches call refreshState after setting the text and before
 * hiding the keyboard.
 */
package app.face.ui;

import android.view.View;
import android.widget.TextView;

import com.vivo.evmevik.facedetect.activity.FaceEditActivity;

import app.adapter.NicknameAdapter;
import app.data.face.FaceRepository;
import app.event.ListEvent;
import app.event.StatsRecord;
import app.facedata.FaceRole;
import analytics.BuriedPointBase;
import analytics.EventHandlerRegistry;
import app.util.FeedbackUtils;
import app.util.VisionLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class FaceEditCallback extends Lambda implements Function1 {
    public final int type;
    public final FaceEditActivity activity;

    /**
     * Type 1 passes the inverse of isToggleSelected() as the second argument, while types 2 and 3
     * (3 falls into default here) always pass true. checked is forwarded unchanged in every case.
     */
    public final void handleToggle(boolean checked) {
        FaceEditActivity faceEditActivity = this.activity;
        switch (this.type) {
            case 1:
                FaceEditActivity.onToggleChanged(faceEditActivity, !faceEditActivity.isToggleSelected(), checked);
                return;
            case 2:
                FaceEditActivity.onToggleChanged(faceEditActivity, true, checked);
                return;
            default:
                FaceEditActivity.onToggleChanged(faceEditActivity, true, checked);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        FaceEditActivity faceEditActivity = this.activity;
        switch (this.type) {
            case 0: {
                // obj is cast to Number, so an argument of another type throws ClassCastException
                // before anything changes.
                int position = ((Number) obj).intValue();
                FaceRole faceRole = (FaceRole) faceEditActivity.roleData.get(position);
                TextView textView = faceEditActivity.roleEdit;
                if (textView != null) {
                    textView.setText(faceRole.roleName);
                }
                faceEditActivity.refreshState();
                // The keyboard is hidden through roleEdit, and nicknameEdit also loses focus even
                // though a role was picked.
                FeedbackUtils.hideKeyboard(faceEditActivity.roleEdit);
                View view = faceEditActivity.nicknameEdit;
                if (view != null) {
                    view.clearFocus();
                }
                break;
            }
            case 1:
                // The Boolean cast is unboxed into handleToggle's primitive parameter, so a null
                // argument throws NullPointerException.
                handleToggle((Boolean) obj);
                break;
            case 2:
                handleToggle((Boolean) obj);
                break;
            case 3:
                handleToggle((Boolean) obj);
                break;
            default: {
                String nickname = (String) obj;
                TextView textView2 = faceEditActivity.nicknameEdit;
                if (textView2 != null) {
                    textView2.setText(nickname);
                }
                faceEditActivity.refreshState();
                FeedbackUtils.hideKeyboard(faceEditActivity.nicknameEdit);
                View view2 = faceEditActivity.nicknameSearchView;
                if (view2 != null) {
                    // 8 is View.GONE, so the suggestion list stops taking layout space as well as
                    // being hidden.
                    view2.setVisibility(8);
                }
                NicknameAdapter nicknameAdapter = faceEditActivity.nicknameAdapter;
                if (nicknameAdapter != null) {
                    // An empty list clears the suggestions left over from the previous input.
                    nicknameAdapter.setItems(new ArrayList<>());
                }
                VisionLog.debug("FaceEditActivity", "onClick item:".concat(nickname));
                int size = FaceRepository.Companion.getInstance().getFaces(true).size();
                // The event carries the face count from getFaces(true), type code 3 and the picked
                // nickname. AlbumListReportCoroutine builds the same kind of event with code 5 and
                // a list.
                ListEvent listEvent = new ListEvent(size, 3, (Object) nickname);
                if (EventHandlerRegistry.instance == null) {
                    EventHandlerRegistry.instance = new EventHandlerRegistry();
                }
                EventHandlerRegistry registry = EventHandlerRegistry.instance;
                if (registry != null) {
                    BuriedPointBase handler = registry.getHandler("A678|10111");
                    StatsRecord statsRecord = handler instanceof StatsRecord ? (StatsRecord) handler : null;
                    long currentTimeMillis = System.currentTimeMillis();
                    // Time since the last report through this registry, across all event ids,
                    // taken before lastUploadTime is updated.
                    long elapsed = currentTimeMillis - registry.lastUploadTime;
                    if (statsRecord != null) {
                        // params is cleared before ListEvent fills it, and lastUploadTime advances
                        // only when a StatsRecord handler exists.
                        statsRecord.params.clear();
                        listEvent.invoke(statsRecord);
                        registry.lastUploadTime = currentTimeMillis;
                        BuriedPointBase.reportSingleDelayEvent(statsRecord, "A678|10111", currentTimeMillis, elapsed);
                    }
                }
                break;
            }
        }
        return unit;
    }

    public FaceEditCallback(int type, FaceEditActivity activity) {
        super(1);
        this.type = type;
        this.activity = activity;
    }
}
