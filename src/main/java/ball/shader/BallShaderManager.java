/*
 * Animates eight colored balls for a shader. createBalls lays them out from the screen size and
 * style, getBalls caches one array per style and variant, and updateBalls is called each frame
 * with the current time to move, pulse and color every ball from its keyframes. The frame's result
 * is written into caller-owned color and position arrays, optionally blended from an earlier frame
 * by a progress value. interpolateColors spreads any number of ARGB colors across six slots,
 * PRESETS maps three-part keys to pairs of filter factors, and the manager itself is a lazily
 * created singleton.
 */
package ball.shader;

import app.geometry.Ball;
import app.geometry.CornerLayout;
import app.geometry.ShapeData;
import util.StringUtils;
import com.torviria.core.utils.MiscUtils;

import java.util.Arrays;
import java.util.HashMap;

public final class BallShaderManager {
   /**
    * Indexed by style, so style must stay between 0 and 2 or getBalls throws
    * ArrayIndexOutOfBoundsException.
    */
   public final Ball[][] ballsCache = new Ball[3][];
   public final Ball[][] ballsAltCache = new Ball[3][];
   /**
    * createBalls reads these each time it builds a set, but cached sets are not rebuilt when they
    * change.
    */
   public int screenWidth = 1080;
   public int screenHeight = 2400;
   public int style = 0;
   public final HashMap colorCache = new HashMap();
   public static volatile BallShaderManager instance;
   /**
    * Several keys share a value: for example, 303 maps to (0.48, 2.0) under both 2000 and 0, with
    * either flag value.
    */
   public static final ColorFilterCache PRESETS;

   static {
      ColorFilterCache presets = new ColorFilterCache();
      presets.put(new PresetKey(1000, 205, false), new BallColorFilter(1.8F, 1.66F));
      presets.put(new PresetKey(1000, 106, false), new BallColorFilter(1.1F, 1.3F));
      presets.put(new PresetKey(3000, 205, false), new BallColorFilter(1.24F, 1.6F));
      presets.put(new PresetKey(3000, 101, false), new BallColorFilter(1.36F, 1.9F));
      presets.put(new PresetKey(3000, 107, false), new BallColorFilter(1.25F, 1.82F));
      presets.put(new PresetKey(3000, 101, true), new BallColorFilter(1.2F, 0.8F));
      presets.put(new PresetKey(3000, 107, true), new BallColorFilter(1.2F, 0.75F));
      presets.put(new PresetKey(2000, 303, true), new BallColorFilter(0.48F, 2.0F));
      presets.put(new PresetKey(2000, 304, true), new BallColorFilter(1.9F, 2.0F));
      presets.put(new PresetKey(2000, 303, false), new BallColorFilter(0.48F, 2.0F));
      presets.put(new PresetKey(2000, 304, false), new BallColorFilter(1.9F, 2.0F));
      presets.put(new PresetKey(0, 301, true), new BallColorFilter(1.2F, 1.2F));
      presets.put(new PresetKey(0, 303, true), new BallColorFilter(0.48F, 2.0F));
      presets.put(new PresetKey(0, 304, true), new BallColorFilter(1.9F, 2.0F));
      presets.put(new PresetKey(0, 303, false), new BallColorFilter(0.48F, 2.0F));
      presets.put(new PresetKey(0, 304, false), new BallColorFilter(1.9F, 2.0F));
      PRESETS = presets;
   }

   /**
    * Spreads the input across six ARGB colors in even steps: output slot i sits at position
    * i*(n-1)/5 along the input list and blends its two neighbours channel by channel. With three
    * colors, step is 2.5, so slot 1 sits at 0.4 (40% of the way from colors[0] to colors[1]) and
    * slot 5 lands on colors[2].
    */
   public static int[] interpolateColors(int[] colors) {
      // Empty input logs an error and returns an empty array rather than six colors; a null array
      // throws instead.
      if (colors.length < 1) {
         MiscUtils.e("BallColorShaderManager", "inputColors should not be null or empty");
         return new int[0];
      } else if (colors.length == 1) {
         int[] result = new int[6];
         Arrays.fill(result, colors[0]);
         return result;
      } else {
         int[] result = new int[6];
         float step = (float)(6 - 1) / (float)(colors.length - 1);

         for(int i = 0; i < 6; ++i) {
            float position = i / step;
            int index = (int)position;
            // Positions at or past the last input take the last color, so colors[index + 1] is
            // never read beyond the array.
            if (index >= colors.length - 1) {
               result[i] = colors[colors.length - 1];
            } else {
               // blend each ARGB channel between the two neighbouring colors
               float fraction = position - index;
               int start = colors[index];
               int end = colors[index + 1];
               // Each channel is masked with & 255 after the shift, so the sign bit of alpha does
               // not leak in; the channel is then rounded and clamped to 0..255 before being
               // shifted back into place.
               int alpha = Math.max(0, Math.min(255, Math.round(((float)(start >> 24 & 255) + (float)((end >> 24 & 255) - (start >> 24 & 255)) * fraction))));
               int red = Math.max(0, Math.min(255, Math.round(((float)(start >> 16 & 255) + (float)((end >> 16 & 255) - (start >> 16 & 255)) * fraction))));
               int green = Math.max(0, Math.min(255, Math.round(((float)(start >> 8 & 255) + (float)((end >> 8 & 255) - (start >> 8 & 255)) * fraction))));
               int blue = Math.max(0, Math.min(255, Math.round(((float)(start & 255) + (float)((end & 255) - (start & 255)) * fraction))));
               result[i] = blue | green << 8 | alpha << 24 | red << 16;
            }
         }

         return result;
      }
   }

   /**
    * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
    * built instance, and the second check inside the lock stops two threads from both creating
    * one.
    */
   public static BallShaderManager getInstance() {
      if (instance == null) {
         synchronized(BallShaderManager.class) {
            if (instance == null) {
               instance = new BallShaderManager();
            }
         }
      }
      return instance;
   }

   /**
    * Each style and variant builds its eight balls on the first request and returns the same array
    * afterwards, so the changes updateBalls makes to those Ball objects persist between frames.
    */
   public final Ball[] getBalls(boolean alternate) {
      Ball[] cached;
      if (alternate) {
         cached = this.ballsAltCache[this.style];
         if (cached == null) {
            this.ballsAltCache[this.style] = this.createBalls(true);
         }

         return this.ballsAltCache[this.style];
      } else {
         cached = this.ballsCache[this.style];
         if (cached == null) {
            this.ballsCache[this.style] = this.createBalls(false);
         }

         return this.ballsCache[this.style];
      }
   }

   /**
    * Mixes the first three entries component by component: fraction 0 gives a copy of from, 1
    * gives a copy of to, and 0.25 gives 75% from plus 25% to.
    */
   public static float[] lerpVector(float fraction, float[] from, float[] to) {
      float[] result = new float[3];

      for(int i = 0; i < 3; ++i) {
         result[i] = from[i] * (1.0F - fraction) + to[i] * fraction;
      }

      return result;
   }

   /**
    * Only the first min(balls, outColors, outPositions) entries are processed, and null balls are
    * skipped. Blending applies only when both from arrays are given and progress is not negative;
    * progress 1 then yields the current frame and progress 0 the from values.
    */
   public static void updateBalls(Ball[] balls, ShapeData shape, long time, float[][] fromColors, float[][] fromPositions, float progress, float[][] outColors, float[][] outPositions) {
      boolean blend = fromColors != null && fromPositions != null && progress >= 0.0F;

      int count = Math.min(balls.length, Math.min(outColors.length, outPositions.length));

      for(int index = 0; index < count; ++index) {
         Ball ball = balls[index];
         if (ball != null) {
            // color index keyframes are 500 ms apart
            long colorTime = time % ball.colorPeriod;
            // A colorTime of 1250 ms within a 3000 ms period gives frame 2 and offset 250, so
            // keys[2], keys[3] and fraction 0.5 are passed to StringUtils.lerp.
            long colorFrameLong = colorTime / 500L;
            long colorOffset = colorTime % 500L;
            int colorFrame = (int)colorFrameLong;
            int lastColorFrame = ball.colorKeyCount - 1;
            // Frames at or past the last key hold that key, so a colorPeriod longer than
            // (colorKeyCount - 1) * 500 ms ends on a steady color index.
            if (colorFrame >= lastColorFrame) {
               ball.colorIndex = ball.colorKeys[lastColorFrame];
            } else if (colorFrame < 0) {
               ball.colorIndex = ball.colorKeys[0];
            } else if (colorOffset == 0L) {
               ball.colorIndex = ball.colorKeys[colorFrame];
            } else {
               float[] colorKeys = ball.colorKeys;
               float startKey = colorKeys[colorFrame];
               ball.colorIndex = StringUtils.lerp(colorKeys[colorFrame + 1], startKey, colorOffset / 500.0F, startKey);
            }

            // radius pulses between 90% and 110% of the base radius over 5 s
            float pulse = (float)(Math.sin((double)((float)((time + ball.phaseOffset) % 5000L * 6.283185307179586D / 5000.0D))) + 1.0D) / 2.0F * 0.20000005F + 0.9F;
            // When (time + phaseOffset) % 5000 is 1250 the sine is 1, so pulse is 1.1 and a base
            // radius of 100 becomes 110; at 3750 the pulse is 0.9, giving 90. The clamp below
            // keeps float rounding within that range.
            float baseRadius = ball.baseRadius;
            ball.radius = pulse * baseRadius;
            ball.radius = Math.max(0.9F * baseRadius, Math.min(baseRadius * 1.1F, ball.radius));

            // position keyframes are (x, y) pairs 500 ms apart over a 40 s cycle
            long positionTime = time % 40000L;
            // 40 s in 500 ms steps allows up to 80 frames. At positionTime 1750, frame 3 with
            // offset 250 blends pair (6,7) toward pair (8,9) with fraction 0.5; once start reaches
            // positionCount - 2, the last pair is held.
            long positionFrameLong = positionTime / 500L;
            long positionOffset = positionTime % 500L;
            int positionFrame = (int)positionFrameLong;
            int start = positionFrame * 2;
            int next = (positionFrame + 1) * 2;
            int positionCount = ball.positionCount;
            int last = positionCount - 2;
            if (start >= last) {
               ball.x = ball.positions[last];
               ball.y = ball.positions[positionCount - 1];
            } else if (start < 0) {
               ball.x = ball.positions[0];
               ball.y = ball.positions[1];
            } else if (positionOffset == 0L) {
               ball.x = ball.positions[start];
               ball.y = ball.positions[start + 1];
            } else {
               float fraction = positionOffset / 500.0F;
               float[] positions = ball.positions;
               float startX = positions[start];
               ball.x = StringUtils.lerp(positions[next], startX, fraction, startX);
               float startY = positions[start + 1];
               ball.y = StringUtils.lerp(positions[next + 1], startY, fraction, startY);
            }

            float colorIndex = ball.colorIndex;
            int length = shape.matrix.length;
            // An index within 0.001 of a whole number uses that palette row directly; otherwise
            // the two rows around it are mixed, wrapping past the end. With 3 rows, index 2.25
            // mixes row 2 toward row 0 by 0.25, and negative indices are moved into range by
            // adding length.
            float distance = Math.abs(colorIndex - Math.round(colorIndex));
            float[][] palette = shape.matrix;
            float[] color;
            if (distance < 0.001F) {
               int paletteIndex = Math.round(colorIndex) % length;
               if (paletteIndex < 0) {
                  paletteIndex += length;
               }

               // This is the row object from shape.matrix itself, not a copy, so in the unblended
               // branch outColors shares it, and writing into outColors changes the palette.
               color = palette[paletteIndex];
            } else {
               double value = colorIndex;
               int paletteIndex = (int)Math.floor(value) % length;
               if (paletteIndex < 0) {
                  paletteIndex += length;
               }

               int nextIndex = (paletteIndex + 1) % length;
               color = lerpVector(colorIndex - (float)Math.floor(value), palette[paletteIndex], palette[nextIndex]);
            }

            float[] position = new float[]{ball.x, ball.y, ball.radius};
            // The blended output mixes the from values toward this frame by progress. The ball's
            // x, y and radius are overwritten with the mixed values, but they are recomputed from
            // time on the next call.
            if (blend) {
               outColors[index] = lerpVector(progress, fromColors[index], color);
               float[] outPosition = outPositions[index];
               float[] fromPosition = fromPositions[index];
               float remaining = 1.0F - progress;
               outPosition[0] = position[0] * progress + fromPosition[0] * remaining;
               outPosition[1] = position[1] * progress + fromPosition[1] * remaining;
               outPosition[2] = position[2] * progress + fromPosition[2] * remaining;
               ball.x = outPosition[0];
               ball.y = outPosition[1];
               ball.radius = outPosition[2];
            } else {
               outColors[index] = color;
               // outPositions[index] must already hold at least three floats because it is filled
               // in place, whereas outColors[index] is replaced.
               System.arraycopy(position, 0, outPositions[index], 0, 3);
            }
         }
      }

   }

   /**
    * Builds eight balls: six large ones centred near the middle of the screen with radius 0.46 of
    * the screen width, and two small ones with 0.3 of that radius, 0.75 of the duration and bounds
    * at 0.3 of the screen size. At width 1080 the radii are 496.8 and about 149.0; style 0 uses a
    * duration of 600, other styles 750.
    */
   public final Ball[] createBalls(boolean alternate) {
      Ball[] balls = new Ball[8];
      float radius = this.screenWidth * 0.46F;
      float duration;
      if (this.style == 0) {
         duration = 600.0F;
      } else {
         duration = 750.0F;
      }

      balls[0] = new Ball(duration, 4, new CornerLayout(this.screenWidth * 0.5F, this.screenHeight * 0.5F, radius, this.screenWidth, this.screenHeight, -0.39269908169872414D, 0.0F), alternate);
      balls[1] = new Ball(duration, 1, new CornerLayout(this.screenWidth * 0.5F, this.screenHeight * 0.5F, radius, this.screenWidth, this.screenHeight, -0.3490658503988659D, 0.2F), alternate);
      balls[2] = new Ball(duration, 3, new CornerLayout(this.screenWidth * 0.55F, this.screenHeight * 0.5F, radius, this.screenWidth, this.screenHeight, -0.39269908169872414D, 0.4F), alternate);
      balls[3] = new Ball(duration, 2, new CornerLayout(this.screenWidth * 0.5F, this.screenHeight * 0.56F, radius, this.screenWidth, this.screenHeight, -0.3141592653589793D, 0.6F), alternate);
      balls[4] = new Ball(duration, 0, new CornerLayout(this.screenWidth * 0.46F, this.screenHeight * 0.46F, radius, this.screenWidth, this.screenHeight, -0.3490658503988659D, 0.8F), alternate);
      balls[5] = new Ball(duration, 5, new CornerLayout(this.screenWidth * 0.46F, this.screenHeight * 0.42F, radius, this.screenWidth, this.screenHeight, 0.3141592653589793D, 0.98F), alternate);
      // Scaling only after the six large balls exist means only balls 6 and 7 get the smaller
      // radius.
      radius *= 0.3F;
      balls[6] = new Ball(duration * 0.75F, 0, new CornerLayout(this.screenWidth * 0.5F, this.screenHeight * 0.5F, radius, this.screenWidth * 0.3F, this.screenHeight * 0.3F, 0.0D, 0.3F), alternate);
      balls[7] = new Ball(duration * 0.75F, 5, new CornerLayout(this.screenWidth * 0.5F, this.screenHeight * 0.5F, radius, this.screenWidth * 0.3F, this.screenHeight * 0.3F, 0.0D, 0.6F), alternate);
      return balls;
   }
}
