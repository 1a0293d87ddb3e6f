/*
 * Smoke-tests the app's entry points: the launcher activity, the four home rows, the twelve drawer
 * entries and the two image buttons on the page at drawer position 1, both logged out and logged
 * in. TITLES, ENTRIES and ROWS give the expected title, fragment or started activity, and home-row
 * target for each position. The last test builds every activity the manifest declares, feeding
 * each the extras it reads, and collects every one that fails to show a layout.
 */
package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorromex.kdxt.activity.*;
import com.dorromex.kdxt.fragment.*;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailInfoModel;
import com.dorromex.kdxt.model.FormDetailModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends KdxtTestBase {

    private static final String[] TITLES = {"首页", "发布与接单", "附近订单", "消息", "意见反馈", "我发布的任务",
            "我接受的任务", "历史任务", "我的订单", "我的下单", "我的余额", "我的信用"};
    /**
     * Positions 0 to 7 are fragments shown in the container; positions 8 to 11 are activities the
     * drawer starts.
     */
    private static final Class<?>[] ENTRIES = {FragmentShouye.class, FragmentShouyeChange.class, FragmentFujing.class,
            FragmentXiaoxi.class, FragmentWodeJianyiFankui.class, FragmentMyPublishTask.class, FragmentMyAcceptTask.class,
            FragmentMyHistoryTask.class, WodeFormActivity.class, WodeXiadanFormActivity.class, WodeYueActivity.class,
            WodeCreditActivity.class};
    private static final Class<?>[] ROWS = {DingdanActivity.class, YaomaiDingdanActivity.class,
            XuyaoDingdianDetailActivity.class, TechanDingdianDetailActivity.class};

    private MainActivity launch() throws Exception {
        // Resolving the launcher intent within the app's own package checks that exactly one
        // launcher activity is declared and that it is MainActivity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<?> cls = Class.forName(found.get(0).activityInfo.name);
        assertEquals(MainActivity.class, cls);
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(main).setClassName(app(), cls.getName())).setup().get();
        // Settle so the first fragment and its list are in place before a test reads them.
        settle();
        return a;
    }

    private static Fragment shown(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static ListView homeRows(MainActivity a) {
        ListView rows = shown(a).getView().findViewById(R.id.shouye_listView);
        // A ListView makes child views only on layout; 0 is an unspecified measure spec, and a
        // height of 2000 px fits all four rows so getChildAt finds each one.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        return rows;
    }

    @Test
    public void startsFromLauncherOnHome() throws Exception {
        MainActivity a = launch();
        assertEquals("首页", a.getTitle().toString());
        assertTrue(shown(a) instanceof FragmentShouye);
        ListView rows = homeRows(a);
        assertEquals(4, rows.getAdapter().getCount());
        String[] titles = {"我要送", "我要买", "我需要", "我要特产"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], rowText(rows, i, R.id.shouye_list_title));
        }
        ListView drawer = a.findViewById(R.id.navigation_drawer);
        assertEquals(12, drawer.getAdapter().getCount());
        assertEquals("我的信用", rowText(drawer, 11, R.id.tv_navigation_list));
    }

    @Test
    public void loggedOutEverythingPastTheOpenSectionsAsksForLogin() throws Exception {
        MainActivity a = launch();
        ListView rows = homeRows(a);
        for (int i = 0; i < 4; i++) {
            // Logged out, every home row leads to DengluActivity.
            rows.performItemClick(rows.getChildAt(i), i, i);
            assertEquals(DengluActivity.class.getName(), nextStartedClassName(a));
        }
        for (int pos = 0; pos < 12; pos++) {
            clickDrawerEntry(a, pos);
            // Positions 0 to 3 open without login. Later positions start DengluActivity and leave
            // FragmentXiaoxi, the fragment from position 3, shown.
            if (pos <= 3) {
                assertEquals(ENTRIES[pos], shown(a).getClass());
                assertEquals(TITLES[pos], a.getTitle().toString());
                assertNull(nextStartedClassName(a));
            } else {
                assertEquals(DengluActivity.class.getName(), nextStartedClassName(a));
                assertEquals(FragmentXiaoxi.class, shown(a).getClass());
            }
            // Position 1 shows the page with the two image buttons; both require login here too.
            if (pos == 1) {
                a.findViewById(R.id.shouye_img1).performClick();
                assertEquals(DengluActivity.class.getName(), nextStartedClassName(a));
                a.findViewById(R.id.shouye_img2).performClick();
                assertEquals(DengluActivity.class.getName(), nextStartedClassName(a));
            }
        }
    }

    @Test
    public void loggedInEveryEntryRowAndButtonOpensItsScreen() throws Exception {
        loggedIn("13800000001", 100);
        MainActivity a = launch();
        ListView rows = homeRows(a);
        for (int i = 0; i < 4; i++) {
            rows.performItemClick(rows.getChildAt(i), i, i);
            assertEquals(ROWS[i].getName(), nextStartedClassName(a));
        }
        for (int pos = 0; pos < 12; pos++) {
            clickDrawerEntry(a, pos);
            // Logged in, positions 0 to 7 swap fragments, while 8 to 11 start their activity and
            // leave FragmentMyHistoryTask from position 7 shown.
            if (pos <= 7) {
                assertEquals(ENTRIES[pos], shown(a).getClass());
                assertEquals(TITLES[pos], a.getTitle().toString());
                assertNull(nextStartedClassName(a));
            } else {
                assertEquals(ENTRIES[pos].getName(), nextStartedClassName(a));
                assertEquals(FragmentMyHistoryTask.class, shown(a).getClass());
            }
            if (pos == 1) {
                a.findViewById(R.id.shouye_img1).performClick();
                assertEquals(DingdanActivity.class.getName(), nextStartedClassName(a));
                a.findViewById(R.id.shouye_img2).performClick();
                assertEquals(AcceptTaskActivity.class.getName(), nextStartedClassName(a));
            }
        }
    }

    @Test
    public void everyManifestActivityOpensWithItsLayout() throws Exception {
        loggedIn("13800000002", 100);
        order("13800000002", 1, "文件", 20, "2099-01-01 120000");
        order("13800000002", 2, "水果", 20, "2099-01-01 130000");
        // The first open order supplies the id, coordinates and contact fields copied into the
        // info model, so those screens get a full set.
        FormDetailFromServerModel fromServer = ordersOnServer("/formList/Index").get(0);
        assertNotNull(fromServer.getWeidu4SP());

        FormDetailModel detail = new FormDetailModel();
        detail.setName("文件");
        detail.setTime("2099-01-01 120000");
        detail.setDistance4way(3.5);
        FormDetailInfoModel info = new FormDetailInfoModel();
        info.setId(fromServer.getId());
        info.setName(fromServer.getName());
        info.setPriceTotal(fromServer.getPriceTotal());
        info.setAppointmentTime("2099-01-01 12:00");
        info.setDetail(fromServer.getDetail());
        info.setFahuoName("a");
        info.setFahuoPhoneNum(fromServer.getPhoneNumFahuo());
        info.setShouhuoName("b");
        info.setShouhuoPhoneNum(fromServer.getPhoneNumShouhuo());
        info.setWeidu4SP(fromServer.getWeidu4SP());
        info.setJingdu4SP(fromServer.getJingdu4SP());
        info.setWeidu4EP(fromServer.getWeidu4EP());
        info.setJingdu4EP(fromServer.getJingdu4EP());
        // Each row holds an activity class, extra key and value; activities not listed get an
        // intent with no extras.
        Object[][] extras = {
                {DingdianDetailActivity.class, "FormDetailModel", detail},
                {YaomaiDingdianDetailActivity.class, "FormDetailModel", detail},
                {FormDetailActivity.class, "FormDetailInfoModel", info},
                {FormDetail4XMActivity.class, "FormDetailInfoModel", info},
                {FormDetail4XYActivity.class, "FormDetailInfoModel", info},
                {FormDetail4TCActivity.class, "FormDetailInfoModel", info},
                {FormDetailChangeActivity.class, "FormDetailFromServerModel", fromServer},
                {FormDetail4MyPublishTaskActivity.class, "FormDetailFromServerModel", fromServer},
                {FormDetail4MyHistoryTaskActivity.class, "FormDetailFromServerModel", fromServer},
                {FahuodiActivity.class, "CityName", "北京"},
                {ShouhuodiActivity.class, "CityName", "北京"},
                {MsgDetailActivity.class, "msgType", 1},
        };

        ActivityInfo[] declared = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertTrue(declared.length >= 29);
        List<String> failed = new ArrayList<>();
        for (ActivityInfo ai : declared) {
            Class<? extends Activity> cls = Class.forName(ai.name).asSubclass(Activity.class);
            Intent intent = new Intent(app(), cls);
            for (Object[] e : extras) {
                // Casting to int, String or Serializable picks the matching putExtra overload,
                // since there is none for Object.
                if (e[0] == cls && e[2] instanceof Integer) {
                    intent.putExtra((String) e[1], (int) (Integer) e[2]);
                } else if (e[0] == cls && e[2] instanceof String) {
                    intent.putExtra((String) e[1], (String) e[2]);
                } else if (e[0] == cls) {
                    intent.putExtra((String) e[1], (Serializable) e[2]);
                }
            }
            // Failures are collected rather than thrown so one run lists every failing activity;
            // Throwable also catches errors such as a missing class or resource.
            try {
                Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                settle();
                ViewGroup content = a.findViewById(android.R.id.content);
                // An empty content view and an activity that finished during setup both count as
                // having no layout.
                if (content.getChildCount() == 0 || a.isFinishing()) {
                    failed.add(cls.getSimpleName() + ": no layout");
                }
            } catch (Throwable t) {
                failed.add(cls.getSimpleName() + ": " + t);
            }
        }
        // Comparing against an empty string puts the whole failure list in the assertion message.
        assertEquals("", String.join("\n", failed));
    }
}
