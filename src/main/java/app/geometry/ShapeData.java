/*
 * The first constructor stores the caller's arrays by reference, so a change made through either
 * side is seen by both.
 */
package app.geometry;

/**
 * A colour plate of the ball shaders: its id (type), the balls' palette as RGB rows in 0..1
 * (matrix) and the back colour (vector). The copy constructor copies the arrays, so a helper can
 * blend its own copy.
 */
public final class ShapeData {
    public final int type;
    public final float[][] matrix;
    public final float[] vector;

    public ShapeData(int type, float[][] matrix, float[] vector) {
        this.type = type;
        this.matrix = matrix;
        this.vector = vector;
    }

    public ShapeData(ShapeData other) {
        this.type = other.type;
        // Each row is cloned separately, because cloning only the outer array would leave the rows
        // shared; ragged rows keep their own lengths.
        this.matrix = new float[other.matrix.length][];
        for (int i = 0; i < other.matrix.length; i++) {
            this.matrix[i] = other.matrix[i].clone();
        }
        this.vector = other.vector.clone();
    }
}
