package render;

/**
 * Receives the new size, width and height, then the left and top offset.
 */
public interface BoundsSetter {
    void setBounds(int width, int height, int left, int top);
}
