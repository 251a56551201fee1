package ball.shader;

import java.util.Objects;

/**
 * Key of the colour-filter presets (BallShaderManager.PRESETS): a device variant, a colour plate
 * id and day or night. Two keys with the same three values are equal.
 */
public final class PresetKey {
   public int variant;
   public final int colorPlateId;
   public final boolean isNight;

   public PresetKey(int variant, int colorPlateId, boolean isNight) {
      this.variant = variant;
      this.colorPlateId = colorPlateId;
      this.isNight = isNight;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof PresetKey)) {
         return false;
      }
      PresetKey other = (PresetKey) o;
      return variant == other.variant && colorPlateId == other.colorPlateId && isNight == other.isNight;
   }

   @Override
   public int hashCode() {
      return Objects.hash(variant, colorPlateId, isNight);
   }

   @Override
   public String toString() {
      return "PresetKey(variant=" + variant + ", colorPlateId=" + colorPlateId + ", isNight=" + isNight + ")";
   }
}
