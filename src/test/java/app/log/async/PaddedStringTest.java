/*
 * Checks how PaddedString behaves under String.format width and precision.
 */
package app.log.async;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaddedStringTest {
    /** An over-long text keeps its tail; a short one is padded to the width; no precision keeps it whole. */
    @Test
    public void keepsTailOfOverLongText() {
        // The 18-character text is cut to its last 8 characters.
        assertEquals("ame.java", String.format("%8.8s", new PaddedString("(VeryLongName.java")));
        // The 7-character text gets two leading spaces to fill a width of 9.
        assertEquals("  (A.java", String.format("%9.9s", new PaddedString("(A.java")));
        assertEquals("(A.java", String.format("%s", new PaddedString("(A.java")));
    }
}
