/*
 * Lets the user post a help request with a bounty amount, a title and details, and sends it to the
 * server as one GET request. On each submit click it checks the input, then compares the amount
 * with the balance stored in the local user record. If the balance covers it, SubmitFormTask runs.
 * Otherwise a dialog offers a recharge. The task stores the server reply in the isRegisterModle
 * field in the background. onPostExecute reads it on the UI thread, and only on success does it
 * save a local message and open MainActivity.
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

public class TechanDingdianDetailActivity extends Activity {

	private Button submitButton;//提交订单按钮
	private ImageView backButton;
	private EditText money;
	private EditText MagET;
	private EditText titleET;
	/**
	 * Loaded in onCreate, but the click handler reads it again from the database before every
	 * check, so the comparison uses the latest stored balance.
	 */
	private int remainMoney;//余额
	private RelativeLayout progressBarRL;
	/**
	 * Written by doInBackground and read by onPostExecute; a null value is reported to the user as
	 * a network problem.
	 */
	private IsRegisterModle isRegisterModle;//提交订单信息
	private FormDetailModel formDetailModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.techan_activity);
		
		money=(EditText)findViewById(R.id.dingdian_jiajia_et);
		MagET=(EditText)findViewById(R.id.jianyifankui__et);
		titleET=(EditText)findViewById(R.id.detail_quhuorenxingmin_et);
		submitButton=(Button)findViewById(R.id.feiyong_button);
		backButton=(ImageView)findViewById(R.id.wxy_backicon);
		progressBarRL=(RelativeLayout)findViewById(R.id.progress_rl4wxy);
		// The progress overlay stays hidden until SubmitFormTask starts.
		progressBarRL.setVisibility(View.INVISIBLE);
		
		DBUserManager dbUserManager=new DBUserManager(this);
		UserModel userModel=dbUserManager.getUserModel();
		remainMoney=userModel.getMoney();
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {// 提交订单
					
					@Override
					public void onClick(View v) {
						remainMoney = new DBUserManager(TechanDingdianDetailActivity.this).getUserModel().getMoney();
						// The checks run in order and the first failure shows its toast: amount
						// empty, title empty, title of 10 or more characters (so at most 9 are
						// accepted), details empty, and only then the balance.
						if (money.getText().toString().isEmpty()){
							Toast.makeText(TechanDingdianDetailActivity.this,"请输入赏金金额", Toast.LENGTH_SHORT).show();
						}else if (titleET.getText().toString().isEmpty()){
							Toast.makeText(TechanDingdianDetailActivity.this, "请输入需要帮忙的名称", Toast.LENGTH_SHORT).show();
						}else if(titleET.getText().toString().length()>=10){
							Toast.makeText(TechanDingdianDetailActivity.this, "您输入的标题过长", Toast.LENGTH_SHORT).show();
						}else if(MagET.getText().toString().isEmpty()){
							Toast.makeText(TechanDingdianDetailActivity.this,"请输入需要帮忙的细节", Toast.LENGTH_SHORT).show();
						}
						else if (remainMoney >= Integer.parseInt(money.getText()
								.toString())) {
							// Reached when the balance covers the amount, e.g. balance 50 and
							// amount 30; an amount of 60 with the same balance goes to dialog()
							// instead.
							SubmitFormTask submitFormTask = new SubmitFormTask();
							submitFormTask.execute();
						} else {
							dialog();
						}
						
					}
				});
		
	}
	//余额不足时的弹出框
		private void dialog() {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("提示");

			builder.setMessage("您的余额不足，请及时充值");

			builder.setIcon(R.mipmap.ic_launcher);

			// The neutral button opens the recharge screen; the order is not submitted, so the
			// user has to click submit again after recharging.
			builder.setNeutralButton("立即充值", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {//跳转至充值页面
							dialog.dismiss();

							Intent intent = new Intent();
							intent.setClass(TechanDingdianDetailActivity.this,
									WodeYueActivity.class);
							startActivity(intent);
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
		 * The time part has no separators, so 14:05:09 comes out as "140509" after the date and a
		 * space.
		 */
		public static String getStringDate(Date currentTime) {

			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HHmmss");

			String dateString = formatter.format(currentTime);

			return dateString;

		}
		
		/**
		 * Calendar.add carries over into month and year, and a negative day moves backwards. The
		 * result is formatted to whole seconds and parsed back into a Timestamp, which drops the
		 * milliseconds.
		 */
		public Date getdate(int day) {
			Calendar cd = Calendar.getInstance();
			cd.add(Calendar.DAY_OF_MONTH, day);
			 //增加day天
			Date dat = cd.getTime();
			SimpleDateFormat dformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Timestamp date = Timestamp.valueOf(dformat.format(dat));
			return date;
		}
		
		
		private class SubmitFormTask extends AsyncTask<Integer, Integer, Integer> {

			@Override
			protected Integer doInBackground(Integer... params) {

				// The time sent to the server is three days after now.
				Date date = getdate(3);

				String time = getStringDate(date);

				System.out.println("*****************"+" 日期是：   " + time);
				
				String name4getUser;

				DBUserManager dbUserManager = new DBUserManager(
						TechanDingdianDetailActivity.this);

				UserModel userModel = dbUserManager.getUserModel();

				name4getUser = userModel.getName();
				
				String url = null;

				// 地址
				ServerHttpUrl serverHttpUrl = new ServerHttpUrl();

				url = serverHttpUrl.getServerHttpUrl();

				String userName = URLEncoder.encode(name4getUser);
				
				String title=URLEncoder.encode(titleET.getText().toString());
				
				String MsgInfo=URLEncoder.encode(MagET.getText().toString());

				// Fields this form type does not use are filled with "kong" or 0, and formType is
				// 4. The amount is sent unencoded; the click handler has already passed it through
				// Integer.parseInt.
				url += "/formSubmit/Index?time=" + URLEncoder.encode(time)
						 + "&name=" +title+"&weight="+0+"&valuePirece="+0+"&fahuoCityName="+"kong"+"&shouhuoCityName="
						 +"kong"+"&priceToatial="+money.getText().toString()+"&phoneNumShouhuo="
				         +"kong"+"&phoneNumFahuo="+"kong"+"&name4Fahuo="
				         +"kong"+"&name4Shouhuo="+ "kong"+"&detailInfo="+
						 MsgInfo +"&distance4way="+0+"&distance4user="+0+"&fahuoJingdu="+0
						 +"&fahuoWeidu="+0+"&quhuoJingdu="+0+"&quhuoWeidu="+0
						 +"&userName=" + userName +"&formType="+4;

				System.out.println(url);
				
				isRegisterModle = HttpUtil
						.getJsonObject(url,IsRegisterModle.class);

				// The result goes through the isRegisterModle field, not the return value, so
				// onPostExecute ignores its argument.
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Locking the button and inputs keeps a second request from starting while one is
				// running; onPostExecute unlocks them whatever the outcome.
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

				// The message is built before the result is checked, but it is only inserted when
				// the server reports success.
				MsgModel msgModel=new MsgModel();
				
				msgModel.setTitle("发布订单信息");
				
				msgModel.setType(1);
				
				msgModel.setIsFlash(1);
				
				msgModel.setInfo("您以发布一条订单信息！！");
				
				Date date = new Date();    
			      
			    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");      
			    
			    String result4 = df.format(date);    
			    
			    msgModel.setCreateTime(result4);
				
				if (isRegisterModle!= null) {
									
					// Only a value of 1 counts as success; any other value and a null reply show
					// the same network toast.
					if (isRegisterModle.getIsRegister() == 1) {
						 
						DBMsgManager dbMsgManager=new DBMsgManager(TechanDingdianDetailActivity.this);
						
						dbMsgManager.insert(msgModel);
						
						Toast.makeText(TechanDingdianDetailActivity.this,
								"任务发布成功！！！", Toast.LENGTH_SHORT).show();

						Intent intent = new Intent();

						intent.setClass(TechanDingdianDetailActivity.this,
								MainActivity.class);
						
						// MainActivity is started without calling finish(), so this screen stays
						// on the back stack.
						TechanDingdianDetailActivity.this.startActivity(intent);
						
						
					} else {

						Toast.makeText(TechanDingdianDetailActivity.this,
								"请检查您的网络！！！", Toast.LENGTH_SHORT).show();

					}

				} else {

					Toast.makeText(TechanDingdianDetailActivity.this,
							"请检查您的网络！！！", Toast.LENGTH_SHORT).show();

				}

			}

		}

}
