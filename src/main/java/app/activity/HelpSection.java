/*
 * Abstract base that keeps the parent activity given at construction.
 */
package app.activity;

public abstract class HelpSection {
    public final BaseJ42Activity activity;

    public HelpSection(BaseJ42Activity parent) {
        this.activity = parent;
    }
}
