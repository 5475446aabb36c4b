package app.ui;

/**
 * Information about developer messages; there are none.
 */
public class EmptyPlaceholder {
}
