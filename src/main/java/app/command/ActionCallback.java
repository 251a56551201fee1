/*
 * Bundles several unrelated callbacks in one class, each instance choosing its behaviour by the
 * int kind and reading target as whatever object that kind needs. The shared instance from
 * getInstance is built with kind 0, so its target is a CopyOnWriteArrayList that serves as the
 * list of running commands. CommandServiceConnection adds commands to that list, and removeCommand
 * takes them out and unbinds the command service once the list is empty. The other methods cast
 * target to a toolbar host, an app bar layout or a border light effect, so each instance must
 * carry a target of the type its method casts to.
 */
package app.command;

import app.util.ToolbarScrollBinder;
import app.util.ToolbarScrollListener;

import app.lighteffect.AnimationEndListener;
import app.compat2.DensityUtils;
import app.ui.AppContext;
import app.ui.ContextHost;
import render.ForegroundPainter;
import render.RoundRectNode;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.evmevik.settings.ui.AdjustSpeechRateActivity;
import com.vivo.evmevik.settings.ui.AdjustToneColorActivity;
import com.vivo.evmevik.settings.ui.QuickStartSettingActivity;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionCallback implements OnApplyWindowInsetsListener,
        ForegroundPainter,
        AnimationEndListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    public static volatile ActionCallback instance;

    /**
     * Fixed at construction; the constructor and setBlurAlpha switch on it to decide what target
     * holds and how it is used.
     */
    public final int kind;
    /**
     * Its runtime type depends on kind and how the instance was built; a cast to the wrong type
     * throws ClassCastException.
     */
    public Object target;

    /**
     * Kind 4 gets a ConcurrentHashMap. Kind 18 leaves target
     * null. Every other kind gets a CopyOnWriteArrayList.
     */
    public ActionCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                this.target = new ConcurrentHashMap();
                break;
            case 18:
                break;
            default:
                this.target = new CopyOnWriteArrayList();
        }
    }

    /**
     * Stores target as given with no default container, which the toolbar, app bar and light
     * effect kinds need because the one-argument constructor would give them collections.
     */
    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The unsynchronized read is the fast path, and the second check inside the lock stops two
     * racing threads from each creating an instance. Kind 0 falls to the default branch, so the
     * shared target is a CopyOnWriteArrayList.
     */
    public static ActionCallback getInstance() {
        if (instance == null) {
            synchronized (ActionCallback.class) {
                if (instance == null) {
                    instance = new ActionCallback(0);
                }
            }
        }
        return instance;
    }

    /**
     * Requires target to be the CopyOnWriteArrayList of the shared instance. The size check runs
     * even when the command was not in the list, so removing from an already empty list tries to
     * unbind again.
     */
    public void removeCommand(BaseCommand command) {
        DensityUtils.debug("CommandManager", "removeCommand commandID : " + command.commandId);
        ((CopyOnWriteArrayList) target).remove(command);
        if (((CopyOnWriteArrayList) target).size() == 0) {
            KeyEventMonitor manager = KeyEventMonitor.getInstance();
            DensityUtils.debug("CommandServiceManager", "unBindCommandService");
            try {
                AppContext.getAppContext().unbindService((CommandServiceConnection) manager.serviceConnection);
            } catch (Exception e) {
                DensityUtils.debug("CommandServiceManager", "service has been unbinded!!!");
            }
        }
    }

    /**
     * Kind 17 (LoadingLightEffect's animation end): nothing more than the target's null check.
     */
    @Override
    public void onEnd() {
        target.getClass();
    }

    /**
     * Kind 14, VAppBarLayout's insets: the layout keeps the status bar rect, and the insets passed
     * on carry the status bar with its top set to 0. When the layout does not fit system windows,
     * the stored rect is cleared and the insets pass through unchanged.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        VAppBarLayout layout = (VAppBarLayout) this.target;
        if (!ViewCompat.getFitsSystemWindows(layout)) {
            layout.statusBarInsets.setEmpty();
        } else {
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            Rect rect = new Rect(statusBarInsets.left, statusBarInsets.top, statusBarInsets.right, statusBarInsets.bottom);
            if (!Objects.equals(rect, statusBarInsets)) {
                layout.statusBarInsets.set(rect.left, rect.top, rect.right, rect.bottom);
                WindowInsetsCompat newInsets = new WindowInsetsCompat.Builder(insets)
                        .setInsets(WindowInsetsCompat.Type.statusBars(),
                                Insets.of(statusBarInsets.left, 0, statusBarInsets.right, statusBarInsets.bottom))
                        .build();
                // The layout is drawn only when it has a status bar foreground and a positive top
                // inset to paint it in; otherwise drawing is skipped.
                layout.setWillNotDraw(!(layout.statusBarForeground != null && layout.getStatusBarInsetTop() > 0));
                layout.requestLayout();
                // Views that receive the returned insets see a status bar top of 0, because the
                // layout keeps that height itself.
                insets = newInsets;
            }
        }
        return insets;
    }

    /**
     * Instances used here must come from the two-argument constructor, because the one-argument
     * one gives kinds 0 to 4 collection targets. Kind 0 sets the blur alpha when the toolbar's
     * blur succeeded and the title divider alpha otherwise. Kinds 1 to 4 only set the blur alpha,
     * and any kind outside 0 to 4 treats target as the quick start settings screen.
     */
    public void setBlurAlpha(float f) {
        switch (kind) {
            case 0:
                ContextHost contextHost = (ContextHost) this.target;
                if (contextHost.toolbar != null && contextHost.toolbar.isBlurSuccess()) {
                    if (contextHost.toolbar != null) {
                        contextHost.toolbar.setVToolbarBlureAlpha(f);
                    }
                } else if (contextHost.toolbar != null) {
                    contextHost.toolbar.setTitleDividerAlpha(f);
                }
                break;
            case 1:
                if (((ToolbarScrollBinder) this.target).toolbar != null) {
                    ((ToolbarScrollBinder) this.target).toolbar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
            case 2:
                if (((ToolbarScrollListener) this.target).toolbar != null) {
                    ((ToolbarScrollListener) this.target).toolbar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
            case 3:
                if (((AdjustSpeechRateActivity) this.target).toolbar != null) {
                    ((AdjustSpeechRateActivity) this.target).toolbar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
            case 4:
                if (((AdjustToneColorActivity) this.target).titleBar != null) {
                    ((AdjustToneColorActivity) this.target).titleBar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
            default:
                if (((QuickStartSettingActivity) this.target).toolbar != null) {
                    ((QuickStartSettingActivity) this.target).toolbar.setVToolbarBlureAlpha(f);
                    break;
                }
                break;
        }
    }

    /**
     * Kind 16, the border effect's inner light: a round-rect border (shape 2) is clipped after the
     * effect's vertical offset, with the ROM's G2 clip when the node draws by reflection; any other
     * shape is clipped to the plain border path.
     */
    @Override
    public void paintForeground(Canvas canvas) {
        BorderHighLightEffect effect = (BorderHighLightEffect) this.target;
        if (effect.shapeType != 2) {
            effect.clipEdge(canvas, false);
            return;
        }
        // The translation comes before the clip, so the clip lands at the effect's vertical
        // offset.
        canvas.translate(0.0f, effect.offsetY);
        effect.clipEdge(canvas, ((RoundRectNode) effect.innerLight).useReflection);
    }

}
