package app.webutil;

import com.symevex.walking.elephant.R;

/**
 * The LED's XML attributes, in the index order IndicatorController.readAttributes reads.
 */
public class ViewStyleable {
    public static final int[] indicatorAttributes = R.styleable.J42Button_LED;
}
