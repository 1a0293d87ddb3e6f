/*
 * Adapts a list of FormDetailFromServerModel orders to rows from my_task_history_list, showing the
 * name, total price and final state of past tasks. getView builds a ViewHolder, tags the row with
 * it, and sets the state icon and text from the numeric state4want value. Every state code sets
 * both state views: 2 gets the finished icon, while -1 and all other codes get the overtime icon
 * with one of two texts.
 */
package com.dorromex.kdxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.WodeFormActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailInfoModel;
import com.dorromex.kdxt.model.IsRegisterModle;

import java.util.List;

public class MyHistoryTaskListAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference and read on each getCount, getItem and getView;
     * getCount throws if it is null.
     */
    private List<FormDetailFromServerModel> data;
    private FormDetailFromServerModel fujingListInfoModel;
    private IsRegisterModle isPushCommand;
    private LayoutInflater listContainer;
    private FormDetailInfoModel formDetailInfoModel;
    private RelativeLayout progressBarRL;
    private boolean deleteSucceedFlag=false;
    /**
     * These state codes are read from state4want; getView compares only CONFIRM_SUCCEED_TASK (2),
     * alongside the literal -1.
     */
    private static final int NOT_ACCEPT_TASK = 0;
    private static final int ACCEPTED_TASK = 1;
    private static final int CONFIRM_SUCCEED_TASK = 2;

    private static final int SERVER_CANCEL_TASK = 0;
    private static final int SERVER_SUCCEED_TASK = 1;
    private Context context;
    private StringBuilder sb;
    private WodeFormActivity adapter;
    public MyHistoryTaskListAdapter(Context _context, List<FormDetailFromServerModel> _data){
        this.context = _context;
        this.data=_data;
        listContainer = LayoutInflater.from(_context);

    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids shift when the list is reordered.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The row's model is read into the shared field before the holder is built; a null entry
        // skips the lookups and the binding.
        fujingListInfoModel = data.get(position);
        ViewHolder viewHolder=null;
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.my_task_history_list, null);
        }
        if(viewHolder==null){
            viewHolder=new ViewHolder();
            if(fujingListInfoModel!=null){
                viewHolder.taskTitleTV =(TextView) convertView.findViewById(R.id.taskTitalTV);
                viewHolder.taskPriceTV=(TextView) convertView.findViewById(R.id.moneyTV);
                // In this layout the state text lives in historyStateTV, unlike the accept list,
                // which uses taskStateTV.
                viewHolder.taskStateTV=(TextView) convertView.findViewById(R.id.historyStateTV);
                viewHolder.stateTaskImg=(ImageView) convertView.findViewById(R.id.imgTaskState);
            }
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        if(fujingListInfoModel!=null){
            viewHolder.taskTitleTV.setText(fujingListInfoModel.getName());
            viewHolder.taskPriceTV.setText(fujingListInfoModel.getPriceTotal());
            // state4want is parsed at each comparison, and a non-numeric value throws
            // NumberFormatException. "2" shows finish_icon with the completed text, "-1" shows
            // overtime with the first timeout text, and any other value, such as "0", shows
            // overtime with the text for tasks nobody took. Because every branch writes both
            // views, a recycled row never keeps the previous row's state.
            if(Integer.parseInt(fujingListInfoModel.getState4want())==CONFIRM_SUCCEED_TASK){
                viewHolder.stateTaskImg.setImageResource(R.drawable.finish_icon);
                viewHolder.taskStateTV.setText("任务已经完成");
            }else if(Integer.parseInt(fujingListInfoModel.getState4want())==-1){
                viewHolder.stateTaskImg.setImageResource(R.drawable.overtime);
                viewHolder.taskStateTV.setText("超时为完成");
            }else{
                viewHolder.stateTaskImg.setImageResource(R.drawable.overtime);
                viewHolder.taskStateTV.setText("超时无人接单");
            }
        }
        return convertView;
    }

    /**
     * Caches the four views a history row binds, attached to the row with setTag.
     */
    private static class ViewHolder {
        TextView taskTitleTV;
        TextView taskPriceTV;
        TextView taskStateTV;
        ImageView stateTaskImg;
    }

}
