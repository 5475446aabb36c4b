// Stand-in for the Unity Ads SDK's banner error (not served here).
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public String errorCode;
    public String errorMessage;
}
