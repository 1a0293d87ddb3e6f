/*
 * Covers the task sections of MainActivity's drawer: published tasks (entry 5), accepted tasks
 * (entry 6) and the history (entry 7). Orders are set up directly on the server: acceptOnServer
 * assigns a taker, gettedForm/Index marks an order done and deleteForm/Index removes it. The tests
 * then drive the row buttons and item clicks and check the captions, the task detail screens and
 * the balances on the server. History depends on the server's clock, so one test moves that clock
 * forward to push short deadlines into the past.
 */
package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.dorromex.kdxt.activity.FormDetail4MyHistoryTaskActivity;
import com.dorromex.kdxt.activity.FormDetail4MyPublishTaskActivity;
import com.dorromex.kdxt.activity.MainActivity;
import com.dorromex.kdxt.model.IsRegisterModle;

import java.time.Clock;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MyTasksTest extends KdxtTestBase {
    private static final String PUB = "13900000002", ACC = "13800000001";

    @Test
    public void publishedTasksConfirmDoneAndCancel() {
        loggedIn(PUB, 100);
        account(ACC, "pw", 0);
        // PUB pays 10 + 20 + 30 = 60 in total, and only order 2 is accepted.
        order(PUB, 1, "未接", 10, hoursFromNow(24));
        order(PUB, 3, "已接", 20, hoursFromNow(24));
        order(PUB, 4, "取消", 30, hoursFromNow(24));
        acceptOnServer(2, ACC);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 5);
        ListView list = main.findViewById(R.id.listMyPublish);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("正在发布...", rowText(list, 0, R.id.taskStateTV));
        assertEquals("已接单", rowText(list, 1, R.id.taskStateTV));
        assertEquals("已接", detail(main, list, 1, FormDetail4MyPublishTaskActivity.class));
        // Confirming a task that nobody has taken is refused, and the order's state stays 0.
        clickRowButton(list, 0, R.id.confirmBtn);
        assertEquals("还没有人下单哟，无法完成任务！！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ordersOnServer("/formList/Index").get(0).getState4want());
        // Confirming the accepted task pays ACC its 20 and removes its row, which moves 取消 to
        // position 1.
        clickRowButton(list, 1, R.id.confirmBtn);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", ordersOnServer("/wodeJiedan/Index?userName=" + ACC).get(0).getState4want());
        assertEquals(20, balanceOnServer(ACC));
        assertEquals("取消", rowText(list, 1, R.id.taskTitalTV));
        // Cancelling refunds the 30: 100 − 60 + 30 = 70, and the state becomes -2.
        clickRowButton(list, 1, R.id.cancelBtn);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("-2", ordersOnServer("/wodeFormList/Index?userName=" + PUB).get(2).getState4want());
        assertEquals(70, balanceOnServer(PUB));
    }

    @Test
    public void acceptedTasksAndTheHistoryOncePastTheirTime() {
        loggedIn(ACC, 10);
        account(PUB, "pw", 100);
        order(PUB, 1, "在做", 10, hoursFromNow(72));
        order(PUB, 2, "做完", 10, hoursFromNow(1));
        order(PUB, 3, "超时", 10, hoursFromNow(1));
        // Order 4 is published by ACC itself and nobody takes it; orders 1 to 3 are taken by ACC
        // and only order 2 is marked done.
        order(ACC, 4, "无人接", 10, hoursFromNow(1));
        for (int id = 1; id <= 3; id++) acceptOnServer(id, ACC);
        call("/gettedForm/Index?formId=2", IsRegisterModle.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 6);
        ListView list = main.findViewById(R.id.listAccept);
        assertEquals(3, list.getAdapter().getCount());
        String[] accepted = {"正在接单...", "已完成", "正在接单..."};
        for (int i = 0; i < 3; i++) assertEquals(accepted[i], rowText(list, i, R.id.taskStateTV));
        assertEquals("做完", detail(main, list, 1, FormDetail4MyPublishTaskActivity.class));

        // Two hours ahead, the three one-hour orders are past their time and the 72-hour order is
        // not. History lists them as done, timed out and untaken.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofHours(2)));
        clickDrawerEntry(main, 7);
        list = main.findViewById(R.id.listMyHistory);
        assertEquals(3, list.getAdapter().getCount());
        String[][] history = {{"做完", "任务已经完成"}, {"超时", "超时为完成"}, {"无人接", "超时无人接单"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(history[i][0], rowText(list, i, R.id.taskTitalTV));
            assertEquals(history[i][1], rowText(list, i, R.id.historyStateTV));
        }
        assertEquals("超时", detail(main, list, 1, FormDetail4MyHistoryTaskActivity.class));
    }

    @Test
    public void twoCancelsInFlightEachRemoveTheirOwnTask() {
        loggedIn(PUB, 100);
        for (String name : new String[]{"甲", "乙", "丙"}) order(PUB, 1, name, 10, hoursFromNow(24));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 5);
        ListView list = main.findViewById(R.id.listMyPublish);
        // Rows 0 and 2 are taken before either cancel runs, so only 乙 should remain after both
        // replies.
        pressNeutralLeavingRequestPending(listRow(list, 0).findViewById(R.id.cancelBtn));
        pressNeutralLeavingRequestPending(listRow(list, 2).findViewById(R.id.cancelBtn));
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("乙", rowText(list, 0, R.id.taskTitalTV));
    }

    @Test
    public void rowsShownBeforeAnEmptyReloadStillOpenTheirTask() {
        loggedIn(ACC, 10);
        account(PUB, "pw", 100);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        int[] entries = {6, 7}, lists = {R.id.listAccept, R.id.listMyHistory};
        Class<?>[] screens = {FormDetail4MyPublishTaskActivity.class, FormDetail4MyHistoryTaskActivity.class};
        for (int i = 0; i < 2; i++) {
            // Order i + 1 is published, accepted and marked done, then shown in that section's
            // list before it is deleted on the server.
            order(PUB, 1, "做完" + i, 10, hoursFromNow(24));
            acceptOnServer(i + 1, ACC);
            call("/gettedForm/Index?formId=" + (i + 1), IsRegisterModle.class);
            clickDrawerEntry(c.get(), entries[i]);
            ListView list = c.get().findViewById(lists[i]);
            call("/deleteForm/Index?formId=" + (i + 1), IsRegisterModle.class);
            // Pausing and resuming reloads the section after the order was deleted. The row that
            // was shown before must still open its task detail screen.
            c.pause().resume();
            settle();
            assertEquals("做完" + i, detail(c.get(), list, 0, screens[i].asSubclass(Activity.class)));
        }
    }

    /**
     * Clicks the row, asserts which screen it starts, builds that screen from the started Intent
     * and returns its taskChangeTV text.
     */
    private static String detail(Activity main, ListView list, int pos, Class<? extends Activity> screen) {
        clickListItem(list, pos);
        Activity a = Robolectric.buildActivity(screen, assertNextStarted(main, screen)).setup().get();
        return textOf(a, R.id.taskChangeTV);
    }

    private static void clickRowButton(ListView list, int pos, int button) {
        clickAndPressDialogNeutralButton(listRow(list, pos).findViewById(button));
    }
}
