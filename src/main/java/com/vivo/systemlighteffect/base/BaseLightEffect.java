/*
 * Base class for light effects whose drawing region is either the whole view or a custom outline
 * given to setPath. setPath stores the path and caches its bounds in pathBounds. While a custom
 * path is set, getLeft, getTop, getRight, getBottom, getWidth and getHeight read those bounds;
 * otherwise they give 0, 0 and the inherited width and height. buildInsetPath and buildOutlinePath
 * copy that region into a caller's Path. buildMesh samples the same outline and turns it into a
 * three-ring LightMesh band, with texture coordinates running along the perimeter.
 */
package com.vivo.systemlighteffect.base;

import core.AnimationController;

import app.graphics.LightMesh;

import app.light.EffectCallback;
import app.light.EffectStep;

import app.vibrancy.MathConstants;

import device.effect.DebugConfig;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLightEffect extends AnimationController {
    /**
     * Left null here; BaseSurfaceLightEffect.initPaint assigns it.
     */
    public EffectStep effectUpdater;
    /**
     * Created lazily by buildMesh and reused, but reset and rebuilt on each call, so it follows
     * the current size.
     */
    public Path roundRectPath;
    public WindowManager windowManager;
    public int screenWidth;
    public int screenHeight;
    public int plateIndex;
    public float intensity;
    /**
     * Bounds of customPath, filled by setPath and read by the accessors only while customPath is
     * non-null.
     */
    public final RectF pathBounds;
    /**
     * True at construction and set true again by every setPath.
     */
    public boolean boundsDirty;
    /**
     * When false, buildMesh skips the turn test and uses orientation 1.
     */
    public boolean windingCheck;
    /**
     * Held by reference, not copied: later edits to the same Path object change what buildMesh
     * walks, but pathBounds stays stale until setPath is called again.
     */
    public Path customPath;

    public BaseLightEffect(Context context) {
        super(context);
        this.windingCheck = false;
        this.customPath = null;
        this.pathBounds = new RectF();
        this.roundRectPath = null;
        this.boundsDirty = true;
        this.effectUpdater = null;
        this.windowManager = null;
        // These screen sizes stay in place until changed;
        // ColorPlateBasedOuterGrowLightEffect.updateBounds passes them to
        // BaseColorEffect.setViewSize.
        this.screenWidth = 1080;
        this.screenHeight = 2400;
        this.plateIndex = -1;
        this.intensity = 1.0F;
        this.layoutListener = new EffectCallback(this);
        this.background = new EffectCallback(this);
    }

    /**
     * With no custom path the region is the view itself: left and top are 0, and right and bottom
     * are the inherited width and height.
     */
    public final float getBottom() {
        return this.customPath != null ? this.pathBounds.bottom : this.height;
    }

    /**
     * Writes into the caller's Path. The inset shrinks only the default rectangle, on every side:
     * inset 4 on a 100x50 view gives (4,4)-(96,46). A custom path is copied with no inset. The
     * zero radii make a plain clockwise rectangle.
     */
    public final void buildInsetPath(Path outPath, float inset) {
        if (outPath == null) {
            outPath = new Path();
        }

        if (this.customPath != null) {
            outPath.reset();
            outPath.set(this.customPath);
        } else {
            outPath.reset();
            outPath.addRoundRect(this.getLeft() + inset, this.getTop() + inset, this.getRight() - inset, this.getBottom() - inset, 0.0F, 0.0F, Path.Direction.CW);
        }
    }

    /**
     * Same as buildInsetPath with a fixed inset of 1, so a 100x50 view gives (1,1)-(99,49).
     */
    public final void buildOutlinePath(Path outPath) {
        if (outPath == null) {
            outPath = new Path();
        }

        if (this.customPath != null) {
            outPath.reset();
            outPath.set(this.customPath);
        } else {
            outPath.reset();
            outPath.addRoundRect(this.getLeft() + 1.0F, this.getTop() + 1.0F, this.getRight() - 1.0F, this.getBottom() - 1.0F, 0.0F, 0.0F, Path.Direction.CW);
        }
    }

    public final float getHeight() {
        return this.customPath != null ? this.pathBounds.height() : this.height;
    }

    public final float getLeft() {
        return this.customPath != null ? this.pathBounds.left : 0.0F;
    }

    /**
     * Ring 1 lies on the outline. Ring 0 is pushed along each vertex normal by edgeEdge, and ring
     * 2 is pushed against it by edgeLength. The texture v coordinate is 1 on the outline and 0 on
     * both outer rings. length is set to the summed segment lengths.
     */
    public final LightMesh buildMesh(float edgeLength, float edgeEdge) {
        LightMesh output = new LightMesh();
        // The outline is sampled every 10 units of path length.
        float MESH_SIZE = 10.0F;
        Path path;
        if (this.customPath != null) {
            path = this.customPath;
        } else {
            if (this.roundRectPath == null) {
                this.roundRectPath = new Path();
            }

            this.roundRectPath.reset();
            this.roundRectPath.addRoundRect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom(), 0.0F, 0.0F, Path.Direction.CW);
            path = this.roundRectPath;
        }

        List<Float> bufferList = new ArrayList<>();
        int defaultValue = MathConstants.DEFAULT_VALUE;
        // forceClosed is false, and nextContour is never called, so only the first contour is
        // walked.
        PathMeasure measure = new PathMeasure(path, false);
        float pathLength = measure.getLength();
        float[] pos = new float[2];
        float[] tan = new float[2];
        float[] lastPos = new float[2];
        float[] lastTan = new float[2];
        float length = 0.0F;
        boolean hasPending = false;

        // lastTan starts at (0,0), so the first sample is kept. After that a sample is recorded
        // only when the tangent changes. Samples along a straight run are held back as a single
        // pending point.
        for (; length < pathLength; length += MESH_SIZE) {
            measure.getPosTan(length, pos, tan);
            if (lastTan[0] != tan[0] || lastTan[1] != tan[1]) {
                lastTan[0] = tan[0];
                lastTan[1] = tan[1];
                // The pending point is the last sample before the turn, so a straight edge keeps
                // only its first and last samples. For example, a run sampled at 0, 10 … 90 keeps
                // just the points at 0 and 90.
                if (hasPending) {
                    bufferList.add(lastPos[0]);
                    bufferList.add(lastPos[1]);
                    hasPending = false;
                }

                bufferList.add(pos[0]);
                bufferList.add(pos[1]);
            } else {
                lastPos[0] = pos[0];
                lastPos[1] = pos[1];
                hasPending = true;
            }
        }

        // After the loop, length is the first step at or past pathLength, so this holds whenever
        // the loop ran, and the exact end point is appended. On a closed outline that repeats the
        // start point, which fits the wrap-around in the vertex normal step.
        if (length - MESH_SIZE < pathLength) {
            measure.getPosTan(pathLength, pos, tan);
            bufferList.add(pos[0]);
            bufferList.add(pos[1]);
        }

        Float[] bufferArray;
        // Orientation flag: 0 flips the normals and the texture direction
        int orientation;
        // Sign of the cross product of the first two edges. For the points (0,0), (10,0), (10,10):
        // 10*10 - 0*0 = 100 > 0, so orientation is 1. The reverse order gives -100, so orientation
        // is 0. Collinear points give 0 as well. With windingCheck off, or fewer than three
        // points, orientation is 1.
        windingTest:
        {
            bufferArray = bufferList.toArray(new Float[bufferList.size()]);
            if (this.windingCheck && bufferArray.length >= 6) {
                float x0 = bufferArray[0];
                float y0 = bufferArray[1];
                float x1 = bufferArray[2];
                float y1 = bufferArray[3];
                float x2 = bufferArray[4];
                float y2 = bufferArray[5];
                if (!((y2 - y1) * (x1 - x0) - (y1 - y0) * (x2 - x1) > 0.0F)) {
                    orientation = 0;
                    break windingTest;
                }
            }

            orientation = 1;
        }

        // Needs at least two points. n points give three rings of n vertices, so 6n floats. Each
        // of the n-1 segments gives four triangles, so 12 indices. For example, n=5 gives 30
        // floats and 48 indices.
        if (bufferArray.length >= 4) {
            int edgePointCount = bufferArray.length / 2;
            int pointerInTotalVertices = edgePointCount * 6;
            output.vertices = new float[pointerInTotalVertices];
            output.texCoords = new float[pointerInTotalVertices];
            output.indices = new short[(edgePointCount - 1) * 12];
            float[] polygonPoints = new float[edgePointCount - 1];
            float perimeter = 0.0F;

            // polygonPoints holds each segment length, and perimeter is their sum.
            for (int i = 0; i < edgePointCount - 1; ++i) {
                int vectorOffset = i * 2;
                int nextVectorOffset = (i + 1) * 2;
                polygonPoints[i] = (float) Math.sqrt((bufferArray[vectorOffset] - bufferArray[nextVectorOffset]) * (bufferArray[vectorOffset] - bufferArray[nextVectorOffset]) + (bufferArray[vectorOffset + 1] - bufferArray[nextVectorOffset + 1]) * (bufferArray[vectorOffset + 1] - bufferArray[nextVectorOffset + 1]));
                perimeter += polygonPoints[i];
            }

            output.length = perimeter;
            float[] normalDirections = new float[(edgePointCount - 1) * 2];

            // Unit normal per segment: (dy, -dx)/len for orientation 1, and the opposite for
            // orientation 0. The segment (0,0)→(10,0) gets (0,-1) or (0,1).
            for (int i = 0; i < edgePointCount - 1; ++i) {
                int vectorOffset = i * 2;
                int nextVectorOffset = (i + 1) * 2;
                float vectorLength = (float) Math.sqrt((bufferArray[nextVectorOffset] - bufferArray[vectorOffset]) * (bufferArray[nextVectorOffset] - bufferArray[vectorOffset]) + (bufferArray[nextVectorOffset + 1] - bufferArray[vectorOffset + 1]) * (bufferArray[nextVectorOffset + 1] - bufferArray[vectorOffset + 1]));
                if (orientation != 0) {
                    normalDirections[vectorOffset] = (bufferArray[nextVectorOffset + 1] - bufferArray[vectorOffset + 1]) / vectorLength;
                    normalDirections[vectorOffset + 1] = (bufferArray[vectorOffset] - bufferArray[nextVectorOffset]) / vectorLength;
                } else {
                    normalDirections[vectorOffset] = (bufferArray[vectorOffset + 1] - bufferArray[nextVectorOffset + 1]) / vectorLength;
                    normalDirections[vectorOffset + 1] = (bufferArray[nextVectorOffset] - bufferArray[vectorOffset]) / vectorLength;
                }
            }

            float[] vertexNormals = new float[edgePointCount * 2];

            int vectorOffsetInVertex;
            // Each vertex normal is the normalized sum of its neighboring segment normals. Vertex
            // 0 borrows the last segment, n-2, and vertex n-1 borrows segment 0, which treats the
            // outline as closed. For example, (0,-1) + (1,0) becomes (0.707, -0.707).
            for (vectorOffsetInVertex = 0; vectorOffsetInVertex < edgePointCount; ++vectorOffsetInVertex) {
                int nextVectorOffset = 2 * vectorOffsetInVertex;
                int yOffset = nextVectorOffset + 1;
                int previousIndex = vectorOffsetInVertex - 1;
                if (vectorOffsetInVertex - 1 < 0) {
                    previousIndex = edgePointCount - 2;
                }

                int previousVectorOffset = previousIndex * 2;
                vertexNormals[nextVectorOffset] = normalDirections[previousVectorOffset] + (vectorOffsetInVertex >= edgePointCount - 1 ? normalDirections[0] : normalDirections[nextVectorOffset]);
                float normalY = vectorOffsetInVertex >= edgePointCount - 1 ? normalDirections[1] : normalDirections[yOffset];
                normalY += normalDirections[previousVectorOffset + 1];
                vertexNormals[yOffset] = normalY;
                float normalLength = (float) Math.sqrt(vertexNormals[nextVectorOffset] * vertexNormals[nextVectorOffset] + vertexNormals[yOffset] * vertexNormals[yOffset]);
                vertexNormals[nextVectorOffset] /= normalLength;
                vertexNormals[yOffset] /= normalLength;
            }

            int ringOffset = edgePointCount * 2;
            int innerRingOffset = edgePointCount * 4;
            float vertexLength = 0.0F;

            // Rings sit at float offsets 0, 2n and 4n. u is the cumulative length divided by the
            // perimeter. For example, 100 along a 300 perimeter gives u = 0.333, or 0.667 when
            // orientation is 0.
            for (vectorOffsetInVertex = 0; vectorOffsetInVertex < edgePointCount; ++vectorOffsetInVertex) {
                if (vectorOffsetInVertex == 0) {
                    vertexLength = 0.0F;
                } else {
                    vertexLength += polygonPoints[vectorOffsetInVertex - 1];
                }

                int xOffset = 2 * vectorOffsetInVertex;
                int yOffset = xOffset + 1;
                float[] vertices = (float[]) output.vertices;
                vertices[xOffset] = bufferArray[xOffset] + vertexNormals[xOffset] * edgeEdge;
                vertices[yOffset] = bufferArray[yOffset] + vertexNormals[yOffset] * edgeEdge;
                float progress = vertexLength / perimeter;
                if (orientation == 0) {
                    progress = 1.0F - progress;
                }

                float[] texCoords = (float[]) output.texCoords;
                texCoords[xOffset] = progress;
                texCoords[yOffset] = 0.0F;
                vertices[xOffset + ringOffset] = bufferArray[xOffset];
                vertices[yOffset + ringOffset] = bufferArray[yOffset];
                texCoords[xOffset + ringOffset] = texCoords[xOffset];
                texCoords[yOffset + ringOffset] = 1.0F;
                vertices[xOffset + innerRingOffset] = bufferArray[xOffset] - vertexNormals[xOffset] * edgeLength;
                vertices[yOffset + innerRingOffset] = bufferArray[yOffset] - vertexNormals[yOffset] * edgeLength;
                texCoords[xOffset + innerRingOffset] = texCoords[xOffset];
                texCoords[yOffset + innerRingOffset] = 0.0F;
            }

            // Segment i joins rings 0 and 1 with (i, i+n, i+1) and (i+1, i+n, i+1+n), then rings 1
            // and 2 with the same pattern shifted by n. Indices are shorts, so 3n-1 must stay
            // within 32767.
            for (vectorOffsetInVertex = 0; vectorOffsetInVertex < edgePointCount - 1; ++vectorOffsetInVertex) {
                ((short[]) output.indices)[12 * vectorOffsetInVertex] = (short) vectorOffsetInVertex;
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 1] = (short) (vectorOffsetInVertex + edgePointCount);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 2] = (short) (vectorOffsetInVertex + 1);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 3] = (short) (vectorOffsetInVertex + 1);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 4] = (short) (vectorOffsetInVertex + edgePointCount);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 5] = (short) (vectorOffsetInVertex + 1 + edgePointCount);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 6] = (short) (vectorOffsetInVertex + edgePointCount);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 7] = (short) (vectorOffsetInVertex + 2 * edgePointCount);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 8] = (short) (vectorOffsetInVertex + 1 + edgePointCount);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 9] = (short) (vectorOffsetInVertex + 1 + edgePointCount);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 10] = (short) (vectorOffsetInVertex + 2 * edgePointCount);
                ((short[]) output.indices)[12 * vectorOffsetInVertex + 11] = (short) (vectorOffsetInVertex + 1 + 2 * edgePointCount);
            }
        }

        // With fewer than two points, none of the mesh fields are filled here.
        return output;
    }

    public final float getRight() {
        return this.customPath != null ? this.pathBounds.right : this.width;
    }

    public final float getTop() {
        return this.customPath != null ? this.pathBounds.top : 0.0F;
    }

    public final float getWidth() {
        return this.customPath != null ? this.pathBounds.width() : this.width;
    }

    /**
     * p must not be null, since its bounds are computed at once. When debug text is enabled, the
     * bounds and the view name become an on-screen label.
     */
    public final void setPath(Path p) {
        this.customPath = p;
        RectF b = this.pathBounds;
        p.computeBounds(b);
        this.boundsDirty = true;
        if (DebugConfig.isDebugTextEnabled()) {
            String viewName = this.viewName;
            String d;
            // Labels for OuterGrow views go at the bounds' top-left corner; all other labels are
            // shifted 100 units right and down.
            if (viewName.contains("OuterGrow")) {
                d = "pathBounds:" + b + " view:" + viewName;
                float newLeft = b.left;
                float newTop = b.top;
                this.text = d;
                this.textX = newLeft;
                this.textY = newTop;
            } else {
                d = "pathBounds:" + b + " view:" + viewName;
                float newLeft = b.left + 100.0F;
                float newTop = b.top + 100.0F;
                this.text = d;
                this.textX = newLeft;
                this.textY = newTop;
            }
        }

    }
}
