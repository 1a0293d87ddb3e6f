/*
 * Drives the send form (home row 0) and the buy form (home row 1) from picking the city, time and
 * addresses, through the priced detail screen, to the order the server stores. Picked places live
 * in the Single4Value singleton, so reset clears it before each test. form opens a form from
 * MainActivity, and fill completes it and returns the intent for the detail screen. submit then
 * finishes the detail screen and returns the single stored order.
 */
package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.dorromex.kdxt.activity.DingdanActivity;
import com.dorromex.kdxt.activity.DingdianDetailActivity;
import com.dorromex.kdxt.activity.FahuodiActivity;
import com.dorromex.kdxt.activity.MainActivity;
import com.dorromex.kdxt.activity.ShouhuodiActivity;
import com.dorromex.kdxt.activity.YaomaiDingdanActivity;
import com.dorromex.kdxt.activity.YaomaiDingdianDetailActivity;
import com.dorromex.kdxt.city.CityPicker;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailModel;
import com.dorromex.kdxt.picker.DateTimePickerDialog;
import com.dorromex.kdxt.util.Single4Value;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderFormTest extends KdxtTestBase {

    /**
     * JUnit makes a new instance for each test, so this starts from the current time and reset
     * moves it to tomorrow at 10:30.
     */
    private final Calendar later = Calendar.getInstance();

    @Before
    public void reset() {
        // The singleton outlives a test, so names and coordinates left by an earlier test are
        // zeroed here.
        Single4Value s = Single4Value.getInstance();
        s.setFahuoName("");
        s.setQuhuoName("");
        s.setFahuoWeidu(0);
        s.setFahuoJingdu(0);
        s.setQuhuoWeidu(0);
        s.setQuhuoJingdu(0);
        s.setUserWeidu(0);
        s.setUserJingdu(0);
        // One day ahead keeps the picked time in the future; seconds are left as they are because
        // only the date, hour and minute are compared.
        later.add(Calendar.DAY_OF_MONTH, 1);
        later.set(Calendar.HOUR_OF_DAY, 10);
        later.set(Calendar.MINUTE, 30);
    }

    @Test
    public void buyOrderReachesServer() {
        loggedIn("13800000001", 1000);
        ActivityController<? extends YaomaiDingdanActivity> c = form(1, YaomaiDingdanActivity.class);
        Intent detail = fill(c, "人民广场", YaomaiDingdianDetailActivity.class);
        FormDetailModel m = (FormDetailModel) detail.getSerializableExtra("FormDetailModel");
        assertEquals(1.88, m.getDistance4way(), 0);
        // 10:30 is stored as the date, a space and 103000; the server copy checked later has no
        // space.
        assertEquals(String.format("%tF 103000", later), m.getTime());
        assertEquals("上海外滩18号", m.getFahuoCityName());
        assertEquals(31.2304, m.getQuhuoWeidu(), 1e-9);
        assertEquals(121.49, m.getFahuoJingdu(), 1e-9);
        BaiduMap map = ((MapView) c.get().findViewById(R.id.bmapView)).getMap();
        // One overlay is expected for each picked place.
        assertEquals(2, map.getOverlays().size());
        assertEquals(31.2352, map.getMapStatus().target.latitude, 1e-9);
        // Pressing the fee button again must pass the same distance to a second detail screen.
        clickAndSettle(c.get(), R.id.feiyong_button);
        m = (FormDetailModel) assertNextStarted(c.get(), YaomaiDingdianDetailActivity.class).getSerializableExtra("FormDetailModel");
        assertEquals(1.88, m.getDistance4way(), 0);

        Activity d = Robolectric.buildActivity(YaomaiDingdianDetailActivity.class, detail).setup().get();
        // 1.88 km is under 3 km, so the price is the base of 15 that OrderDetailTest expects at 3
        // km.
        assertEquals("15", textOf(d, R.id.detail_rmb_value));
        FormDetailFromServerModel o = submit(d);
        // Buy orders are stored as form type 2 and send orders as 1.
        assertEquals("2", o.getFormType());
        assertEquals("15", o.getPriceTotal());
        assertEquals("人民广场", o.getEndPosition());
        assertEquals("13800000001", o.getUserID());
        assertEquals(String.format("%tF103000", later), o.getAppointmentTime());
    }

    @Test
    public void sendOrderReachesServer() {
        loggedIn("13800000002", 1000);
        Intent detail = fill(form(0, DingdanActivity.class), "虹桥火车站", DingdianDetailActivity.class);
        Activity d = Robolectric.buildActivity(DingdianDetailActivity.class, detail).setup().get();
        // This destination falls in the over-10-km band: it shows the 4-hour text, and 54 is above
        // the 36 expected at 10 km.
        assertEquals("54", textOf(d, R.id.detail_rmb_value));
        assertEquals("4.00 小时内送达", textOf(d, R.id.detail_sdsj_tv));
        FormDetailFromServerModel o = submit(d);
        assertEquals("1", o.getFormType());
        assertEquals("54", o.getPriceTotal());
        assertEquals("发货人", o.getName4Fahuo());
        assertEquals("上海外滩18号", o.getStarPosition());
    }

    @Test
    public void placePicking() {
        loggedIn("13800000003", 1000);
        YaomaiDingdanActivity f = form(1, YaomaiDingdanActivity.class).get();
        // Before a city is chosen, both address rows refuse with a toast and open no picker.
        for (int row : new int[] {R.id.rl_22, R.id.rl_23}) {
            clickAndSettle(f, row);
            assertEquals("请输入您所在的城市", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(f).getNextStartedActivity());
        }
        Single4Value s = Single4Value.getInstance();
        // A prior pick is planted so the test can show that a failed lookup leaves it untouched.
        s.setFahuoName("旧");
        s.setFahuoWeidu(1);
        System.setProperty("kdxt.location", "31.23,121.47");
        Activity p = Robolectric.buildActivity(FahuodiActivity.class,
                new Intent().putExtra("CityName", "上海")).setup().get();
        settle();
        // After settling, the user's coordinates are expected to equal the kdxt.location value.
        assertEquals(31.23, s.getUserWeidu(), 1e-9);
        assertEquals(121.47, s.getUserJingdu(), 1e-9);
        enterText(p, R.id.didian_address_et, "天安门");
        clickAndSettle(p, R.id.didian_queding_button);
        assertEquals("抱歉，未能找到该地址", ShadowToast.getTextOfLatestToast());
        assertEquals("旧", s.getFahuoName());
        assertEquals(1, s.getFahuoWeidu(), 0);
        // The picker stays open after a failed lookup, unlike the successful case in place.
        assertFalse(p.isFinishing());
    }

    @Test
    public void timeAndFieldChecks() {
        loggedIn("13800000004", 1000);
        YaomaiDingdanActivity f = form(1, YaomaiDingdanActivity.class).get();
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -1);
        // A time one day in the past is rejected, and the time field stays empty.
        pickTime(f, past);
        assertEquals("请选择正确的取货时间！！！ ", ShadowToast.getTextOfLatestToast());
        assertEquals("", textOf(f, R.id.quhuoshijian_et));
        // Step i types values[i] into ids[i] (0 means no typing, and step 1 picks the valid time
        // instead), then expects toasts[i], the message for the next check still unmet. Step 2
        // types 15 characters and gets the too-long message. Step 4 types 2.5 and still gets the
        // weight message, and step 5 types 2 and moves on.
        int[] ids = {0, 0, R.id.huowumingcheng_et, R.id.huowumingcheng_et, R.id.wupingzhongliang_et,
            R.id.wupingzhongliang_et, R.id.wupingjiazhi_et, R.id.suozaichengshi_et, R.id.fahuodi_et};
        String[] values = {"", "", "一二三四五六七八九十一二三四五", "货物", "2.5", "2", "100", "上海", "外滩"};
        String[] toasts = {"请输入取货时间 ", "请输入货物名称 ", "输入名称过长 ", "请输入货物重量 ", "请输入货物重量 ",
            "请输入货物价值 ", "请输入所在城市名称 ", "请输入发货地名称 ", "请输入收获地名称 "};
        for (int i = 0; i < ids.length; i++) {
            if (i == 1) {
                pickTime(f, later);
            } else if (ids[i] != 0) {
                enterText(f, ids[i], values[i]);
            }
            clickAndSettle(f, R.id.feiyong_button);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // No validation step may open the detail screen.
        assertNull(shadowOf(f).getNextStartedActivity());
    }

    /**
     * Returns the controller rather than the activity so fill can run lifecycle callbacks on the
     * same form.
     */
    private <T extends YaomaiDingdanActivity> ActivityController<T> form(int row, Class<T> cls) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling first lets the home list get its rows before one is clicked.
        settle();
        ListView list = main.findViewById(R.id.shouye_listView);
        clickListItem(list, row);
        return Robolectric.buildActivity(cls, assertNextStarted(main, cls)).setup();
    }

    private Intent fill(ActivityController<? extends YaomaiDingdanActivity> c, String to, Class<?> detail) {
        YaomaiDingdanActivity f = c.get();
        clickAndSettle(f, R.id.rl_21);
        // rl_21 reveals the city scroller; the city chosen by index 1 of the picker's first column
        // must then appear in the city field.
        assertEquals(View.VISIBLE, f.findViewById(R.id.rl_cityscroll).getVisibility());
        ((NumberPicker) ((CityPicker) f.findViewById(R.id.citypicker)).getChildAt(0)).setValue(1);
        clickAndSettle(f, R.id.quedingchengshi_button);
        assertEquals("上海", textOf(f, R.id.suozaichengshi_et));
        pickTime(f, later);
        assertEquals(String.format("%tF 103000", later), textOf(f, R.id.quhuoshijian_et));
        // Each picker must get the chosen city in its CityName extra.
        place(f, R.id.rl_22, FahuodiActivity.class, "上海外滩18号");
        place(f, R.id.rl_23, ShouhuodiActivity.class, to);
        // A full stop and resume checks that both picked addresses are still shown afterwards.
        c.pause().stop().restart().start().resume();
        assertEquals("上海外滩18号", textOf(f, R.id.fahuodi_et));
        assertEquals(to, textOf(f, R.id.souhuodi_et));
        enterText(f, R.id.huowumingcheng_et, "文件");
        enterText(f, R.id.wupingzhongliang_et, "2");
        enterText(f, R.id.wupingjiazhi_et, "100");
        clickAndSettle(f, R.id.feiyong_button);
        return assertNextStarted(f, detail);
    }

    private static void place(Activity f, int row, Class<? extends Activity> cls, String address) {
        clickAndSettle(f, row);
        Intent i = assertNextStarted(f, cls);
        assertEquals("上海", i.getStringExtra("CityName"));
        Activity p = Robolectric.buildActivity(cls, i).setup().get();
        enterText(p, R.id.didian_address_et, address);
        clickAndSettle(p, R.id.didian_queding_button);
        // A successful pick closes the picker.
        assertTrue(p.isFinishing());
    }

    private static void pickTime(Activity f, Calendar t) {
        clickAndSettle(f, R.id.rl_11);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and DatePicker both count months from 0, so the month passes through
        // unchanged.
        assertTrue(d instanceof DateTimePickerDialog);
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH),
                t.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = d.findViewById(R.id.time_picker);
        tp.setHour(t.get(Calendar.HOUR_OF_DAY));
        tp.setMinute(t.get(Calendar.MINUTE));
        // Settle lets the dialog's result reach the form before the caller checks the time field.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private FormDetailFromServerModel submit(Activity d) {
        int[] ids = {R.id.detail_quhuorenxingmin_et, R.id.ditail_dianhuahaoma_et, R.id.detail_shouhuorenxingmin_et,
            R.id.ditail_shouhuorendianhuahaoma_et, R.id.ditail_zhongyaoshuoming_et};
        String[] values = {"发货人", "13811112222", "收货人", "13933334444", "轻放"};
        for (int i = 0; i < ids.length; i++) {
            // Detail screens differ in which contact fields they have, so absent ones are skipped.
            if (d.findViewById(ids[i]) != null) {
                enterText(d, ids[i], values[i]);
            }
        }
        // An empty surcharge keeps the stored total equal to the displayed price.
        enterText(d, R.id.dingdian_jiajia_et, "");
        clickAndSettle(d, R.id.feiyong_button);
        assertEquals("任务发布成功！！！", ShadowToast.getTextOfLatestToast());
        assertNextStarted(d, MainActivity.class);
        List<FormDetailFromServerModel> l = ordersOnServer("/formList/Index");
        // Exactly one open order is expected, so each test needs a server with no orders at the
        // start.
        assertEquals(1, l.size());
        assertEquals("文件", l.get(0).getName());
        assertEquals("轻放", l.get(0).getDetail());
        return l.get(0);
    }
}
