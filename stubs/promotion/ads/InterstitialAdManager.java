// Stand-in for the promotion SDK's interstitial manager: no ad network, so no interstitial shows.
package promotion.ads;

public class InterstitialAdManager {
    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns whether an interstitial was shown; there is none to show.
     */
    public boolean show(AdCloseCallback callback) {
        return false;
    }
}
