/*
 * A mutable pair of float width and height with two text forms.
 */
package app.device.core;

public class Size2D {
    public float width;
    public float height;

    public Size2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** The pattern gets the width and height as ints, e.g. "%04dx%04d". */
    public String format(String pattern) {
        // Both values are truncated toward zero, so 12.9 by 3.2 with "%04dx%04d" gives
        // "0012x0003".
        return String.format(pattern, (int) width, (int) height);
    }

    @Override
    public String toString() {
        // Unlike format, this keeps the decimals, for example "12.9x3.2".
        return width + "x" + height;
    }
}
