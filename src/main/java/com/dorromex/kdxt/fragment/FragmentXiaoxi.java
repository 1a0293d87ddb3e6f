/*
 * Builds the message-center list with exactly three rows, one per message type 0, 1 and 2, and
 * opens MsgDetailActivity with the tapped row's type. For each type, getData takes a count from
 * DBMsgManager.getFlashNumByType. A count of zero yields a placeholder row dated today. Otherwise
 * the row shows the title and time of the entry at index count minus one in that type's message
 * list. The adapter is rebuilt in every onResume, so counts and titles refresh whenever the screen
 * returns, for example after a feedback message is stored.
 */
package com.dorromex.kdxt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.MainActivity;
import com.dorromex.kdxt.activity.MsgDetailActivity;
import com.dorromex.kdxt.adapter.XiaoxiListAdapter;
import com.dorromex.kdxt.db.DBMsgManager;
import com.dorromex.kdxt.model.MsgModel;
import com.dorromex.kdxt.model.XiaoxiListInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * xiaoxi fragment.
 */
public class FragmentXiaoxi extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Counts for types 0, 1 and 2 from the latest getData call. Each call overwrites them, and
     * they serve both as the count passed to each row model and to pick a list index.
     */
    private int sizeOfSystemInfo = 0, sizeOfAroundInfo = 0,sizeOfFormInfo = 0;

    private ListView listView;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static FragmentXiaoxi newInstance(int sectionNumber) {
        FragmentXiaoxi fragment = new FragmentXiaoxi();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Required no-argument constructor; the section number arrives through the arguments set by
     * newInstance.
     */
    public FragmentXiaoxi() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xiaoxi, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取控件实例
        listView = (ListView)getView().findViewById(R.id.xiaoxi_listview);
        // The listener is set once here while the adapter is swapped in onResume, which runs after
        // this method, so listView is already assigned.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position equals message type because getData adds rows in type order, and
                // every position past 1 maps to type 2.
                if (position == 0 ){
                    Toast.makeText(getActivity(),"It is running",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The type travels to MsgDetailActivity under the extra key msgType.
                    bundle.putInt("msgType", 0);
                    intent.setClass(getActivity(), MsgDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if (position == 1){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("msgType", 1);
                    intent.setClass(getActivity(), MsgDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("msgType",2);
                    intent.setClass(getActivity(), MsgDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // A new adapter with freshly read data on each resume.
        XiaoxiListAdapter adapter = new XiaoxiListAdapter(getActivity(), getData());
        listView.setAdapter(adapter);
    }

    private List<XiaoxiListInfoModel> getData(){
        //获取系统时间
        SimpleDateFormat sdf = new SimpleDateFormat();
        // Month and day only: 7 March formats as 03/07, shown on rows that have no messages.
        sdf.applyPattern("MM/dd");
        Date date = new Date();
        String sysTime = sdf.format(date);
        List<XiaoxiListInfoModel> list = new ArrayList<>();
        DBMsgManager dbMsgManager = new DBMsgManager(getActivity());
        // One DBMsgManager gives all three counts, and the message lists below are read through
        // further new managers.
        sizeOfSystemInfo = dbMsgManager.getFlashNumByType(0);
        sizeOfAroundInfo = dbMsgManager.getFlashNumByType(1);
        sizeOfFormInfo = dbMsgManager.getFlashNumByType(2);
        //判断系统消息是否为空，来确定消息列表
        if (sizeOfSystemInfo == 0){
            XiaoxiListInfoModel model = new XiaoxiListInfoModel("系统消息","您当前无系统消息",R.drawable.xitongxingxi,sysTime,sizeOfSystemInfo);
            list.add(model);
        }else if (sizeOfSystemInfo>=0){
            // With a count of 3 the entry at index 2 is used, so the type's message list must hold
            // at least as many entries as the count, or get throws IndexOutOfBoundsException. The
            // list is fetched again for the time.
            String infoTitle = ((MsgModel)(new DBMsgManager(getActivity()).getMSGModelByType(0).get(sizeOfSystemInfo - 1))).getTitle();
            String infoTime = ((MsgModel)(new DBMsgManager(getActivity()).getMSGModelByType(0).get(sizeOfSystemInfo - 1))).getCreateTime();
            XiaoxiListInfoModel model = new XiaoxiListInfoModel("系统消息",infoTitle,R.drawable.xitongxingxi,infoTime,sizeOfSystemInfo);
            list.add(model);

        }

        //判断附近情况 是否为空，来确定消息列表
        if (sizeOfAroundInfo == 0){
            // No messages of type 1: today's date and a count of 0 go into the row.
            XiaoxiListInfoModel model = new XiaoxiListInfoModel("附近情况","您当前无系统消息",R.drawable.fujingdingdan,sysTime,sizeOfAroundInfo);
            list.add(model);
        }else if (sizeOfAroundInfo >= 0){
            // Same index rule as the system row: a count of 1 reads index 0.
            String infoTitle = ((MsgModel)(new DBMsgManager(getActivity()).getMSGModelByType(1).get(sizeOfAroundInfo - 1))).getTitle();
            String infoTime = ((MsgModel)(new DBMsgManager(getActivity()).getMSGModelByType(1).get(sizeOfAroundInfo - 1))).getCreateTime();
            XiaoxiListInfoModel model = new XiaoxiListInfoModel("附近情况",infoTitle,R.drawable.fujingdingdan,infoTime,sizeOfAroundInfo);
            list.add(model);

        }

        //判断订单情况 是否为空，来确定消息列表
        if (sizeOfFormInfo == 0){
            XiaoxiListInfoModel model = new XiaoxiListInfoModel("订单详情","您当前无系统消息",R.drawable.dingdanggengzhong,sysTime,sizeOfFormInfo);
            list.add(model);
        }else if (sizeOfFormInfo >= 0){
            // Order messages use the same rule, with the list of type 2.
            String infoTitle = ((MsgModel)(new DBMsgManager(getActivity()).getMSGModelByType(2).get(sizeOfFormInfo - 1))).getTitle();
            String infoTime = ((MsgModel)(new DBMsgManager(getActivity()).getMSGModelByType(2).get(sizeOfFormInfo - 1))).getCreateTime();
            XiaoxiListInfoModel model = new XiaoxiListInfoModel("订单详情",infoTitle,R.drawable.dingdanggengzhong,infoTime,sizeOfFormInfo);
            list.add(model);

        }

        // Always three rows in type order 0, 1, 2, matching the click handler.
        return list;
    }

    @Override
    public void onAttach(Activity activity) {
        // Reports this section to MainActivity; the host must be MainActivity and the arguments
        // must come from newInstance.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));

    }
}
