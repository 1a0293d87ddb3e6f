package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;

import com.dorromex.kdxt.activity.FormDetail4TCActivity;
import com.dorromex.kdxt.activity.FormDetail4XMActivity;
import com.dorromex.kdxt.activity.FormDetail4XYActivity;
import com.dorromex.kdxt.activity.FormDetailActivity;
import com.dorromex.kdxt.activity.WodeFormActivity;
import com.dorromex.kdxt.activity.WodeXiadanFormActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.RemainMoneyModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyOrdersTest extends KdxtTestBase {
    private static final String PUB = "13900000002", ACC = "13800000001";


    @Test
    public void publishedOrdersCancelConfirmAndDelete() {
        loggedIn(PUB, 100);
        account(ACC, "pw", 0);
        order(PUB, 1, "取消我", 10, tomorrow());
        order(PUB, 3, "收到", 20, tomorrow());
        call("/getForm/Index?formID=2&userName=" + ACC, IsRegisterModle.class);
        ListView list = Robolectric.buildActivity(WodeFormActivity.class).setup().get().findViewById(R.id.list);
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("取消订单", clickRow(list, 0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("-2", orders("/wodeFormList/Index?userName=" + PUB).get(0).getState4want());
        assertEquals(80, money(PUB));
        assertEquals("确认收到", clickRow(list, 0));
        assertEquals("删除消息", button(list, 0).getText());
        assertEquals("2", orders("/wodeFormList/Index?userName=" + PUB).get(1).getState4want());
        assertEquals(20, money(ACC));
        assertEquals("删除消息", clickRow(list, 0));
        assertEquals(0, list.getAdapter().getCount());
        List<FormDetailFromServerModel> left = orders("/wodeFormList/Index?userName=" + PUB);
        assertEquals(1, left.size());
        assertEquals("取消我", left.get(0).getName());
    }

    @Test
    public void acceptedOrdersOpenTheDetailScreenOfTheirType() {
        loggedIn(ACC, 0);
        account(PUB, "pw", 100);
        for (int t = 1; t <= 4; t++) order(PUB, t, "单" + t, 10, tomorrow());
        order(PUB, 1, "没人接", 10, tomorrow());
        for (int id = 1; id <= 4; id++) call("/getForm/Index?formID=" + id + "&userName=" + ACC, IsRegisterModle.class);
        WodeXiadanFormActivity a = Robolectric.buildActivity(WodeXiadanFormActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        settle();
        assertEquals(4, list.getAdapter().getCount());
        Class<?>[] screens = {FormDetailActivity.class, FormDetail4XMActivity.class, FormDetail4XYActivity.class,
                FormDetail4TCActivity.class};
        for (int i = 0; i < 4; i++) {
            assertEquals("查看信息", button(list, i).getText());
            button(list, i).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private String clickRow(ListView list, int pos) {
        Button b = button(list, pos);
        String text = b.getText().toString();
        b.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        return text;
    }

    private static Button button(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list).findViewById(R.id.fujing_jiedan_button);
    }

    private int money(String user) {
        return call("/getRemainMoney/Index?phoneNum=" + user, RemainMoneyModel.class).getRemainMoney();
    }

    private List<FormDetailFromServerModel> orders(String path) {
        return HttpUtil.getJsonObjectTest(base + path, FormDetailFromServerModel.class);
    }


    private static String tomorrow() {
        return new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date(System.currentTimeMillis() + 86400000L));
    }
}
