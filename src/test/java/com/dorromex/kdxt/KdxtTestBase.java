package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kdxt.db.DBIsOnlineManager;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.db.DBMsgManager;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.MsgModel;
import com.dorromex.kdxt.model.RemainMoneyModel;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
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
    @SuppressWarnings("deprecation")
    protected void account(String phone, String pass, int money) {
        System.setProperty("kdxt.server.startMoney", String.valueOf(money));
        call("/register/Index?phoneNum=" + URLEncoder.encode(phone) + "&passward=" + pass, IsRegisterModle.class);
        System.clearProperty("kdxt.server.startMoney");
    }

    /** Registers an account and stores it as the logged-in user, as a successful login leaves the app. */
    @SuppressWarnings("deprecation")
    protected UserModel loggedIn(String phone, int money) {
        account(phone, "pw", money);
        UserModel user = call("/userLogin/Index?phoneNum=" + URLEncoder.encode(phone) + "&passward=pw", UserModel.class);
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

    /** A time that many hours from now, as "yyyy-MM-dd HHmmss" (the form order() takes). */
    protected static String hoursFromNow(int hours) {
        return new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    /** The orders the server lists at the given path and query, e.g. "/formList/Index". */
    protected List<FormDetailFromServerModel> ordersOnServer(String pathAndQuery) {
        return HttpUtil.getJsonObjectTest(base + pathAndQuery, FormDetailFromServerModel.class);
    }

    /** The balance the server holds for the account (-1 where there is none). */
    @SuppressWarnings("deprecation")
    protected int balanceOnServer(String phone) {
        return call("/getRemainMoney/Index?phoneNum=" + URLEncoder.encode(phone), RemainMoneyModel.class).getRemainMoney();
    }

    /** Has the user take the order with that id, straight on the server. */
    protected void acceptOnServer(int formId, String userName) {
        call("/getForm/Index?formID=" + formId + "&userName=" + userName, IsRegisterModle.class);
    }

    /** The messages of that type stored on the device. */
    protected static List<MsgModel> storedMessages(int type) {
        return new DBMsgManager(app()).getMSGModelByType(type);
    }

    /** The text of the TextView with that id. */
    protected static String textOf(Activity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    /** Sets the text of the TextView with that id. */
    protected static void enterText(Activity activity, int textViewId, String text) {
        ((TextView) activity.findViewById(textViewId)).setText(text);
    }

    /** Enters each text in the field before it (id, text, id, text, ...), then clicks the view and settles. */
    protected static void clickAndSettle(Activity activity, int viewId, Object... fieldIdsAndTexts) {
        for (int i = 0; i < fieldIdsAndTexts.length; i += 2) {
            enterText(activity, (Integer) fieldIdsAndTexts[i], (String) fieldIdsAndTexts[i + 1]);
        }
        activity.findViewById(viewId).performClick();
        settle();
    }

    /** Presses the neutral button of the latest dialog shown and settles. */
    protected static void pressLatestDialogNeutralButton() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
    }

    /** Clicks the view and presses the neutral button of the dialog that it shows, running the main looper only, so the request that this starts is still pending. */
    protected static void pressNeutralLeavingRequestPending(View view) {
        view.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view, which shows a dialog, then presses that dialog's neutral button and settles. */
    protected static void clickAndPressDialogNeutralButton(View view) {
        pressNeutralLeavingRequestPending(view);
        settle();
    }

    /** A fresh view of the list's row at that position, as its adapter makes it. */
    protected static View listRow(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the TextView with that id in the list's row at that position. */
    protected static String rowText(ListView list, int position, int textViewId) {
        return ((TextView) listRow(list, position).findViewById(textViewId)).getText().toString();
    }

    /** Clicks the list's item at that position, as a tap on it does (without settling). */
    protected static void clickListItem(ListView list, int position) {
        list.performItemClick(listRow(list, position), position, position);
    }

    /** Clicks the entry at that position of MainActivity's navigation drawer and settles. */
    protected static void clickDrawerEntry(Activity main, int position) {
        clickDrawerEntryLeavingLoadsPending(main, position);
        settle();
    }

    /** Clicks the entry of MainActivity's navigation drawer and runs the main looper only, so the loads that its section starts are still pending. */
    protected static void clickDrawerEntryLeavingLoadsPending(Activity main, int position) {
        clickListItem(main.findViewById(R.id.navigation_drawer), position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the list's row view that shows a type 3 order to a type 1 and then a type 4 order, as a scrolling list reuses it: both show the distance captions and block again. */
    protected static void assertRecycledRowsReset(ListView list, int type3, int type1, int type4) {
        View row = listRow(list, type3);
        list.getAdapter().getView(type1, row, list);
        assertEquals("距离您：", ((TextView) row.findViewById(R.id.fujing_julitext_tv)).getText().toString());
        assertEquals("重要说明：", ((TextView) row.findViewById(R.id.fujing_zhongyaoshuoming)).getText().toString());
        row = listRow(list, type3);
        list.getAdapter().getView(type4, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.relative_2).getVisibility());
    }

    /** The class name of the next activity that the given one started, or null where it started none. */
    protected static String nextStartedClassName(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The Intent of the next activity that the given one started, after asserting that it starts that class. */
    protected static Intent assertNextStarted(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and settles the next activity that the given one started, after asserting that it is of that class. */
    protected static <T extends Activity> T buildNextStarted(Activity from, Class<T> expected) {
        T activity = Robolectric.buildActivity(expected, assertNextStarted(from, expected)).setup().get();
        settle();
        return activity;
    }
}
