/*
 * Shows a list of message entries, each row with a title, summary, icon and, when its count is
 * above zero, the count and a date. getView binds one XiaoxiListInfoModel per row. The count
 * decides whether the count background and the date are visible.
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
import com.dorromex.kdxt.model.XiaoxiListInfoModel;

import java.util.List;

public class XiaoxiListAdapter extends BaseAdapter {
    private List<XiaoxiListInfoModel> data;//数据源
    private LayoutInflater listContainer;//视图容器
    private Context context;
    private RelativeLayout messageBackground;

    /**
     * Keeps the given list without copying it, so the caller's later changes appear after
     * notifyDataSetChanged.
     */
    public XiaoxiListAdapter(Context _context, List<XiaoxiListInfoModel> _data) {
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
            convertView = listContainer.inflate(R.layout.xiaoxi_listview,null);
        }

        ViewHolder viewHolder = null;
        // A holder is built and the views are looked up on every call, then stored as the row's
        // tag.
        if(viewHolder == null){
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView)convertView.findViewById(R.id.xiaoxi_title);
            viewHolder.info = (TextView)convertView.findViewById(R.id.xiaoxi_info);
            viewHolder.titleImage = (ImageView)convertView.findViewById(R.id.xiaoxi_list_img);
            viewHolder.date = (TextView)convertView.findViewById(R.id.xiaoxi_date);
            viewHolder.messageNum = (TextView)convertView.findViewById(R.id.xiaoxi_messagenum);
            // The field is set to this row's background on each bind before it is used below, so
            // it always refers to the row being bound.
            messageBackground = (RelativeLayout)convertView.findViewById(R.id.xiaoxi_message_num_background);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        XiaoxiListInfoModel xiaoxiListInfoModel = data.get(position);
        viewHolder.title.setText(xiaoxiListInfoModel.getTitle());
        viewHolder.info.setText(xiaoxiListInfoModel.getInfo());
        // The model holds a drawable resource id, which setImageResource loads.
        viewHolder.titleImage.setImageResource(xiaoxiListInfoModel.getTitleImage());
        // Any count other than 0 shows the background and date and writes the count. A count of 0
        // hides both with INVISIBLE, which keeps their space in the layout.
        if(xiaoxiListInfoModel.getMessageNum() != 0){
            messageBackground.setVisibility(View.VISIBLE);
            viewHolder.date.setVisibility(View.VISIBLE);
            // Appending the empty string turns the count into text, since setText with a bare int
            // would take it as a resource id.
            viewHolder.messageNum.setText(xiaoxiListInfoModel.getMessageNum() + "");
            viewHolder.date.setText(xiaoxiListInfoModel.getDate());
        }else{
            // The count text and date text are not cleared on this path, so they keep what the
            // recycled view last showed until a nonzero count rewrites them.
            messageBackground.setVisibility(View.INVISIBLE);
            viewHolder.date.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


    private static class ViewHolder{
        TextView title;
        TextView info;
        ImageView titleImage;
        TextView messageNum;
        TextView date;
    }
}
