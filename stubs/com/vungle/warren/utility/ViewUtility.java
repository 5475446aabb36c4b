// Stand-in for the Vungle SDK's view utility (not served here): an asset holds a Base64 image.
package com.vungle.warren.utility;

public class ViewUtility {
    public static class Asset {
        public String base64src;
    }
}
