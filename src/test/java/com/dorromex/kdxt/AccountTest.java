/*
 * Robolectric tests that drive registration and login through the app's real screens. Each test
 * starts MainActivity and taps a drawer entry that needs a login to reach the login screen. It
 * then fills fields and clicks through the KdxtTestBase helpers. Afterwards it checks toasts,
 * field errors, the next started activity, the local user and online rows, and the server-side
 * account. The helper account seeds a server account before the screens run, and balanceOnServer
 * reads it back, with -1 for none.
 */
package com.dorromex.kdxt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.dorromex.kdxt.activity.*;
import com.dorromex.kdxt.db.DBIsOnlineManager;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends KdxtTestBase {

    @Test
    public void registerChecksFieldsRefusesTakenPhoneAndStoresUser() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry 4 needs a login and no user is stored, so it opens the login screen.
        clickDrawerEntry(main, 4);
        Activity d = buildNextStarted(main, DengluActivity.class);
        clickAndSettle(d, R.id.zhuce_tv);
        Activity z = buildNextStarted(d, ZhucheActivity.class);
        // Short names for the register button and the phone, password and confirm fields.
        int go = R.id.queding_zhuche_button, ph = R.id.zcshoujihao_id, pw = R.id.zhuche_denglumima_et, pw2 = R.id.zhuche_quereng_denglumima_et;
        clickAndSettle(z, go);
        assertEquals("请填写电话号码", textOf(z, R.id.zcshoujihao_wronginfo_id));
        // Ten digits are refused as a wrong number; the eleven-digit number next clears the phone
        // error.
        clickAndSettle(z, go, ph, "1380000001");
        assertEquals("请正确填写电话号码", textOf(z, R.id.zcshoujihao_wronginfo_id));
        clickAndSettle(z, go, ph, "13800000001");
        assertEquals(View.INVISIBLE, z.findViewById(R.id.zcshoujihao_wronginfo_id).getVisibility());
        assertEquals("请填写密码", textOf(z, R.id.zcprepassward_wronginfo_id));
        // The password holds "&" and a space so the final login request shows both reach the
        // server intact.
        clickAndSettle(z, go, pw, "p&1 x");
        assertEquals("请填写确认密码", textOf(z, R.id.zcsurpassward_wronginfo_id));
        clickAndSettle(z, go, pw2, "p&1 y");
        assertEquals("密码不一致", textOf(z, R.id.zcsurpassward_wronginfo_id));
        clickAndSettle(z, go, pw2, "p&1 x");
        // All fields pass but the terms box is unticked. The result is only a toast: no server
        // account exists yet (-1) and no screen starts.
        assertEquals("请同意并接受《注册条款服务》", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, balanceOnServer("13800000001"));
        assertNull(shadowOf(z).getNextStartedActivity());

        clickAndSettle(z, R.id.zhucefwtk_tv);
        Activity terms = buildNextStarted(z, FWTKTestActivity.class);
        terms.findViewById(R.id.fwtk_backicon).performClick();
        assertTrue(terms.isFinishing());

        // Seeds a taken number so the next attempt is refused by the server, and nothing is stored
        // locally.
        account("13800000002", "old", 7);
        ((CheckBox) z.findViewById(R.id.checkbox_queren)).setChecked(true);
        clickAndSettle(z, go, ph, "13800000002");
        assertEquals("注册失败，账户已被注册！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(z).getNextStartedActivity());
        assertNull(new DBUserManager(app()).getUserModel());

        // The same fields with a free number now succeed. The user lands in row 1, the online flag
        // becomes 1 and the new server account starts at 0.
        clickAndSettle(z, go, ph, "13800000001");
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        buildNextStarted(z, MainActivity.class);
        UserModel u = new DBUserManager(app()).getUserModel();
        assertEquals("13800000001", u.getName());
        assertEquals("p&1 x", u.getPassward());
        assertEquals(1, new DBIsOnlineManager(app()).getIsOnlineModel().getIsOnline());
        assertEquals(0, balanceOnServer("13800000001"));
        // Logging in with the encoded password ("&" as %26, space as +) gives state 1, so the
        // password was stored as typed.
        assertEquals(1, call("/userLogin/Index?phoneNum=13800000001&passward=p%261+x", UserModel.class).getState4Login());
    }

    @Test
    public void loginRefusesUnknownAndWrongPasswordAndStoresUser() {
        account("13800000003", "pw", 50);
        account("13800000004", "pw4", 9);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry 1 is open to everyone; entry 11 needs a login and opens the login screen.
        clickDrawerEntry(main, 1);
        clickDrawerEntry(main, 11);
        Activity d = buildNextStarted(main, DengluActivity.class);
        int go = R.id.quedingdenglu_button, ph = R.id.shoujihao_id, pw = R.id.denglu_passward_id;
        clickAndSettle(d, go);
        assertEquals("请输入登录手机号", ShadowToast.getTextOfLatestToast());
        clickAndSettle(d, go, ph, "13800000009");
        assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
        clickAndSettle(d, go, pw, "pw");
        assertEquals("登陆失败，账户不存在！", ShadowToast.getTextOfLatestToast());
        // A known number with another account's password is refused as wrong.
        clickAndSettle(d, go, ph, "13800000003", pw, "pw4");
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
        // After the failed attempts the online row exists but still holds 0.
        assertEquals(0, new DBIsOnlineManager(app()).getIsOnlineModel().getIsOnline());

        clickAndSettle(d, go, pw, "pw");
        assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
        buildNextStarted(d, MainActivity.class);
        UserModel u = new DBUserManager(app()).getUserModel();
        assertEquals("13800000003", u.getName());
        // The money comes from the seeded account, and the credit of 100 is what the server
        // reports for it.
        assertEquals(50, u.getMoney());
        assertEquals(100, u.getCredit());
        assertEquals(1, new DBIsOnlineManager(app()).getIsOnlineModel().getIsOnline());
        // With a user now stored, the home section's first image opens the send order form.
        main.findViewById(R.id.shouye_img1).performClick();
        assertNextStarted(main, DingdanActivity.class);
        // Logging in as another user replaces row 1, so the stored balance becomes that account's
        // 9.
        clickAndSettle(d, go, ph, "13800000004", pw, "pw4");
        buildNextStarted(d, MainActivity.class);
        assertEquals(9, new DBUserManager(app()).getUserModel().getMoney());
    }
}
