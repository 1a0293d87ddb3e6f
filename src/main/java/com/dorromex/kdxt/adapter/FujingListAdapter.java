/*
 * Binds each FormDetailFromServerModel in a list to a row inflated from fujing_listview, showing
 * distance, price, appointment time, addresses, route distance, details and a type icon. getView
 * reads the row's model into the shared field fujingListInfoModel, fills a ViewHolder, resets the
 * captions and distance views, and then adjusts them by the numeric form type. Tapping the row's
 * button rereads the model at the same position, copies its fields into a new FormDetailInfoModel
 * and starts one of four detail activities chosen by the same form type. Both steps reformat the
 * appointment time the same way, through the shared sb field.
 */
package com.dorromex.kdxt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.FormDetail4TCActivity;
import com.dorromex.kdxt.activity.FormDetail4XMActivity;
import com.dorromex.kdxt.activity.FormDetail4XYActivity;
import com.dorromex.kdxt.activity.FormDetailActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailInfoModel;

import java.util.List;

public class FujingListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference and read on every getCount, getItem and getView, so
     * changes to it appear after notifyDataSetChanged; a null list makes getCount throw.
     */
    private List<FormDetailFromServerModel> data;
    /**
     * Holds the model of the row being bound or clicked; each getView and each click overwrites
     * it, so it only ever describes the last row touched.
     */
    private FormDetailFromServerModel fujingListInfoModel;
    private LayoutInflater listContainer;
    /**
     * Built fresh on each button click and handed to a detail activity; getView never reads it.
     */
    private FormDetailInfoModel formDetailInfoModel;

    private Context context;
    /**
     * Scratch buffer for the reformatted appointment time, replaced on each bind and each click.
     */
    private StringBuilder sb;

    public FujingListAdapter(Context _context, List<FormDetailFromServerModel> _data) {
        this.context = _context;
        this.data = _data;
        listContainer = LayoutInflater.from(_context);
        System.out.println("我日了，来不来  垢找方法");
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
        // Positions serve as ids, so an id names a slot in the list rather than an order, and it
        // moves when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        System.out.println("我日了，来不来");
        // The model is read before the holder is built so that the null checks below can skip both
        // the view lookups and the binding; a null entry leaves the row's views as they are.
        fujingListInfoModel = data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // New rows are inflated from fujing_listview; a recycled convertView is reused with
            // its existing children.
            convertView = listContainer.inflate(R.layout.fujing_listview, null);
        }
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            // Lookups run only for a non-null model, so for a null entry the holder tagged on the
            // row keeps null fields.
            if (fujingListInfoModel != null) {
                viewHolder.distance4yourPositionTV = (TextView) convertView.findViewById(R.id.fujing_juli);
                viewHolder.priceTV = (TextView) convertView.findViewById(R.id.fujing_price);
                viewHolder.dateTV = (TextView) convertView.findViewById(R.id.yuyuequhuo_date_info);

                viewHolder.startPositionTV = (TextView) convertView.findViewById(R.id.fujing_start_adress);
                viewHolder.endPositionTV = (TextView) convertView.findViewById(R.id.fujing_end_adress);

                viewHolder.deliveryDistanceTV = (TextView) convertView.findViewById(R.id.fujing_peisong_juli_value);
                viewHolder.importmentInfoTV = (TextView) convertView.findViewById(R.id.fujing_zhongyaoshuoming_info);
                viewHolder.formTypeIV = (ImageView) convertView.findViewById(R.id.yuyue_or_fahuo);

                viewHolder.getOrdersButton = (Button) convertView.findViewById(R.id.fujing_jiedan_button);

                viewHolder.titleChangeTV = (TextView) convertView.findViewById(R.id.fujing_julitext_tv);
                viewHolder.gongliTV = (TextView) convertView.findViewById(R.id.fujing_juligongli);
                viewHolder.infoTV = (TextView) convertView.findViewById(R.id.fujing_zhongyaoshuoming);
                viewHolder.juliRL = (RelativeLayout) convertView.findViewById(R.id.relative_2);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (fujingListInfoModel != null) {
            String dateTimeBefore = fujingListInfoModel.getAppointmentTime();
            // The last two characters are dropped, then a space goes in at index 10 and a colon
            // before the final two characters. For example, "abcdefghijklmnop" becomes
            // "abcdefghijklmn", then "abcdefghij klmn", then "abcdefghij kl:mn". The value needs
            // at least 12 characters, or substring or insert throws
            // StringIndexOutOfBoundsException.
            String dateTimeBefore1 = dateTimeBefore.substring(0, dateTimeBefore.length() - 2);
            sb = new StringBuilder(dateTimeBefore1);

            sb.insert(10, " ");
            sb.insert(sb.length() - 2, ":");
            // For type 3 orders this text is replaced by the order's name further down.
            viewHolder.distance4yourPositionTV.setText(String.valueOf(fujingListInfoModel.getDistance4User()));
            viewHolder.priceTV.setText(fujingListInfoModel.getPriceTotal());
            viewHolder.dateTV.setText(sb.toString());
            // The literal "kong" as the start position blanks both addresses; any other value
            // shows both. Because equals is called on the value, a null start position throws.
            if (!fujingListInfoModel.getStarPosition().equals("kong")) {
                viewHolder.startPositionTV.setText(fujingListInfoModel.getStarPosition());
                viewHolder.endPositionTV.setText(fujingListInfoModel.getEndPosition());
            } else {
                viewHolder.startPositionTV.setText("");
                viewHolder.endPositionTV.setText("");
            }
            viewHolder.deliveryDistanceTV.setText(String.valueOf(fujingListInfoModel.getDistance4way()));
            viewHolder.importmentInfoTV.setText(fujingListInfoModel.getDetail());
            // A recycled row may have shown a type 3 order, so the captions and the distance views
            // are put back first.
            viewHolder.titleChangeTV.setText("距离您：");
            viewHolder.infoTV.setText("重要说明：");
            viewHolder.gongliTV.setVisibility(View.VISIBLE);
            viewHolder.juliRL.setVisibility(View.VISIBLE);
            // The form type arrives as text and is parsed at each comparison, so a non-numeric
            // value throws NumberFormatException. Types 1, 2 and 4 differ only in icon, with type
            // 4 relying on the reset above for visibility.
            if (Integer.parseInt(fujingListInfoModel.getFormType()) == 1) {
                viewHolder.formTypeIV.setImageResource(R.drawable.yuyue);
                viewHolder.gongliTV.setVisibility(View.VISIBLE);
                viewHolder.juliRL.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(fujingListInfoModel.getFormType()) == 2) {
                viewHolder.formTypeIV.setImageResource(R.drawable.yaomai);
                viewHolder.gongliTV.setVisibility(View.VISIBLE);
                viewHolder.juliRL.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(fujingListInfoModel.getFormType()) == 3) {
                // Type 3 relabels both captions, puts the name in the distance slot and hides the
                // kilometre label and distance layout; INVISIBLE keeps their space, so the row
                // height stays the same.
                viewHolder.formTypeIV.setImageResource(R.drawable.xuyao);
                viewHolder.titleChangeTV.setText("我需要：");
                viewHolder.infoTV.setText("需要详情：");
                viewHolder.distance4yourPositionTV.setText(fujingListInfoModel.getName());
                viewHolder.gongliTV.setVisibility(View.INVISIBLE);
                viewHolder.juliRL.setVisibility(View.INVISIBLE);
            } else if (Integer.parseInt(fujingListInfoModel.getFormType()) == 4) {
                viewHolder.formTypeIV.setImageResource(R.drawable.techan);
            }
            // A new listener is set on every bind, replacing the one a recycled row held, so the
            // button always acts on the position bound last.
            viewHolder.getOrdersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is reread at click time rather than taken from
                    // fujingListInfoModel, because by then that field holds whichever row was
                    // bound most recently.
                    fujingListInfoModel = data.get(position);
                    String dateTimeBefore = fujingListInfoModel.getAppointmentTime();
                    String dateTimeBefore1 = dateTimeBefore.substring(0, dateTimeBefore.length() - 2);
                    // This is the same reformatting as in getView, so the detail screen receives
                    // the time exactly as the list shows it.
                    sb = new StringBuilder(dateTimeBefore1);
                    sb.insert(10, " ");
                    sb.insert(sb.length() - 2, ":");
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
                    formDetailInfoModel.setName(fujingListInfoModel.getName());
                    formDetailInfoModel.setWeight(fujingListInfoModel.getWeight());
                    // The item price is stored as the value, while the total price went to
                    // priceTotal above.
                    formDetailInfoModel.setValue(fujingListInfoModel.getPrice());
                    System.out.println(" test is comming :    " + position);
                    // The form type picks the target screen: 1 opens FormDetailActivity, 2
                    // FormDetail4XMActivity, 3 FormDetail4XYActivity and 4 FormDetail4TCActivity,
                    // while any other value starts nothing. Each screen receives the model
                    // serialized under the key "FormDetailInfoModel".
                    if (Integer.parseInt(fujingListInfoModel.getFormType()) == 1) {
                        Intent intent = new Intent(context, FormDetailActivity.class);
                        // This local Bundle named data hides the list field only inside this
                        // block, after the list has already been read.
                        Bundle data = new Bundle();
                        data.putSerializable("FormDetailInfoModel", formDetailInfoModel);
                        intent.putExtras(data);
                        context.startActivity(intent);
                    } else if (Integer.parseInt(fujingListInfoModel.getFormType()) == 2) {
                        Intent intent = new Intent(context, FormDetail4XMActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("FormDetailInfoModel", formDetailInfoModel);
                        intent.putExtras(data);
                        context.startActivity(intent);
                    } else if (Integer.parseInt(fujingListInfoModel.getFormType()) == 3) {
                        Intent intent = new Intent(context, FormDetail4XYActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("FormDetailInfoModel", formDetailInfoModel);
                        intent.putExtras(data);
                        context.startActivity(intent);
                    } else if (Integer.parseInt(fujingListInfoModel.getFormType()) == 4) {
                        Intent intent = new Intent(context, FormDetail4TCActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("FormDetailInfoModel", formDetailInfoModel);
                        intent.putExtras(data);
                        context.startActivity(intent);
                    }

                    System.out.println(formDetailInfoModel.toString());
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's child views after one lookup and rides on the row through setTag.
     */
    private static class ViewHolder {
        TextView distance4yourPositionTV;
        TextView priceTV;
        TextView dateTV;

        TextView startPositionTV;
        TextView endPositionTV;

        TextView deliveryDistanceTV;
        TextView importmentInfoTV;
        ImageView formTypeIV;

        Button getOrdersButton;

        //需求界面 显示不同的
        TextView gongliTV;
        /**
         * These captions are rewritten for type 3 orders and restored to their defaults on every
         * bind.
         */
        TextView titleChangeTV;
        TextView infoTV;
        RelativeLayout juliRL;
    }
}
