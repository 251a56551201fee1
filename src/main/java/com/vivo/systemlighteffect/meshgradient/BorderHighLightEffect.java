/*
 * Draws a glowing border around a circle or rounded rectangle from up to three layered nodes: a
 * filled linear-gradient layer, a blurred inner stroke, and an outer edge stroke whose paint
 * carries a sweep gradient. setShapeType builds the paints and nodes for the chosen styles.
 * onSizeChanged hands the size to updateLayout, which rebuilds the shared border path, positions
 * the nodes and creates both shaders. The same border path is the clip that clipEdge applies for
 * the edge node's overlay, through a reflective G2 clip or plain clipPath. Nodes built after a
 * layout stay unsized until the next updateLayout, while setLightAlpha and setCornerRadius adjust
 * the existing paints and nodes in place.
 */
package com.vivo.systemlighteffect.meshgradient;

import app.compat2.AgentUtils;

import app.effect.BorderHighLightStepper;

import app.lighteffect.Animation;

import app.ui.pathnode.PathNodeLayer;

import core.AnimationController;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.SystemProperties;
import android.os.Trace;
import android.view.animation.PathInterpolator;

import androidx.appcompat.app.P_2;
import androidx.appcompat.widget.l1_2;

import render.DrawNode;
import render.CircleNode;
import render.RoundRectNode;

import device.effect.ScreenUtils;

import com.torviria.core.utils.MiscUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.command.ActionCallback;

public class BorderHighLightEffect extends AnimationController implements P_2.EdgeClip {
    /**
     * Size recorded by the last updateLayout; onSizeChanged reuses it when useSystemSize is off.
     */
    public int lastWidth;
    public int lastHeight;
    /**
     * 是否系统传递的宽高
     */
    public final boolean useSystemSize = true;
    public boolean sizeChangedFlag = false;
    /**
     * Cache for the clipG2Path lookup done by clipCanvasPath; it stays null while the canvas class
     * has no such method.
     */
    public Method clipG2PathMethod;
    /**
     * 1 selects circle nodes, 2 rounded-rectangle nodes and other values path layers; updateLayout
     * lays out only 1 and 2.
     */
    public int shapeType = 1;
    public float edgeStrokeWidth = 12;
    /**
     * Sweep gradient center written by updateLayout: 0,0 for a circle, the middle of the rectangle
     * for shape 2.
     */
    public float centerX;
    public float centerY;
    public float offsetX = 0.0f;// 偏移X
    public float offsetY = 0.0f;// 偏移Y
    // 周向扫描渐变色，首尾颜色一致
    public int[] sweepColors = {
            0x1AFFFFFF,
            0x35FFFFFF,
            0x1AFFFFFF,
            0x0CFFFFFF,
            0x2AFFFFFF,
            0x55FFFFFF,
            0x2AFFFFFF,
            0x0CFFFFFF,
            0x1AFFFFFF
    };
    /**
     * Nine stops paired with the nine sweepColors, all zero until updateLayout fills them;
     * SweepGradient needs both arrays to have the same length.
     */
    public float[] sweepPositions = new float[9];

    /**
     * 外环圆角
     */
    public float cornerRadiusX = 50;
    public float cornerRadiusY = 50;
    public final float unitScale = 1;//单位缩放
    /**
     * Both are rebuilt by every updateLayout, and borderPath is also the clip applied by clipEdge.
     */
    public final RectF borderBounds = new RectF();
    public final Path borderPath = new Path();
    public DrawNode edgeNode;
    public Paint edgePaint;
    public final int[] gradientColors = {
            0x13F7F7F7, // 线性渐变的起点色。
            0x0CF7F7F7  // 线性渐变的终点色。
    };
    public final float[] gradientPositions = {0.0f, 1.0f};

    public DrawNode innerLight;
    //内层发光画笔
    public Paint innerPaint;
    //渐变层
    public DrawNode gradientLight;
    //渐变层画笔
    public Paint gradientPaint;
    /**
     * Extra height given to the inner layer for inner shadow style 3, set in updateLayout.
     */
    public int shadowOffset;//阴影偏移量
    //宽度
    public final int innerStrokeWidth1;
    public final int innerStrokeWidth2;
    public final int innerStrokeWidth3;
    public final int innerStrokeWidth4;
// 模糊半径，控制内层发光的模糊程度。较小的值会使发光边缘更加清晰。
    public final int innerBlurRadius1;
    public final int innerBlurRadius2;
    public final int innerBlurRadius3;
    public final int innerBlurRadius4;
    /**
     * When true, updateLayout keeps the current sweepPositions instead of recomputing them from
     * the new size.
     */
    public boolean isUpdateEdgePos = false;
    /** Set by BorderEnableAction when the border's sweep is turned on. */
    public boolean sweepEnabled = false;
    /**
     * The innerShadowStyle last passed to setShapeType, read by updateLayout to pick the shadow
     * offset.
     */
    public int innerLightType = 0;

    public BorderHighLightEffect(Context context) {
        super(context);
        new Matrix();
        // dpToPx yields a whole number here, since it is stored in int fields; stroke widths are
        // doubled, blur radii are not.
        edgeStrokeWidth = ScreenUtils.dpToPx(context, 1.0f) * 2;
        innerStrokeWidth1 = ScreenUtils.dpToPx(context, 1.5f) * 2;
        innerStrokeWidth2 = ScreenUtils.dpToPx(context, 4.0f) * 2;
        innerStrokeWidth3 = ScreenUtils.dpToPx(context, 1.0f) * 2;
        innerStrokeWidth4 = ScreenUtils.dpToPx(context, 2.52f) * 2;
        innerBlurRadius1 = ScreenUtils.dpToPx(context, 8.0f);
        innerBlurRadius2 = ScreenUtils.dpToPx(context, 35.0f);
        innerBlurRadius3 = ScreenUtils.dpToPx(context, 3.0f);
        innerBlurRadius4 = ScreenUtils.dpToPx(context, 6.5f);
        // Animation 1001 eases along a cubic curve symmetric about its middle; both steppers act
        // on this effect and are told apart by index 0 and 1.
        addAnimation(1001, new Animation(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f), new BorderHighLightStepper(this, 0)));
        addAnimation(1002, new Animation(1000, new BorderHighLightStepper(this, 1)));
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldw, int oldh) {
        int newWidth = width;
        int newHeight = height;
        // useSystemSize is true, so the incoming size is used; otherwise the size saved by the
        // previous updateLayout would be reapplied.
        if (!useSystemSize) {
            newWidth = lastWidth;
            newHeight = lastHeight;
        }
        super.onSizeChanged(newWidth, newHeight, oldw, oldh);
        MiscUtils.d("EdgeHighLightEffect", "[onSizeChanged] w:" + width + ", h:" + height + ", oldw:" + oldw + ", oldh:" + oldh + ", mShapeType:" + shapeType + " mIsSystemSizeChange: " + useSystemSize);
        // Layout runs only after super has taken the size.
        updateLayout(newWidth, newHeight);
    }


    /**
     * 设置内层阴影和外层环形光的透明度
     */
    public final void setLightAlpha(float innerAlpha, float edgeAlpha) {
        if (edgePaint != null) {
            // Edge alpha reaches at most 153 on the paint, e.g. 0.5 gives round(76.5) = 77, while
            // the path layer's level uses the full 255 scale; the gradient paint is never changed
            // here.
            edgePaint.setAlpha(Math.round(edgeAlpha * 153f));
            if (edgeNode instanceof PathNodeLayer) {
                ((PathNodeLayer) edgeNode).setAlphaLevel(Math.round(edgeAlpha * 255f));
            }
        }
        if (innerPaint != null) {
            innerPaint.setAlpha(Math.round(innerAlpha * 255f));
        }
    }

    /**
     * 设置各层的圆角
     */
    public final void setCornerRadius(float cornerRadiusX, float cornerRadiusY) {
        this.cornerRadiusX = cornerRadiusX;
        this.cornerRadiusY = cornerRadiusY;
        // Only round-rect nodes store radii; borderPath picks up the new values at the next
        // updateLayout, so the clip keeps the old corners until then.
        if (edgeNode instanceof RoundRectNode) {
            ((RoundRectNode) edgeNode).cornerRadiusX = cornerRadiusX;
            ((RoundRectNode) edgeNode).cornerRadiusY = cornerRadiusY;
        }
        if (innerLight instanceof RoundRectNode) {
            ((RoundRectNode) innerLight).cornerRadiusX = cornerRadiusX;
            ((RoundRectNode) innerLight).cornerRadiusY = cornerRadiusY;
        }
        if (gradientLight instanceof RoundRectNode) {
            ((RoundRectNode) gradientLight).cornerRadiusX = cornerRadiusX;
            ((RoundRectNode) gradientLight).cornerRadiusY = cornerRadiusY;
        }
    }

    public final void setShapeType(int shapeType, int edgeStyle, int innerShadowStyle, int innerGradientStyle) {
        // With all three styles 0 the call only logs, leaving the previous nodes and shape type in
        // place.
        if (edgeStyle == 0 && innerShadowStyle == 0 && innerGradientStyle == 0) {
            MiscUtils.w("EdgeHighLightEffect", "setShapeType error: No configuration parameters are set !");
        } else {
            // Earlier nodes leave the list, but when a style is 0 its fields still point at the
            // old paint and node, so setLightAlpha and updateLayout keep reaching them.
            nodes.clear();
            this.shapeType = shapeType;
            if (innerGradientStyle != 0) {
                MiscUtils.d("EdgeHighLightEffect", "[initGradientLight]");
                gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                gradientPaint.setStyle(Paint.Style.FILL);
                if (shapeType == 1) {
                    gradientLight = new CircleNode(gradientPaint);
                } else if (shapeType == 2) {
                    gradientLight = new RoundRectNode(gradientPaint);
                    ((RoundRectNode) gradientLight).useReflection = false;
                } else {
                    gradientLight = new PathNodeLayer(gradientPaint);
                }
                addNode(gradientLight);
            }
            if (innerShadowStyle != 0) {
                MiscUtils.d("EdgeHighLightEffect", "[initInnerLight]");
                innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                innerPaint.setStyle(Paint.Style.STROKE);
                if (innerPaint != null) {
                    // Styles 1 to 4 each set blur, color and width; any other nonzero style leaves
                    // the paint with its defaults and no blur.
                    if (innerShadowStyle == 1) {
                        BlurMaskFilter blurFilter = new BlurMaskFilter(innerBlurRadius1, BlurMaskFilter.Blur.NORMAL);
                        innerPaint.setColor(0x33ffffff);
                        innerPaint.setStrokeWidth(innerStrokeWidth1);
                        innerPaint.setMaskFilter(blurFilter);
                    } else if (innerShadowStyle == 2) {
                        innerPaint.setMaskFilter(new BlurMaskFilter(innerBlurRadius2, BlurMaskFilter.Blur.NORMAL));
                        innerPaint.setColor(0x66ffffff);
                        innerPaint.setStrokeWidth(innerStrokeWidth2);
                    } else if (innerShadowStyle == 3) {
                        innerPaint.setMaskFilter(new BlurMaskFilter(innerBlurRadius3, BlurMaskFilter.Blur.NORMAL));
                        innerPaint.setColor(0xa3ffffff);
                        innerPaint.setStrokeWidth(innerStrokeWidth3);
                    } else if (innerShadowStyle == 4) {
                        BlurMaskFilter blurFilter = new BlurMaskFilter(innerBlurRadius4, BlurMaskFilter.Blur.NORMAL);
                        innerPaint.setMaskFilter(blurFilter);
                        innerPaint.setColor(0x33ffffff);
                        innerPaint.setStrokeWidth(innerStrokeWidth4);
                    }
                }
                // The circle shape still uses a path layer here; updateLayout feeds it the
                // borderPath circle.
                if (shapeType == 1) {
                    innerLight = new PathNodeLayer(innerPaint);
                } else if (shapeType == 2) {
                    innerLight = new RoundRectNode(innerPaint);
                } else {
                    innerLight = new PathNodeLayer(innerPaint);
                }
                innerLight.foregroundPainter = new ActionCallback(16, this);
                // Inserted at index 0 rather than through addNode, which places it ahead of the
                // gradient layer in nodes.
                nodes.add(0, innerLight);
            }
            // Recorded even when the inner layer was not built, for the offset chosen in
            // updateLayout.
            innerLightType = innerShadowStyle;
            if (edgeStyle != 0) {
                MiscUtils.w("EdgeHighLightEffect", "[initJalneTor]: " + shapeType + edgeStrokeWidth);
                edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                edgePaint.setStyle(Paint.Style.STROKE);
                edgePaint.setStrokeWidth(edgeStrokeWidth);
                if (shapeType == 1) {
                    edgeNode = new CircleNode(edgePaint);
                } else if (shapeType == 2) {
                    edgeNode = new RoundRectNode(edgePaint);
                } else {
                    edgeNode = new PathNodeLayer(edgePaint);
                }
                // The property defaults to true, so the G2 clip is chosen unless the property is
                // set false; the flag goes to the overlay together with this effect.
                boolean isG2 = SystemProperties.getBoolean("persist.debug.BorderHighLightEffect.isG2", true);
                edgeNode.setOverlay(new P_2(this, isG2));
                addNode(edgeNode);
            }

        }
    }

    /**
     * Invokes clipG2Path(Path) on the canvas when that method exists and otherwise falls back to
     * clipPath. A null canvas or path does nothing, and any exception is logged and swallowed, so
     * this call then leaves the canvas unclipped.
     */
    public static void clipCanvasPath(BorderHighLightEffect effect, Canvas canvas, Path path) {
        if (canvas != null && path != null) {
            // The found method is cached on the effect and reused for every later canvas; a null
            // result makes the lookup run again on the next call.
            if (effect.clipG2PathMethod == null) {
                effect.clipG2PathMethod = AgentUtils.findMethod(canvas.getClass(), "clipG2Path", new Class[]{Path.class});
            }
            try {
                Method method = effect.clipG2PathMethod;
                if (method != null) {
                    method.invoke(canvas, path);
                } else {
                    canvas.clipPath(path);
                }
            } catch (Exception e) {
                MiscUtils.w("EdgeHighLightEffect", "error: " + e);
            }
        }
    }

    /** The edge node's overlay: clips to the border path, with the ROM's G2 clip when g2. */
    @Override
    public final void clipEdge(Canvas canvas, boolean g2) {
        if (g2) {
            clipCanvasPath(this, canvas, this.borderPath);
        } else {
            canvas.clipPath(this.borderPath);
        }
    }

    /**
     * Records the size, recomputes the sweep stops, rebuilds borderPath, places the nodes and
     * creates the gradient shaders; the Trace section opened here is closed at the end with no
     * early return in between.
     */
    public final void updateLayout(int width, int height) {
        Trace.beginSection("BorderHighLightEffect.onSizeChanged");
        lastWidth = width;
        lastHeight = height;
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        // Half the shorter side, e.g. 200x100 gives 50; every padding is zero here.
        float radius = Math.min(width - paddingTop - paddingBottom, height - paddingLeft - paddingRight) / 2.0f;
        float translationX = 0;
        float translationY = 0;
        MiscUtils.d("EdgeHighLightEffect", "[sizeChange]  w:" + width + " h:" + height + "mPaddingLeft:" + paddingLeft + ", mPaddingRight:" + paddingRight + ", mPaddingTop:" + paddingTop + ", mPaddingBottom:" + paddingBottom + ", radius:" + radius + " translationX:" + translationX + " translationY:" + translationY + " isUpdateEdgePos" + isUpdateEdgePos);
        if (!isUpdateEdgePos) {
            // 按各边相对中心所占角度的比例计算扫描渐变的色标位置
            float halfWidth = width / 2.0f;
            float halfHeight = height / 2.0f;
            // Each span is the angle, seen from the center, that half a side covers: for 200x100,
            // atan(50/100) = 26.565 degrees toward the left and right sides and atan(100/50) =
            // 63.435 toward top and bottom. The two add to 90, so the eight segments total 360.
            float tanThetaR = (float) Math.toDegrees(Math.atan(halfHeight / halfWidth));
            float tanThetaT = (float) Math.toDegrees(Math.atan(halfWidth / halfHeight));

            // Starting at the right-side middle and going clockwise, the segments alternate so
            // each stop lands on a corner or a side middle: for 200x100 the stops are 0, 0.0738,
            // 0.25, 0.4262, 0.5, 0.5738, 0.75, 0.9262, 1.
            float[] segments = new float[]{tanThetaR, tanThetaT, tanThetaT, tanThetaR, tanThetaR, tanThetaT, tanThetaT, tanThetaR};

            float totalLength = 0;
            // A square gives 45 for every segment and stops every 0.125. If width and height are
            // both 0, 0/0 makes the ratios NaN, which the NaN checks further down catch for the
            // linear gradients.
            for (float segment : segments) totalLength += segment;

            float[] ratios = new float[segments.length];
            for (int i = 0; i < segments.length; i++) {
                ratios[i] = segments[i] / totalLength;
            }

            float[] positions = new float[9];
            float currentOffset = 0;
            positions[0] = 0.0f;
            for (int i = 0; i < segments.length; i++) {
                currentOffset += ratios[i];
                positions[i + 1] = currentOffset;
            }
            // Pinned to exactly 1 so float rounding in the running sum cannot leave the last stop
            // short.
            positions[8] = 1.0f;
            sweepPositions = positions;
        }
        borderBounds.set(0.0f, 0.0f, width, height);
        this.borderPath.reset();
        if (shapeType == 1) {
            // The clip circle is centred on the origin, matching the sweep center 0,0 set below,
            // while the nodes receive position radius,radius.
            this.borderPath.addCircle(0.0F, 0.0F, radius, Path.Direction.CW);
            if (edgeNode instanceof CircleNode) {
                ((CircleNode) edgeNode).setRadius(radius);
                ((CircleNode) edgeNode).setPosition(0 + radius, 0 + radius);
            }
            if (innerLight instanceof PathNodeLayer) {
                ((PathNodeLayer) innerLight).setPath(this.borderPath);
                ((PathNodeLayer) innerLight).setPosition(0 + radius, 0 + radius);
            }

            if (gradientLight instanceof CircleNode) {
                ((CircleNode) gradientLight).setRadius(radius);
                gradientLight.setPosition(0 + radius, 0 + radius);
                // Stop 5 is the top-left corner direction, so for a square 0.625 gives 225
                // degrees: the start sits at radius*(1-0.707) on both axes and the end at
                // radius*(1+0.707), running the two-color gradient diagonally across the circle.
                float percentage = (sweepPositions != null && sweepPositions.length > 5) ? sweepPositions[5] : 0.0f;
                float angleInDegrees = percentage * 360.0f;
                float angleInRadians = (float) Math.toRadians(angleInDegrees);
                float startX = 0 + radius + (float) Math.cos(angleInRadians) * radius;
                float startY = radius + (float) Math.sin(angleInRadians) * radius;
                PointF point1 = new PointF(startX, startY);
                float oppositeAngleInDegrees = angleInDegrees + 180;
                // Keeps the opposite angle within 0 to 360; cos and sin give the same point either
                // way.
                if (oppositeAngleInDegrees > 360) {
                    oppositeAngleInDegrees -= 360;
                }
                float oppositeAngleInRadians = (float) Math.toRadians(oppositeAngleInDegrees);
                float endX = 0 + radius + (float) Math.cos(oppositeAngleInRadians) * radius;
                float endY = radius + (float) Math.sin(oppositeAngleInRadians) * radius;
                float circleCenterX = 0 + radius;
                float circleCenterY = radius;
                MiscUtils.d("EdgeHighLightEffect", "[createCircleLinearGradientShader] x:" + startX + " y:" + startY + ", x1:" + endX + ", y1:" + endY + " percentage: " + percentage + " centerX:" + circleCenterX + " centerY:" + circleCenterY);
                PointF point = new PointF(endX, endY);
                // A NaN coordinate, coming from NaN stops, skips the shader update and leaves the
                // paint's previous shader.
                if (!Float.isNaN(point1.x) && !Float.isNaN(point1.y) && !Float.isNaN(point.x) && !Float.isNaN(point.y)) {
                    final float[] position = gradientPositions;
                    final Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    final int[] color = gradientColors;
                    Shader linearGradient = new LinearGradient(point1.x, point1.y, point.x, point.y, color, position, tileMode);
                    if (gradientPaint != null) {
                        gradientPaint.setShader(linearGradient);
                    }
                }
            }

            this.centerX = 0;
            this.centerY = 0;
        } else if (shapeType == 2) {
            RectF bounds = this.borderBounds;
            this.borderPath.addRoundRect(bounds, this.cornerRadiusX, this.cornerRadiusY, Path.Direction.CW);
            if (edgeNode != null) {
                edgeNode.setSize(width, height);
                edgeNode.setPosition(0 - 0, 0 - 0);
            }
            if (innerLight != null) {
                int offset = 0;
                // Only inner style 3 shifts the layer: with innerStrokeWidth3 = 6, round(4.5) = 5
                // pixels are added to the height and taken off the top position.
                if (innerLightType == 3) {
                    offset = Math.round(innerStrokeWidth3 * 0.75f);
                }
                shadowOffset = offset;
                innerLight.setSize(width, height + shadowOffset);
                innerLight.setPosition(0 - 0, 0 - shadowOffset - 0);
            }

            if (gradientLight != null) {
                gradientLight.setSize(width, height);
                gradientLight.setPosition(0 - 0, 0 - 0);
                // Same stop-5 angle as in the circle case; t below is the distance from the center
                // along that direction to the nearer rectangle edge. For 200x100 the angle is
                // 206.6 degrees, cos = -0.894 and sin = -0.447, both t values are 111.8, and the
                // start lands on the corner 0,0.
                float percentage = (sweepPositions == null) ? 0.0f : (sweepPositions.length > 5) ? sweepPositions[5] : 0.0f;
                float halfRectWidth = width / 2.0f;
                float halfRectHeight = height / 2.0f;
                float angle = percentage * 360;
                float angleInRadians = (float) Math.toRadians(angle);

                float vsinA = (float) Math.cos(angleInRadians);
                float vsinB = (float) Math.sin(angleInRadians);

                // A zero component would divide by zero, so MAX_VALUE stands in and the other edge
                // wins the min.
                float t1 = (vsinA == 0) ? Float.MAX_VALUE : (halfRectWidth / Math.abs(vsinA));
                float t2 = (vsinB == 0) ? Float.MAX_VALUE : (halfRectHeight / Math.abs(vsinB));

                float t = Math.min(t1, t2);

                // 计算线段的起点和终点
                float startX = halfRectWidth + vsinA * t;
                float startY = halfRectHeight + vsinB * t;

                // Keeps the start from dipping below 0 when float rounding overshoots the corner;
                // only the lower bound is clamped.
                startX = Math.max(startX, 0f);
                startY = Math.max(startY, 0f);
                PointF point1 = new PointF(startX, startY);
                float oppositeAngle = angle + 180;
                if (oppositeAngle > 360) {
                    oppositeAngle -= 360;
                }
                float oppositeAngleInRadians = (float) Math.toRadians(oppositeAngle);
                float vcosB = (float) Math.cos(oppositeAngleInRadians);
                float vsinC = (float) Math.sin(oppositeAngleInRadians);
                t1 = (vsinC == 0) ? Float.MAX_VALUE : (halfRectWidth / Math.abs(vcosB));
                t2 = (vsinC == 0) ? Float.MAX_VALUE : (halfRectHeight / Math.abs(vsinC));
                t = Math.min(t1, t2);
                // In the 200x100 example the end lands on the opposite corner 200,100, so the
                // gradient spans the full diagonal.
                float endX = halfRectWidth + vcosB * t;
                float endY = halfRectHeight + vsinC * t;

                float clampedEndX = Math.max(endX, 0f);
                float clampedEndY = Math.max(endY, 0f);

                PointF point = new PointF(clampedEndX, clampedEndY);

                MiscUtils.d("EdgeHighLightEffect", "[createRectLinearGradientShader] x:" + (halfRectWidth + vsinA * Math.min(
                        (vsinA == 0) ? Float.MAX_VALUE : (halfRectWidth / Math.abs(vsinA)),
                        (vsinB == 0) ? Float.MAX_VALUE : (halfRectHeight / Math.abs(vsinB))))
                        + " y:" + (halfRectHeight + vsinB * Math.min(
                        (vsinA == 0) ? Float.MAX_VALUE : (halfRectWidth / Math.abs(vsinA)),
                        (vsinB == 0) ? Float.MAX_VALUE : (halfRectHeight / Math.abs(vsinB))))
                        + ", x1:" + endX + ", y1:" + endY + " percentage: " + percentage + " centerX:" + halfRectWidth + " centerY:" + halfRectHeight);

                if (!Float.isNaN(point1.x) && !Float.isNaN(point1.y) && !Float.isNaN(point.x) && !Float.isNaN(point.y)) {
                    final float[] position = gradientPositions;
                    final Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    final int[] color = gradientColors;
                    Shader linearGradient = new LinearGradient(point1.x, point1.y, point.x, point.y, color, position, tileMode);
                    if (gradientPaint != null) {
                        gradientPaint.setShader(linearGradient);
                    }
                }
            }

            // Pushes the stored radii into whichever round-rect nodes the latest setShapeType
            // built.
            setCornerRadius(this.cornerRadiusX, this.cornerRadiusY);
            // The rectangle sweep is centred on the middle, so the stops computed above fall on
            // its corners and side middles.
            this.centerX = width / 2.0f;
            this.centerY = height / 2.0f;
        } else {
            // Shapes other than 1 and 2 leave borderPath empty and the nodes unplaced; the sweep
            // shader is still built below.
            MiscUtils.w("EdgeHighLightEffect", "mPath is null");
        }

        // Rebuilt on every layout from the current stops and center; with no edge paint the shader
        // goes unused.
        SweepGradient sweepShader = new SweepGradient(centerX, centerY, sweepColors, sweepPositions);
        if (edgePaint != null) {
            edgePaint.setShader(sweepShader);
        }
        Trace.endSection();
    }
}
