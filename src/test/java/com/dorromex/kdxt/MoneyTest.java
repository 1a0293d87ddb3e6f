package com.dorromex.kdxt;

import static org.junit.Assert.*;

import android.app.Activity;

import com.dorromex.kdxt.activity.*;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.UserModel;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payment.Paid;

public class MoneyTest extends KdxtTestBase {
    private static final String P = "13800000006";

    /**
     * Balance of the logged-in user as stored on the device, which the balance screens are
     * expected to update from the server.
     */
    private static int stored() {
        return new DBUserManager(app()).getUserModel().getMoney();
    }

    @Test
    public void balanceFollowsServerAndWithdrawChecksAndOncePerDay() {
        // Noon keeps both the fixed time and the one-day offset well inside their calendar days.
        Clock noon = Clock.fixed(LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        server.setClock(noon);
        loggedIn(P, 500);
        // Publishing a type 3 order priced 120 leaves the server balance at 500 − 120 = 380, and
        // opening the balance screen must show that value and store it on the device.
        order(P, 3, "买药", 120, hoursFromNow(24));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 10);
        Activity yue = buildNextStarted(main, WodeYueActivity.class);
        assertEquals("380", textOf(yue, R.id.wode_yue_value_id));
        assertEquals(380, stored());

        // Each refused withdrawal below keeps the server balance at 380 and shows no dialog:
        // empty, 19 (under the 20 minimum), 381 (over 380), and 100 without an Alipay account.
        clickAndSettle(yue, R.id.queding_tixian_button);
        Activity w = buildNextStarted(yue, MyDrawingActivity.class);
        int go = R.id.queding_tixian_button, num = R.id.wode_tixian_value_id, zfb = R.id.wode_zfb_count_id;
        assertEquals("380", textOf(w, R.id.wode_yue_value_id));
        clickAndSettle(w, go);
        assertEquals("请输入提现余额", ShadowToast.getTextOfLatestToast());
        clickAndSettle(w, go, num, "19");
        assertEquals("每次提现必须大于20元哦！", ShadowToast.getTextOfLatestToast());
        clickAndSettle(w, go, num, "381");
        assertEquals("请输入正确的价格！", ShadowToast.getTextOfLatestToast());
        clickAndSettle(w, go, num, "100");
        assertEquals("请输入提现支付宝账号", ShadowToast.getTextOfLatestToast());
        assertEquals(380, balanceOnServer(P));
        assertNull(ShadowDialog.getLatestDialog());

        // The field still holds 100 from the step above, so this withdrawal succeeds: 380 − 100 =
        // 280.
        clickAndSettle(w, go, zfb, "a@b.cn");
        assertEquals("280", textOf(w, R.id.wode_yue_value_id));
        assertEquals(280, balanceOnServer(P));
        pressLatestDialogNeutralButton();
        buildNextStarted(w, MainActivity.class);
        clickAndSettle(w, go, num, "20");
        assertEquals("每天只能提现一次哦！亲~", ShadowToast.getTextOfLatestToast());
        assertEquals("280", textOf(w, R.id.wode_yue_value_id));
        assertEquals(280, balanceOnServer(P));
        // With the clock a day ahead, the same screen withdraws the 20 that is still in the field:
        // 280 − 20 = 260.
        server.setClock(Clock.offset(noon, Duration.ofDays(1)));
        clickAndSettle(w, go);
        assertEquals("260", textOf(w, R.id.wode_yue_value_id));
        assertEquals(260, balanceOnServer(P));
    }

    @Test
    public void anAccountWithAPlusSignWithdraws() {
        // The account's phone number and the Alipay account both contain a plus sign; withdrawing
        // 50 of 100 must leave 50 on the server.
        String plus = "+8613800006";
        loggedIn(plus, 100);
        Activity w = Robolectric.buildActivity(MyDrawingActivity.class).setup().get();
        clickAndSettle(w, R.id.queding_tixian_button, R.id.wode_tixian_value_id, "50", R.id.wode_zfb_count_id, "a+b@c.cn");
        assertEquals(50, balanceOnServer(plus));
    }

    @Test
    public void rechargeCreditsOnlyWhenPaid() {
        loggedIn(P, 50);
        Activity yue = Robolectric.buildActivity(WodeYueActivity.class).setup().get();
        settle();
        clickAndSettle(yue, R.id.queding_yue_button);
        Activity c = buildNextStarted(yue, ChongzhiActivity.class);
        int go = R.id.queding_chongzhi_button;
        clickAndSettle(c, go);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        // While Paid is false, the recharge of 30 is not credited: both balances stay at 50 and
        // the screen stays open.
        clickAndSettle(c, go, R.id.chongzhi_value_et, "30");
        assertEquals("支付未完成，余额未变", ShadowToast.getTextOfLatestToast());
        assertEquals(50, balanceOnServer(P));
        assertEquals(50, stored());
        assertFalse(c.isFinishing());
        // The field still holds 30, so the paid recharge gives 50 + 30 = 80 on the server and on
        // the device and then finishes the screen.
        Paid.set(true);
        try {
            clickAndSettle(c, go);
        } finally {
            Paid.set(false);
        }
        assertEquals("充值成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(80, balanceOnServer(P));
        assertEquals(80, stored());
        assertTrue(c.isFinishing());
    }

    @Test
    public void creditAndOpenOrderCountShow() {
        UserModel u = loggedIn(P, 0);
        // Sets the credit only in the stored user (row 1), so the credit screen must show the
        // stored value.
        u.setCredit(87);
        new DBUserManager(app()).update(1, u);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 11);
        assertEquals("87", textOf(buildNextStarted(main, WodeCreditActivity.class), R.id.wode_credit_value_id));

        // One order is due tomorrow and one was due yesterday; HTTPTestActivity must show a count
        // of 1, leaving out the past one.
        order(P, 1, "a", 0, hoursFromNow(24));
        order(P, 3, "old", 0, hoursFromNow(-24));
        Activity h = Robolectric.buildActivity(HTTPTestActivity.class).setup().get();
        settle();
        assertEquals("1", textOf(h, R.id.http_test_tv));
    }
}
