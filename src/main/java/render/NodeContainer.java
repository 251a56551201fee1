package render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import app.compat2.AgentUtils;
import device.effect.DebugConfig;
import utils.Utils;

/**
 * Holds an ordered list of draw nodes and draws them in insertion order, with an optional
 * background first and optional debug text last.
 */
public abstract class NodeContainer {
    public final Context context;
    /**
     * Raw list that must only hold DrawNode instances; drawNodes and layout cast it to
     * ArrayList<DrawNode>.
     */
    public final ArrayList nodes = new ArrayList();

    public final String tag;
    public final String traceName;

    public BackgroundPainter background = null;
    public BoundsSetter layoutListener = null;
    public String text = null;
    public float textX = 0f;
    public float textY = 0f;
    public boolean visible = true;

    public Runnable postAction = null;
    public int x = 0;
    public int y = 0;

    public Paint debugPaint = null;

    public NodeContainer(Context context) {
        this.tag = "unset";
        this.traceName = "unset";
        this.context = context;
    }

    public final void addNode(DrawNode node) {
        this.nodes.add(node);
    }

    public final void removeNode(DrawNode node) {
        this.nodes.remove(node);
    }

    /**
     * The trace section opens before the visibility check and closes after it, so begin and end
     * stay paired even when hidden.
     */
    public void draw(Canvas oCanvas) {
        Utils.traceBegin(traceName);
        if (this.visible) {
            setNightModeOff(oCanvas);
            if (this.background != null) {
                this.background.paintBackground(oCanvas);
            }

            this.drawNodes(oCanvas);
            if (DebugConfig.isDebugTextEnabled() && this.text != null) {
                // Debug paint is created once, on first use, and reused afterwards.
                if (debugPaint == null) {
                    debugPaint = new Paint();
                    debugPaint.setColor(Color.RED);
                    debugPaint.setTextSize(30.0f);
                }
                oCanvas.drawText(this.text, this.textX, this.textY, debugPaint);
            }
        }
        Utils.traceEnd();
    }

    /**
     * Turns the ROM's night-mode colour inversion off for this canvas (Canvas.setNightMode of the
     * maker's ROM, reached by name); a canvas without it is left as it is.
     */
    public static void setNightModeOff(Canvas canvas) {
        try {
            AgentUtils.invokeMethod(canvas, "setNightMode", 0);
        } catch (Exception ignored) {
            // Stock Android has no night mode on a canvas.
        }
    }

    public void drawNodes(Canvas oCanvas) {
        for (DrawNode oNode : (ArrayList<DrawNode>) nodes) {
            String nodeName = oNode.getNodeName();
            Utils.traceBegin(nodeName);
            oNode.draw(oCanvas);
            Utils.traceEnd();
        }
    }

    /**
     * The same bounds go to the container listener and to every node's own bounds setter, width
     * and height first, then left and top; nodes without one keep their old size.
     */
    public void layout(int left, int top, int width, int height) {
        this.x = left;
        this.y = top;
        if (this.layoutListener != null) {
            layoutListener.setBounds(width, height, left, top);
        }

        for (DrawNode oNode : (ArrayList<DrawNode>) nodes) {
            if (oNode.boundsSetter != null) {
                oNode.boundsSetter.setBounds(width, height, left, top);
            }
        }
    }

    public final void runPostAction() {
        if (this.postAction != null) {
            this.postAction.run();
        }
    }
}
