// Stand-in for the promotion SDK's promoted-app record.
package com.promotion.sdk.core;

public class GiftItem {
    public String packageName;
    public String title;
    public String description;
    public String shortDescription;
    public String iconUrl;
    public String bannerUrl;
    public String bannerUrl2;
    public String extraInfo;
}
