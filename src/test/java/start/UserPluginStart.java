package start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.ui.activity.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StubServerTest;

/**
 * The start: runs the stub server and the plug-in in Robolectric (its host) and prints what the
 * launcher screen shows. Run with: mvn -q test -Dtest=UserPluginStart
 */
@RunWith(RobolectricTestRunner.class)
public class UserPluginStart extends StubServerTest {

    /**
     * As on a device, the launcher opens right after the application, without waiting for the profile.
     */
    @Override
    public void waitForSignIn() {
    }

    @Test
    public void start() throws InterruptedException {
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tv_username);
        TextView records = activity.findViewById(R.id.tv_online_record);
        TextView level = activity.findViewById(R.id.tv_level);
        TextView points = activity.findViewById(R.id.tv_points_count);
        waitFor(() -> name.getText().length() > 0 && records.getText().length() > 0 && level.getText().length() > 0
                && !"0".contentEquals(points.getText()));
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
