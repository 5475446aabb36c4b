// Stand-in for the Vungle mediation adapter (not served here); only its class is named.
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
