// Stand-in for the promotion SDK's ad configuration.
package com.promotion.sdk.core.util;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class AdConfig {

    public static String getBannerAdUnitId() {
        return "banner";
    }

    /**
     * The EU member states' ISO 3166 codes (Greece as GR).
     */
    public static List<String> getEuCountries(Context context) {
        return Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
                "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");
    }
}
