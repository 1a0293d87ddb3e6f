/*
 * Covers the screens that publish a need order or a specialty order with a user-set reward. It
 * checks field validation in turn, refusal when the reward exceeds the balance, and a successful
 * publish that debits it. publish runs that whole sequence on one screen. The second test
 * recharges through WodeYueActivity and ChongzhiActivity, then submits again on the first screen.
 */
package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dorromex.kdxt.activity.ChongzhiActivity;
import com.dorromex.kdxt.activity.MainActivity;
import com.dorromex.kdxt.activity.TechanDingdianDetailActivity;
import com.dorromex.kdxt.activity.WodeYueActivity;
import com.dorromex.kdxt.activity.XuyaoDingdianDetailActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import payment.Paid;

public class PublishTest extends KdxtTestBase {

    @Test
    public void needAndSpecialtyOrdersReachTheServer() {
        loggedIn("13800000001", 100);
        publish(XuyaoDingdianDetailActivity.class, 0);
        publish(TechanDingdianDetailActivity.class, 1);
        List<FormDetailFromServerModel> open = ordersOnServer("/formList/Index");
        for (int i = 0; i < 2; i++) {
            // Need orders are stored as form type 3 and specialty orders as 4, in publish order.
            assertEquals(String.valueOf(3 + i), open.get(i).getFormType());
            assertEquals("水果" + i, open.get(i).getName());
            assertEquals("要新鲜", open.get(i).getDetail());
            assertEquals("30", open.get(i).getPriceTotal());
            assertEquals("13800000001", open.get(i).getUserID());
        }
        // 100 less two rewards of 30 leaves 40.
        assertEquals(40, balanceOnServer("13800000001"));
        assertEquals(2, storedMessages(1).size());
        assertEquals("发布订单信息", storedMessages(1).get(0).getTitle());
    }

    @Test
    public void aRechargeFromTheShortBalanceDialogCountsOnTheNextSubmit() {
        loggedIn("13800000001", 10);
        Activity a = Robolectric.buildActivity(XuyaoDingdianDetailActivity.class).setup().get();
        enterText(a, R.id.detail_quhuorenxingmin_et, "水果");
        enterText(a, R.id.jianyifankui__et, "要新鲜");
        enterText(a, R.id.dingdian_jiajia_et, "30");
        clickAndPressDialogNeutralButton(a.findViewById(R.id.feiyong_button));
        Activity yue = buildNextStarted(a, WodeYueActivity.class);
        clickAndSettle(yue, R.id.queding_yue_button);
        Activity c = buildNextStarted(yue, ChongzhiActivity.class);
        // Paid lets the recharge succeed only inside this block; finally resets it even if the
        // click throws, so later tests see it off.
        Paid.set(true);
        try {
            clickAndSettle(c, R.id.queding_chongzhi_button, R.id.chongzhi_value_et, "20");
        } finally {
            Paid.set(false);
        }
        // The original screen must use the recharged balance: 10 + 20 covers the reward of 30
        // exactly, leaving 0.
        clickAndSettle(a, R.id.feiyong_button);
        assertEquals("任务发布成功！！！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, balanceOnServer("13800000001"));
    }

    private void publish(Class<? extends Activity> cls, int published) {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        EditText money = a.findViewById(R.id.dingdian_jiajia_et);
        EditText title = a.findViewById(R.id.detail_quhuorenxingmin_et);
        EditText detail = a.findViewById(R.id.jianyifankui__et);
        // Each row holds the reward, title, detail and expected toast; filling one more field
        // moves the error to the next check. A ten-character title already counts as too long.
        String[][] cases = {{"", "", "", "请输入赏金金额"}, {"30", "", "", "请输入需要帮忙的名称"},
                {"30", "0123456789", "要新鲜", "您输入的标题过长"}, {"30", "水果" + published, "", "请输入需要帮忙的细节"}};
        for (String[] c : cases) {
            money.setText(c[0]);
            title.setText(c[1]);
            detail.setText(c[2]);
            clickAndSettle(a, R.id.feiyong_button);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        // The failed attempts may add no order; published is the count this user stored on earlier
        // calls, with nulls excluded.
        assertEquals(published, ordersOnServer("/wodeFormList/Index?userName=13800000001").stream().filter(o -> o != null).count());

        // 101 exceeds the balance (100 on the first call, 70 on the second), so the short-balance
        // dialog's neutral button leads to WodeYueActivity.
        money.setText("101");
        detail.setText("要新鲜");
        clickAndPressDialogNeutralButton(a.findViewById(R.id.feiyong_button));
        assertNextStarted(a, WodeYueActivity.class);

        money.setText("30");
        clickAndSettle(a, R.id.feiyong_button);
        assertEquals("任务发布成功！！！", ShadowToast.getTextOfLatestToast());
        assertNextStarted(a, MainActivity.class);
    }
}
