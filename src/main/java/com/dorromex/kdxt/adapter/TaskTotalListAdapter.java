/*
 * Lists tasks with a title and a total price per row and opens a detail screen when a row is
 * tapped. getView binds the row from the shared list and attaches a click listener. The listener
 * reloads the row, reformats its appointment time and fills a FormDetailInfoModel. For form type 1
 * it then starts FormDetailChangeActivity with the row model as an extra. The adapter holds the
 * caller's list by reference and logs its size when built.
 */
package com.dorromex.kdxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.FormDetailChangeActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailInfoModel;

import java.util.List;

public class TaskTotalListAdapter extends BaseAdapter {

    private Context context;
    private StringBuilder sb;
    private List<FormDetailFromServerModel> data;
    private LayoutInflater listContainer;
    private FormDetailInfoModel formDetailInfoModel;
    private FormDetailFromServerModel fujingListInfoModel;

    public TaskTotalListAdapter(Context _context, List<FormDetailFromServerModel> _data){

        context = _context;
        data = _data;
        listContainer = LayoutInflater.from(_context);
        // The log line calls _data.size(), so a null list fails here, before any row is drawn.
        Log.d("taskTotalListAdapter",_data.size()+"   *****");
    }

    private static class ViewHolder {
        TextView titleTV;
        TextView priceTV;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public  long getItemId(int position) {
        return position;
    }

    /**
     * Binds the title and total price only when the model at this position is non-null; a null
     * model skips both binding and the click listener.
     */
    public  View getView(final int position, View convertView, ViewGroup parent) {
        /**
         *
         * 优化ListView
         *
         * 加载数据时用ViewHolder对控件进行缓存
         *
         */
        fujingListInfoModel = data.get(position);

        if(convertView == null){
            convertView = listContainer.inflate(R.layout.task_total_list, null);
        }

        ViewHolder holder = null;

        if(holder == null){ // 视图标记 用来对控件进行缓存
            holder = new ViewHolder();
            if (fujingListInfoModel != null) {
                holder.titleTV = (TextView) convertView.findViewById(R.id.taskTitileTV);
                holder.priceTV = (TextView) convertView.findViewById(R.id.moneyTV);
            }

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }


        if(fujingListInfoModel != null){
            //获取元素日期，格式转换 ***************************************************
            String dateTimeBefore = fujingListInfoModel.getAppointmentTime();
            String dateTimeBefore1 = dateTimeBefore.substring(0,dateTimeBefore.length()-2);
            sb = new StringBuilder(dateTimeBefore1);
            sb.insert(10," ");
            sb.insert(sb.length()-2,":");

            holder.titleTV.setText(fujingListInfoModel.getName());
            holder.priceTV.setText(fujingListInfoModel.getPriceTotal());

            //*********************监听列表Item，跳转到详情页面*****************************
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Later getView calls may have overwritten the shared field, so it is reset to
                    // the clicked row before use; the position is the one captured when this row
                    // was bound.
                    fujingListInfoModel = data.get(position);

                    //构造详情数据 **********************************************
                    //获取元素Date，格式转换
                    String dateTimeBefore = fujingListInfoModel.getAppointmentTime();
                    String dateTimeBefore1 = dateTimeBefore.substring(0,dateTimeBefore.length()-2);
                    sb = new StringBuilder(dateTimeBefore1);
                    sb.insert(10," ");
                    sb.insert(sb.length()-2,":");

                    // Copies the row's fields into the detail model, with the appointment time in
                    // the reformatted form traced above.
                    formDetailInfoModel = new FormDetailInfoModel();
                    formDetailInfoModel.setAppointmentTime(sb.toString());
                    formDetailInfoModel.setDetail(fujingListInfoModel.getDetail());
                    formDetailInfoModel.setFahuoName(fujingListInfoModel.getName4Fahuo());
                    formDetailInfoModel.setFahuoPhoneNum(fujingListInfoModel.getPhoneNumFahuo());
                    formDetailInfoModel.setId(fujingListInfoModel.getId());
                    formDetailInfoModel.setPriceTotal(fujingListInfoModel.getPriceTotal());
                    formDetailInfoModel.setShouhuoName(fujingListInfoModel.getName4Shouhuo());
                    formDetailInfoModel.setShouhuoPhoneNum(fujingListInfoModel.getPhoneNumShouhuo());
                    formDetailInfoModel.setJingdu4EP(fujingListInfoModel.getJingdu4EP());
                    formDetailInfoModel.setJingdu4SP(fujingListInfoModel.getJingdu4SP());
                    formDetailInfoModel.setWeidu4EP(fujingListInfoModel.getWeidu4EP());
                    formDetailInfoModel.setWeidu4SP(fujingListInfoModel.getWeidu4SP());

                    formDetailInfoModel.setName(fujingListInfoModel.getName());             //待确定
                    formDetailInfoModel.setWeight(fujingListInfoModel.getWeight());         //待确定
                    formDetailInfoModel.setValue(fujingListInfoModel.getPrice());           //待确定

                    //表单类型为1时跳转到详情页面******************************
                    if(Integer.parseInt(fujingListInfoModel.getFormType()) == 1){
                        Intent intent = new Intent(context,FormDetailChangeActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("FormDetailFromServerModel", fujingListInfoModel);
                        intent.putExtras(bundle1);
                        context.startActivity(intent);
                    }

                }
            });
            //***********************************************************************
        }

        return convertView;
    }

}
