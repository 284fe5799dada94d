/*
 * Tests for PushReminderActivity's notification switches against the stub server. `open` builds a
 * new screen and waits until one switch shows the given value. A second `open` therefore reads the
 * saved state from the server again rather than the switch already on screen. The tests cover the
 * four switches as they first load, turning one on, which is saved at once, and turning one off,
 * which waits for a positive answer in a dialog.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class PushReminderActivityTest extends StubServerTest {

    /**
     * Opens the screen and waits until the switch shows the server's value.
     */
    private static SwitchButton open(int switchId, boolean serverValue) throws InterruptedException {
        PushReminderActivity activity = Robolectric.buildActivity(PushReminderActivity.class).setup().get();
        SwitchButton button = activity.findViewById(switchId);
        waitFor(() -> button.isChecked() == serverValue);
        return button;
    }

    @Test
    public void showsTheFourSettings() throws InterruptedException {
        signInAs("u1003"); // all on but follow reminders
        PushReminderActivity activity = Robolectric.buildActivity(PushReminderActivity.class).setup().get();
        SwitchButton like = activity.findViewById(R.id.btn_like);
        // The like switch turning on marks that the settings have loaded, so the other three
        // switches are read without a wait of their own.
        waitFor(like::isChecked);
        assertFalse(((SwitchButton) activity.findViewById(R.id.btn_follow)).isChecked());
        assertTrue(((SwitchButton) activity.findViewById(R.id.btn_comment)).isChecked());
        assertTrue(((SwitchButton) activity.findViewById(R.id.btn_events)).isChecked());
    }

    @Test
    public void turningOnIsSavedAtOnce() throws InterruptedException {
        signInAs("u1003");
        // The switch is tapped only after it shows off. The second `open` then returns only once a
        // new screen reads the switch as on.
        open(R.id.btn_follow, false).performClick();
        // a screen opened anew shows what the server holds
        assertTrue(open(R.id.btn_follow, true).isChecked());
    }

    @Test
    public void turningOffWaitsForTheConfirmation() throws InterruptedException {
        SwitchButton comment = open(R.id.btn_comment, true);
        comment.performClick();
        // Right after the tap the switch still reads on, because turning it off waits for the
        // dialog.
        assertTrue(comment.isChecked());
        clickDialogButton(POSITIVE);
        assertFalse(comment.isChecked());
        // A new screen showing off confirms that the change reached the server, not just the
        // switch in view.
        assertFalse(open(R.id.btn_comment, false).isChecked());
    }
}
