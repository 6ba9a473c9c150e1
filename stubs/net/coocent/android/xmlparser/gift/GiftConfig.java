// Stand-in for the promotion SDK's localised gift texts: no server lists here, so the maps are empty.
package net.coocent.android.xmlparser.gift;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class GiftConfig {

    public static Map<String, String> getTitleMap(Context context) {
        return new HashMap<>();
    }

    public static Map<String, String> getDescriptionMap(Context context) {
        return new HashMap<>();
    }

    public static void setTitle(TextView view, Map<String, String> map, String key, String fallback) {
        String title = map.get(key);
        view.setText(title != null ? title : fallback);
    }

    public static void setDescription(TextView view, Map<String, String> map, String description, String shortDescription) {
        String text = map.get(description);
        view.setText(text != null ? text : TextUtils.isEmpty(description) ? shortDescription : description);
    }
}
