/*
 * Guards a one-time set-up step with a flag that is set under the class lock.
 */
package app.config;

/** One-time set-up of the process' configuration; later calls do nothing. */
public class Initializer {
    public static boolean initialized = false;

    public static synchronized void initialize() {
        if (!initialized) {
            initialized = true;
        }
    }
}
