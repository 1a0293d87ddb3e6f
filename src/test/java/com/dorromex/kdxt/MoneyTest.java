package com.dorromex.kdxt;

import static com.dorromex.kdxt.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorromex.kdxt.activity.*;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.RemainMoneyModel;
import com.dorromex.kdxt.model.UserModel;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payment.Paid;

public class MoneyTest extends KdxtTestBase {
    private static final String P = "13800000006";


    private int money() {
        return call("/getRemainMoney/Index?phoneNum=" + P, RemainMoneyModel.class).getRemainMoney();
    }

    private static int stored() {
        return new DBUserManager(app()).getUserModel().getMoney();
    }

    private static String at(int days) {
        return LocalDateTime.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HHmmss"));
    }

    @Test
    public void balanceFollowsServerAndWithdrawChecksAndOncePerDay() {
        Clock noon = Clock.fixed(LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        server.setClock(noon);
        loggedIn(P, 500);
        order(P, 3, "买药", 120, at(1));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, 10);
        Activity yue = next(main, WodeYueActivity.class);
        assertEquals("380", text(yue, R.id.wode_yue_value_id));
        assertEquals(380, stored());

        click(yue, R.id.queding_tixian_button);
        Activity w = next(yue, MyDrawingActivity.class);
        int go = R.id.queding_tixian_button, num = R.id.wode_tixian_value_id, zfb = R.id.wode_zfb_count_id;
        assertEquals("380", text(w, R.id.wode_yue_value_id));
        click(w, go);
        assertEquals("请输入提现余额", ShadowToast.getTextOfLatestToast());
        click(w, go, num, "19");
        assertEquals("每次提现必须大于20元哦！", ShadowToast.getTextOfLatestToast());
        click(w, go, num, "381");
        assertEquals("请输入正确的价格！", ShadowToast.getTextOfLatestToast());
        click(w, go, num, "100");
        assertEquals("请输入提现支付宝账号", ShadowToast.getTextOfLatestToast());
        assertEquals(380, money());
        assertNull(ShadowDialog.getLatestDialog());

        click(w, go, zfb, "a@b.cn");
        assertEquals("280", text(w, R.id.wode_yue_value_id));
        assertEquals(280, money());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        next(w, MainActivity.class);
        click(w, go, num, "20");
        assertEquals("每天只能提现一次哦！亲~", ShadowToast.getTextOfLatestToast());
        assertEquals("280", text(w, R.id.wode_yue_value_id));
        assertEquals(280, money());
        server.setClock(Clock.offset(noon, Duration.ofDays(1)));
        click(w, go);
        assertEquals("260", text(w, R.id.wode_yue_value_id));
        assertEquals(260, money());
    }

    @Test
    public void rechargeCreditsOnlyWhenPaid() {
        loggedIn(P, 50);
        Activity yue = Robolectric.buildActivity(WodeYueActivity.class).setup().get();
        settle();
        click(yue, R.id.queding_yue_button);
        Activity c = next(yue, ChongzhiActivity.class);
        int go = R.id.queding_chongzhi_button;
        click(c, go);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        click(c, go, R.id.chongzhi_value_et, "30");
        assertEquals("支付未完成，余额未变", ShadowToast.getTextOfLatestToast());
        assertEquals(50, money());
        assertEquals(50, stored());
        assertFalse(c.isFinishing());
        Paid.set(true);
        try {
            click(c, go);
        } finally {
            Paid.set(false);
        }
        assertEquals("充值成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(80, money());
        assertEquals(80, stored());
        assertTrue(c.isFinishing());
    }

    @Test
    public void creditAndOpenOrderCountShow() {
        UserModel u = loggedIn(P, 0);
        u.setCredit(87);
        new DBUserManager(app()).update(1, u);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, 11);
        assertEquals("87", text(next(main, WodeCreditActivity.class), R.id.wode_credit_value_id));

        order(P, 1, "a", 0, at(1));
        order(P, 2, "b", 0, at(2));
        order(P, 3, "old", 0, at(-1));
        Activity h = Robolectric.buildActivity(HTTPTestActivity.class).setup().get();
        settle();
        assertEquals("2", text(h, R.id.http_test_tv));
    }
}
