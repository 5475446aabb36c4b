/*
 * publish maps FACEBOOK and NONE to their own builders and every other network to the Google one.
 */
package core.ext.base.event.ads;

/** Ad networks. */
public class AdNetwork {
    public enum Network { NONE, ADMOB, VUNGLE, UNITY, FACEBOOK }
}
