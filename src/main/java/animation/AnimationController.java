package animation;

import android.content.Context;

import app.lighteffect.Animation;
import app.lighteffect.AnimationDispatcher;
import app.lighteffect.AnimationGroup;
import app.lighteffect.AnimationGroupTask;

import java.util.HashMap;

import render.DrawNode;
import render.NodeContainer;

/**
 * Base of the light effects: the draw nodes it paints (NodeContainer) and the timed animations it
 * runs. Animations added under one id make one group; start(id) hands that group to the frame
 * dispatcher, which steps it each frame until its animations end, and stop(id) takes it off. The
 * effect's size is the one its view last reported through onSizeChanged.
 */
public abstract class AnimationController extends NodeContainer {
    public int width;
    public int height;
    public final AnimationDispatcher dispatcher = new AnimationDispatcher();
    public final HashMap<Integer, AnimationGroup> animationGroups = new HashMap<>();

    public AnimationController(Context context) {
        super(context);
    }

    /** Keeps the new size and lays the nodes out over it. */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
        layout(0, 0, w, h);
    }

    /** Adds the animation to the group kept under id, making the group on first use. */
    public void addAnimation(int id, Animation animation) {
        AnimationGroup group = this.animationGroups.get(id);
        if (group == null) {
            group = new AnimationGroup(null);
            this.animationGroups.put(id, group);
        }
        group.animations.add(animation);
    }

    public void registerAnimation(int id, Animation animation) {
        addAnimation(id, animation);
    }

    /** Runs one animation at once, in a group of its own. */
    public void addAnimation(Animation animation) {
        AnimationGroup group = new AnimationGroup(null);
        group.animations.add(animation);
        this.dispatcher.handler.post(new AnimationGroupTask(this.dispatcher, group, 0));
    }

    /** Starts the group kept under id on the main thread; an unknown id does nothing. */
    public void start(int id) {
        AnimationGroup group = this.animationGroups.get(id);
        if (group == null) {
            return;
        }
        // Time restarts from the group's next frame.
        group.lastTime = 0L;
        group.elapsedTime = 0L;
        this.dispatcher.handler.post(new AnimationGroupTask(this.dispatcher, group, 0));
    }

    public void startAnimation(int id) {
        start(id);
    }

    /** Takes the group kept under id off the dispatcher; its animations stop where they are. */
    public void stop(int id) {
        final AnimationGroup group = this.animationGroups.get(id);
        if (group == null) {
            return;
        }
        this.dispatcher.handler.post(new Runnable() {
            @Override
            public void run() {
                dispatcher.groups.remove(group);
                for (Object animation : group.animations) {
                    ((Animation) animation).running = false;
                }
            }
        });
    }

    public void attachNode(DrawNode node) {
        addNode(node);
    }

    public void detachNode(DrawNode node) {
        removeNode(node);
    }

    /** Asks for a redraw through the action the effect's owner set (postAction). */
    public void refresh() {
        runPostAction();
    }
}
