/*
 * Binds the user's own orders into list rows and lets each row open a detail screen for its order.
 * getView reads one FormDetailFromServerModel per row, formats its appointment time, and fills the
 * texts and icons by form type and state. It also gives the row's button a listener that copies
 * the order into a FormDetailInfoModel and starts a detail activity chosen by form type. dialog
 * asks for confirmation and starts a GetFormTask, which calls a server endpoint on a background
 * thread and then, on the UI thread, updates the row's state or removes the row from the list. The
 * list given to the constructor is kept as is, so changes made here and by its owner are shared.
 */
package com.dorromex.kdxt.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.FormDetail4TCActivity;
import com.dorromex.kdxt.activity.FormDetail4XMActivity;
import com.dorromex.kdxt.activity.FormDetail4XYActivity;
import com.dorromex.kdxt.activity.FormDetailActivity;
import com.dorromex.kdxt.activity.WodeFormActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailInfoModel;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.util.List;

public class WodeXiadanFormListAdapter extends BaseAdapter{
    /**
     * Read by getCount, getItem and getView, and changed in place by GetFormTask.onPostExecute,
     * which runs on the UI thread and then calls notifyDataSetChanged.
     */
    private List<FormDetailFromServerModel> data;//数据源
    private LayoutInflater listContainer;//视图容器
    private Context context;
    /**
     * Order most recently bound or clicked. getView and every click listener write to this one
     * field, so each use loads it from data first.
     */
    private FormDetailFromServerModel fujingListInfoModel;
    private RelativeLayout progressBarRL;
    private WodeFormActivity adapter;

    /**
     * Holds the formatted appointment time and is shared by getView and the click listeners. Each
     * use starts a new builder.
     */
    private StringBuilder sb ;
    /**
     * Model handed to the detail screen, rebuilt on every button click.
     */
    private FormDetailInfoModel formDetailInfoModel;

    private boolean deleteSucceedFlag = false;


    /**
     * The context also shows the AlertDialog in dialog and the toasts, and an AlertDialog needs an
     * Activity context to show.
     */
    public WodeXiadanFormListAdapter(Context _context, List<FormDetailFromServerModel> _data) {
        context = _context;
        data = _data;
        listContainer = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
        // Zero rows when the list is empty.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they shift when GetFormTask removes a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null entry skips all binding below, so its row keeps whatever the inflated or recycled
        // view already shows.
        fujingListInfoModel = data.get(position);
        if(convertView == null){
            // A recycled view is reused as it is, so every field set below must be set on each
            // bind.
            convertView = listContainer.inflate(R.layout.wd_xiadan_form_listview,null);
        }

        ViewHolder viewHolder = null;
        // A new holder is built on every call and the views are looked up again before it is
        // stored as the tag.
        if(viewHolder == null){
            viewHolder = new ViewHolder();
            if(fujingListInfoModel != null){
                viewHolder.distance4yourPositionTV = (TextView)convertView.findViewById(R.id.fujing_juli);//用户与抢单点距离。
                viewHolder.priceTV = (TextView)convertView.findViewById(R.id.fujing_price);//价格
                viewHolder.dateTV = (TextView)convertView.findViewById(R.id.yuyuequhuo_date_info);//取货时间
                viewHolder.startPositionTV = (TextView)convertView.findViewById(R.id.fujing_start_adress);//发货地
                viewHolder.endPositionTV = (TextView)convertView.findViewById(R.id.fujing_end_adress);//收货地
                viewHolder.deliveryDistanceTV = (TextView)convertView.findViewById(R.id.fujing_peisong_juli_value);//配送距离
                viewHolder.importmentInfoTV = (TextView)convertView.findViewById(R.id.fujing_zhongyaoshuoming_info);//重要说明
                viewHolder.formTypeIV = (ImageView)convertView.findViewById(R.id.yuyue_or_fahuo);//快递形式
                viewHolder.getOrdersButton = (Button)convertView.findViewById(R.id.fujing_jiedan_button);//抢单按钮。
                viewHolder.titleChangeTV = (TextView)convertView.findViewById(R.id.fujing_julitext_tv);//与抢单点距离title区域。
                viewHolder.gongliTV = (TextView)convertView.findViewById(R.id.fujing_juligongli);//与抢单点距离公里显示区域。
                viewHolder.infoTV = (TextView)convertView.findViewById(R.id.fujing_zhongyaoshuoming);//说明与订单详情区域
                viewHolder.juliRL = (RelativeLayout)convertView.findViewById(R.id.relative_2);//具体距离与快递提货标签RL父布局
                viewHolder.state4WantedImage = (ImageView)convertView.findViewById(R.id.image_state4wanted);
            }
            // The tag is set even for a null entry, and that holder's views then stay null.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if(fujingListInfoModel != null){
            String dateTimeBefore = fujingListInfoModel.getAppointmentTime();
            // Drops the last two characters, puts a space at index 10 and a colon before the last
            // two. For the 16-character input 0123456789abcdef this gives 0123456789abcd, then
            // 0123456789 abcd, then 0123456789 ab:cd. The input needs at least 12 characters, or
            // substring or insert throws.
            String dateTimeBefore1 = dateTimeBefore.substring(0,dateTimeBefore.length() - 2);
            sb = new StringBuilder(dateTimeBefore1);
            sb.insert(10," ");

            sb.insert(sb.length() - 2, ":");
            // Appending the empty string turns the distance into text before setText.
            viewHolder.distance4yourPositionTV.setText(fujingListInfoModel.getDistance4User() + "");
            viewHolder.priceTV.setText(fujingListInfoModel.getPriceTotal());
            viewHolder.dateTV.setText(sb.toString());
            // kong blanks both addresses. The addresses are written on both paths, so a recycled
            // row never keeps old ones. A null start position throws here.
            if(!fujingListInfoModel.getStarPosition().equals("kong")) {
                viewHolder.startPositionTV.setText(fujingListInfoModel.getStarPosition());
                viewHolder.endPositionTV.setText(fujingListInfoModel.getEndPosition());
            }else{
                viewHolder.startPositionTV.setText("");
                viewHolder.endPositionTV.setText("");
            }
            viewHolder.deliveryDistanceTV.setText(fujingListInfoModel.getDistance4way() + "");
            viewHolder.importmentInfoTV.setText(fujingListInfoModel.getDetail());
            // A recycled row may have shown a type 3 order, so the captions and the distance views
            // are put back first.
            viewHolder.titleChangeTV.setText("距离您：");
            viewHolder.infoTV.setText("重要说明：");
            viewHolder.gongliTV.setVisibility(View.VISIBLE);
            viewHolder.juliRL.setVisibility(View.VISIBLE);
            // The form type must parse as an integer, or NumberFormatException ends the bind.
            // Types 1 and 2 show the distance area, and type 3 hides it and shows the item name in
            // its place. Type 4 only changes the icon and keeps the distance area.
            if(Integer.parseInt(fujingListInfoModel.getFormType()) == 1){
                viewHolder.formTypeIV.setImageResource(R.drawable.yuyue);
                viewHolder.gongliTV.setVisibility(View.VISIBLE);
                viewHolder.juliRL.setVisibility(View.VISIBLE);
            }else if(Integer.parseInt(fujingListInfoModel.getFormType()) == 2){
                viewHolder.formTypeIV.setImageResource(R.drawable.yaomai);
                viewHolder.gongliTV.setVisibility(View.VISIBLE);
                viewHolder.juliRL.setVisibility(View.VISIBLE);
            }else if(Integer.parseInt(fujingListInfoModel.getFormType()) == 3){
                viewHolder.formTypeIV.setImageResource(R.drawable.xuyao);
                viewHolder.titleChangeTV.setText("我需要：");
                viewHolder.infoTV.setText("需要详情：");
                viewHolder.distance4yourPositionTV.setText(fujingListInfoModel.getName());
                viewHolder.gongliTV.setVisibility(View.INVISIBLE);
                viewHolder.juliRL.setVisibility(View.INVISIBLE);
            }else if(Integer.parseInt(fujingListInfoModel.getFormType()) == 4){
                viewHolder.formTypeIV.setImageResource(R.drawable.techan);
            }

            // Every row's button gets the same caption.
            viewHolder.getOrdersButton.setText("查看信息");

            // States 0, 1 and 2 each have their own image, and -1 and -2 share one. Any other
            // integer leaves the image from the recycled row, and a non-integer state throws
            // NumberFormatException.
            if(Integer.parseInt(fujingListInfoModel.getState4want()) == 0){
                viewHolder.state4WantedImage.setImageResource(R.drawable.djd);
            }else if(Integer.parseInt(fujingListInfoModel.getState4want()) == 1){
                viewHolder.state4WantedImage.setImageResource(R.drawable.psz);
            }else if(Integer.parseInt(fujingListInfoModel.getState4want()) == 2){
                viewHolder.state4WantedImage.setImageResource(R.drawable.cgsd);
            }else if(Integer.parseInt(fujingListInfoModel.getState4want()) == -1){
                viewHolder.state4WantedImage.setImageResource(R.drawable.wwc);
            }else if(Integer.parseInt(fujingListInfoModel.getState4want()) == -2){
                viewHolder.state4WantedImage.setImageResource(R.drawable.wwc);
            }

            // A new listener replaces the old one on each bind. It captures the position, not the
            // model, so it acts on whatever entry sits at that index when clicked.
            viewHolder.getOrdersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloaded because later getView calls overwrite the shared field with other
                    // rows.
                    fujingListInfoModel = data.get(position);
                    // Same formatting as in getView, so the detail screen gets the time as the
                    // list shows it.
                    String dateTimeBefore = fujingListInfoModel.getAppointmentTime();
                    String dateTimeBefore1 = dateTimeBefore.substring(0,dateTimeBefore.length() - 2);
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
                    // The value field takes the item price, while priceTotal carries the total.
                    formDetailInfoModel.setValue(fujingListInfoModel.getPrice());
                    System.out.println(" test is comming :    " + position);
                    // Form types 1 to 4 open FormDetailActivity, FormDetail4XMActivity,
                    // FormDetail4XYActivity and FormDetail4TCActivity, in that order, and any
                    // other type starts nothing. Each one passes the model under the key
                    // FormDetailInfoModel.
                    if(Integer.parseInt(fujingListInfoModel.getFormType()) == 1) {
                        Intent intent2FormDetailActivity = new Intent(context, FormDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FormDetailInfoModel", formDetailInfoModel);//序列化对象传跳转Activity
                        intent2FormDetailActivity.putExtras(bundle);
                        context.startActivity(intent2FormDetailActivity);
                    }else if(Integer.parseInt(fujingListInfoModel.getFormType()) == 2){
                        Intent intent2FormDetailActivity = new Intent(context, FormDetail4XMActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FormDetailInfoModel", formDetailInfoModel);//序列化对象传跳转Activity
                        intent2FormDetailActivity.putExtras(bundle);
                        context.startActivity(intent2FormDetailActivity);
                    }else if(Integer.parseInt(fujingListInfoModel.getFormType()) == 3){
                        Intent intent2FormDetailActivity = new Intent(context, FormDetail4XYActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FormDetailInfoModel", formDetailInfoModel);//序列化对象传跳转Activity
                        intent2FormDetailActivity.putExtras(bundle);
                        context.startActivity(intent2FormDetailActivity);
                    }else if(Integer.parseInt(fujingListInfoModel.getFormType()) == 4){
                        Intent intent2FormDetailActivity = new Intent(context, FormDetail4TCActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FormDetailInfoModel", formDetailInfoModel);//序列化对象传跳转Activity
                        intent2FormDetailActivity.putExtras(bundle);
                        context.startActivity(intent2FormDetailActivity);
                    }
                    System.out.println(formDetailInfoModel.toString());
                }
            });
        }

        return convertView;
    }


    /**
     * Views of one row, filled by getView.
     */
    private static class ViewHolder{
        TextView distance4yourPositionTV;
        TextView priceTV;
        TextView dateTV;
        TextView startPositionTV;
        TextView endPositionTV;
        TextView deliveryDistanceTV;
        TextView importmentInfoTV;
        ImageView formTypeIV;
        Button getOrdersButton;
        TextView gongliTV;
        TextView infoTV;
        TextView titleChangeTV;
        ImageView state4WantedImage;
        RelativeLayout juliRL;
    }

    /**
     * Starts a GetFormTask with the same three arguments, but only after the user confirms.
     * formFlag -1, -2 and 2 ask about deleting, 0 asks about cancelling, and any other value asks
     * about confirming receipt. doInBackground uses the same grouping to pick the endpoint. In
     * each case the neutral button confirms and the positive button only closes the dialog.
     */
    private void dialog(final int formFlag, final String formIDStr, final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        if(formFlag == -1 || formFlag == -2 || formFlag == 2){
            builder.setMessage("确定要删除订单吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNeutralButton("确认删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // A new task is made on each confirm, since an AsyncTask instance can execute
                    // only once.
                    GetFormTask getFormTask = new GetFormTask(formFlag,formIDStr,position);
                    getFormTask.execute();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }else{
            if(formFlag == 0){
                builder.setMessage("确定取消订单吗？");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setNeutralButton("确认取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GetFormTask getFormTask2 = new GetFormTask(formFlag,formIDStr,position);
                        getFormTask2.execute();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }else{
                builder.setMessage("确定收到订单吗？");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setNeutralButton("确认收到", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        GetFormTask getFormTask2 = new GetFormTask(formFlag,formIDStr,position);
                        getFormTask2.execute();
                    }
                });
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }

        builder.create().show();
    }

    /**
     * 发送删除订单，取消订单，确认收到订单同一请求。
     */
    private class GetFormTask extends AsyncTask<Integer,Integer,Integer>{
        /**
         * formFlag picks both the endpoint and how the list is updated afterwards. position is the
         * row index, found again by the form id when the reply arrives.
         */
        private int formFlag;
        /**
         * Sent as the formId query value and used again to find the row when the reply comes back.
         */
        private String formIDStr;
        private int position;
        /**
         * Written in doInBackground and read in onPostExecute. onPostExecute treats null as a
         * network failure.
         */
        private IsRegisterModle isPushCommand;

        public GetFormTask(int _formFlag,String _formIDStr,int _position){
            formFlag = _formFlag;
            formIDStr = _formIDStr;
            position = _position;
        }
        @Override
        protected Integer doInBackground(Integer... params) {
            ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
            String baseServerHttp = serverHttpUrl.getServerHttpUrl();
            String serverPushUrl;
            //形式控制
            if(formFlag == -1 || formFlag == -2 || formFlag == 2){
                // The id goes into the query string as given.
                serverPushUrl = baseServerHttp + "/deleteForm/Index?formId=" + formIDStr;
            }else{
                if(formFlag == 0){
                    serverPushUrl = baseServerHttp + "/cancelForm/Index?formId=" + formIDStr;
                }else{
                    serverPushUrl = baseServerHttp + "/gettedForm/Index?formId=" + formIDStr;
                }
            }

            System.out.println(serverPushUrl);
            // The parsed reply is stored in this task's field so onPostExecute can read it on the
            // UI thread. The task's own result is always null and is not used.
            isPushCommand = HttpUtil.getJsonObject(serverPushUrl,IsRegisterModle.class);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Rows above may have been removed since the click, so the row is found again by its id.
            for (int i = 0; i < data.size(); i++) {
                // The loop does not stop at a match, so if ids repeat, the last match wins. If no
                // row matches, position keeps the value passed to dialog.
                if (data.get(i).getId().equals(formIDStr)) {
                    position = i;
                }
            }
            // On success (isRegister 1), flag 1 sets the row's state to 2 and keeps the row, and
            // every other flag removes it. notifyDataSetChanged then rebinds the visible rows.
            if(isPushCommand != null){
                if(isPushCommand.getIsRegister() == 1){

                    if(formFlag == 1){
                        data.get(position).setState4want("2");
                        notifyDataSetChanged();
                    }else{
                        data.remove(position);
                        notifyDataSetChanged();
                    }

                }else{
                    // Any reply other than 1 is reported as a failed operation.
                    Toast.makeText(context, "操作失败！！！请检查您的网络！！！", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context, "请检查您的网络！！！", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
