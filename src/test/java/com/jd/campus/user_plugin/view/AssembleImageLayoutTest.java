/*
 * Builds an AssembleImageLayout from code, with a themed context and an attribute set that holds
 * only nice9_tipText, and checks that this text ends up on the tip view. The test runs under the
 * plain Application, with no stub server or sign-in.
 */
package com.jd.campus.user_plugin.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssembleImageLayoutTest {

    @Test
    public void aTipSetInTheLayoutIsShownOnItsText() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(com.jd.android.sdk.partnerlib.R.attr.nice9_tipText, "共3张")
                .build();
        AssembleImageLayout layout = new AssembleImageLayout(context, attrs);
        assertEquals("共3张", ((TextView) layout.findViewById(R.id.tip)).getText().toString());
    }
}
