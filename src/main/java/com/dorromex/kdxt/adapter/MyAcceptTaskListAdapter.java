/*
 * Adapts a list of FormDetailFromServerModel orders to rows from my_task_accept_list, each showing
 * the order's name, total price and a state line. getView fills a ViewHolder with the row's views
 * and tags the row with it. It then picks the state icon and text by comparing the numeric
 * state4want value with the class's state constants; only the codes for accepted (1) and confirmed
 * (2) change the state views.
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

public class MyAcceptTaskListAdapter  extends BaseAdapter {
    /**
     * The caller's list is held by reference, so its changes appear after notifyDataSetChanged;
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
     * These are the state codes matched against state4want: 0 not accepted, 1 accepted, 2
     * confirmed.
     */
    private static final int NOT_ACCEPT_TASK = 0;
    private static final int ACCEPTED_TASK = 1;
    private static final int CONFIRM_SUCCEED_TASK = 2;

    private static final int SERVER_CANCEL_TASK = 0;
    private static final int SERVER_SUCCEED_TASK = 1;
    private Context context;
    private StringBuilder sb;
    private WodeFormActivity adapter;
    public MyAcceptTaskListAdapter(Context _context, List<FormDetailFromServerModel> _data){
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
        // The position doubles as the id, so ids shift when the list changes order.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The row's model is read into the shared field first; a null entry skips both the view
        // lookups and the binding.
        fujingListInfoModel = data.get(position);
        ViewHolder viewHolder=null;
        if (convertView == null) {
            // New rows come from my_task_accept_list; a recycled convertView is reused with its
            // current contents.
            convertView = listContainer.inflate(R.layout.my_task_accept_list, null);
        }
        if(viewHolder==null){
            viewHolder=new ViewHolder();
            if(fujingListInfoModel!=null){
                viewHolder.taskTitleTV =(TextView) convertView.findViewById(R.id.taskTitalTV);
                viewHolder.taskPriceTV=(TextView) convertView.findViewById(R.id.moneyTV);
                viewHolder.taskStateTV=(TextView) convertView.findViewById(R.id.taskStateTV);
                viewHolder.stateTaskImg=(ImageView) convertView.findViewById(R.id.imgTaskState);
            }
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        if(fujingListInfoModel!=null){
            viewHolder.taskTitleTV.setText(fujingListInfoModel.getName());
            viewHolder.taskPriceTV.setText(fujingListInfoModel.getPriceTotal());
            // state4want is parsed at each comparison, so a non-numeric value throws
            // NumberFormatException. Code 1 shows the in-progress text and code 2 the finished
            // text, both with jiedanicon; any other code sets neither view.
            if(Integer.parseInt(fujingListInfoModel.getState4want())==ACCEPTED_TASK){
                viewHolder.stateTaskImg.setImageResource(R.drawable.jiedanicon);
                viewHolder.taskStateTV.setText("正在接单...");
            }else if(Integer.parseInt(fujingListInfoModel.getState4want())==CONFIRM_SUCCEED_TASK){
                viewHolder.stateTaskImg.setImageResource(R.drawable.jiedanicon);
                viewHolder.taskStateTV.setText("已完成");
            }
        }
        return convertView;
    }

    /**
     * Caches the four views a row binds, attached to the row with setTag.
     */
    private static class ViewHolder {
        TextView taskTitleTV;
        TextView taskPriceTV;
        TextView taskStateTV;
        ImageView stateTaskImg;
    }

}
