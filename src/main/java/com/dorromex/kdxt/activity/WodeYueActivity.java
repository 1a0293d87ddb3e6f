/*
 * Shows the signed-in user's balance, first from the local user record and then from the server.
 * onCreate reads the stored UserModel and displays its money at once. Each onResume starts
 * GetYueTask, which asks the server for the remaining money by the user's name. On a valid answer
 * the task writes the new amount back to the database and refreshes the label. The activity fields
 * userModel and remainMoneyModel are shared between the main thread and the background task, and
 * the two buttons open the recharge and drawing screens.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.RemainMoneyModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;
import java.net.URLEncoder;

public class WodeYueActivity extends Activity {

	private TextView yueValue;
	private Button chongzhiButton,myDrawingButton;
	private ImageView backButton;
	private RelativeLayout progressBarRL;
	private DBUserManager dbUserManager;
	private UserModel userModel;
	private RemainMoneyModel remainMoneyModel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodeyue_activity);
		yueValue = (TextView)findViewById(R.id.wode_yue_value_id);
		chongzhiButton = (Button)findViewById(R.id.queding_yue_button);
		myDrawingButton = (Button)findViewById(R.id.queding_tixian_button);
		backButton = (ImageView)findViewById(R.id.yue_backicon);
		progressBarRL = (RelativeLayout)findViewById(R.id.progress_rl4yue);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		dbUserManager = new DBUserManager(this);
		//直接用数据库里的数据
		userModel = dbUserManager.getUserModel();
		yueValue.setText(String.valueOf(userModel.getMoney()));
		
		chongzhiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WodeYueActivity.this, ChongzhiActivity.class);
				startActivity(intent);
			}
		});
		myDrawingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(WodeYueActivity.this, MyDrawingActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * The fetched data reaches onPostExecute through the remainMoneyModel field, not through the
	 * return value, which is always null.
	 */
	private class GetYueTask extends AsyncTask<Integer, Integer, Integer>{
		
		
		@Override
		protected Integer doInBackground(Integer... params) {
			ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
			String serverUrl = serverHttpUrl.getServerHttpUrl();
			// The user's name is sent as the phoneNum parameter. The one-argument
			// URLEncoder.encode uses the platform default charset.
			String url = serverUrl+"/getRemainMoney/Index?phoneNum="+URLEncoder.encode(userModel.getName());
			Log.d("WodeYueActivity",url+"   *********");
			remainMoneyModel = HttpUtil.getJsonObject(url,RemainMoneyModel.class);
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarRL.setVisibility(View.VISIBLE);
			// Only the recharge button is disabled during the fetch; the drawing button stays
			// usable.
			chongzhiButton.setEnabled(false);
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			progressBarRL.setVisibility(View.INVISIBLE);
			chongzhiButton.setEnabled(true);
			// A missing response and a balance of -1 lead to the same connectivity toast, so -1
			// never reaches the database.
			if(remainMoneyModel!=null){
				if(remainMoneyModel.getRemainMoney()==-1){
					Toast.makeText(WodeYueActivity.this, "请检查您是否联网！", Toast.LENGTH_SHORT).show();
				}else{
					userModel.setMoney(remainMoneyModel.getRemainMoney());
					// The balance is saved through update with id 1, so the next onCreate and
					// other screens reading getUserModel see it.
					dbUserManager.update(1, userModel);
					yueValue.setText(String.valueOf(userModel.getMoney()));
				}
			}else{
				Toast.makeText(WodeYueActivity.this, "请检查您是否联网！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		GetYueTask getYueTask = new GetYueTask();
		getYueTask.execute();
		// execute returns immediately, so this line runs before onPostExecute and shows the cached
		// balance until the fetch finishes.
		yueValue.setText(String.valueOf(userModel.getMoney()));
	}
}
