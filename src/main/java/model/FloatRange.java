package model;

/** A random range of a particle value: from min, up to min + range (range may be negative). */
public final class FloatRange {
    public float min;
    public float range;
}
