/*
 * Drives both feedback screens under Robolectric on top of the StubServerTest base. The tests
 * check that empty text is refused with a toast, that text plus picked photos is sent and the
 * screen finishes with RESULT_OK, and that a newer version shows a tip which installs it.
 * pickTwoPhotos is shared by both screens: it taps the last cell of the given photo grid, checks
 * that the photo picker started, and returns two temporary files as the picker's result.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.weltetia.sdk.jdupgrade.JDUpgrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import testsupport.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends StubServerTest {

    /**
     * Taps the grid's "+" cell and answers the photo picker with two photos.
     */
    private static void pickTwoPhotos(Activity activity, int gridId) throws IOException {
        // The looper is idled before lookup so the grid has laid out its cells and the last child,
        // the add cell, exists.
        RecyclerView grid = activity.findViewById(gridId);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // getNextStartedActivity removes the intent it returns, so only this tap's start is
        // checked.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = File.createTempFile("feedback", ".png");
            // Each file gets a few bytes whose last byte is the loop index, so the two files
            // differ.
            Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            photos.add(new PhotoInfo(photo.getAbsolutePath()));
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(PhotoPickerActivity.EXTRA_SELECTED_PHOTOS, photos));
        // This runs the screen's handling of the delivered result before the caller checks the
        // counters.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyTextIsRefused() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入需要反馈的问题~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void textAndPhotosAreSent() throws InterruptedException, IOException {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // the upgrade SDK knows no newer version: no upgrade tip
        assertEquals(View.GONE, activity.findViewById(R.id.fl_upgrade_tip).getVisibility());
        ((EditText) activity.findViewById(R.id.et_text_content)).setText("图片加载不出来");
        // The entered text is 7 characters long and the counter shows count/limit.
        assertEquals("7/500", ((TextView) activity.findViewById(R.id.tv_input_text_count)).getText().toString());

        pickTwoPhotos(activity, R.id.list_image_report);
        TextView count = activity.findViewById(R.id.tv_selected_image_count);
        assertEquals("2/9", count.getText().toString());
        ViewGroup firstPhoto = (ViewGroup) ((RecyclerView) activity.findViewById(R.id.list_image_report)).getChildAt(0);
        firstPhoto.getChildAt(1).performClick(); // its "×"
        // Removing one of the two photos drops the counter from 2 to 1.
        assertEquals("1/9", count.getText().toString());

        activity.findViewById(R.id.btn_submit).performClick();
        // Sending completes asynchronously, so the test waits for the activity to finish before
        // reading the result code.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNewVersionShowsTheUpgradeTipThatInstallsIt() {
        // The property is set before the activity is built so the version check sees a newer
        // version.
        System.setProperty(JDUpgrade.KEY_NEW_VERSION, "1.1.0");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View tip = activity.findViewById(R.id.fl_upgrade_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        // The tap is expected to log an install of that version under the upgrade SDK's tag.
        assertEquals("install 1.1.0", ShadowLog.getLogsForTag("JDUpgrade").get(0).msg);
    }

    @Test
    public void userFeedBackScreenSendsAndCloses() throws IOException {
        UserFeedBackActivity activity = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        // Storage and camera permissions are granted before the add-photo tap on this screen.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请输入需要反馈的问题~", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        assertEquals("8/500", ((TextView) activity.findViewById(R.id.tv_feedback_length)).getText().toString());
        pickTwoPhotos(activity, R.id.snpl_feedback_add_photos);
        assertEquals("2/9", ((TextView) activity.findViewById(R.id.tv_feedback_imgs_length)).getText().toString());
        activity.findViewById(R.id.btn_feedback).performClick();
        // This advances the main looper clock by three seconds, so tasks posted with a delay up to
        // then run before the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
