/*
 * A static slot, null at first, with a DialogBuilder field that is also null; nothing here fills
 * either of them.
 */
package app.ui;

/**
 * Holds the dialog that must be dismissed when an activity is destroyed.
 */
public class DialogHolder {
    public static DialogHolder instance = null;
    public DialogBuilder dialog = null;
}
