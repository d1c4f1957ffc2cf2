/*
 * Launches the app with empty prefs and checks the first screen: the app title, no back or chart
 * button, the form fragment, and a one-button welcome dialog that closes without starting
 * anything. A second launch in the same test shows no new dialog, so the latest dialog is still
 * the welcome.
 */
package com.pelbevia.comprehensive.calculator;

import android.view.View;

import com.pelbevia.comprehensive.calculator.fragment.FirstFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheFormAndOnTheFirstRunTheWelcome() {
        start();
        assertEquals(context.getString(R.string.app_name), text(R.id.toolbar_title));
        assertEquals(View.GONE, visibility(R.id.toolbar_back));
        assertEquals(View.GONE, visibility(R.id.floating_action_btn_chart));
        assertTrue(shown() instanceof FirstFragment);

        android.app.Dialog welcome = dialog();
        assertTrue(welcome.isShowing());
        assertEquals("欢迎", text(welcome, R.id.single_btn_dg_title));
        assertEquals("知道啦", text(welcome, R.id.single_btn_dg_btn_yes));
        click(welcome, R.id.single_btn_dg_btn_yes);
        assertFalse(welcome.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Prefs persist between the two launches, so this launch is no longer the first run.
        start();
        assertSame(welcome, dialog());
    }
}
