/*
 * Shows the details of a task passed in as a FormDetailInfoModel and lets the user accept it.
 * onCreate fills the views one field at a time and stops at the first empty field. The submit
 * button opens a confirmation dialog. Confirming runs GetFormTask4TC, which sends the task id and
 * the locally stored user name to the server's getForm endpoint. The reply is stored in the shared
 * field isGettedForm and read back on the UI thread to pick a toast, and on success the task opens
 * MainActivity.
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

public class FormDetail4TCActivity extends Activity{

    private ImageView backIcon;
    private Button submitButton;
    private TextView priceTotalTV,appoinmentTV,woxiangyaoNameTV,shouhuoPhoneNumTV,detailTV,detailNameTV;
    private FormDetailInfoModel formDetailInfoModel;
    private RelativeLayout progressBarRL;
    private String formId;
    private int remainMoney;
    private String userName;
    private IsRegisterModle isGettedForm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_detail4tc_activity);

        //接收传过来的订单信息实体
        formDetailInfoModel = (FormDetailInfoModel) getIntent().getSerializableExtra("FormDetailInfoModel");
        // The id is read before the null check below, so a missing extra throws
        // NullPointerException here rather than being handled by that check.
        formId = formDetailInfoModel.getId();

        priceTotalTV = (TextView) findViewById(R.id.form_detailxy_rmb_value);
        appoinmentTV = (TextView) findViewById(R.id.form_detail_sdsj_tv);
        woxiangyaoNameTV = (TextView) findViewById(R.id.form_wxylr_et);
        shouhuoPhoneNumTV = (TextView) findViewById(R.id.form_ditail_shouhuorendianhuahaoma_et);
        detailTV = (TextView) findViewById(R.id.xy_detail__et);
        submitButton = (Button) findViewById(R.id.form_feiyong_button);
        detailNameTV = (TextView) findViewById(R.id.form_ditail_zhongyaoshuoming_et);
        progressBarRL = (RelativeLayout) findViewById(R.id.progress_rl4fmtc);
        progressBarRL.setVisibility(View.INVISIBLE);

        DBUserManager dbUserManager = new DBUserManager(FormDetail4TCActivity.this);
        remainMoney = dbUserManager.getUserModel().getMoney();
        // userName is later sent to the server as the user accepting the task, so it must match
        // the name the server knows for this account.
        userName = dbUserManager.getUserModel().getName();


        backIcon = (ImageView) findViewById(R.id.dingdan_backicon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fields are checked in order: price, appointment time, name, receiver phone, detail. The
        // first empty one shows a network toast and returns from onCreate. That leaves the later
        // views blank and also skips the submit listener below, so the button then does nothing. A
        // null field value throws NullPointerException from isEmpty.
        if(formDetailInfoModel != null) {
            if(!formDetailInfoModel.getPriceTotal().isEmpty()) {
                priceTotalTV.setText(formDetailInfoModel.getPriceTotal());
            }else{
                Toast.makeText(FormDetail4TCActivity.this,"请检查联网！！！",Toast.LENGTH_SHORT).show();
                return;
            }
            if(!formDetailInfoModel.getAppointmentTime().isEmpty()) {
                appoinmentTV.setText(formDetailInfoModel.getAppointmentTime());
            }else{
                Toast.makeText(FormDetail4TCActivity.this,"请检查联网！！！",Toast.LENGTH_SHORT).show();
                return;
            }
            if(!formDetailInfoModel.getName().isEmpty()) {
                woxiangyaoNameTV.setText(formDetailInfoModel.getName());
            }else{
                Toast.makeText(FormDetail4TCActivity.this,"请检查联网！！！",Toast.LENGTH_SHORT).show();
                return;
            }
            if(!formDetailInfoModel.getShouhuoPhoneNum().isEmpty())
            {
                shouhuoPhoneNumTV.setText(formDetailInfoModel.getShouhuoPhoneNum());
            }else{
                Toast.makeText(FormDetail4TCActivity.this,"请检查联网！！！",Toast.LENGTH_SHORT).show();
                return;
            }
            if(!formDetailInfoModel.getDetail().isEmpty()) {
                detailTV.setText(formDetailInfoModel.getDetail());
            }else{
                Toast.makeText(FormDetail4TCActivity.this,"请检查联网！！！",Toast.LENGTH_SHORT).show();
                return;
            }
        }


    submitButton .setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog();
        }
    });
    }

    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FormDetail4TCActivity.this);
        builder.setTitle("提示");
        builder.setMessage("是否确认接单?");
        builder.setIcon(R.mipmap.ic_launcher);
        //设置Button监听器
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A new AsyncTask instance is created on each confirm, because one instance can be
                // executed only once.
                GetFormTask4TC getFormTask = new GetFormTask4TC();
                getFormTask.execute();
            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog ad = builder.create();
        ad.show();

    }

    //向服务器提交接单请求的AsyncTask
    private class GetFormTask4TC extends AsyncTask<Integer,Integer,Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {

            ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
            String serverUrl = serverHttpUrl.getServerHttpUrl();

            // Only userName is URL-encoded, using the one-argument encode that relies on the
            // platform default charset. formId is appended as it is, so it must already be
            // URL-safe.
            String url = serverUrl+ "/getForm/Index?formID="+formId+"&userName="+URLEncoder.encode(userName);
            // The parsed reply goes into the activity field rather than the return value.
            // doInBackground always returns null, so onPostExecute reads isGettedForm instead of
            // its argument.
            isGettedForm = HttpUtil.getJsonObject(url, IsRegisterModle.class);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Disabling the button while the request runs prevents a second accept request.
            // onPostExecute re-enables it on every outcome.
            submitButton.setEnabled(false);
            progressBarRL.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            submitButton.setEnabled(true);
            progressBarRL.setVisibility(View.INVISIBLE);

            if(isGettedForm != null){
                // The server's isRegister code is read as follows: 1 means the task was taken, -1
                // means the task belongs to this same user, and any other value counts as failure.
                // A null reply means the request or parsing failed.
                if(isGettedForm.getIsRegister() == 1 ){

                    Toast.makeText(FormDetail4TCActivity.this,"下单成功！！！",Toast.LENGTH_SHORT).show();
                    // MainActivity is started on top of this activity without calling finish, so
                    // this screen stays in the back stack.
                    Intent intent = new Intent(FormDetail4TCActivity.this,MainActivity.class);
                    startActivity(intent);
                }else if(isGettedForm.getIsRegister() == -1){

                    Toast.makeText(FormDetail4TCActivity.this,"不能下单自己的任务！！！",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(FormDetail4TCActivity.this,"下单未成功,请检查联网！！！",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(FormDetail4TCActivity.this,"请检查联网！！！",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
