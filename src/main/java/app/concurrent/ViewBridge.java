/*
 * Wraps one object of a type chosen at construction and exposes methods that each treat that
 * object as a specific type: a byte reader over a ByteBuffer, a flag writer over an int array,
 * animation listeners over light-effect shaders, and a description for a fragment holder. The kind
 * number records which type was chosen, but only toString consults it; every other method casts
 * target directly, so calling it on a bridge built for another kind fails with ClassCastException.
 * decodeDataUrl is static and independent of target.
 */
package app.concurrent;

import app.recognize.FragmentHolder;

import app.executor.NamedThreadFactory;

import app.flow.EffectUniforms;
import app.flow.GradientEffect;

import app.lighteffect.AnimationEndListener;
import app.lighteffect.FloatUpdateListener;

import lighteffect.ScanLightEffect;

import util.StringUtils;

import com.vivo.systemlighteffect.blendshape.BlendShapeGradientEffect;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ViewBridge implements AnimationEndListener, FloatUpdateListener {

    public static volatile ViewBridge instance;

    public int kind;
    /**
     * Shared by every method; each casts it to the type it needs, so the constructor used decides
     * which methods can run.
     */
    public final Object target;

    public ViewBridge() {
        this(14);
    }

    /**
     * The kind selects what target holds: 1 an ArrayDeque, 14 an int[4], and
     * anything else a cached thread pool.
     */
    public ViewBridge(int kind) {
        this.kind = kind;
        if (kind != 1) {
            if (kind != 14) {
                // With core size zero and a SynchronousQueue, each task is handed straight to an
                // idle thread or to a newly created one, and idle threads end after 60 seconds.
                target = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                        60L, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory("task_io"));
                return;
            }
            target = new int[4];
            return;
        }
        target = new ArrayDeque<Object>();
    }

    public ViewBridge(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ViewBridge(ByteBuffer target) {
        this.kind = 9;
        this.target = target;
        // Sets the order on the passed buffer itself, so other code holding the same buffer sees
        // big-endian order too; readShort assembles its two bytes by hand either way.
        target.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Accepts only base64 image data URLs and decodes everything after the first comma; a null
     * argument throws NullPointerException at the first check.
     */
    public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
        // 校验URL格式
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }

        // 解析数据部分
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }

        // 检查是否为base64编码
        String metadata = dataUrl.substring(0, commaIndex);
        if (!metadata.endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }

        // 提取并解码base64数据
        String base64Data = dataUrl.substring(commaIndex + 1);
        // Android Base64 throws IllegalArgumentException when the payload has bad padding.
        byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);
        return new ByteArrayInputStream(decodedBytes);
    }

    @Override
    public final void onUpdate(float progress) {
        // Zero or negative progress leaves the gradient width unchanged.
        if (progress > 0.000000f) {
            ScanLightEffect scanLightEffect = (ScanLightEffect) target;
            float radius = scanLightEffect.shaderRadius;
            float height = scanLightEffect.shaderHeight;
            float WidthValue = StringUtils.lerp(radius, height, progress, height);
            GradientEffect shader = scanLightEffect.shader;
            // Serves as a null check, throwing NullPointerException before the uniform is set.
            shader.getClass();
            EffectUniforms.setDiffusionInGradientWidth(shader, WidthValue);
        }
    }

    /**
     * Reads two bytes high first, for example 0x12 then 0x34 gives 0x1234 = 4660. The -1 end
     * marker is masked: with one byte 0x12 left the result is 0x12FF, and with none left it is
     * 0xFFFF = 65535.
     */
    public final int readShort() {
        int high = readUnsignedByte();
        int low = readUnsignedByte();

        return (high << 8) & 0xff00 | (low & 0xff);
    }

    /**
     * Returns -1 when no byte remains, otherwise 0 to 255.
     */
    public final int readUnsignedByte() {
        if (((ByteBuffer) target).remaining() < 1) {
            return -1;
        }
        // ByteBuffer.get() returns a signed byte, so it is masked to give values 0 to 255.
        return ((ByteBuffer) target).get() & 0xff;
    }

    /**
     * Writes slots 0 and 2 of the int[4] target; slots 1 and 3 are not touched.
     */
    public final void setFlagValue(int kindValue) {
        ((int[]) target)[0] = kindValue;
        ((int[]) target)[2] = kindValue;
    }

    @Override
    public final void onEnd() {
        // Only checks the shader for null; nothing else happens when the animation ends.
        BlendShapeGradientEffect shader = (BlendShapeGradientEffect) target;
        shader.getClass();
    }

    /**
     * Advances by at most the bytes left and returns how many were skipped; with 10 remaining and
     * offset 25 the position moves 10 and 10 is returned. A negative offset moves backwards, and
     * position throws IllegalArgumentException if that goes below zero.
     */
    public final long skip(long offset) {
        ByteBuffer buffer = (ByteBuffer) target;
        int remaining = buffer.remaining();

        int newPosition = (int) Math.min(remaining, offset);
        int position = ((ByteBuffer) target).position();
        position += newPosition;
        buffer = (ByteBuffer) target;
        ((Buffer) buffer).position(position);
        return newPosition;
    }

    @Override
    public final String toString() {
        // Only kind 10 appends its target, which must then be a FragmentHolder; all other kinds
        // use the default Object text.
        switch (kind) {
            case 11:
            case 12:
            case 13:
            default:
                return super.toString();
            case 10:
                StringBuilder sb = new StringBuilder();
                sb.append(super.toString());
                sb.append("{fragment=");
                sb.append((FragmentHolder) target);
                sb.append("}");
                return sb.toString();
        }
    }

}
