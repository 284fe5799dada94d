/*
 * Checks the profile editing screen against the stub server's seed profile for u1001: what the
 * screen shows, and that each picker saves its choice. Every test opens the activity through open,
 * taps an entry, then either answers a dialog or feeds a result back to the screen that was
 * started. It then waits until the shared UserInfoBean holds the new value before reading the
 * screen, because the save completes later than the tap. Tags and the avatar come back as activity
 * results, while gender, city and birthday come from dialogs.
 */
package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.interfaces.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testsupport.StubServerTest;

@RunWith(RobolectricTestRunner.class)
public class UserUpdateInfoActivityTest extends StubServerTest {

    /**
     * Waits until the nickname is filled, taken as the sign that the profile has loaded. waitFor
     * does not fail on timeout, so a profile that never loads shows up as failed assertions on
     * empty texts later.
     */
    private UserUpdateInfoActivity open() throws InterruptedException {
        UserUpdateInfoActivity activity = Robolectric.buildActivity(UserUpdateInfoActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.update_userinfo_tv_nickname).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void showsTheProfile() throws InterruptedException {
        UserUpdateInfoActivity activity = open();
        assertEquals("小兔同学", text(activity, R.id.update_userinfo_tv_nickname));
        assertEquals("校园认证已认证", text(activity, R.id.update_userinfo_tv_auth));
        assertFalse(text(activity, R.id.update_userinfo_tv_tags).isEmpty());
    }

    @Test
    public void pickedGenderIsSaved() throws InterruptedException {
        UserUpdateInfoActivity activity = open();
        activity.findViewById(R.id.update_userinfo_cl_gender).performClick();
        // Row 0 of the gender list is female. The profile stores the code "female", while the
        // screen shows 女.
        pickListItem(0);
        waitFor(() -> "female".equals(UserInfoBean.getInstance().getInfo().getGender()));
        assertEquals("女", text(activity, R.id.update_userinfo_tv_gender));
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedBirthdayIsSaved() throws InterruptedException {
        UserUpdateInfoActivity activity = open();
        activity.findViewById(R.id.update_userinfo_cl_birthday).performClick();
        // The looper is drained before the latest dialog is fetched, so a dialog shown through a
        // posted task is already there.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // it opens on the stored birthday, 2000-05-20 (the server answers "2000-05-20 00:00:00")
        assertEquals("2000-05-20", text(activity, R.id.update_userinfo_tv_birthday));
        DatePicker start = dialog.getDatePicker();
        // DatePicker counts months from 0. The stored 2000-05-20 therefore opens the picker at
        // year 2000, month 4, day 20.
        assertEquals("2000 4 20", start.getYear() + " " + start.getMonth() + " " + start.getDayOfMonth());
        // Month 0 is January, so this picks 1999-01-02. The wait below matches it only as a prefix
        // of the stored birthday.
        dialog.updateDate(1999, 0, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> UserInfoBean.getInstance().getInfo().getBirthday().startsWith("1999-01-02"));
        assertEquals("1999-01-02", text(activity, R.id.update_userinfo_tv_birthday));
    }

    @Test
    public void pickedCityIsSaved() throws InterruptedException {
        UserUpdateInfoActivity activity = open();
        activity.findViewById(R.id.update_userinfo_cl_city).performClick();
        idle();
        List<String> cities = new ArrayList<>();
        // The text of every row is collected so that a city can be picked by name instead of by a
        // fixed position.
        ListAdapter rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            cities.add(rows.getItem(i).toString());
        }
        assertTrue(cities.contains("重庆"));
        // A row names the province and the city, separated by a space. Picking 山东 济南 stores only
        // 济南 as the city, and the screen joins the two with " - ".
        pickListItem(cities.indexOf("山东 济南"));
        waitFor(() -> "济南".equals(UserInfoBean.getInstance().getInfo().getCity()));
        assertEquals("山东 - 济南", text(activity, R.id.update_userinfo_tv_city));
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws InterruptedException, IOException {
        UserUpdateInfoActivity activity = open();
        activity.findViewById(R.id.update_userinfo_cl_header).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());

        File photo = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G'};
        // The same four bytes are read back later from the served small-avatar URL. This checks
        // that the upload kept the file's contents.
        Files.write(photo.toPath(), bytes);
        ArrayList<PhotoInfo> picked = new ArrayList<>();
        picked.add(new PhotoInfo(photo.getAbsolutePath()));
        // Handing back the picker's intent with the photo list under EXTRA_SELECTED_PHOTOS plays
        // the photo picker returning a choice.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(PhotoPickerActivity.EXTRA_SELECTED_PHOTOS, picked));
        // The default image URL moving under upload/ marks that the uploaded file's address has
        // been saved to the profile.
        waitFor(() -> UserInfoBean.getInstance().getInfo().getYunDefImageUrl().contains("upload/"));
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        // the small avatar that the user page shows is served
        try (InputStream in = new URL(UserInfoBean.getInstance().getInfo().getYunSmaImageUrl()).openStream()) {
            // The URL is opened over real HTTP, so this compares what the stub server serves, not
            // what the profile holds locally.
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void editingTheNicknameOpensItsScreen() throws InterruptedException {
        UserUpdateInfoActivity activity = open();
        activity.findViewById(R.id.update_userinfo_cl_nickname).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserNickNameUpdateActivity.class.getName(), next.getComponent().getClassName());
        // The current nickname goes to the editing screen in the "data" extra.
        assertEquals("小兔同学", next.getStringExtra("data"));
    }

    @Test
    public void selectedTagsAreSaved() throws InterruptedException {
        UserUpdateInfoActivity activity = open();
        activity.findViewById(R.id.update_userinfo_cl_tags).performClick();
        Intent labels = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterestLabelSelectActivity.class.getName(), labels.getComponent().getClassName());

        ArrayList<LabelMenuBean.LabelBean> selected = new ArrayList<>();
        selected.add(tag("t2", "篮球"));
        selected.add(tag("t3", "羽毛球"));
        // The label screen's answer is a list of LabelBean under "selectedLabelList". The screen
        // shows the tag names joined by commas, in the given order.
        shadowOf(activity).receiveResult(labels, Activity.RESULT_OK, new Intent().putExtra("selectedLabelList", selected));
        waitFor(() -> UserInfoBean.getInstance().getInfo().getTags().size() == 2);
        assertEquals("篮球,羽毛球", text(activity, R.id.update_userinfo_tv_tags));
    }

    @Test
    public void unverifiedStudentIsRoutedToAuth() throws InterruptedException {
        // The pin set here is used for this test's requests. cleanUp clears it afterwards, which
        // puts later tests back on u1001.
        signInAs("u1002");
        UserUpdateInfoActivity activity = open();
        activity.findViewById(R.id.update_userinfo_cl_auth).performClick();
        assertEquals("yocial://student_auth", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * The label gets only its id and name set.
     */
    private static LabelMenuBean.LabelBean tag(String id, String name) {
        LabelMenuBean.LabelBean tag = new LabelMenuBean.LabelBean();
        tag.setTagId(id);
        tag.setTagName(name);
        return tag;
    }
}
