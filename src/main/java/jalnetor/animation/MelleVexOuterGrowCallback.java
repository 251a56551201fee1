/*
 * Drives a mesh-based outer glow made of a trail drawable and a glow drawable. onStart builds one
 * mesh, hands its arrays to both drawables, sets each shader's length to flowLength over the mesh
 * length, and then updates bounds. onTick fades the shared progress in or out. In mode 3, and in
 * modes other than 1 and 2, it also advances a feather offset that both shaders receive.
 */
package jalnetor.animation;

import render.MeshNode;

import app.graphics.LightMesh;
import app.flow.ShaderEffect;
import app.flow.ShaderUniforms;
import app.light.EffectStep;
import app.lighteffect.IntUpdateListener;

import com.vivo.systemlighteffect.jalnetor.outergrow.MelleVexOuterGrowEffect;

public final class MelleVexOuterGrowCallback implements EffectStep, IntUpdateListener {

    public final MelleVexOuterGrowEffect effect;
    public final int mode;

    public MelleVexOuterGrowCallback(MelleVexOuterGrowEffect effect, int mode) {
        this.mode = mode;
        this.effect = effect;
    }

    @Override
    public final void onStart() {
        MelleVexOuterGrowEffect e = this.effect;
        LightMesh mesh = e.buildMesh(1.0f, e.saveLayerPadding);
        // The mesh length is stored as flowPeriod and divides flowLength below. The guard skips
        // this setup when the length is zero or negative or the mesh has no vertices, which leaves
        // both drawables with their previous mesh.
        e.flowPeriod = mesh.length;
        float[] vertices = (float[]) mesh.vertices;
        if (vertices != null && e.flowPeriod > 0.0f) {
            MeshNode trailDrawable = e.trailDrawable;
            trailDrawable.vertices = vertices;
            trailDrawable.texCoords = (float[]) mesh.texCoords;
            trailDrawable.indices = (short[]) mesh.indices;
            ShaderEffect trailShader = e.trailShader;
            // For example, a flowLength of 200 over a period of 1000 gives a shader length of 0.2,
            // a fraction of the mesh's length.
            ShaderUniforms.setLength(trailShader, e.flowLength / e.flowPeriod);
            MeshNode glowDrawable = e.glowDrawable;
            // Both drawables point at the same vertex, texture and index arrays.
            glowDrawable.vertices = (float[]) mesh.vertices;
            glowDrawable.texCoords = (float[]) mesh.texCoords;
            glowDrawable.indices = (short[]) mesh.indices;
            ShaderEffect glowShader = e.glowShader;
            ShaderUniforms.setLength(glowShader, e.flowLength / e.flowPeriod);
        }
        e.updateBounds();
    }

    @Override
    public final void onTick(int dt) {
        MelleVexOuterGrowEffect e = this.effect;
        switch (mode) {
            case 1:
                // Progress moves by dt/500 per tick and is clamped to 0..1, and both shaders
                // always receive the same value.
                e.progress = Math.min(1.0f, e.progress + (dt / 500.0f));
                e.trailShader.applyProgress(e.progress);
                e.glowShader.applyProgress(e.progress);
                e.refreshShader();
                break;
            case 2:
                e.progress = Math.max(0.0f, e.progress - (dt / 500.0f));
                e.trailShader.applyProgress(e.progress);
                e.glowShader.applyProgress(e.progress);
                e.refreshShader();
                break;
            case 3:
                e.progress = Math.min(1.0f, e.progress + (dt / 500.0f));
                e.trailShader.applyProgress(e.progress);
                e.glowShader.applyProgress(e.progress);
                // The offset is not clamped and keeps growing while these modes run; with
                // edgeRatio 0.5 and dt 16 it rises 0.008 per tick.
                e.offset = e.offset + ((dt / 1000.0f) * e.edgeRatio);
                e.trailShader.applyFeatherValue(e.offset);
                e.glowShader.applyFeatherValue(e.offset);
                e.refreshShader();
                break;
            default:
                e.progress = Math.max(0.0f, e.progress - (dt / 500.0f));
                e.trailShader.applyProgress(e.progress);
                e.glowShader.applyProgress(e.progress);
                e.offset = e.offset + ((dt / 1000.0f) * e.edgeRatio);
                e.trailShader.applyFeatherValue(e.offset);
                e.glowShader.applyFeatherValue(e.offset);
                e.refreshShader();
                break;
        }
    }
}
