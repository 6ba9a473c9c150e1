// Stand-in for the promotion SDK's rewarded-ad callback.
package com.promotion.sdk.core;

public interface AdCallback {
}
