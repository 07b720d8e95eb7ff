// Stand-in for the ad service's loader: no ad network is reached and no ad is shown.
package com.mivorio.dev771023.app943762;

public final class AdLoader {
    public static void load() {
    }
}
