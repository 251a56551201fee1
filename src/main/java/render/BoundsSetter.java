package render;

/**
 * Receives integer edge coordinates, left/top/right/bottom.
 */
public interface BoundsSetter {
    void setBounds(int left, int top, int right, int bottom);
}
