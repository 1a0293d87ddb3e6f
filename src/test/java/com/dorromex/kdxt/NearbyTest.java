/*
 * Checks the nearby-orders list and the accept-task list end to end. Orders are seeded for one
 * number and a second number is logged in. The tests then drive MainActivity through drawer
 * entries, open each order's detail screen from its row and accept it through the accept method.
 * Each step is judged by the toast text, the next started activity and the orders the server later
 * lists for the accepting user.
 */
package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kdxt.activity.AcceptTaskActivity;
import com.dorromex.kdxt.activity.FormDetail4TCActivity;
import com.dorromex.kdxt.activity.FormDetail4XMActivity;
import com.dorromex.kdxt.activity.FormDetail4XYActivity;
import com.dorromex.kdxt.activity.FormDetailActivity;
import com.dorromex.kdxt.activity.FormDetailChangeActivity;
import com.dorromex.kdxt.activity.MainActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NearbyTest extends KdxtTestBase {

    /**
     * PUB publishes the orders and ME accepts them; ME also publishes one order of its own so the
     * self-accept refusal is reached.
     */
    private static final String PUB = "13900000002", ME = "13800000001";

    @Test
    public void nearbyOrdersOpenTheirDetailScreenAndAcceptOnce() {
        account(PUB, "pw", 100);
        // Order types 1 to 4 get prices 11 to 14 (10 + t), matching the expected price text 11 + i
        // for rows 0 to 3.
        for (int t = 1; t <= 4; t++) order(PUB, t, "单" + t, 10 + t, hoursFromNow(24));
        loggedIn(ME, 50);
        // ME's own order is type 3 at price 5, so it is expected in row 4 and opens the same
        // screen as the other type-3 order.
        order(ME, 3, "自己", 5, hoursFromNow(24));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 2);
        ListView list = main.findViewById(R.id.list);
        assertEquals(5, list.getAdapter().getCount());
        assertRecycledRowsReset(list, 2, 0, 3);
        // Indexed by row: types 1, 2, 3 and 4, then ME's type-3 order, hence FormDetail4XYActivity
        // twice.
        Class<?>[] screens = {FormDetailActivity.class, FormDetail4XMActivity.class, FormDetail4XYActivity.class,
                FormDetail4TCActivity.class, FormDetail4XYActivity.class};
        Activity first = null;
        for (int i = 0; i < 5; i++) {
            android.view.View row = listRow(list, i);
            assertEquals(i < 4 ? String.valueOf(11 + i) : "5", ((TextView) row.findViewById(R.id.fujing_price)).getText());
            row.findViewById(R.id.fujing_jiedan_button).performClick();
            Intent intent = assertNextStarted(main, screens[i]);
            Activity detail = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            accept(detail, R.id.form_feiyong_button);
            // Rows 0 to 3 expect the success toast and a return to MainActivity; row 4 is ME's own
            // order, so a refusal toast and no started activity are expected.
            assertEquals(i < 4 ? "下单成功！！！" : "不能下单自己的任务！！！", ShadowToast.getTextOfLatestToast());
            assertEquals(i < 4 ? MainActivity.class.getName() : null, nextStartedClassName(detail));
            if (i == 0) first = detail;
        }
        // Accepting the first order again from the same screen must fail; the count of four below
        // shows no duplicate was stored.
        accept(first, R.id.form_feiyong_button);
        assertEquals("下单未成功,请检查联网！！！", ShadowToast.getTextOfLatestToast());
        List<FormDetailFromServerModel> mine = ordersOnServer("/wodeJiedan/Index?userName=" + ME);
        assertEquals(4, mine.size());
        for (FormDetailFromServerModel o : mine) assertEquals("1", o.getState4want());
        // ME's own order was never accepted, so it is expected at the head of the open list.
        assertEquals("自己", ordersOnServer("/formList/Index").get(0).getName());
    }

    @Test
    public void leavingNearbyBeforeItsOrdersArriveIsQuiet() {
        account(PUB, "pw", 100);
        order(PUB, 1, "单", 10, hoursFromNow(24));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entry 2 is left for entry 3 before its orders load; settle lets the pending load finish,
        // and no toast may come from the screen that was left.
        clickDrawerEntryLeavingLoadsPending(main, 2);
        clickDrawerEntryLeavingLoadsPending(main, 3);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptTaskListOpensTheSendOrderAndAcceptsIt() {
        account(PUB, "pw", 100);
        order(PUB, 2, "买菜", 20, hoursFromNow(24));
        order(PUB, 1, "送文件", 30, hoursFromNow(24));
        // A balance of 0 still lets ME accept, as the success toast below expects.
        loggedIn(ME, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 1);
        main.findViewById(R.id.shouye_img2).performClick();
        AcceptTaskActivity tasks = buildNextStarted(main, AcceptTaskActivity.class);
        ListView list = tasks.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the type-2 order and is expected to start nothing; the type-1 order in row 1
        // opens FormDetailChangeActivity.
        listRow(list, 0).performClick();
        assertNull(shadowOf(tasks).getNextStartedActivity());
        android.view.View row = listRow(list, 1);
        assertEquals("送文件", ((TextView) row.findViewById(R.id.taskTitileTV)).getText());
        row.performClick();
        Activity detail = Robolectric.buildActivity(FormDetailChangeActivity.class,
                assertNextStarted(tasks, FormDetailChangeActivity.class)).setup().get();
        // The phone number is shown with its last four digits as asterisks.
        assertEquals("1380000****", ((TextView) detail.findViewById(R.id.telNumET)).getText());
        accept(detail, R.id.taskAcceptButton);
        assertEquals("下单成功！！！", ShadowToast.getTextOfLatestToast());
        assertNextStarted(detail, MainActivity.class);
        FormDetailFromServerModel o = ordersOnServer("/wodeJiedan/Index?userName=" + ME).get(0);
        assertEquals("送文件", o.getName());
        assertEquals("1", o.getState4want());
    }

    /**
     * Serves both detail screen kinds; only the accept button id differs.
     */
    private static void accept(Activity a, int button) {
        clickAndPressDialogNeutralButton(a.findViewById(button));
    }
}
