/*
 * Fills a mesh, read from an asset, with per-frame data driven by a looping progress value. The
 * constructor registers two Animations with listeners built on this controller: one built with 0
 * and 10000 that repeats, and one built with 0 and 250. advanceRhythm wraps the progress it is
 * given into the range 0 to 1 and stores it in phase. onSizeChanged loads
 * sample/mesh_data_1166x530.bin, builds the mesh and scales it to the view. onDraw fills the mesh
 * body for the current phase and then lets the base controller draw. Until a load succeeds, the
 * mesh fields stay null and onDraw skips the mesh step.
 */
package com.vivo.systemlighteffect.ambientlight;

import ambient.effect.AppUpgradeHandler;
import ambient.effect.MusicRhythmCardListener;

import core.AnimationController;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.app.e_2;
import androidx.appcompat.widget.l1_2;

import app.http.HttpResponse;
import app.lighteffect.Animation;
import app.util2.Intrinsics;

import color.AccountResponse;

import com.torviria.core.utils.MiscUtils;

import caldeto.MeshWarpingData;
import caldeto.VoiceHistogramConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MusicRhythmCardAmbientEffect extends AnimationController {
    public final Context context;
    /**
     * Set only in onSizeChanged after the bytes load, and null until then; onDraw checks for that.
     */
    public e_2 meshLoader;
    public HttpResponse mesh;
    public final HashMap groupMap;
    /**
     * Holds the last value from advanceRhythm, which lies in 0 to 1 for inputs from 0 to 2. onDraw
     * passes it as the mesh frame time.
     */
    public float phase;
    /**
     * Counts advanceRhythm calls in cycles of 600, running from 1 to 600.
     */
    public int frameCount;
    public final int sentinelKey;

    public MusicRhythmCardAmbientEffect(Context ctx) {
        super(ctx);
        this.sentinelKey = Integer.MIN_VALUE;
        new HashMap(2);
        this.groupMap = new HashMap();
        this.context = ctx;
        Animation animation = new Animation(0, 10000, new MusicRhythmCardListener(this, 0), new AppUpgradeHandler(0));
        animation.repeatMode = 1;
        // A repeat count of Integer.MAX_VALUE keeps the loop going with no practical end.
        animation.repeatCount = Integer.MAX_VALUE;
        addAnimation(1, animation);
        addAnimation(1, new Animation(0, 250, new MusicRhythmCardListener(this, 1), new MusicRhythmCardListener(this, 2)));
    }

    public static void advanceRhythm(MusicRhythmCardAmbientEffect effect, float progress) {
        // The check comes before the increment, so the call after the 600th resets the count to 0
        // and then counts 1.
        if (effect.frameCount >= 600) {
            effect.frameCount = 0;
        }
        progress += 0.0f;
        // Only one period is removed: 1.3 becomes 0.3, while exactly 1.0 stays 1.0.
        if (progress > 1.0f) {
            progress -= 1.0f;
        }
        effect.frameCount += 1;
        float v = 10000 * progress;
        if (v >= 7500.0f) {
            float v1 = (v - 7500.0f) / 2500.0f;
            Math.max(v1, 0.0f);
            Math.max(v1, 0.0f);
        } else if (v >= 5000.0f) {
            float v1 = (v - 5000.0f) / 2500.0f;
            Math.max(v1, 0.0f);
            Math.max(v1, 0.0f);
        } else if (v >= 2500.0f) {
            float v1 = (v - 2500.0f) / 2500.0f;
            Math.max(v1, 0.0f);
            Math.max(v1, 0.0f);
        } else {
            float v1 = v / 2500.0f;
            Math.max(v1, 0.0f);
            Math.max(v1, 0.0f);
        }
        ArgbEvaluator eval = ArgbEvaluator.getInstance();
        for (Map.Entry entry : (Set<Map.Entry>) effect.groupMap.entrySet()) {
            Map hashMap = (Map) entry.getValue();
            if (hashMap != null) {
                Set entries = hashMap.entrySet();
                if (entries.size() == 2) {
                    Iterator it = entries.iterator();
                    if (it.hasNext()) {
                        Map.Entry entry1 = (Map.Entry) it.next();
                        ((Integer) entry1.getKey()).intValue();
                        l1_2.v(entry1.getValue());
                        throw null;
                    }
                    if (effect.frameCount <= 300) {
                        ((Integer) eval.evaluate(effect.frameCount * 0.0033333334f, -1, -1)).intValue();
                        ((Integer) eval.evaluate(effect.frameCount * 0.0033333334f, -1, -1)).intValue();
                    } else {
                        ((Integer) eval.evaluate((effect.frameCount - 300) * 0.0033333334f, -1, -1)).intValue();
                        ((Integer) eval.evaluate((effect.frameCount - 300) * 0.0033333334f, -1, -1)).intValue();
                    }
                    throw null;
                }
            }
        }
        effect.phase = progress;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        MiscUtils.d("onSizeChanged", "w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        // Every size change rereads the file and rebuilds the loader and the mesh.
        byte[] meshData = Intrinsics.readBytes(new AccountResponse("sample/mesh_data_1166x530.bin", this.context));
        // A failed read keeps the previous loader and mesh, which are null before any success, so
        // drawing goes on without a fresh mesh.
        if (meshData == null) {
            MiscUtils.w("MusicRhythmCardAmbientEffect", "meshData is null");
            return;
        }
        this.meshLoader = new e_2(19, 0);
        this.meshLoader.E(meshData);
        // The mesh is 1166 by 530, as in the asset's name. The lines below set scaleX to the view
        // width over the config's mediumColor and scaleY to the height over topColor, then fill
        // the headers once at time 0.
        this.mesh = new HttpResponse(1166, 530, ((VoiceHistogramConfig) this.meshLoader.b_4).barSpacing, ((VoiceHistogramConfig) this.meshLoader.b_4).barWidth);
        ((MeshWarpingData) this.meshLoader.c).scaleX = (float) w / ((VoiceHistogramConfig) this.meshLoader.b_4).mediumColor;
        ((MeshWarpingData) this.meshLoader.c).scaleY = (float) h / ((VoiceHistogramConfig) this.meshLoader.b_4).topColor;
        ((MeshWarpingData) this.meshLoader.c).getFrameData2(0.0f, (float[]) this.mesh.headers);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Runs only when both mesh fields exist. The body is refilled each frame at phase, while
        // the headers keep their time-0 values.
        if (!(this.meshLoader == null || this.mesh == null)) {
            ((MeshWarpingData) this.meshLoader.c).getFrameData2(this.phase, (float[]) this.mesh.body);
            for (Map.Entry entry : (Set<Map.Entry>) this.groupMap.entrySet()) {
                if (((Integer) entry.getKey()).intValue() != this.sentinelKey) {
                    ((Integer) entry.getKey()).intValue();
                }
                Map hashMap = (Map) entry.getValue();
                if (hashMap != null) {
                    Set entries = hashMap.entrySet();
                    if (entries.size() != 2) {
                        break;
                    }
                    Iterator it = entries.iterator();
                    if (it.hasNext()) {
                        l1_2.v(((Map.Entry) it.next()).getValue());
                        throw null;
                    }
                }
            }
        }
        // The base draw runs in every case, whether or not the mesh was filled.
        super.onDraw(canvas);
    }
}
