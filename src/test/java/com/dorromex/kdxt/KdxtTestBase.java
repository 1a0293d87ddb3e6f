package com.dorromex.kdxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorromex.kdxt.db.DBIsOnlineManager;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.KdxtServer;

/** Starts the server stand-in for each test and points the app at it; helpers for the set-up that a test is not about. */
@RunWith(RobolectricTestRunner.class)
public abstract class KdxtTestBase {

    private static final PausedExecutorService BACKGROUND = new PausedExecutorService();

    protected KdxtServer server;
    protected String base;

    @Before
    public void startServer() {
        ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
        System.clearProperty("kdxt.server.startMoney");
        System.clearProperty("kdxt.location");
        server = new KdxtServer(0).start();
        base = "http://127.0.0.1:" + server.port();
        System.setProperty("kdxt.server.url", base);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("kdxt.server.url");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and the AsyncTasks' background parts until nothing is left to run. */
    protected static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (BACKGROUND.runAll() > 0);
    }

    /** Sends one request to the server stand-in, as the app's own HttpUtil does. */
    protected <T> T call(String pathAndQuery, Class<T> cls) {
        return HttpUtil.getJsonObject(base + pathAndQuery, cls);
    }

    /** Registers an account on the server with the given starting balance. */
    protected void account(String phone, String pass, int money) {
        System.setProperty("kdxt.server.startMoney", String.valueOf(money));
        call("/register/Index?phoneNum=" + phone + "&passward=" + pass, IsRegisterModle.class);
        System.clearProperty("kdxt.server.startMoney");
    }

    /** Registers an account and stores it as the logged-in user, as a successful login leaves the app. */
    protected UserModel loggedIn(String phone, int money) {
        account(phone, "pw", money);
        UserModel user = call("/userLogin/Index?phoneNum=" + phone + "&passward=pw", UserModel.class);
        new DBUserManager(app()).insert(user);
        DBIsOnlineManager online = new DBIsOnlineManager(app());
        if (online.getIsOnlineModel() == null) {
            online.insert(1);
        } else {
            online.update(1, 1);
        }
        return user;
    }

    /** Publishes an order straight on the server; time is "yyyy-MM-dd HHmmss". */
    @SuppressWarnings("deprecation")
    protected void order(String userName, int formType, String name, int priceTotal, String time) {
        call("/formSubmit/Index?time=" + URLEncoder.encode(time) + "&name=" + URLEncoder.encode(name)
                + "&priceToatial=" + priceTotal + "&detailInfo=" + URLEncoder.encode("说明" + name)
                + "&fahuoCityName=" + URLEncoder.encode("天安门") + "&shouhuoCityName=" + URLEncoder.encode("北京西站")
                + "&phoneNumFahuo=13800000000&phoneNumShouhuo=13900000000&name4Fahuo=a&name4Shouhuo=b"
                + "&fahuoWeidu=39.9087&fahuoJingdu=116.3975&quhuoWeidu=39.8949&quhuoJingdu=116.3220"
                + "&userName=" + userName + "&formType=" + formType, IsRegisterModle.class);
    }
}
