/*
 * Stand-in for the ad network's interstitials, which are not rebuilt here: an ad is always ready,
 * and showing one writes a log line instead of opening the network's screen.
 */
package common;

import android.app.Activity;

public final class AdManager {
    public interface Callback {
        void onShown();
    }

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public boolean isReady(String placement) {
        return true;
    }

    public void show(String placement, Activity activity, Callback callback) {
        Logger.debug("AdManager", "interstitial shown: " + placement);
        callback.onShown();
    }

    public boolean showInterstitial(String placement, Activity activity) {
        Logger.debug("AdManager", "interstitial shown: " + placement);
        return true;
    }
}
