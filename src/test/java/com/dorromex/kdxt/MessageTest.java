package com.dorromex.kdxt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dorromex.kdxt.activity.*;
import com.dorromex.kdxt.model.MsgModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends KdxtTestBase {

    /**
     * Returns the visibility as a string so it can be compared with String.valueOf(View.VISIBLE or
     * View.INVISIBLE).
     */
    private static String countBadgeVisibility(ListView lv, int pos) {
        return String.valueOf(listRow(lv, pos).findViewById(R.id.xiaoxi_message_num_background).getVisibility());
    }

    @Test
    public void feedbackRefusesEmptyAndLongTextsAndStoresThanksOnServerAnswer() {
        loggedIn("13800000004", 0);
        // Builds a 200-character text and, by dropping one character, a 199-character one, so the
        // limit is checked on both sides: 200 is refused and 199 is accepted.
        char[] c = new char[200];
        Arrays.fill(c, '意');
        String long200 = new String(c), ok199 = long200.substring(1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 4);
        Activity form = Robolectric.buildActivity(WodeJianyiFankuiActivity.class).setup().get();
        int go = R.id.queding_jianyi_button, et = R.id.jianyifankui__et;
        // The drawer section inside MainActivity and the standalone screen use the same button and
        // field ids, and both must refuse an empty and an over-long text with a toast, without
        // starting another activity.
        for (Activity a : new Activity[]{main, form}) {
            clickAndSettle(a, go);
            assertEquals("请输入您的反馈！！", ShadowToast.getTextOfLatestToast());
            clickAndSettle(a, go, et, long200);
            assertEquals("输入字数过多，请缩减！！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Refused texts never reach the server, so no thanks message has been stored yet.
        assertEquals(0, storedMessages(0).size());
        clickAndSettle(main, go, et, ok199);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        buildNextStarted(main, MainActivity.class);
        MsgModel m = storedMessages(0).get(0);
        assertEquals("谢谢您的反馈", m.getTitle());
        assertEquals(1, m.getIsFlash());
        // With the server stopped, the request fails: the network toast shows, no activity starts,
        // and the message count stays at 1.
        server.stop();
        clickAndSettle(main, go, et, "a & b");
        assertEquals("网络不给力请！检查是否联网！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, storedMessages(0).size());
    }

    @Test
    public void feedbackAnsweredAfterTheUserLeftIsStoredWithoutLeadingBack() {
        loggedIn("13800000004", 0);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 4);
        enterText(main, R.id.jianyifankui__et, "好用");
        main.findViewById(R.id.queding_jianyi_button).performClick();
        // Switches to drawer entry 0 while only the main looper has run, so the feedback request
        // is still queued; settle() then runs it after the user has left the form. The answer is
        // stored with a toast, but no activity is started.
        clickDrawerEntryLeavingLoadsPending(main, 0);
        settle();
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, storedMessages(0).size());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void messagesShowPublishedOrdersAndFeedbackWithCounts() {
        loggedIn("13800000005", 100);
        for (String t : new String[]{"买药", "买菜"}) {
            Activity x = Robolectric.buildActivity(XuyaoDingdianDetailActivity.class).setup().get();
            clickAndSettle(x, R.id.feiyong_button, R.id.dingdian_jiajia_et, "30", R.id.detail_quhuorenxingmin_et, t, R.id.jianyifankui__et, "急");
            buildNextStarted(x, MainActivity.class);
        }
        Activity f = Robolectric.buildActivity(WodeJianyiFankuiActivity.class).setup().get();
        clickAndSettle(f, R.id.queding_jianyi_button, R.id.jianyifankui__et, "好用");
        buildNextStarted(f, MainActivity.class);

        // A fresh MainActivity is built so that the message list reads the messages stored by the
        // three submissions above.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawerEntry(main, 3);
        ListView lv = main.findViewById(R.id.xiaoxi_listview);
        assertEquals("谢谢您的反馈", rowText(lv, 0, R.id.xiaoxi_info));
        assertEquals("1", rowText(lv, 0, R.id.xiaoxi_messagenum));
        assertEquals("发布订单信息", rowText(lv, 1, R.id.xiaoxi_info));
        assertEquals("2", rowText(lv, 1, R.id.xiaoxi_messagenum));
        assertEquals("您当前无系统消息", rowText(lv, 2, R.id.xiaoxi_info));
        assertEquals(String.valueOf(View.INVISIBLE), countBadgeVisibility(lv, 2));
        assertEquals(String.valueOf(View.VISIBLE), countBadgeVisibility(lv, 1));

        // Each pair is {list position, expected detail rows}. The test reads storedMessages(pos)
        // for the row at pos, so position 1 holds the two order messages and position 0 holds the
        // one feedback message.
        int[][] expect = {{1, 2}, {0, 1}};
        String[] info = {"您以发布一条订单信息！！", "我们已收到您的反馈，感谢您的反馈，我们将尽快完善我们的服务！谢谢~"};
        for (int i = 0; i < 2; i++) {
            int pos = expect[i][0];
            clickListItem(lv, pos);
            Activity d = buildNextStarted(main, MsgDetailActivity.class);
            ListView dl = d.findViewById(R.id.xiaoxi_detail_listview);
            assertEquals(expect[i][1], dl.getAdapter().getCount());
            assertEquals(info[i], rowText(dl, 0, R.id.xiaoxi_detail_info));
            assertEquals(storedMessages(pos).get(0).getCreateTime(), rowText(dl, 0, R.id.xiaoxi_detail_date));
        }
    }
}
