// Stand-in for the Facebook Audience Network SDK (not served here).
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the flag, unlike the SDK, which then serves test ads.
     */
    public static void setTestMode(boolean testMode) {
    }
}
