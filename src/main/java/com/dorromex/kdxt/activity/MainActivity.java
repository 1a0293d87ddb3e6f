/*
 * Hosts the app's navigation drawer. TITLES and ICONS, matched by index, become the drawer rows,
 * and a tapped row goes to selectItem. selectItem first reads the stored online flag, and
 * positions above 3 open the login screen unless that flag is 1. Positions 0 to 7 replace the
 * fragment in the content area and set the title from TITLES; 8 to 11 start a separate activity.
 * Position 0 is selected only on first creation, so after a restore the fragment manager's saved
 * section stays.
 */
package com.dorromex.kdxt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.adapter.NavigationListAdapter;
import com.dorromex.kdxt.db.DBIsOnlineManager;
import com.dorromex.kdxt.fragment.FragmentFujing;
import com.dorromex.kdxt.fragment.FragmentMyAcceptTask;
import com.dorromex.kdxt.fragment.FragmentMyHistoryTask;
import com.dorromex.kdxt.fragment.FragmentMyPublishTask;
import com.dorromex.kdxt.fragment.FragmentShouye;
import com.dorromex.kdxt.fragment.FragmentShouyeChange;
import com.dorromex.kdxt.fragment.FragmentWodeJianyiFankui;
import com.dorromex.kdxt.fragment.FragmentXiaoxi;
import com.dorromex.kdxt.model.IsOnlineModel;
import com.dorromex.kdxt.model.NavigationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: a navigation drawer whose entries show a section in the content area or open
 * a screen. Positions 0 to 3 are open to everyone; the others read the stored user, so they open
 * the login screen until the stored login flag is 1.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Row titles by drawer position; onSectionAttached indexes this directly, so its order has to
     * match the cases in selectItem.
     */
    private static final String[] TITLES = {"首页", "发布与接单", "附近订单", "消息", "意见反馈", "我发布的任务",
            "我接受的任务", "历史任务", "我的订单", "我的下单", "我的余额", "我的信用"};
    /**
     * Icons for the same positions; getData reads ICONS[i] for each title, so this array needs at
     * least as many entries as TITLES (twelve each here).
     */
    private static final int[] ICONS = {R.drawable.help_take, R.drawable.publish_icon, R.drawable.fujingdingdan,
            R.drawable.xitongxingxi, R.drawable.dingdanggengzhong, R.drawable.publish_icon, R.drawable.jiedanicon,
            R.drawable.finish_icon, R.drawable.yuyue, R.drawable.djd, R.drawable.help_buy, R.drawable.cgsd};

    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.navigation_drawer);
        drawerList.setAdapter(new NavigationListAdapter(this, getData()));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A restored activity already has its fragment back, and selecting 0 again would replace
        // it.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }

    private List<NavigationModel> getData() {
        List<NavigationModel> list = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            NavigationModel model = new NavigationModel();
            model.setImID(ICONS[i]);
            model.setTvString(TITLES[i]);
            list.add(model);
        }
        return list;
    }

    private void selectItem(int position) {
        drawerLayout.closeDrawer(drawerList);
        // Read again on each tap, so a login finished on another screen counts at the next
        // selection.
        IsOnlineModel isOnlineModel = new DBIsOnlineManager(this).getIsOnlineModel();
        // A missing row counts as logged out. For example, position 4 (feedback) with flag 0 opens
        // the login screen and leaves the current section in place.
        if (position > 3 && (isOnlineModel == null || isOnlineModel.getIsOnline() != 1)) {
            startActivity(new Intent(this, DengluActivity.class));
            return;
        }
        Fragment fragment = null;
        Class<?> screen = null;
        // The first eight positions are sections shown inside this screen, and the rest open
        // screens of their own. Any position past 10 falls to default and opens the credit screen.
        switch (position) {
            case 0: fragment = FragmentShouye.newInstance(position); break;
            case 1: fragment = FragmentShouyeChange.newInstance(position); break;
            case 2: fragment = FragmentFujing.newInstance(position); break;
            case 3: fragment = FragmentXiaoxi.newInstance(position); break;
            case 4: fragment = FragmentWodeJianyiFankui.newInstance(position); break;
            case 5: fragment = new FragmentMyPublishTask(); break;
            case 6: fragment = new FragmentMyAcceptTask(); break;
            case 7: fragment = new FragmentMyHistoryTask(); break;
            case 8: screen = WodeFormActivity.class; break;
            case 9: screen = WodeXiadanFormActivity.class; break;
            case 10: screen = WodeYueActivity.class; break;
            default: screen = WodeCreditActivity.class; break;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
        } else {
            // replace drops the previous section's fragment, so one section sits in the container
            // at a time.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            onSectionAttached(position);
        }
    }

    /**
     * Called by the section fragments when they attach, with their section number.
     */
    public void onSectionAttached(int number) {
        // number has to be a valid TITLES index, 0 to 11.
        setTitle(TITLES[number]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon enabled in onCreate opens the drawer instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(drawerList);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
