// Stand-in for the ad service's settings: names no ad network.
package com.mivorio.dev771023.app943762.ads;

public final class AdIds {
    public static int adNetwork = 0;
}
