// Stand-in for the promotion SDK's interstitial close callback.
package promotion.ads;

public interface AdCloseCallback {
    void onAdClosed();
}
