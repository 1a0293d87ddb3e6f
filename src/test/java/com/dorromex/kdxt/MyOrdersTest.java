/*
 * Exercises the two order lists: orders the user published and orders the user accepted. Orders
 * are published and accepted directly on the server, and the server gives ids 1, 2, ... in publish
 * order, which the tests use in acceptOnServer. Row actions go through the button's confirmation
 * dialog, after which the test checks the list, the order's state4want and the balances on the
 * server. The two in-flight tests start both cancel requests before either one finishes, to check
 * that each reply removes the right row.
 */
package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.ListView;

import com.dorromex.kdxt.activity.FormDetail4TCActivity;
import com.dorromex.kdxt.activity.FormDetail4XMActivity;
import com.dorromex.kdxt.activity.FormDetail4XYActivity;
import com.dorromex.kdxt.activity.FormDetailActivity;
import com.dorromex.kdxt.activity.WodeFormActivity;
import com.dorromex.kdxt.activity.WodeXiadanFormActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrdersTest extends KdxtTestBase {
    /**
     * PUB publishes the orders and ACC accepts them.
     */
    private static final String PUB = "13900000002", ACC = "13800000001";

    @Test
    public void publishedOrdersCancelConfirmAndDelete() {
        loggedIn(PUB, 100);
        account(ACC, "pw", 0);
        order(PUB, 1, "取消我", 10, hoursFromNow(24));
        order(PUB, 3, "收到", 20, hoursFromNow(24));
        acceptOnServer(2, ACC);
        ListView list = Robolectric.buildActivity(WodeFormActivity.class).setup().get().findViewById(R.id.list);
        settle();
        assertEquals(2, list.getAdapter().getCount());
        // Cancelling the unaccepted order removes its row and sets its state to -2. PUB paid 10 +
        // 20 on publishing and gets 10 back: 100 − 30 + 10 = 80.
        assertEquals("取消订单", clickRow(list, 0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("-2", ordersOnServer("/wodeFormList/Index?userName=" + PUB).get(0).getState4want());
        assertEquals(80, balanceOnServer(PUB));
        // Confirming receipt pays the accepted order's 20 to ACC and turns the row's button into a
        // delete button.
        assertEquals("确认收到", clickRow(list, 0));
        assertEquals("删除消息", button(list, 0).getText());
        assertEquals("2", ordersOnServer("/wodeFormList/Index?userName=" + PUB).get(1).getState4want());
        assertEquals(20, balanceOnServer(ACC));
        // Deleting removes the row and the delivered order from the server, leaving only the
        // cancelled one.
        assertEquals("删除消息", clickRow(list, 0));
        assertEquals(0, list.getAdapter().getCount());
        List<FormDetailFromServerModel> left = ordersOnServer("/wodeFormList/Index?userName=" + PUB);
        assertEquals(1, left.size());
        assertEquals("取消我", left.get(0).getName());
    }

    @Test
    public void acceptedOrdersOpenTheDetailScreenOfTheirType() {
        loggedIn(ACC, 0);
        account(PUB, "pw", 100);
        // Orders 1 to 4 have types 1 to 4 and are all accepted. The fifth is never accepted and
        // must not be listed.
        for (int t = 1; t <= 4; t++) order(PUB, t, "单" + t, 10, hoursFromNow(24));
        order(PUB, 1, "没人接", 10, hoursFromNow(24));
        for (int id = 1; id <= 4; id++) acceptOnServer(id, ACC);
        WodeXiadanFormActivity a = Robolectric.buildActivity(WodeXiadanFormActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        settle();
        assertEquals(4, list.getAdapter().getCount());
        // Rows 2, 0 and 3 hold the type 3, type 1 and type 4 orders.
        assertRecycledRowsReset(list, 2, 0, 3);
        Class<?>[] screens = {FormDetailActivity.class, FormDetail4XMActivity.class, FormDetail4XYActivity.class,
                FormDetail4TCActivity.class};
        for (int i = 0; i < 4; i++) {
            assertEquals("查看信息", button(list, i).getText());
            button(list, i).performClick();
            assertNextStarted(a, screens[i]);
        }
    }

    @Test
    public void twoCancelsInFlightEachRemoveTheirOwnOrder() {
        loggedIn(PUB, 100);
        order(PUB, 3, "甲", 10, hoursFromNow(24));
        order(PUB, 1, "乙", 10, hoursFromNow(24));
        order(PUB, 4, "丙", 10, hoursFromNow(24));
        ListView list = Robolectric.buildActivity(WodeFormActivity.class).setup().get().findViewById(R.id.list);
        settle();
        assertRecycledRowsReset(list, 0, 1, 2);
        // Row views are taken before either request runs, so rows 0 and 2 are the orders 甲 and 丙,
        // and only 乙 should remain once both replies arrive.
        pressNeutralLeavingRequestPending(button(list, 0));
        pressNeutralLeavingRequestPending(button(list, 2));
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("说明乙", rowText(list, 0, R.id.fujing_zhongyaoshuoming_info));
    }

    /**
     * Returns the button's caption from before the click, since the action may change it.
     */
    private String clickRow(ListView list, int pos) {
        Button b = button(list, pos);
        String text = b.getText().toString();
        clickAndPressDialogNeutralButton(b);
        return text;
    }

    private static Button button(ListView list, int pos) {
        return listRow(list, pos).findViewById(R.id.fujing_jiedan_button);
    }
}
