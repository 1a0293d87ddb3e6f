/*
 * Shows a fixed four-row home menu. Each tap opens that row's order screen when the stored online
 * flag equals 1, and the login screen otherwise. onActivityCreated fills the list from getData and
 * makes sure the online-state table holds a row, inserting 0 when it is empty. It then installs a
 * click handler that queries DBIsOnlineManager on every tap. onAttach passes the section number
 * stored by newInstance to MainActivity, so the fragment must be created through newInstance and
 * hosted by MainActivity.
 */
package com.dorromex.kdxt.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.DengluActivity;
import com.dorromex.kdxt.activity.DingdanActivity;
import com.dorromex.kdxt.activity.MainActivity;
import com.dorromex.kdxt.activity.TechanDingdianDetailActivity;
import com.dorromex.kdxt.activity.XuyaoDingdianDetailActivity;
import com.dorromex.kdxt.activity.YaomaiDingdanActivity;
import com.dorromex.kdxt.adapter.ShouyeListAdapter;
import com.dorromex.kdxt.db.DBIsOnlineManager;
import com.dorromex.kdxt.model.IsOnlineModel;
import com.dorromex.kdxt.model.ShouyeListInfoModel;

import java.util.ArrayList;
import java.util.List;

public class FragmentShouye extends Fragment{
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Created in onActivityCreated and kept so the click handler can query the online flag at tap
     * time.
     */
    private DBIsOnlineManager manger;
    private IsOnlineModel model;

    private ListView listView;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static FragmentShouye newInstance(int sectionNumber) {
        FragmentShouye fragment = new FragmentShouye();
        Bundle args = new Bundle();
        // The section number goes into the arguments Bundle, which the framework keeps when it
        // recreates the fragment, and onAttach reads it back from there.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so setup data has to
     * travel in the arguments rather than in constructor parameters.
     */
    public FragmentShouye() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shouye, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取控件实例
        listView = (ListView)getView().findViewById(R.id.shouye_listView);
        // Row positions in the click handler follow the order in which getData adds entries, so
        // reordering getData changes which screen each row opens.
        ShouyeListAdapter adapter = new ShouyeListAdapter(getActivity(), getData());
        //配置适配器
        listView.setAdapter(adapter);
        //判断是否登录
        manger = new DBIsOnlineManager(getActivity());
        //第一次查询数据库后，自动新建一个model 存入数据库中
        Cursor cursor = manger.select();
        // On a fresh database the select returns no rows, and inserting 0 seeds a logged-out state
        // before any tap reads the flag.
        if (cursor.getCount()==0){
            model = new IsOnlineModel();
            manger.insert(0);
        }
        // Only the row count was needed, so the cursor is closed straight away.
        cursor.close();
        // The click handler reads the flag again on each tap, so a login made elsewhere counts at
        // once.
        model = manger.getIsOnlineModel();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only 1 counts as logged in, and positions 0 to 3 then open the four order
                // screens in list order.
                if (manger.getIsOnlineModel().getIsOnline()==1){
                    if (position==0){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),DingdanActivity.class);
                        startActivity(intent);
                    }else if (position == 1){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), YaomaiDingdanActivity.class);
                        startActivity(intent);
                    }else if (position == 2){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), XuyaoDingdianDetailActivity.class);
                        startActivity(intent);
                    }else if (position == 3){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TechanDingdianDetailActivity.class);
                        startActivity(intent);
                    }
                }else {
                    // Any other flag value sends all four rows to the login screen.
                    if (position==0){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),DengluActivity.class);
                        startActivity(intent);
                    }else if (position == 1){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), DengluActivity.class);
                        startActivity(intent);
                    }else if (position == 2){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), DengluActivity.class);
                        startActivity(intent);
                    }else if (position == 3){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), DengluActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Builds a new list on each call: four entries, each with a title, a subtitle and a drawable
     * id, in the order the click handler expects.
     */
    private List<ShouyeListInfoModel> getData(){
        List<ShouyeListInfoModel> list = new ArrayList<>();
        ShouyeListInfoModel model = new ShouyeListInfoModel("我要送","着急送 选同城 准时达",R.drawable.help_take);
        list.add(model);
        model = new ShouyeListInfoModel("我要买","懒得动 帮我买 选同城",R.drawable.help_buy);
        list.add(model);
        model = new ShouyeListInfoModel("我需要","我需要 帮捎带 同城购", R.drawable.help_need);
        list.add(model);
        model = new ShouyeListInfoModel("我要特产","着急送 选同城 准时达",R.drawable.help_take);
        list.add(model);
        return list;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host is cast to MainActivity, so attaching to any other activity throws
        // ClassCastException. getArguments returns null unless newInstance set the arguments.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));

    }
}
