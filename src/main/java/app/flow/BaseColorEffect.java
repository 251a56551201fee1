/*
 * Drives a ball-based colour plate shader from a BallColorShaderManager. The constructor loads the
 * shader source and seeds the ball count, saturation, brightness and self-hard-light uniforms from
 * the manager's colour filter. setViewSize stores the view size on the helper and rebuilds the
 * ball layout when the screen state reported by ScreenUtils changes. updateFrame runs once per
 * frame: it advances the colour helper with a time value, packs ball positions and colours into
 * flat float arrays three values at a time, and uploads them with a back colour and the active
 * ball count. The manager's balls, vertices, colors and tmp arrays are shared state that each
 * frame overwrites in place.
 */
package app.flow;

import android.content.Context;

import app.geometry.Ball;
import app.light.LightShader;

import ball.shader.BallColorShaderHelper;
import ball.shader.BallColorShaderManager;
import ball.shader.BallShaderManager;
import ball.shader.BallColorFilter;

import com.vivo.systemlighteffect.R;

import device.effect.ScreenUtils;

import render.ShaderFactory;

public final class BaseColorEffect extends LightShader {
    /**
     * Holds the ball objects, the helpers and the flat float buffers that updateFrame reuses every
     * frame instead of allocating new ones.
     */
    public final BallColorShaderManager effect;

    public BaseColorEffect(Context context, int type, float scale) {
        super(context, R.raw.base_color_plate_effect);
        BallColorShaderManager ballColorShaderManager = new BallColorShaderManager(context, type, scale);
        this.effect = ballColorShaderManager;
        // Starts at 8 balls; updateFrame later uploads 6 instead whenever screenState is 0.
        ShaderFactory.setActualBallNum(this, 8);
        BallColorFilter colorFilter = ballColorShaderManager.colorFilter;
        ShaderFactory.setSaturation(this, colorFilter.saturation);
        ShaderFactory.setBrightness(this, colorFilter.brightness);
        ShaderFactory.setEnableSelfHardLight(this, 0);
    }

    public final void setViewSize(int width, int height) {
        BallColorShaderManager ballColorShaderManager = this.effect;
        ballColorShaderManager.helper.screenWidth = width;
        ballColorShaderManager.helper.screenHeight = height;
        // Comparing with the cached screenState means the ball layout is rebuilt only when the
        // state actually changes, not on every size change.
        int style = ScreenUtils.getScreenState(ballColorShaderManager.context);
        if (style != ballColorShaderManager.screenState) {
            ballColorShaderManager.screenState = style;
            BallShaderManager ballShaderManager = ballColorShaderManager.helper;
            ballShaderManager.style = style;
            int plateType = ballColorShaderManager.plate.type;
            // Plate types 301 and 302 pass true to getBalls; every other plate type passes false.
            Ball[] balls = ballShaderManager.getBalls(plateType == 301 || plateType == 302);
            Ball[] ballArr = ballColorShaderManager.balls;
            // Only as many balls as both arrays hold are copied, so a shorter result leaves the
            // tail of the manager's balls as it was.
            System.arraycopy(balls, 0, ballArr, 0, Math.min(balls.length, ballArr.length));
        }
    }

    public final void updateFrame() {
        BallShaderManager.getInstance().getClass();
        // The clock wraps every 200000 ms so it fits in an int; a clock of 1000250000 ms gives
        // 50000.
        int currentTimeMillis = (int) (System.currentTimeMillis() % 200000);
        BallColorShaderManager ballColorShaderManager = this.effect;
        BallColorShaderHelper ballColorShaderHelper = ballColorShaderManager.changeHelper;
        ballColorShaderHelper.update(currentTimeMillis);
        int i = 0;
        // Six balls are processed when screenState is 0, otherwise eight, the same count uploaded
        // at the end of the frame.
        while (i < (ballColorShaderManager.screenState == 0 ? 6 : 8)) {
            Ball ball = ballColorShaderManager.balls[i];
            float[] position = ballColorShaderHelper.ballPositions[i];
            ball.x = position[0];
            ball.y = position[1];
            ball.radius = position[2];
            // A zero intensity is replaced by 1 and stored back, so the divisions below never
            // divide by zero.
            if (ballColorShaderManager.intensity == 0.0f) {
                ballColorShaderManager.intensity = 1.0f;
            }
            float[] vertices = ballColorShaderManager.vertices;
            // Each ball takes three consecutive floats (x, y, radius); ball 2 writes indices 6, 7
            // and 8.
            int offset = i * 3;
            float x = ball.x;
            float intensity = ballColorShaderManager.intensity;
            // Positions are scaled down by intensity; with intensity 2, an x of 100 is stored as
            // 50.
            vertices[offset] = x / intensity;
            vertices[offset + 1] = ball.y / intensity;
            vertices[offset + 2] = ball.radius / intensity;
            i++;
        }
        for (int j = 0; j < (ballColorShaderManager.screenState == 0 ? 6 : 8); j++) {
            float[] ballColor = ballColorShaderHelper.ballColors[j];
            float[] colors = ballColorShaderManager.colors;
            int offset = j * 3;
            colors[offset] = ballColor[0];
            colors[offset + 1] = ballColor[1];
            colors[offset + 2] = ballColor[2];
        }
        // tmp receives the first three values of currentColors and is sent as the back colour.
        float[] currentColors = ballColorShaderHelper.currentColors;
        ballColorShaderManager.tmp[0] = currentColors[0];
        ballColorShaderManager.tmp[1] = currentColors[1];
        ballColorShaderManager.tmp[2] = currentColors[2];
        ShaderFactory.setBallPosAndRadius(this, ballColorShaderManager.vertices);
        ShaderFactory.setBallColor(this, ballColorShaderManager.colors);
        ShaderFactory.setBackColor(this, ballColorShaderManager.tmp);
        // In six-ball frames the last two vertex and colour slots keep older values, and the
        // shader is told to use only the first six.
        ShaderFactory.setActualBallNum(this, ballColorShaderManager.screenState == 0 ? 6 : 8);
    }
}
