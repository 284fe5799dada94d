/*
 * Tests the network layer as UserBaseApplication sets it up. It checks that start-up loads u1001's
 * profile into the shared UserInfoBean, that a refusal from the stub server reaches a view model
 * with the server's code, and that an unreachable server yields ApiException.CODE_NETWORK. Values
 * are polled through await until they are non-null.
 */
package com.jd.yocial.baselib.net;

import static org.junit.Assert.assertEquals;

import com.jd.campus.user_plugin.viewModel.UserPageViewModel;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.function.Supplier;

import base.UserBaseApplication;
import testsupport.StubServerTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserBaseApplication.class)
public class NetworkLayerTest extends StubServerTest {

    @Test
    public void startingTheApplicationLoadsTheSignedInUsersProfile() throws InterruptedException {
        // the holder outlives an application, so another test's user may stand there until the reply arrives
        UserInfoBean profile = await(() -> {
            UserInfoBean info = UserInfoBean.getInstance().getInfo();
            // Returning null until the holder shows u1001 keeps await polling past a profile left
            // behind by another test.
            return info != null && "u1001".equals(info.getUserId()) ? info : null;
        });
        assertEquals("小兔同学", profile.getNickName());
    }

    @Test
    public void aRefusalReachesTheCallerWithTheServersCode() throws InterruptedException {
        UserPageViewModel viewModel = new UserPageViewModel();
        viewModel.getFocusedFriendResult("u1001");
        // following yourself is refused
        assertEquals("1006", await(() -> viewModel.getLiveDataByKey(UserPageViewModel.KEY_FOCUSED_FRIEND_ERROR).getValue()));
    }

    @Test
    public void noServerGivesTheNetworkCode() throws Exception {
        int closedPort;
        // A socket opened on port 0 takes a free port. Closing it leaves that port with no
        // listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(AppConfigLib.KEY_SERVER_URL, "http://127.0.0.1:" + closedPort + "/");
        NetWorkManager.getInstance().init();
        try {
            UserPageViewModel viewModel = new UserPageViewModel();
            viewModel.getFocusedFriendResult("u1002");
            assertEquals(ApiException.CODE_NETWORK, await(() -> viewModel.getLiveDataByKey(UserPageViewModel.KEY_FOCUSED_FRIEND_ERROR).getValue()));
        } finally {
            // The finally block restores the stub server's address and reinitializes even if the
            // assertion failed, so later tests in the class still reach the server.
            System.setProperty(AppConfigLib.KEY_SERVER_URL, "http://127.0.0.1:" + server.getPort() + "/");
            NetWorkManager.getInstance().init();
        }
    }

    /**
     * waitFor gives up without failing after about ten seconds. The value is therefore read once
     * more, and a null becomes a "timed out" failure.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        waitFor(() -> value.get() != null);
        T result = value.get();
        if (result == null) {
            throw new AssertionError("timed out");
        }
        return result;
    }
}
