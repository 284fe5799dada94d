package com.jd.campus.user_plugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonLayoutViewTest {

    @Test
    public void showsTheTextsAndIconsItsAttributesSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.left_text, "设置")
                .addAttribute(R.attr.des_left_text, "说明")
                .addAttribute(R.attr.info_text, "右侧")
                .addAttribute(R.attr.left_text_color, "#FF0000")
                .addAttribute(R.attr.right_icon, "@drawable/yocial_user_right_shape_ffffff")
                .addAttribute(R.attr.show_bottom_line, "false")
                .addAttribute(R.attr.show_mid_icon, "false")
                .build();
        CommonLayoutView view = new CommonLayoutView(activity, attrs);

        TextView left = view.findViewById(R.id.left_tv);
        assertEquals("设置", left.getText().toString());
        assertEquals(Color.RED, left.getCurrentTextColor());
        assertEquals("说明", ((TextView) view.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("右侧", view.getInfoTextView().getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.bottom_line).getVisibility());
        assertEquals(View.GONE, view.getMidImageView().getVisibility());
        ImageView right = view.findViewById(R.id.right_iv);
        assertNotNull(right.getDrawable());
        assertEquals(R.drawable.yocial_user_right_shape_ffffff, shadowOf(right.getDrawable()).getCreatedFromResId());

        view.setLeftText("新说明");
        assertEquals("新说明", ((TextView) view.findViewById(R.id.name_tv)).getText().toString());
    }
}
