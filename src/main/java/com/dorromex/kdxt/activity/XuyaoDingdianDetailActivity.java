/*
 * Collects a reward amount, a title and details, and posts them to the server as a form with
 * formType=3. On submit it re-reads the balance from the local user record and checks the inputs
 * in order. If the balance covers the reward it runs SubmitFormTask; otherwise it offers a dialog
 * that leads to the balance screen. The task sends one GET request whose JSON answer lands in
 * isRegisterModle. onPostExecute then either stores a local message and opens MainActivity, or
 * shows a network toast.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBMsgManager;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FormDetailModel;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.MsgModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class XuyaoDingdianDetailActivity extends Activity {

	private EditText money;
	private EditText MagET;
	private EditText titleET;
	private Button submitButton;
	private ImageView backButton;
	/**
	 * This is the cached balance. It is reloaded on every submit click because it can change while
	 * this screen is open.
	 */
	private int remainMoney;
	private FormDetailModel formDetailModel;
	private IsRegisterModle isRegisterModle;
	private RelativeLayout progressBarRL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuyao_activity);
		money = (EditText)findViewById(R.id.dingdian_jiajia_et);
		MagET = (EditText)findViewById(R.id.jianyifankui__et);
		titleET = (EditText)findViewById(R.id.detail_quhuorenxingmin_et);
		submitButton = (Button)findViewById(R.id.feiyong_button);
		backButton = (ImageView)findViewById(R.id.wxy_backicon);
		progressBarRL = (RelativeLayout)findViewById(R.id.progress_rl4wxy);
		progressBarRL.setVisibility(View.INVISIBLE);
		
		DBUserManager dbUserManager = new DBUserManager(XuyaoDingdianDetailActivity.this);
		UserModel userModel = dbUserManager.getUserModel();
		remainMoney = userModel.getMoney();
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The balance is re-read here so that a recharge made through the dialog and
				// WodeYueActivity, which writes the new balance to the database, counts on the
				// next attempt.
				remainMoney = new DBUserManager(XuyaoDingdianDetailActivity.this).getUserModel().getMoney();
				if(money.getText().toString().isEmpty()){
					Toast.makeText(XuyaoDingdianDetailActivity.this,"请输入赏金金额",Toast.LENGTH_SHORT).show();
				}else if(titleET.getText().toString().isEmpty()){
					Toast.makeText(XuyaoDingdianDetailActivity.this,"请输入需要帮忙的名称",Toast.LENGTH_SHORT).show();
				}else if(titleET.getText().toString().length()>=10){
					Toast.makeText(XuyaoDingdianDetailActivity.this,"您输入的标题过长",Toast.LENGTH_SHORT).show();
				}else if(MagET.getText().toString().isEmpty()){
					Toast.makeText(XuyaoDingdianDetailActivity.this,"请输入需要帮忙的细节",Toast.LENGTH_SHORT).show();
				}else {
					// Equal amounts pass: a balance of 20 with a reward of 20 submits the form.
					if(remainMoney>=Integer.parseInt(money.getText().toString())){
						SubmitFormTask submitFormTask = new SubmitFormTask();
						submitFormTask.execute();
					}else{
						XuyaoDingdianDetailActivity.this.dialog();
					}
					
				}
			}
		});
	}

	/**
	 * The neutral button dismisses the dialog and opens the balance screen; the positive button
	 * only dismisses it.
	 */
	private void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(XuyaoDingdianDetailActivity.this);
		builder.setTitle("提示");
		builder.setMessage("您的余额不足，请及时充值");
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setNeutralButton("立即充值",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(XuyaoDingdianDetailActivity.this,WodeYueActivity.class);
				startActivity(intent);
			}
		});
		builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	private class SubmitFormTask extends AsyncTask<Integer,Integer,Integer>{
		@Override
		protected Integer doInBackground(Integer... params) {
			// The time sent is three days from now, formatted by getStringDate.
			Date date = getdate(3);
			String dateString = getStringDate(date);
			System.out.println("***************** 日期是：   "+dateString);
			DBUserManager dbUserManager = new DBUserManager(XuyaoDingdianDetailActivity.this);
			UserModel userModel = dbUserManager.getUserModel();
			String userName = userModel.getName();
			ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
			String serverUrl = serverHttpUrl.getServerHttpUrl();
			// Only the time, title, details and user name are URL-encoded; the reward amount is
			// appended as typed. Every other parameter carries a fixed value of kong or 0.
			String url = serverUrl+"/formSubmit/Index?time=" +URLEncoder.encode(dateString)+
					"&name="+URLEncoder.encode(titleET.getText().toString())+"&weight=0&valuePirece=0&fahuoCityName=kong"+
					"&shouhuoCityName=kong&priceToatial="+money.getText().toString()+
					"&phoneNumShouhuo=kong&phoneNumFahuo=kong&name4Fahuo=kong&name4Shouhuo=kong"+
					"&detailInfo="+ URLEncoder.encode(MagET.getText().toString())+
					"&distance4way=0&distance4user=0&fahuoJingdu=0&fahuoWeidu=0&quhuoJingdu=0"+
					"&quhuoWeidu=0&userName="+
					URLEncoder.encode(userName)+"&formType=3";
			System.out.println(url);
			// The response is left in the field for onPostExecute, which treats null as a failure.
			isRegisterModle = HttpUtil.getJsonObject(url,IsRegisterModle.class);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// All inputs stay locked while the request runs, so the form cannot be sent twice or
			// edited mid-request. onPostExecute unlocks them whatever the outcome.
			submitButton.setEnabled(false);
			money.setEnabled(false);
			MagET.setEnabled(false);
			titleET.setEnabled(false);
			progressBarRL.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			submitButton.setEnabled(true);
			money.setEnabled(true);
			MagET.setEnabled(true);
			titleET.setEnabled(true);
			progressBarRL.setVisibility(View.INVISIBLE);

			// The message is built on every completion but is stored only on the success branch
			// below.
			MsgModel msgModel = new MsgModel();
			msgModel.setTitle("发布订单信息");
			msgModel.setType(1);
			msgModel.setIsFlash(1);
			msgModel.setInfo("您以发布一条订单信息！！");
			Date date = new Date();
			SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
			String dateTime =df.format(date);
			msgModel.setCreateTime(dateTime);
			// Success requires a non-null response whose isRegister equals 1; any other value
			// shows the network toast.
			if(isRegisterModle!=null && isRegisterModle.getIsRegister() == 1) {
				DBMsgManager dbMsgManager = new DBMsgManager(XuyaoDingdianDetailActivity.this);
				dbMsgManager.insert(msgModel);
				Toast.makeText(XuyaoDingdianDetailActivity.this, "任务发布成功！！！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(XuyaoDingdianDetailActivity.this, MainActivity.class);
				startActivity(intent);
			}else{
				Toast.makeText(XuyaoDingdianDetailActivity.this,"请检查您的网络！！！",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The time part has no separators: 14:05:09 becomes 140509 after a space following the date.
	 */
	public static String getStringDate(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HHmmss");
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * The Calendar is advanced by the given number of days from the current moment. For example,
	 * days=3 gives the same clock time three days later.
	 */
	public Date getdate(int days) {
		Calendar cd = Calendar.getInstance();
		cd.add(Calendar.DATE, days);
		Date dat = cd.getTime();
		SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Formatting to seconds and parsing back through Timestamp.valueOf, whose expected layout
		// matches this pattern, drops the milliseconds. The method returns a Timestamp, which is a
		// Date.
		Timestamp date = Timestamp.valueOf(dformat.format(dat));
		return date;
	}
}
