/*
 * Checks how Size2D.format turns float sizes into integer fields.
 */
package app.device.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Size2DTest {
    /** format hands the pattern whole-number width and height (as the device-info rows use it). */
    @Test
    public void formatPassesIntWidthAndHeight() {
        // 411.7 becomes 411, so the values are truncated rather than rounded; rounding would give
        // 412.
        assertEquals("0411x0890", new Size2D(411.7f, 890.2f).format("%04dx%04d"));
    }
}
