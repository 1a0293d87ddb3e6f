/*
 * Shows one order's details, passed in through the launching Intent, and lets the current user
 * accept that order with a confirmation dialog. onCreate fills the text views and wires the
 * buttons. Confirming starts GetFormTask4XY, which sends the order id and the locally stored user
 * name to the server off the main thread. The server's reply is kept in a shared field and read
 * back on the main thread to choose which message to show.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FormDetailInfoModel;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;
import java.net.URLEncoder;

public class FormDetail4XYActivity extends Activity {

    private FormDetailInfoModel formDetailInfoModel;

    private String userName;
    private int remainMoney;
    private TextView priceTotalTV;
    private TextView appoinmentTV;
    private TextView woxiangyaoNameTV;
    private TextView detailTV;
    private Button submitButton;
    private IsRegisterModle isGettedForm;
    private String formId;
    private ImageView backIcon;
    private RelativeLayout progressBarRL;
    private TextView shouhuoPhoneNumTV;
    private TextView detailNameTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_detail4xy_activity);
        // The order must arrive as a Serializable extra under the key "FormDetailInfoModel", and
        // its id is read on the next line.
        formDetailInfoModel = (FormDetailInfoModel) getIntent().getSerializableExtra("FormDetailInfoModel");
        formId = formDetailInfoModel.getId();
        priceTotalTV = (TextView) findViewById(R.id.form_detailxy_rmb_value);
        appoinmentTV = (TextView) findViewById(R.id.form_detail_sdsj_tv);
        woxiangyaoNameTV = (TextView) findViewById(R.id.form_wxylr_et);
        shouhuoPhoneNumTV = (TextView) findViewById(R.id.form_ditail_shouhuorendianhuahaoma_et);
        detailTV = (TextView) findViewById(R.id.xy_detail__et);
        submitButton = (Button) findViewById(R.id.form_feiyong_button);
        detailNameTV = (TextView) findViewById(R.id.form_ditail_zhongyaoshuoming_et);
        progressBarRL = (RelativeLayout) findViewById(R.id.progress_rl4fmxy);
        // The progress overlay stays hidden until a submit request is running.
        progressBarRL.setVisibility(View.INVISIBLE);

        // The name read here from the local user store is the one sent to the server when the
        // order is accepted.
        DBUserManager dbUserManager = new DBUserManager(this);
        //获取当前所剩余的钱
        remainMoney = dbUserManager.getUserModel().getMoney();
        userName = dbUserManager.getUserModel().getName();
        backIcon = (ImageView) findViewById(R.id.dingdan_backicon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fields are checked in display order, and the first empty one shows a toast and returns
        // at once. Returning skips the submit listener set up below, so an order with any empty
        // field cannot be accepted from this screen.
        if (formDetailInfoModel != null){

            if (formDetailInfoModel.getPriceTotal().isEmpty()){
                Toast.makeText(this,"请检查联网！！！", Toast.LENGTH_SHORT).show();
                return;
            }
            priceTotalTV.setText(formDetailInfoModel.getPriceTotal());
            if (formDetailInfoModel.getAppointmentTime().isEmpty()){
                Toast.makeText(this,"请检查联网！！！", Toast.LENGTH_SHORT).show();
                return;
            }
            appoinmentTV.setText(formDetailInfoModel.getAppointmentTime());
            if (formDetailInfoModel.getName().isEmpty()){
                Toast.makeText(this,"请检查联网！！！", Toast.LENGTH_SHORT).show();
                return;
            }
            woxiangyaoNameTV.setText(formDetailInfoModel.getName());
            if (formDetailInfoModel.getShouhuoPhoneNum().isEmpty()){
                Toast.makeText(this,"请检查联网！！！", Toast.LENGTH_SHORT).show();
                return;
            }
            shouhuoPhoneNumTV.setText(formDetailInfoModel.getShouhuoPhoneNum());

            if (formDetailInfoModel.getDetail().isEmpty()){
                Toast.makeText(this,"请检查联网！！！", Toast.LENGTH_SHORT).show();
                return;
            }
            detailTV.setText(formDetailInfoModel.getDetail());
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();

            }
        });

    }

    /**
     * 控制接取任务时，合理的提示框
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示");
        builder.setMessage("是否确认接单?");

        builder.setIcon(R.mipmap.ic_launcher);

        // The neutral button confirms and the positive button cancels, so their on-screen
        // placement follows those button roles rather than the labels.
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // A new task is built on each confirmation because an AsyncTask instance can only
                // be executed once.
                GetFormTask4XY getFormTask = new GetFormTask4XY();
                getFormTask.execute();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * 上传服务端 接单
     */
    private class GetFormTask4XY extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Disabling the button here, before the request starts, stops repeated taps from sending
         * the same accept request more than once while one is in flight.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /**
             * 提交订单的时候，设置为不可以点击
             */
            submitButton.setEnabled(false);
            progressBarRL.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
            String strServerHttpUrl = serverHttpUrl.getServerHttpUrl();
            // Only the user name is URL-encoded, so for example "a b" is sent as "a+b". The form
            // id is appended exactly as received.
            strServerHttpUrl = strServerHttpUrl + "/getForm/Index?formID=" + formId + "&userName=" + URLEncoder.encode(userName);

            // The parsed reply goes into the isGettedForm field instead of the return value, and
            // onPostExecute reads that field. The method itself always returns null.
            isGettedForm = HttpUtil.getJsonObject(strServerHttpUrl, IsRegisterModle.class);
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            //恢复按钮的可点击
            submitButton.setEnabled(true);
            //进度条
            progressBarRL.setVisibility(View.INVISIBLE);
            // A null reply is reported as a connection problem. Otherwise the isRegister code
            // picks the outcome: 1 means the order was taken, -1 means it is the user's own task,
            // and any other value is a failed order.
            if (isGettedForm != null){
                if (isGettedForm.getIsRegister() == 1){
                    //获取订单成功，给个消息提示
                    Toast.makeText(FormDetail4XYActivity.this,"下单成功！！！",Toast.LENGTH_SHORT).show();

                    // On success MainActivity is started on top, and this screen is not finished.
                    Intent intent = new Intent(FormDetail4XYActivity.this, MainActivity.class);
                    startActivity(intent);
                }else if (isGettedForm.getIsRegister() == -1){
                    Toast.makeText(FormDetail4XYActivity.this,"不能下单自己的任务！！！",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(FormDetail4XYActivity.this,"下单未成功,请检查联网！！！",Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(FormDetail4XYActivity.this,"请检查联网！！！",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
