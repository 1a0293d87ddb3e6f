/*
 * Registers a new account. The form checks the phone number, the password, its confirmation and
 * the terms checkbox in a fixed order, shows the first problem under its own field or as a toast,
 * and only then starts ZhucheTask. The task sends the phone and password to the server's register
 * endpoint and stores the parsed reply in a field that is read back on the UI thread. On success
 * it updates the online-state table, saves the phone as the user name together with the password
 * in the local user database, and opens MainActivity. A number that is already taken, or a missing
 * reply, only shows a toast.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBIsOnlineManager;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.net.URLEncoder;

//************************************注册界面

public class ZhucheActivity extends Activity {


	private EditText phoneNum;      //手机号
	private EditText prePassward;   //预设密码
	private EditText surPassward;   //确认密码
	private TextView phoneNumWronginfo;       //手机号注册填写信息
	private TextView prePasswardWronginfo;    //预设密码填写信息
	private TextView surPasswardWronginfo;    //确认密码填写信息
	private TextView fwtkButton;              //《服务条款说明》
	private Button zhucheButton;              //确定注册按钮
	
	/**
	 * These three strings are captured on each tap of the register button. ZhucheTask reads them
	 * later on its background thread and again in onPostExecute.
	 */
	private String phoneNumStr;      //手机号字符串
	private String prePasswardStr;   //预设密码字符串
	private String surPasswardStr;   //确认密码字符串
	
	/**
	 * Written in doInBackground and read in onPostExecute; null means there was no usable reply.
	 */
	private IsRegisterModle isRegisterModle = null;   //注册结果
	
	private DBIsOnlineManager manger;
	
	
	
	
	private RelativeLayout progressBarRL;//进度条
	
	private CheckBox checkBox;   //是否接受服务条款选择框
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuche_activity);
		
		phoneNum = (EditText) findViewById(R.id.zcshoujihao_id);
		prePassward = (EditText) findViewById(R.id.zhuche_denglumima_et);
		surPassward = (EditText) findViewById(R.id.zhuche_quereng_denglumima_et);
		phoneNumWronginfo = (TextView) findViewById(R.id.zcshoujihao_wronginfo_id);
		prePasswardWronginfo = (TextView) findViewById(R.id.zcprepassward_wronginfo_id);
		surPasswardWronginfo = (TextView) findViewById(R.id.zcsurpassward_wronginfo_id);
		
		zhucheButton = (Button) findViewById(R.id.queding_zhuche_button);
		
		checkBox = (CheckBox) findViewById(R.id.checkbox_queren);
		
		progressBarRL = (RelativeLayout) findViewById(R.id.progress_rl4zc);
		progressBarRL.setVisibility(View.INVISIBLE);
		phoneNumWronginfo.setVisibility(View.INVISIBLE);
		prePasswardWronginfo.setVisibility(View.INVISIBLE);
		surPasswardWronginfo.setVisibility(View.INVISIBLE);
		
		manger = new DBIsOnlineManager(ZhucheActivity.this);
		
		
		ImageView backButton = (ImageView) this.findViewById(R.id.zhuche_backicon);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ZhucheActivity.this.finish();
				
			}
		});
		
		fwtkButton = (TextView) findViewById(R.id.zhucefwtk_tv);
		fwtkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(ZhucheActivity.this, FWTKTestActivity.class);
				startActivity(intent);
				
			}
		});
		
		
		// Each of the three focus listeners hides the error label of its own field as soon as the
		// user returns to it, so an old message does not stay visible while they retype.
		phoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(hasFocus == true){
					phoneNumWronginfo.setVisibility(View.INVISIBLE);
				}
				
				
			}
		});
		
		prePassward.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(hasFocus == true){
					prePasswardWronginfo.setVisibility(View.INVISIBLE);
				}
				
				
			}
		});
		
		
		surPassward.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(hasFocus == true){
					surPasswardWronginfo.setVisibility(View.INVISIBLE);
				}
				
				
			}
		});
		
		
		zhucheButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Values are read only when the button is tapped. Nothing is trimmed, so a field
				// containing only spaces counts as filled in.
				phoneNumStr = phoneNum.getText().toString();
				prePasswardStr = prePassward.getText().toString();
				surPasswardStr = surPassward.getText().toString();
				
				
				// The length test counts characters, not digits. Any 11 characters pass, while a
				// 10-character entry shows "请正确填写电话号码".
				int length = phoneNumStr.length();
				
				// Each check sits in the else branch of the one before it. So at most one error
				// shows per tap, and later fields are not checked until the earlier ones pass.
				if(phoneNumStr.equals("")){
					
					phoneNumWronginfo.setVisibility(View.VISIBLE);
					phoneNumWronginfo.setText("请填写电话号码");
					
				}else{
					
					phoneNumWronginfo.setVisibility(View.INVISIBLE);
					
					if(length != 11){
						
						phoneNumWronginfo.setVisibility(View.VISIBLE);
						phoneNumWronginfo.setText("请正确填写电话号码");
						
					}else{
						
						phoneNumWronginfo.setVisibility(View.INVISIBLE);
						
						
						if(prePasswardStr.equals("")){
							
							prePasswardWronginfo.setVisibility(View.VISIBLE);
							prePasswardWronginfo.setText("请填写密码");
							
							
						}else{
							
							prePasswardWronginfo.setVisibility(View.INVISIBLE);
							
							if(surPasswardStr.equals("")){
								
								surPasswardWronginfo.setVisibility(View.VISIBLE);
								surPasswardWronginfo.setText("请填写确认密码");
								
								
								
							}else{
								
								surPasswardWronginfo.setVisibility(View.INVISIBLE);
								
								// The two entries are compared only after both are non-empty, and
								// the comparison is exact and case-sensitive.
								if(! surPasswardStr.equals(prePasswardStr)){
									
									surPasswardWronginfo.setVisibility(View.VISIBLE);
									surPasswardWronginfo.setText("密码不一致");
									
								}else{
									
									surPasswardWronginfo.setVisibility(View.INVISIBLE);
									
									// The terms checkbox is tested last and is reported with a
									// toast rather than a field label.
									if(! checkBox.isChecked()){
										
										Toast.makeText(ZhucheActivity.this, "请同意并接受《注册条款服务》", Toast.LENGTH_SHORT).show();
										
									}else{
										
										// A new task is created on every tap because an AsyncTask
										// instance can be executed only once.
										ZhucheTask zhucheTask = new ZhucheTask();
										zhucheTask.execute();
										
									}
									
									
									
									
								}
								
								
							}
							
							
						}
						
						
					}
					
					
					
				}
				
				
				
				
				
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
	private class ZhucheTask extends AsyncTask<Integer, Integer, Integer>{
		
		@Override
		protected Integer doInBackground(Integer... params) {
			
			String serverUrl = new ServerHttpUrl().getServerHttpUrl();
			// The confirmation string is sent as the password; the checks above guarantee it
			// equals the first entry.
			String url = serverUrl + "/register/Index?phoneNum=" + URLEncoder.encode(phoneNumStr) + "&passward=" + URLEncoder.encode(surPasswardStr); 
			isRegisterModle = HttpUtil.getJsonObject(url, IsRegisterModle.class);
			
			return null;
		}
		
		   @Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay is shown on the UI thread before doInBackground starts.
			progressBarRL.setVisibility(View.VISIBLE);
		}
		   
		   @Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
				progressBarRL.setVisibility(View.INVISIBLE);
				
				
				if(isRegisterModle != null){
					
					// Here a value of 1 means the number is already registered, the opposite of
					// how the order screen reads the same field. Any other value counts as
					// success.
					if(isRegisterModle.getIsRegister() == 1){   //注册失败
						
						Toast.makeText(ZhucheActivity.this, "注册失败，账户已被注册！", Toast.LENGTH_SHORT).show();
						
					}else{  //注册成功 
						
						
						Toast.makeText(ZhucheActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
						
						// 更新本地使用数据库中的信息   
						
						//更新数据库在线状态数据库
						manger.getIsOnlineModel();
						// The online-state record is updated before the user record is written,
						// and both happen before MainActivity starts.
						manger.update(1, 1);
						
						//创建本地用户数据库
						UserModel userModel = new UserModel();
						userModel.setName(phoneNumStr);
						userModel.setPassward(surPasswardStr);
						
						
						//插入或者更新用户数据库
						DBUserManager userManager = new DBUserManager(ZhucheActivity.this);
						// Only one local user is kept. The first registration inserts it, and
						// later ones overwrite record 1 with the new phone and password.
						if(userManager.getUserModel() == null){
							userManager.insert(userModel);
						}else{
							userManager.update(1, userModel);
						}
						
						
						Intent intent = new Intent();
						
						intent.setClass(ZhucheActivity.this, MainActivity.class);
						
						startActivity(intent);
						
					}
					
					
				}else{
					
					// A null reply leaves the form as it was filled in, so the user can tap
					// register again.
					Toast.makeText(ZhucheActivity.this, "请检查您是否联网！", Toast.LENGTH_SHORT).show();
					
				}
				
				
		}
		
		
	}
	

}
