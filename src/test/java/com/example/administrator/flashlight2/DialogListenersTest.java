/*
 * Tests the two dialog click listeners by calling onClick with bare Views that carry only an id,
 * since both listeners choose their action by that id. Every id that reaches the
 * DialogButtonListener is appended to told.
 */
package com.example.administrator.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.dialog.DismissClickListener;
import app.dialog.ExitButtonClickListener;

import net.coocent.android.xmlparser.widget.dialog.CommonDialog;
import net.coocent.promotionsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import promotion.dialog.DialogButtonListener;

@RunWith(RobolectricTestRunner.class)
public class DialogListenersTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<Integer> told = new ArrayList<>();
    final DialogButtonListener listener = new DialogButtonListener() {
        @Override
        public void onButtonClick(int id) {
            told.add(id);
        }
    };

    View button(int id) {
        View view = new View(activity);
        view.setId(id);
        return view;
    }

    CommonDialog shown() {
        // Shown first, so each test can watch isShowing drop to false.
        CommonDialog dialog = new CommonDialog(activity);
        dialog.show();
        return dialog;
    }

    @Test
    public void exitAndKeepPlayingDismissAndTellTheListener() {
        FrameLayout container = new FrameLayout(activity);
        CommonDialog dialog = shown();
        container.addView(new View(activity));
        ExitButtonClickListener exit = new ExitButtonClickListener(container, dialog, listener);

        // A click with an unrelated id does nothing: the dialog stays, the container keeps its
        // child, and nobody is told.
        exit.onClick(button(R.id.title));
        assertTrue(dialog.isShowing());
        assertEquals(1, container.getChildCount());
        assertTrue(told.isEmpty());

        // The exit id dismisses the dialog and empties the container.
        exit.onClick(button(R.id.btn_exit));
        assertFalse(dialog.isShowing());
        assertEquals(0, container.getChildCount());
        dialog.show();
        // Keep playing also dismisses, and it is reported after the exit id.
        exit.onClick(button(R.id.btn_keep_playing));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(R.id.btn_exit, R.id.btn_keep_playing), told);
    }

    @Test
    public void dismissClickDismissesWithOrWithoutListener() {
        CommonDialog dialog = shown();
        new DismissClickListener(listener, dialog).onClick(button(R.id.btn_exit));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(R.id.btn_exit), told);

        dialog.show();
        // A null listener is accepted, and the click still dismisses.
        new DismissClickListener(null, dialog).onClick(button(R.id.btn_exit));
        assertFalse(dialog.isShowing());
    }
}
