/*
 * A horizontal item picker. rebuildItems fills the row with VISIBLE_ITEMS child views taken from
 * the adapter around currentItem. onTouchEvent turns each finished gesture into one call to
 * setCurrentItem, which is the one place where currentItem changes: it wraps or rejects the index,
 * rebuilds the row, then tells the listeners. The adapter's DataSetObserver also rebuilds the row,
 * so an adapter's notifyDataSetChanged redraws the items without moving the current one.
 */
package com.example.flashlight.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import flashlight.wheel.WheelChangeListener;

import java.util.ArrayList;

/**
 * Horizontal wheel showing VISIBLE_ITEMS of the adapter's item views in a row, centred on the
 * current item. A swipe moves the current item by the items swiped over, a tap on a neighbour
 * makes it the current item, and every change is told to the changing listeners.
 */
public class AbstractWheel extends LinearLayout {
    public static final int VISIBLE_ITEMS = 5;

    public BaseAdapter viewAdapter;
    public int currentItem = 0;
    public boolean cyclic = false;
    public final ArrayList<WheelChangeListener> changingListeners = new ArrayList<>();
    public final int touchSlop;
    public float downX;
    public final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Unregistering from the previous adapter stops its later changes from rebuilding this wheel.
     * The row is then drawn at once from the new adapter, and currentItem is kept as it was.
     */
    public void setViewAdapter(BaseAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
        rebuildItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * A cyclic wheel wraps the index (e.g. 11 items: 11 becomes 0 and -1 becomes 10); otherwise an
     * index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getCount();
        if (cyclic && count > 0) {
            // Adding count before the second modulo turns Java's negative remainder into a valid
            // index, even far out: -13 % 11 is -2, plus 11 is 9.
            index = (index % count + count) % count;
        }
        // With no adapter, count is 0 and every index is rejected. An unchanged index also returns
        // here, so listeners are never told of a non-change.
        if (index < 0 || index >= count || index == currentItem) {
            return;
        }
        int oldValue = currentItem;
        currentItem = index;
        rebuildItems();
        // Iterates over a copy, so a listener that adds listeners while being told does not
        // disturb the loop.
        for (WheelChangeListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, index);
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getCount();
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            }
            // Slots past the ends of a non-cyclic wheel stay blank.
            View item = index >= 0 && index < count ? viewAdapter.getView(index, null, this) : new View(getContext());
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claims every touch from the item views, so onTouchEvent below always sees the whole
        // gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0) {
            // Before layout the width is 0, and a release is ignored rather than measured against
            // zero-wide slots.
            float slotWidth = (float) getWidth() / VISIBLE_ITEMS;
            float dx = event.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                // Swiping left brings the following items to the centre, at least one per swipe.
                int steps = Math.max(1, Math.round(Math.abs(dx) / slotWidth));
                // For example, at 500 px wide the slots are 100 px. A release 200 px left of the
                // press gives steps 2, so currentItem rises by 2.
                setCurrentItem(currentItem + (dx < 0 ? steps : -steps));
            } else {
                // The clamp keeps x equal to the full width in slot 4. A tap at x 10 is slot 0,
                // which moves two items back; slot 3 moves one forward.
                int slot = Math.min(VISIBLE_ITEMS - 1, (int) (event.getX() / slotWidth));
                setCurrentItem(currentItem + slot - VISIBLE_ITEMS / 2);
            }
        }
        return true;
    }
}
