package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The sign-in reward: the coin plays, the tip shows, then the screen closes by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCoinRewardActivityTest {

    @Test
    public void showsTheRewardThenCloses() {
        UserCoinRewardActivity activity = Robolectric.buildActivity(UserCoinRewardActivity.class).setup().get();
        TextView tip = activity.findViewById(R.id.tv_coin_tip);
        // Robolectric moves the clock on with each animation frame, so the sequence plays through
        play(5000);
        assertEquals("签到成功，兔金币+5", tip.getText().toString());
        assertTrue(activity.isFinishing());
    }

    /** Lets time pass in frame-sized steps, so that animations started on the way run too. */
    private static void play(int millis) {
        for (int i = 0; i < millis / 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
