/*
 * Checks the linear mapping from one numeric range onto another.
 */
package app.util.anim;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AnimationConstantsTest {
    /** mapRange is linear and unclamped (the CPU load 0..100 maps onto buckets 0..20). */
    @Test
    public void mapRangeIsLinearWithoutClamping() {
        assertEquals(10.0, AnimationConstants.mapRange(50, 0, 100, 0, 20), 1e-9);
        // -25 lies below the input range and maps to -5; the result is not clamped to 0.
        assertEquals(-5.0, AnimationConstants.mapRange(-25, 0, 100, 0, 20), 1e-9);
        // 3 sits halfway through 1..5, since (3-1)/(5-1) = 0.5, which gives 25 on 0..50.
        assertEquals(25.0, AnimationConstants.mapRange(3, 1, 5, 0, 50), 1e-9);
    }
}
