/*
 * Login screen that checks that a phone number and password were typed, sends them to the server
 * in a background task and acts on the returned login state. The click handler copies the inputs
 * into fields before it starts DengluTask. The task reads those fields off the UI thread and
 * stores the parsed UserModel for onPostExecute. On success the user is saved locally, the online
 * manager is updated and MainActivity is opened; every other outcome only shows a toast.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBIsOnlineManager;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DengluActivity extends Activity{

	private EditText phoneNum, passward;
	private Button dengluButton;
	private TextView zhucheButton;
	private RelativeLayout progressBarRL;
	
	private UserModel userModel;
	
	/**
	 * A snapshot of the inputs taken at click time; the background task reads these fields rather
	 * than the EditTexts.
	 */
	private String phoneNumStr, passwardStr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.denglu_activity);
    	phoneNum = (EditText) findViewById(R.id.shoujihao_id);
    	passward = (EditText) findViewById(R.id.denglu_passward_id);
    	progressBarRL = (RelativeLayout) findViewById(R.id.progress_rl);
		progressBarRL.setVisibility(View.INVISIBLE);
		// swallow clicks while the progress overlay is shown
		progressBarRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
    	ImageView backButton = (ImageView)findViewById(R.id.denglu_backicon);
    	backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DengluActivity.this.finish();
			}
		});
    	zhucheButton = (TextView) findViewById(R.id.zhuce_tv);
    	zhucheButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(DengluActivity.this, ZhucheActivity.class);
					startActivity(intent);
			}
		});
		
    	dengluButton = (Button) findViewById(R.id.quedingdenglu_button);
    	dengluButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNumStr = phoneNum.getText().toString();
				passwardStr = passward.getText().toString();
				// The phone number is checked before the password, so with both empty only the
				// phone prompt appears; the request is sent only when both are non-empty.
				if (phoneNumStr.equals("")) {
					Toast.makeText(DengluActivity.this, "请输入登录手机号", 0).show();
				}else if (passwardStr.equals("")) {
					Toast.makeText(DengluActivity.this, "请输入登录密码", 0).show();
				} else{
					DengluTask  dengluTask = new  DengluTask();
					dengluTask.execute();
				}
			}
		});
	}
	private class DengluTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			ServerHttpUrl serverHttpUrlTest = new ServerHttpUrl();
			String serverUrl = serverHttpUrlTest.getServerHttpUrl();
			String requestUrl;
			try {
				// Both values are URL-encoded so that characters such as & or + in the password
				// cannot break the query string; UTF-8 is a required charset, so the catch is not
				// expected to run.
				requestUrl = "/userLogin/Index?phoneNum=" + URLEncoder.encode(phoneNumStr, "UTF-8")
						+ "&passward=" + URLEncoder.encode(passwardStr, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			String httpRequest = serverUrl + requestUrl;
			// When this leaves userModel null, onPostExecute reports it as a missing connection.
			userModel = HttpUtil.getJsonObject(
					httpRequest, UserModel.class);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarRL.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			progressBarRL.setVisibility(View.INVISIBLE);
			if (userModel!=null) {
				// -1 and 0 are the two failure states, shown as an unknown account and a wrong
				// password; any other value counts as a successful login.
				if (userModel.getState4Login()==-1) {
					Toast.makeText(DengluActivity.this, "登陆失败，账户不存在！", 0).show();
				} else if (userModel.getState4Login()==0) {
					Toast.makeText(DengluActivity.this, "密码不正确！", 0).show();
				}else{
					Toast.makeText(DengluActivity.this, "登陆成功！", 0).show();
					DBUserManager userManager = new DBUserManager(DengluActivity.this);
					DBIsOnlineManager isOnlineManager = new DBIsOnlineManager(DengluActivity.this);
					// The stored user decides the branch: with none stored the server model is
					// inserted, otherwise row 1 is overwritten with it. Both branches call
					// update(1, 1) on the online manager.
					UserModel userModelfromDB = userManager.getUserModel();
					if (userModelfromDB == null) {
						userManager.insert(userModel);
						isOnlineManager.update(1, 1);
						userModelfromDB = userManager.getUserModel();
					} else {
						userManager.update(1, userModel);
						isOnlineManager.update(1, 1);
					}
					// This activity is not finished, so it stays on the back stack beneath
					// MainActivity.
					Intent intent = new Intent();
					intent.setClass(DengluActivity.this, MainActivity.class);
					startActivity(intent);
				}
			}else{
				Toast.makeText(DengluActivity.this, "请检查您是否联网！", 0).show();
			}
		}
	}   
	
}
