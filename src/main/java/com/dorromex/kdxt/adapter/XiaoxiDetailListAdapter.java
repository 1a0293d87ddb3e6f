/*
 * Shows a list of messages, each row bound from one MsgModel with its title, info and creation
 * time. getView inflates or reuses the row view and writes all three texts from the entry at its
 * position.
 */
package com.dorromex.kdxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.model.MsgModel;

import java.util.List;

public class XiaoxiDetailListAdapter extends BaseAdapter {
    private List<MsgModel> data;//数据源
    private LayoutInflater listContainer;//视图容器
    private Context context;
    private RelativeLayout messageBackground;

    /**
     * Keeps the given list without copying it, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    public XiaoxiDetailListAdapter(Context _context, List<MsgModel> _data) {
        context = _context;
        data = _data;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = listContainer.inflate(R.layout.xiaoxi_detail_listview,null);
        }

        ViewHolder viewHolder = null;
        // A holder is built and the text views are looked up on every call, then stored as the
        // row's tag.
        if(viewHolder == null){
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView)convertView.findViewById(R.id.xiaoxi_detail_title);
            viewHolder.info = (TextView)convertView.findViewById(R.id.xiaoxi_detail_info);
            viewHolder.date = (TextView)convertView.findViewById(R.id.xiaoxi_detail_date);
            messageBackground = (RelativeLayout)convertView.findViewById(R.id.xiaoxi_message_num_background);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // All three texts are overwritten on each bind, so a recycled row keeps nothing from its
        // previous message. A null entry throws here.
        MsgModel msgModel = data.get(position);
        viewHolder.title.setText(msgModel.getTitle());
        viewHolder.info.setText(msgModel.getInfo());
        viewHolder.date.setText(msgModel.getCreateTime());

        return convertView;
    }


    private static class ViewHolder{
        TextView title;
        TextView info;
        TextView date;
    }
}
