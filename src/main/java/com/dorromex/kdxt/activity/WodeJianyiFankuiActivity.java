/*
 * Sends free-text feedback to the server and, on success, saves a thank-you message locally and
 * opens MainActivity. The click handler checks the text length and then starts FeedbackTask. The
 * task's background step reads the user name from the local database, builds the request URL and
 * stores the parsed reply in feedbackResponseModel. onPostExecute then checks that reply on the UI
 * thread. The progress overlay and the disabled submit button frame the request.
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
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBMsgManager;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FeedbackResponseModel;
import com.dorromex.kdxt.model.MsgModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WodeJianyiFankuiActivity extends Activity {
	private EditText feedbackET;
	private Button submitButton;
	private ImageView backButton;
	/**
	 * The raw feedback text; feedbackMsg holds the URL-encoded form that goes into the query
	 * string.
	 */
	private String feedbackInfo;
	private String feedbackMsg;
	private RelativeLayout progressbarRL;
	/**
	 * Reply parsed by HttpUtil in the background; null, like any flag other than 1, leads to the
	 * network toast.
	 */
	private FeedbackResponseModel feedbackResponseModel;
	/**
	 * Built again from the base address on every run, so earlier requests leave nothing behind in
	 * it.
	 */
	private String url;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yonghu_fankui_activity);

		feedbackET = (EditText)findViewById(R.id.jianyifankui__et);
		submitButton = (Button) findViewById(R.id.queding_jianyi_button);
		backButton = (ImageView) findViewById(R.id.jianyi_backicon);
		progressbarRL=(RelativeLayout)findViewById(R.id.progress_rl4feedback);
		
		progressbarRL.setVisibility(View.INVISIBLE);//默认进度条隐藏
		
		/* *点击返回按钮执行Activity的finish（），关闭本Activity*/
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		/*
		 * 点击确定按钮，将用户反馈信息递交给服务器，联网期间显示进度条。
		 * 
		 * 若输入的信息为空或过长时进行提示，
		 * 
		 * 若网络访问成功，则弹出Toast提示用户提交成功，向消息列表添加一条感谢消息并返回到主界面
		 * 
		 * 若联网失败，则弹出Toast提示用户请检查网络
		 */
		submitButton.setOnClickListener(new View.OnClickListener() {//执行联网操作
			@Override
			public void onClick(View v) {
				
				String info=feedbackET.getText().toString();
				
				// The length limit is checked before emptiness: 200 or more characters are
				// rejected, so at most 199 pass, and an empty field is rejected next.
				if(info.length()>=200){
					
					Toast.makeText(WodeJianyiFankuiActivity.this,"输入字数过多，请缩减！！", Toast.LENGTH_SHORT).show();
					
				}else if(info.length()==0){
					
					Toast.makeText(WodeJianyiFankuiActivity.this,"请输入您的反馈！！", Toast.LENGTH_SHORT).show();
					
				}else{
				
				FeedbackTask feedbackTask = new FeedbackTask();//反馈信息上传任务

				feedbackTask.execute();
				
				}
				
				
			}
		});
		
	}
	
	private class FeedbackTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
	
			String name4getUser;

			DBUserManager dbUserManager = new DBUserManager(
					WodeJianyiFankuiActivity.this);

			UserModel userModel = dbUserManager.getUserModel();

			name4getUser = userModel.getName();
			
			// The text is read again here rather than taken from the click handler. The edit box
			// is not disabled, so what is sent is the text at the moment the task runs.
			feedbackInfo=feedbackET.getText().toString();
					
			feedbackMsg=URLEncoder.encode(feedbackInfo);
			
			// 地址
			ServerHttpUrl serverHttpUrl = new ServerHttpUrl();

			url = serverHttpUrl.getServerHttpUrl();

			// Both the user name and the message are URL-encoded, so spaces and Chinese text
			// survive the query string.
			url +="/feedback/Index?userName="+URLEncoder.encode(name4getUser)+"&feedbackMsg="+feedbackMsg;
			
			feedbackResponseModel = HttpUtil.getJsonObject(url,FeedbackResponseModel.class);
			
			return null;
		}

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
			progressbarRL.setVisibility(View.VISIBLE);//显示进度条

			// Only the button is disabled, which is enough to stop a second task from starting
			// during the request.
			submitButton.setEnabled(false);//提交按钮失效
			
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			progressbarRL.setVisibility(View.INVISIBLE);//将进度条的可见性设置为不可见

			submitButton.setEnabled(true);//确定按钮恢复可用
			
			// The thank-you message is built for every reply but only stored on success; type 0
			// here, while the order screen uses type 1.
			MsgModel msgModel=new MsgModel();
			
			msgModel.setTitle("谢谢您的反馈");
			
			msgModel.setType(0);
			
			msgModel.setIsFlash(1);
			
			msgModel.setInfo("我们已收到您的反馈，感谢您的反馈，我们将尽快完善我们的服务！谢谢~");
		
			Date date = new Date();    
		      
		    // "MM-dd HH:mm" stores a short time such as 03-07 14:05 with no year.
		    SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");      
		    
		    String time = df.format(date);   
		    
		    msgModel.setCreateTime(time);
			
			if (feedbackResponseModel != null) {// 反馈信息上传服务器后从服务器返回的判断信息

				
				// A flag of 1 means the server accepted the feedback; the message is inserted
				// before MainActivity opens, so it is already in the local message list.
				if (feedbackResponseModel.getIsGetFromServer() == 1) {// 提交成功弹出Toast并记录消息
					
					Toast.makeText(WodeJianyiFankuiActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();					
					
					DBMsgManager dbMsgManager=new DBMsgManager(WodeJianyiFankuiActivity.this);
					
					dbMsgManager.insert(msgModel);
					
					Intent intent=new Intent();
					
					intent.setClass(WodeJianyiFankuiActivity.this, MainActivity.class);
					
					// This screen is not finished, so it remains on the back stack under
					// MainActivity.
					startActivity(intent);
					
				}else{
										
					Toast.makeText(WodeJianyiFankuiActivity.this,"网络不给力请！检查是否联网！", Toast.LENGTH_SHORT).show();
					
				}
				
			}else{

				Toast.makeText(WodeJianyiFankuiActivity.this,"网络不给力请！检查是否联网！", Toast.LENGTH_SHORT).show();
		
			}

		}

	}
	
}
