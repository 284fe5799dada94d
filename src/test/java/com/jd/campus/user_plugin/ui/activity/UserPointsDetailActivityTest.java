package com.jd.campus.user_plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.widget.view.smartrefresh.MutiRefreshRecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Points detail against the stub server: first page, the next page on scrolling to the end,
 * refresh, and the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPointsDetailActivityTest {
    private static StubServer server;
    private UserPointsDetailActivity activity;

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

    @After
    public void signInAgainAsDefault() {
        System.clearProperty("yocial.login.pin");
    }

    @Test
    public void pagesThroughTheRecordsNewestFirst() throws InterruptedException {
        open("u1001");
        waitFor(() -> rows().getAdapter().getItemCount() == 10);
        RecyclerView.ViewHolder first = rows().findViewHolderForAdapterPosition(0);
        assertEquals("+5", ((TextView) first.itemView.findViewById(R.id.tv_user_points_earn_count)).getText().toString());
        String newest = ((TextView) first.itemView.findViewById(R.id.tv_user_points_earn_timestamp)).getText().toString();

        // scrolling to the end loads the next (last) page
        rows().scrollToPosition(9);
        waitFor(() -> rows().getAdapter().getItemCount() == 14);
        assertEquals(14, rows().getAdapter().getItemCount());

        // refresh starts again from the first page
        activity.onRefresh(list());
        waitFor(() -> rows().getAdapter().getItemCount() == 10);
        assertEquals(10, rows().getAdapter().getItemCount());
        rows().scrollToPosition(0);
        idle();
        first = rows().findViewHolderForAdapterPosition(0);
        assertEquals(newest, ((TextView) first.itemView.findViewById(R.id.tv_user_points_earn_timestamp)).getText().toString());
    }

    @Test
    public void aUserWithoutRecordsSeesTheEmptyState() throws InterruptedException {
        open("u1003");
        waitFor(() -> findText(activity.getWindow().getDecorView(), "暂无积分记录"));
        assertEquals(true, findText(activity.getWindow().getDecorView(), "暂无积分记录"));
    }

    private void open(String pin) {
        System.setProperty("yocial.login.pin", pin);
        activity = Robolectric.buildActivity(UserPointsDetailActivity.class).setup().get();
    }

    private MutiRefreshRecyclerView list() {
        return activity.findViewById(R.id.rv_user_points_details);
    }

    private RecyclerView rows() {
        return list().getRecyclerView();
    }

    private static boolean findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
