package com.dorromex.kdxt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kdxt.activity.FormDetail4MyHistoryTaskActivity;
import com.dorromex.kdxt.activity.FormDetail4MyPublishTaskActivity;
import com.dorromex.kdxt.activity.MainActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.RemainMoneyModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyTasksTest extends KdxtTestBase {
    private static final String PUB = "13900000002", ACC = "13800000001";


    @Test
    public void publishedTasksConfirmDoneAndCancel() {
        loggedIn(PUB, 100);
        account(ACC, "pw", 0);
        order(PUB, 1, "未接", 10, inHours(24));
        order(PUB, 3, "已接", 20, inHours(24));
        order(PUB, 4, "取消", 30, inHours(24));
        accept(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = drawer(main, 5, R.id.listMyPublish);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("正在发布...", text(list, 0, R.id.taskStateTV));
        assertEquals("已接单", text(list, 1, R.id.taskStateTV));
        assertEquals("已接", detail(main, list, 1, FormDetail4MyPublishTaskActivity.class));
        click(list, 0, R.id.confirmBtn);
        assertEquals("还没有人下单哟，无法完成任务！！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", orders("/formList/Index").get(0).getState4want());
        click(list, 1, R.id.confirmBtn);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2", orders("/wodeJiedan/Index?userName=" + ACC).get(0).getState4want());
        assertEquals(20, call("/getRemainMoney/Index?phoneNum=" + ACC, RemainMoneyModel.class).getRemainMoney());
        assertEquals("取消", text(list, 1, R.id.taskTitalTV));
        click(list, 1, R.id.cancelBtn);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("-2", orders("/wodeFormList/Index?userName=" + PUB).get(2).getState4want());
        assertEquals(70, call("/getRemainMoney/Index?phoneNum=" + PUB, RemainMoneyModel.class).getRemainMoney());
    }

    @Test
    public void acceptedTasksAndTheHistoryOncePastTheirTime() {
        loggedIn(ACC, 10);
        account(PUB, "pw", 100);
        order(PUB, 1, "在做", 10, inHours(72));
        order(PUB, 2, "做完", 10, inHours(1));
        order(PUB, 3, "超时", 10, inHours(1));
        order(ACC, 4, "无人接", 10, inHours(1));
        for (int id = 1; id <= 3; id++) accept(id);
        call("/gettedForm/Index?formId=2", IsRegisterModle.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = drawer(main, 6, R.id.listAccept);
        assertEquals(3, list.getAdapter().getCount());
        String[] accepted = {"正在接单...", "已完成", "正在接单..."};
        for (int i = 0; i < 3; i++) assertEquals(accepted[i], text(list, i, R.id.taskStateTV));
        assertEquals("做完", detail(main, list, 1, FormDetail4MyPublishTaskActivity.class));

        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofHours(2)));
        list = drawer(main, 7, R.id.listMyHistory);
        assertEquals(3, list.getAdapter().getCount());
        String[][] history = {{"做完", "任务已经完成"}, {"超时", "超时为完成"}, {"无人接", "超时无人接单"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(history[i][0], text(list, i, R.id.taskTitalTV));
            assertEquals(history[i][1], text(list, i, R.id.historyStateTV));
        }
        assertEquals("超时", detail(main, list, 1, FormDetail4MyHistoryTaskActivity.class));
    }

    private ListView drawer(MainActivity main, int pos, int listId) {
        ListView nav = main.findViewById(R.id.navigation_drawer);
        nav.performItemClick(nav.getAdapter().getView(pos, null, nav), pos, pos);
        settle();
        return main.findViewById(listId);
    }

    private static String detail(Activity main, ListView list, int pos, Class<? extends Activity> screen) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        return ((TextView) a.findViewById(R.id.taskChangeTV)).getText().toString();
    }

    private void click(ListView list, int pos, int button) {
        list.getAdapter().getView(pos, null, list).findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
    }

    private static String text(ListView list, int pos, int id) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    private void accept(int id) {
        call("/getForm/Index?formID=" + id + "&userName=" + ACC, IsRegisterModle.class);
    }

    private java.util.List<FormDetailFromServerModel> orders(String path) {
        return HttpUtil.getJsonObjectTest(base + path, FormDetailFromServerModel.class);
    }


    private static String inHours(int h) {
        return new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date(System.currentTimeMillis() + h * 3600000L));
    }
}
