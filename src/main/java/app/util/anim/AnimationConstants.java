/*
 * Holds a shared static level and a linear mapper: mapRange(5, 0, 10, 0, 100) gives 50, and equal
 * input bounds divide by zero.
 */
package app.util.anim;

public class AnimationConstants {
    public static int level = 0;

    /** Linear map of value from [inMin, inMax] to [outMin, outMax]; no clamping. */
    public static double mapRange(double value, double inMin, double inMax, double outMin, double outMax) {
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }
}
