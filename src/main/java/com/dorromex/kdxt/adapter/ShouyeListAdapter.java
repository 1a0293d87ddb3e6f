/*
 * Shows home-screen entries in a list, each row holding a title, the text from getKouhao and an
 * image resource taken from a ShouyeListInfoModel. getView reuses the view the list hands back
 * when there is one and otherwise inflates the row layout. It then caches the three widgets in a
 * ViewHolder stored as the view's tag and binds the entry fetched through getItem.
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
import com.dorromex.kdxt.model.ShouyeListInfoModel;

import java.util.List;

public class ShouyeListAdapter extends BaseAdapter {

    private RelativeLayout messageBackground;

    private Context context;
    private List<ShouyeListInfoModel> data;
    private LayoutInflater listContainer;

    /**
     * The caller's list is stored by reference, and getCount returns its current size, so the list
     * must not be null.
     */
    public ShouyeListAdapter(Context _context, List<ShouyeListInfoModel> _data) {

        context = _context;
        data = _data;
        listContainer = LayoutInflater.from(_context);
    }

    private static class ViewHolder {
        TextView title;
        TextView kouhao;
        ImageView titleImage;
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
         * 优化ListView
         *
         * 加载数据时用ViewHolder对控件进行缓存
         *
         */

        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.shouye_listview, null);
        }

        ViewHolder holder = null;

        if (holder == null) { // 视图标记 用来对控件进行缓存
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.shouye_list_title);
            holder.kouhao = (TextView) convertView.findViewById(R.id.shouye_list_kouhao);
            holder.titleImage = (ImageView) convertView.findViewById(R.id.shouye_list_titleimg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getItem returns Object, hence the cast. The row is read fresh from the list on each
        // bind, and getTitleImage must return a drawable resource id for setImageResource.
        ShouyeListInfoModel shouyeListInfoModel = (ShouyeListInfoModel) getItem(position);
        holder.title.setText(shouyeListInfoModel.getTitle());
        holder.kouhao.setText(shouyeListInfoModel.getKouhao());
        holder.titleImage.setImageResource(shouyeListInfoModel.getTitleImage());

        return convertView;
    }

}
