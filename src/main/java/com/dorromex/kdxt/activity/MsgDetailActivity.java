/*
 * Lists the stored messages of one type, chosen by the msgType int extra, loads them through
 * DBMsgManager and shows them with XiaoxiDetailListAdapter; the back icon closes the screen.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.adapter.XiaoxiDetailListAdapter;
import com.dorromex.kdxt.db.DBMsgManager;
import com.dorromex.kdxt.model.MsgModel;

import java.util.List;

public class MsgDetailActivity extends Activity {
    private ListView listView;
    private int typeInfo;
    private ImageView backIcon;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaoxi_detail_activity);
        listView = (ListView) findViewById(R.id.xiaoxi_detail_listview);
        backIcon = (ImageView) findViewById(R.id.msg_backicon);

        // getExtras() returns null for an intent with no extras, which throws here. If the bundle
        // lacks msgType, getInt returns 0 and type 0 is loaded.
        typeInfo = this.getIntent().getExtras().getInt("msgType");
        XiaoxiDetailListAdapter adapter = new XiaoxiDetailListAdapter(this, getData());
        listView.setAdapter(adapter);


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgDetailActivity.this.finish();
            }
        });
    }

    /**
     * Must run after typeInfo is set. The loop only logs each message's info to standard output
     * before the list goes to the adapter.
     */
    private List<MsgModel> getData() {
        DBMsgManager dbMsgManager = new DBMsgManager(this);
        List<MsgModel> list = dbMsgManager.getMSGModelByType(typeInfo);
        for (int i = 0; i < list.size(); i++) {
            System.out.println(list.get(i).getInfo() + "    ***********");
        }
        return list;
    }


}
