/*
 * Lays the draw nodes out to the view size, draws them, and drives animations by posting start and
 * stop tasks to the dispatcher's handler, so every group change happens in that handler's queue in
 * posting order.
 */
package core;

import android.content.Context;
import android.graphics.Canvas;

import java.util.HashMap;

import app.lighteffect.Animation;
import app.lighteffect.AnimationDispatcher;
import app.lighteffect.AnimationGroup;
import app.lighteffect.AnimationGroupTask;
import app.lighteffect.GroupMatchPredicate;
import dialog.ConfigHolder;
import render.DrawNode;
import render.NodeContainer;

/**
 * Base of the light effects: a container of draw nodes with animation groups kept by id in
 * configHolder.groups and stepped by its own dispatcher on the main looper. A group is started by
 * a run group whose parent is the registered group, so stopping an id drops its runs.
 */
public abstract class AnimationController extends NodeContainer {
    /**
     * Its groups map is the registry that addAnimation(id, ...) fills and that start and stop look
     * up; the values are AnimationGroups stored as Object.
     */
    public final ConfigHolder configHolder = new ConfigHolder(this, 0, null);
    public final AnimationDispatcher dispatcher = new AnimationDispatcher();
    public int width;
    public int height;
    /** Name of the view the effect serves, shown in the debug text. */
    public String viewName = "";

    public AnimationController(Context context) {
        super(context);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        // Nodes get the whole view area from the origin, so the layout follows every resize.
        layout(0, 0, w, h);
    }

    public void onDraw(Canvas canvas) {
        drawEffect(canvas);
    }

    /** Draws the effect's nodes; an effect adds its own drawing around this. */
    public void drawEffect(Canvas canvas) {
        draw(canvas);
    }

    /**
     * Only registers the animation, and nothing runs until startAnimation(id); the first animation
     * for an id creates its group.
     */
    public final void addAnimation(int id, Animation animation) {
        HashMap<Integer, Object> groups = configHolder.groups;
        AnimationGroup group = (AnimationGroup) groups.get(id);
        if (group == null) {
            group = new AnimationGroup(configHolder);
            groups.put(id, group);
        }
        group.animations.add(animation);
    }

    /** Runs one animation at once, outside the groups kept by id. */
    public final void addAnimation(Animation animation) {
        AnimationGroup run = new AnimationGroup(configHolder);
        run.animations.add(animation);
        dispatcher.handler.post(new AnimationGroupTask(dispatcher, run, 0));
    }

    public final void startAnimation(int id) {
        AnimationGroup group = (AnimationGroup) configHolder.groups.get(id);
        if (group == null) {
            return;
        }
        AnimationGroup run = new AnimationGroup(configHolder);
        run.parent = group;
        // Copies the list at call time, so animations registered later for this id join only the
        // next start.
        run.animations.addAll(group.animations);
        dispatcher.handler.post(new AnimationGroupTask(dispatcher, run, 0));
    }

    public final void stopAnimation(int id) {
        AnimationGroup group = (AnimationGroup) configHolder.groups.get(id);
        if (group != null) {
            // The stop is posted rather than run at once, so a stop sent after a start is handled
            // after that start's task.
            dispatcher.handler.post(new AnimationGroupTask(dispatcher, group, 1));
        }
    }

    /** Drops every running group of this effect after delayMs. */
    public final void scheduleRemoval(int delayMs) {
        // Runs in the same handler queue after the tasks already posted, so the removal sees the
        // groups they started.
        dispatcher.handler.postDelayed(
                () -> dispatcher.groups.removeIf(new GroupMatchPredicate(1, configHolder)), delayMs);
    }

    /** A node changed: it is added if not yet held, and the host is asked to redraw. */
    public final void updateNode(DrawNode node) {
        if (!nodes.contains(node)) {
            addNode(node);
        }
        runPostAction();
    }
}
