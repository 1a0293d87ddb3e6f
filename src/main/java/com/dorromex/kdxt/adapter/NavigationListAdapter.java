/*
 * Feeds navigation entries to a list view, with each row showing an icon and a label taken from a
 * NavigationModel. getView inflates the row layout when no view is handed back for reuse, fills a
 * ViewHolder with the two widgets and binds the model at that position. The constructor stores the
 * list by reference, and getCount and getView read it live.
 */
package com.dorromex.kdxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.model.NavigationModel;

import java.util.List;

public class NavigationListAdapter extends BaseAdapter {

    private Context context;
    private List<NavigationModel> data;
    private LayoutInflater listContainer;
    /**
     * Each getView call overwrites this, so it holds the row bound most recently.
     */
    private NavigationModel listInfoModel;

    public NavigationListAdapter(Context _context, List<NavigationModel> _data){

        context = _context;
        data = _data;
        listContainer = LayoutInflater.from(_context);
    }

    private static class ViewHolder {
        ImageView iv_navigation;
        TextView tv_navigatio;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        /**
         *
         *优化ListView
         *
         * 加载数据时用ViewHolder对控件进行缓存
         *
         */
        listInfoModel = data.get(position);

        if(convertView == null){
            convertView = listContainer.inflate(R.layout.navigation_list, null);
        }

        ViewHolder holder = null;

        if(holder == null){ // 视图标记 用来对控件进行缓存
            holder = new ViewHolder();
            holder.iv_navigation = (ImageView) convertView.findViewById(R.id.iv_navigation_list);
            holder.tv_navigatio = (TextView) convertView.findViewById(R.id.tv_navigation_list);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        if(listInfoModel != null){
            // getImID is treated as a drawable resource id and set as the image view's background,
            // not its image source; a null model leaves the row as it was inflated or reused.
            holder.iv_navigation.setBackground(convertView.getResources().getDrawable(data.get(position).getImID()));
            holder.tv_navigatio.setText(listInfoModel.getTvString());

        }

        return convertView;
    }

}
