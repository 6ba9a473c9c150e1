// Stand-in for the promotion SDK's hot-app record: a gift shown in the settings' hot apps.
package com.promotion.sdk.core;

public class GiftApp extends GiftItem {
}
