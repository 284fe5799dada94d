package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.jd.campus.user_plugin.bean.UserInfoUpdateSuccessEvent;
import com.weltetia.sdk.jdupgrade.JDUpgrade;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests against the stub server share: a stub server with fresh seed data for each test
 * class (started before the application reads its address), signed in as u1001 unless a test says
 * otherwise, and waiting for the main looper.
 */
public abstract class StubServerTest {
    protected static final int POSITIVE = com.jd.android.sdk.partnerlib.R.id.baselib_dialog_positive;
    protected static final int NEGATIVE = com.jd.android.sdk.partnerlib.R.id.baselib_dialog_negative;
    protected static final int CONTENT = com.jd.android.sdk.partnerlib.R.id.baselib_dialog_content;
    private static final String PIN = "yocial.login.pin";
    protected static StubServer server;
    private static Object lastProfileEvent;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("yocial.server.url", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("yocial.server.url");
    }

    /**
     * The application's start loads the profile anew (another test's may stand there until then):
     * waits for its answer, which comes with a new sticky UserInfoUpdateSuccessEvent.
     */
    @Before
    public void waitForSignIn() throws InterruptedException {
        waitFor(() -> EventBus.getDefault().getStickyEvent(UserInfoUpdateSuccessEvent.class) != lastProfileEvent);
    }

    /**
     * Signs u1001 in again, takes back a newer version on offer, and lets the main looper run what
     * a test's last tap posted (ButterKnife takes clicks again only after its posted task ran).
     */
    @After
    public void cleanUp() {
        System.clearProperty(PIN);
        System.clearProperty(JDUpgrade.KEY_NEW_VERSION);
        idle();
        lastProfileEvent = EventBus.getDefault().getStickyEvent(UserInfoUpdateSuccessEvent.class);
    }

    /**
     * From now on the requests are made as this user.
     */
    protected static void signInAs(String userId) {
        System.setProperty(PIN, userId);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /**
     * Clicks a button (POSITIVE, NEGATIVE) of the message dialog last shown.
     */
    protected static void clickDialogButton(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    /**
     * Taps the row of a list dialog (a picker) last shown.
     */
    protected static void pickListItem(int position) {
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
