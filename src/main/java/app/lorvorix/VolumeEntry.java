/*
 * Holds one volume reading with its capture time, compared by value.
 */
package app.lorvorix;

import app.compat.StringLogHelper;

public final class VolumeEntry {
    public final long timestamp;

    public final int volume;

    public VolumeEntry(final int volume, final long timestamp) {
        this.timestamp = timestamp;
        this.volume = volume;
    }

    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof VolumeEntry)) {
            return false;
        }
        final VolumeEntry volumeEntry = (VolumeEntry) object;
        // Two entries are equal only when both timestamp and volume match.
        return this.timestamp == volumeEntry.timestamp && this.volume == volumeEntry.volume;
    }

    @Override
    public final int hashCode() {
        // Example: volume 5 and timestamp 2 hash to 2 * 31 + 5 = 67, so equal entries give equal
        // hashes.
        return Integer.hashCode(this.volume) + (Long.hashCode(this.timestamp) * 31);
    }

    @Override
    public final String toString() {
        // Produces text of the form VolumeEntry(timestamp=2, volume=5).
        return StringLogHelper.appendIntAndChar(new StringBuilder("VolumeEntry(timestamp=").append(this.timestamp).append(", volume="), this.volume, ')');
    }
}
