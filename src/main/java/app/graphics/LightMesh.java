/*
 * A plain holder whose mesh arrays are typed as Object, so readers must cast them to the types
 * named on each field; length defaults to 0.
 */
package app.graphics;

/**
 * A triangle mesh along an effect's outline (BaseLightEffect.buildMesh): vertex positions (x, y
 * pairs), texture coordinates, triangle indices, and the outline's length. The arrays stay null
 * when the outline has fewer than two points.
 */
public final class LightMesh {
    /** float[] */
    public Object vertices;
    /** float[] */
    public Object texCoords;
    /** short[] */
    public Object indices;
    public float length;
}
