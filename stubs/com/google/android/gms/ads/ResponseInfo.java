// Stand-in for the Google Mobile Ads SDK (not served here): no stand-in load fills, so no
// response names a mediation adapter.
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}
