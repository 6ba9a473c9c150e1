// Stand-in for the promotion SDK's ad-load callback base class; no ad network, so nothing calls it back.
package promotion;

public class PromotionCallback {
}
