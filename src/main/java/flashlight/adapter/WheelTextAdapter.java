/*
 * Adapter for AbstractWheel that puts each element's String.valueOf into a TextView. It colours
 * the text from two default SharedPreferences values read on every getView, so colours follow the
 * stored state only once the views are redrawn.
 */
package flashlight.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Text items for the mode wheel. The item at the stored "currentIndex" stands out, in another
 * colour while "status" (light on) is true.
 */
public class WheelTextAdapter<T> extends BaseAdapter {
    public static final int COLOR_ITEM = 0xFF9E9E9E;
    public static final int COLOR_CURRENT_OFF = Color.WHITE;
    public static final int COLOR_CURRENT_ON = 0xFFFFC107;

    public final Context context;
    public final T[] items;
    /**
     * Layout and TextView ids. Both must be set before the first getView, which inflates
     * itemResource and looks up itemTextResource in it.
     */
    public int itemResource;
    public int itemTextResource;

    public WheelTextAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Redraws the wheel's items after "currentIndex" or "status" changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // AbstractWheel always passes null here, so each rebuild inflates fresh views.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = view.findViewById(itemTextResource);
        text.setText(String.valueOf(items[position]));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing currentIndex counts as 0 and a missing status as off, so item 0 is highlighted
        // by default.
        if (position == preferences.getInt("currentIndex", 0)) {
            text.setTextColor(preferences.getBoolean("status", false) ? COLOR_CURRENT_ON : COLOR_CURRENT_OFF);
        } else {
            text.setTextColor(COLOR_ITEM);
        }
        return view;
    }
}
