/*
 * Shows two image buttons on the home screen. When the stored online flag equals 1, the first
 * opens DingdanActivity and the second AcceptTaskActivity; otherwise both open the login screen.
 * Setup seeds the online-state table with a 0 row when it is empty, the same way FragmentShouye
 * does. Each click reads the flag afresh through the shared manager.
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
import android.widget.ImageButton;
import android.widget.ListView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.AcceptTaskActivity;
import com.dorromex.kdxt.activity.DengluActivity;
import com.dorromex.kdxt.activity.DingdanActivity;
import com.dorromex.kdxt.activity.MainActivity;
import com.dorromex.kdxt.db.DBIsOnlineManager;
import com.dorromex.kdxt.model.IsOnlineModel;

public class FragmentShouyeChange extends Fragment{
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private ListView listView;
    private ImageButton fabuIBtn, jieshouIBtn;
    /**
     * Shared by both click handlers, which query it on every tap.
     */
    private DBIsOnlineManager manger;
    private IsOnlineModel model;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static FragmentShouyeChange newInstance(int sectionNumber) {
        FragmentShouyeChange fragment = new FragmentShouyeChange();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Required no-argument constructor used when the framework recreates the fragment; the section
     * number arrives through the arguments set by newInstance.
     */
    public FragmentShouyeChange() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shouye_change, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取控件实例
        fabuIBtn = (ImageButton)getActivity().findViewById(R.id.shouye_img1);
        jieshouIBtn = (ImageButton)getActivity().findViewById(R.id.shouye_img2);

        //判断是否登录
        manger = new DBIsOnlineManager(getActivity());
        //第一次查询数据库后，自动新建一个model 存入数据库中
        Cursor cursor = manger.select();
        // An empty table gets one row with flag 0, so the first read finds a logged-out state.
        if (cursor.getCount()==0){
            model = new IsOnlineModel();
            manger.insert(0);
        }
        cursor.close();
        // Both button handlers read the flag again on each tap, so a login made elsewhere counts.
        model = manger.getIsOnlineModel();

        fabuIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a flag of 1 counts as logged in; any other value leads to the login screen.
                if (manger.getIsOnlineModel().getIsOnline()==1){
                    Intent intent = new Intent(getActivity(), DingdanActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), DengluActivity.class);
                    startActivity(intent);
                }
            }
        });
        jieshouIBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the first button, repeated at click time so a login made meanwhile
                // is seen.
                if (manger.getIsOnlineModel().getIsOnline()==1){
                    Intent intent = new Intent(getActivity(), AcceptTaskActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), DengluActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        // Reports the section number to MainActivity. The cast fails for any other host, and
        // getArguments is null unless newInstance was used.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));

    }
}
