/*
 * Application class that stores itself in a static field during onCreate, then initializes
 * NetWorkManager and calls UserUtil.refreshA2(). getInstance() returns null until onCreate has
 * run, so Exit() depends on onCreate having run first, because it calls onTerminate on that
 * instance.
 */
package base;

import android.util.Log;

import com.jd.yocial.baselib.base.BaseLibApplication;
import com.jd.yocial.baselib.net.NetWorkManager;
import com.jd.yocial.baselib.util.UserUtil;

public class UserBaseApplication extends BaseLibApplication {

    private static UserBaseApplication instance;
    private static final String LOG_TAG = UserBaseApplication.class.getName();
    private static boolean APP_RUNNING = false;

    /**
     * 获取全局
     */
    public static UserBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NetWorkManager.getInstance().init();
        UserUtil.refreshA2();
    }

    public void initInAllProcess() {
        NetWorkManager.getInstance().init();
    }



    @Override
    public void onTerminate() {
        Log.e(LOG_TAG, "退出");
        super.onTerminate();
    }


    public static void Exit(){
        UserBaseApplication.getInstance().onTerminate();
    }

    public static void start() {
        // APP_RUNNING only ever goes from false to true; nothing here sets it back.
        if (!APP_RUNNING) {
            APP_RUNNING = true;
        }
    }


}
