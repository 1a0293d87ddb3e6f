/*
 * Tests the detail screens that price a delivery from its distance and show a delivery-time text,
 * and the screens that mark a stored order on a Baidu map. Each screen is built directly with the
 * model it reads from its intent: either a FormDetailModel holding only a distance, or the first
 * order from the server's open list.
 */
package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.dorromex.kdxt.activity.DingdianDetailActivity;
import com.dorromex.kdxt.activity.FormDetail4MyHistoryTaskActivity;
import com.dorromex.kdxt.activity.FormDetail4MyPublishTaskActivity;
import com.dorromex.kdxt.activity.FormDetailChangeActivity;
import com.dorromex.kdxt.activity.WodeYueActivity;
import com.dorromex.kdxt.activity.YaomaiDingdianDetailActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailTest extends KdxtTestBase {

    @Test
    public void priceAndTimeRulesAndShortBalance() {
        loggedIn("13800000005", 20);
        // Expected prices fit a base of 15 up to 3 km plus 3 per km above that: 4 km gives 15 + 3
        // = 18 and 10 km gives 15 + 21 = 36. 10.01 km stays at 36, while -1 yields no price and a
        // network toast.
        double[] km = {-1, 3, 4, 10, 10.01};
        String[] price = {"", "15", "18", "36", "36"};
        String h3 = " 3.00 小时内送达", h24 = " 24.00 小时内送达", h4 = "4.00 小时内送达";
        // Row 0 is for DingdianDetailActivity (3 hours) and row 1 for YaomaiDingdianDetailActivity
        // (24 hours); past 10 km both switch to the 4-hour text, which has no leading space.
        String[][] time = {{"", h3, h3, h3, h4}, {"", h24, h24, h24, h4}};
        Class<?>[] screens = {DingdianDetailActivity.class, YaomaiDingdianDetailActivity.class};
        for (int s = 0; s < 2; s++) {
            for (int i = 0; i < km.length; i++) {
                Activity d = detail(screens[s], km[i]);
                assertEquals(price[i], textOf(d, R.id.detail_rmb_value));
                assertEquals(time[s][i], textOf(d, R.id.detail_sdsj_tv));
                if (i == 0) {
                    assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
                }
            }
            // At 4 km the price is 18, and the extra 3 entered below makes 21, above the balance
            // of 20. The short-balance dialog therefore opens, and its neutral button leads to
            // WodeYueActivity.
            Activity d = detail(screens[s], 4);
            for (int id : new int[] {R.id.detail_quhuorenxingmin_et, R.id.ditail_dianhuahaoma_et,
                R.id.detail_shouhuorenxingmin_et, R.id.ditail_shouhuorendianhuahaoma_et, R.id.ditail_zhongyaoshuoming_et}) {
                // The two screens do not share every contact field, so only the fields present are
                // filled.
                if (d.findViewById(id) != null) {
                    enterText(d, id, "13800000009");
                }
            }
            enterText(d, R.id.dingdian_jiajia_et, "3");
            clickAndSettle(d, R.id.feiyong_button);
            pressLatestDialogNeutralButton();
            assertNextStarted(d, WodeYueActivity.class);
        }
        // Neither short-balance attempt may leave an order on the server.
        assertNull(ordersOnServer("/formList/Index").get(0));
    }

    @Test
    public void detailMapsMarkAndCentreTheOrder() {
        loggedIn("13800000006", 100);
        order("13800000006", 1, "文件", 10, "2099-01-01 100000");
        FormDetailFromServerModel o = ordersOnServer("/formList/Index").get(0);
        for (Class<? extends Activity> cls : Arrays.asList(FormDetailChangeActivity.class,
                FormDetail4MyPublishTaskActivity.class, FormDetail4MyHistoryTaskActivity.class)) {
            // The property is cleared on every pass because the previous pass set it; the first
            // build must run without a location fix.
            System.clearProperty("kdxt.location");
            BaiduMap map = map(cls, o);
            assertEquals(1, map.getOverlays().size());
            assertEquals(116.3975, ((MarkerOptions) map.getOverlays().get(0)).getPosition().longitude, 1e-9);
            // Without a location fix the order is marked but the map has no centre.
            assertNull(map.getMapStatus().target);
            System.setProperty("kdxt.location", "39.95,116.35");
            map = map(cls, o);
            settle();
            assertEquals(39.95, map.getLocationData().latitude, 1e-9);
            // Once the fix arrives the centre shares the marker's longitude, not the user's
            // 116.35.
            assertEquals(39.9087, map.getMapStatus().target.latitude, 1e-9);
            assertEquals(116.3975, map.getMapStatus().target.longitude, 1e-9);
        }
    }

    /**
     * The order goes under the key FormDetailFromServerModel; settle runs queued map work before
     * the map is read.
     */
    private static BaiduMap map(Class<? extends Activity> cls, FormDetailFromServerModel o) {
        Activity a = Robolectric.buildActivity(cls, new Intent().putExtra("FormDetailFromServerModel", o)).setup().get();
        settle();
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Only the distance is set; every other FormDetailModel field keeps its default.
     */
    private static Activity detail(Class<?> cls, double km) {
        FormDetailModel m = new FormDetailModel();
        m.setDistance4way(km);
        Intent i = new Intent().putExtra("FormDetailModel", m);
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), i).setup().get();
    }
}
