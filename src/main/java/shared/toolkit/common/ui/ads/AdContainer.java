/*
 * Holds the fixed set of banner sizes that an ad slot's configuration picks from.
 */
package shared.toolkit.common.ui.ads;

/** Ad container sizes. */
public class AdContainer {
    public enum Size { BANNER_320_50, BANNER_LARGE_320_100 }
}
