package com.dorromex.kdxt;

import static com.dorromex.kdxt.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.kdxt.activity.*;
import com.dorromex.kdxt.db.DBMsgManager;
import com.dorromex.kdxt.model.MsgModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends KdxtTestBase {


    private static String row(ListView lv, int pos, int id) {
        View v = lv.getAdapter().getView(pos, null, lv);
        return id == 0 ? String.valueOf(v.findViewById(R.id.xiaoxi_message_num_background).getVisibility())
                : ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<MsgModel> msgs(int type) {
        return new DBMsgManager(app()).getMSGModelByType(type);
    }

    @Test
    public void feedbackRefusesEmptyAndLongTextsAndStoresThanksOnServerAnswer() {
        loggedIn("13800000004", 0);
        char[] c = new char[200];
        Arrays.fill(c, '意');
        String long200 = new String(c), ok199 = long200.substring(1);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, 4);
        Activity form = Robolectric.buildActivity(WodeJianyiFankuiActivity.class).setup().get();
        int go = R.id.queding_jianyi_button, et = R.id.jianyifankui__et;
        for (Activity a : new Activity[]{main, form}) {
            click(a, go);
            assertEquals("请输入您的反馈！！", ShadowToast.getTextOfLatestToast());
            click(a, go, et, long200);
            assertEquals("输入字数过多，请缩减！！", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        assertEquals(0, msgs(0).size());
        click(main, go, et, ok199);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        next(main, MainActivity.class);
        MsgModel m = msgs(0).get(0);
        assertEquals("谢谢您的反馈", m.getTitle());
        assertEquals(1, m.getIsFlash());
        server.stop();
        click(main, go, et, "a & b");
        assertEquals("网络不给力请！检查是否联网！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, msgs(0).size());
    }

    @Test
    public void messagesShowPublishedOrdersAndFeedbackWithCounts() {
        loggedIn("13800000005", 100);
        for (String t : new String[]{"买药", "买菜"}) {
            Activity x = Robolectric.buildActivity(XuyaoDingdianDetailActivity.class).setup().get();
            click(x, R.id.feiyong_button, R.id.dingdian_jiajia_et, "30", R.id.detail_quhuorenxingmin_et, t, R.id.jianyifankui__et, "急");
            next(x, MainActivity.class);
        }
        Activity f = Robolectric.buildActivity(WodeJianyiFankuiActivity.class).setup().get();
        click(f, R.id.queding_jianyi_button, R.id.jianyifankui__et, "好用");
        next(f, MainActivity.class);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, 3);
        ListView lv = main.findViewById(R.id.xiaoxi_listview);
        assertEquals("谢谢您的反馈", row(lv, 0, R.id.xiaoxi_info));
        assertEquals("1", row(lv, 0, R.id.xiaoxi_messagenum));
        assertEquals("发布订单信息", row(lv, 1, R.id.xiaoxi_info));
        assertEquals("2", row(lv, 1, R.id.xiaoxi_messagenum));
        assertEquals("您当前无系统消息", row(lv, 2, R.id.xiaoxi_info));
        assertEquals(String.valueOf(View.INVISIBLE), row(lv, 2, 0));
        assertEquals(String.valueOf(View.VISIBLE), row(lv, 1, 0));

        int[][] expect = {{1, 2}, {0, 1}};
        String[] info = {"您以发布一条订单信息！！", "我们已收到您的反馈，感谢您的反馈，我们将尽快完善我们的服务！谢谢~"};
        for (int i = 0; i < 2; i++) {
            int pos = expect[i][0];
            lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
            Activity d = next(main, MsgDetailActivity.class);
            ListView dl = d.findViewById(R.id.xiaoxi_detail_listview);
            assertEquals(expect[i][1], dl.getAdapter().getCount());
            View r = dl.getAdapter().getView(0, null, dl);
            assertEquals(info[i], ((TextView) r.findViewById(R.id.xiaoxi_detail_info)).getText().toString());
            assertEquals(msgs(pos).get(0).getCreateTime(), ((TextView) r.findViewById(R.id.xiaoxi_detail_date)).getText().toString());
        }
    }
}
