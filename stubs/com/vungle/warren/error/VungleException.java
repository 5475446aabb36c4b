// Stand-in for the Vungle SDK's error (not served here).
package com.vungle.warren.error;

public class VungleException extends Exception {
}
