package com.jd.yocial.baselib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jd.campus.user_plugin.viewModel.UserPageViewModel;
import com.jd.yocial.baselib.config.AppConfigLib;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.interfaces.UserInfoBean;
import com.jd.yocial.baselib.net.exception.ApiException;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
            System.setProperty(AppConfigLib.KEY_SERVER_URL, "http://127.0.0.1:" + server.getPort() + "/");
            NetWorkManager.getInstance().init();
        }
    }

    @Test
    public void anUploadedPhotoIsServedAtImageHostPlusItsPath() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(photo.toPath(), bytes);
        List<String> events = new ArrayList<>();
        ImageUploadClient.getInstance().upload(null, Collections.singletonList(new PhotoInfo(photo.getAbsolutePath())),
                new ImageUploadClient.UploadCallBack() {
                    @Override
                    public void onStart() {
                        events.add("start");
                    }

                    @Override
                    public void onError(Throwable e) {
                        events.add("error " + e);
                    }

                    @Override
                    public void onSuccess(String urlForViewing) {
                        events.add(urlForViewing);
                    }

                    @Override
                    public void onFinish() {
                        events.add("finish");
                    }
                });
        await(() -> events.contains("finish") ? events : null);
        assertEquals(3, events.size());
        assertEquals("start", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("upload/"));
        assertArrayEquals(bytes, read(ImageUploadClient.IMAGE_HOST + events.get(1)));
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        waitFor(() -> value.get() != null);
        T result = value.get();
        if (result == null) {
            throw new AssertionError("timed out");
        }
        return result;
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
