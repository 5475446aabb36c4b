/*
 * This is a one-constant enum, and NOTIFICATION is the only key declared.
 */
package app.config;

/** Intent extra keys passed from one activity to the next. */
public enum KeyGroup {
    NOTIFICATION
}
