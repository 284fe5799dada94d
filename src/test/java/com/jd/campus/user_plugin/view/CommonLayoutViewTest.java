/*
 * Inflates the real settings layout without an activity and inspects its clear-cache row. This
 * covers what the layout's attributes set on a CommonLayoutView: the left label and its color, the
 * info text's gravity, the hidden icons, the bottom line and the forward arrow. The test runs
 * under the plain Application, with no server.
 */
package com.jd.campus.user_plugin.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonLayoutViewTest {

    @Test
    public void showsTheTextsAndIconsThatTheLayoutSets() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // With a null root the layout is inflated detached, which is enough to read the views it
        // builds.
        View settings = LayoutInflater.from(context).inflate(R.layout.activity_user_set_up, null);
        CommonLayoutView view = settings.findViewById(R.id.clv_clear_cache);

        TextView left = view.findViewById(R.id.left_tv);
        assertEquals("清除缓存", left.getText().toString());
        assertEquals(ContextCompat.getColor(context, com.jd.android.sdk.partnerlib.R.color.baselib_title_text),
                left.getCurrentTextColor());
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, view.getInfoTextView().getGravity());
        assertEquals(View.GONE, view.findViewById(R.id.left_iv).getVisibility());
        assertEquals(View.GONE, view.getMidImageView().getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bottom_line).getVisibility());
        ImageView right = view.findViewById(R.id.right_iv);
        assertEquals(com.jd.android.sdk.partnerlib.R.drawable.ic_nav_forward,
                shadowOf(right.getDrawable()).getCreatedFromResId());

        view.setLeftText("12.00KB");
        assertEquals("12.00KB", ((TextView) view.findViewById(R.id.name_tv)).getText().toString());
    }
}
