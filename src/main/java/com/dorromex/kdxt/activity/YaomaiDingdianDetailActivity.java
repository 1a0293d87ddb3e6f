/*
 * Confirms a delivery order handed over from the previous screen. It prices the trip from its
 * route distance, shows an estimated delivery time, and collects the recipient's name, phone,
 * notes and an optional surcharge. On submit it rereads the account balance from the local user
 * database. If that balance covers the base price plus the surcharge, SubmitFormTask sends the
 * whole order as query parameters to the server; otherwise a dialog offers the recharge screen.
 * The task stores its parsed reply in a shared field, and its UI-thread callback reads that field
 * to either record a local message and open MainActivity or show a network error toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBMsgManager;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FormDetailModel;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.MsgModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YaomaiDingdianDetailActivity extends Activity {
	
	//************************************确认订单的界面
	
	private TextView dingdanPriceTV;   //订单的总价格
	private TextView peisongTimeTV;    //配送时间
	private EditText plusPriceET;      //订单加价
	private EditText souhuorenNameET;  //收货人姓名
	private EditText souhuorenNumET;   //收货人电话号码
	private EditText importmentInfoET; //重要说明
	private Button submitButton;       //提交任务
	private ImageView backButton;    
	/**
	 * Comes from the launching Intent. The submit handler fills in the recipient fields and the
	 * total, and SubmitFormTask reads every part of it to build the request URL.
	 */
	private FormDetailModel formDetailModel;
	/**
	 * Assigned in doInBackground and read only in onPostExecute, which runs after it on the UI
	 * thread.
	 */
	private IsRegisterModle isRegisterModle;
	
	private int remainMoney;  //用户账户余额
	
	private RelativeLayout progressBarRL;//进度条
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yaomai_dingdan_detail_activity);
		
		// The extra must be present, because formDetailModel is dereferenced a few lines below
		// without a null check.
		formDetailModel = (FormDetailModel) getIntent().getSerializableExtra("FormDetailModel");
		
		dingdanPriceTV = (TextView) findViewById(R.id.detail_rmb_value);
		peisongTimeTV = (TextView) findViewById(R.id.detail_sdsj_tv);
		plusPriceET = (EditText) findViewById(R.id.dingdian_jiajia_et);
		souhuorenNameET = (EditText) findViewById(R.id.detail_shouhuorenxingmin_et);
		souhuorenNumET = (EditText) findViewById(R.id.ditail_shouhuorendianhuahaoma_et);
		importmentInfoET = (EditText) findViewById(R.id.ditail_zhongyaoshuoming_et);
		submitButton = (Button) findViewById(R.id.feiyong_button);
		backButton = (ImageView) findViewById(R.id.dingdan_backicon);
		
		progressBarRL = (RelativeLayout) findViewById(R.id.progress_rl4fhdd);
		progressBarRL.setVisibility(View.INVISIBLE);
		
		
		DBUserManager dbUserManager = new DBUserManager(YaomaiDingdianDetailActivity.this);
		// This first read does not decide anything; the submit handler reads the balance again
		// before comparing.
		remainMoney = dbUserManager.getUserModel().getMoney();
		
		
		
		
		// A negative route distance is treated as a failed lookup. The price and time fields keep
		// their layout text, and a toast asks the user to check the network.
		if(formDetailModel.getDistance4way() >= 0){
			
			dingdanPriceTV.setText(String.valueOf(getPrice4wayDistance(formDetailModel.getDistance4way())));
			peisongTimeTV.setText(getTime4yunsong(formDetailModel.getDistance4way()));
			
		}else{
			
			Toast.makeText(YaomaiDingdianDetailActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			
		}
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YaomaiDingdianDetailActivity.this.finish();
				
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rereading here, instead of using the value from onCreate, picks up a balance
				// that changed while the user was on the recharge screen opened from dialog().
				remainMoney = new DBUserManager(YaomaiDingdianDetailActivity.this).getUserModel().getMoney();
				// The checks run in order and stop at the first empty field, so each tap shows at
				// most one toast. The surcharge is the only optional input.
				if(souhuorenNameET.getText().toString().isEmpty()){
					
					Toast.makeText(YaomaiDingdianDetailActivity.this, "请输入收货人姓名", Toast.LENGTH_SHORT).show();
					
				}else
					if(souhuorenNumET.getText().toString().isEmpty()){
					
					Toast.makeText(YaomaiDingdianDetailActivity.this, "请输入收货人电话号码", Toast.LENGTH_SHORT).show();
					
				}else if(importmentInfoET.getText().toString().isEmpty()){
					
					Toast.makeText(YaomaiDingdianDetailActivity.this, "请输入重要说明", Toast.LENGTH_SHORT).show();
					
				}else{
					
					// An empty surcharge is written back as "0" so both Integer.valueOf calls
					// below have a number to parse and the field shows what is charged.
					if(plusPriceET.getText().toString().isEmpty()) plusPriceET.setText("0");
					// The total is base price plus surcharge. For example, distance 5 gives 15 + 2
					// * 3 = 21, and a surcharge of 4 makes 25.
					formDetailModel.setPriceToatial(getPrice4wayDistance(formDetailModel.getDistance4way()) + Integer.valueOf(plusPriceET.getText().toString()));  //加上加价功能
					
					formDetailModel.setPhoneNumShouhuo(souhuorenNumET.getText().toString());
					formDetailModel.setName4Shouhuo(souhuorenNameET.getText().toString());
					formDetailModel.setDetailInfo(importmentInfoET.getText().toString());
					
					// This is the same sum stored on the model; the balance check must use it
					// rather than the base price alone.
					int totalPrice = getPrice4wayDistance(formDetailModel.getDistance4way()) + Integer.valueOf(plusPriceET.getText().toString());
					
					// A balance exactly equal to the total is enough. Nothing is deducted from the
					// local balance here.
					if(remainMoney >= totalPrice){
						
						SubmitFormTask submitFormTask = new SubmitFormTask();
						submitFormTask.execute();
						
					}else{
						
						dialog();
						
					}
					
					
					
					
				}
				
				
				
				
			}
		});
		
		
	}
	
	/**
	 * The price is a flat 15 up to a distance of 3, then 3 per whole unit beyond that. The cast
	 * truncates only the excess, so 7.8 gives (int) 4.8 = 4 and 4 * 3 + 15 = 27.
	 */
	private int getPrice4wayDistance(double distance){
		
		int priece;
		
		if(distance <= 3){
			priece = 15;
		}else{
			priece = (int) (distance -3) * 3 +15;
		}
		
		return priece;
		
		
	}
	
	/**
	 * Up to a distance of 10 the text is fixed at 24 hours. Beyond that it is the whole tens of
	 * distance plus 3: 25 gives (int) 2.5 = 2, and 2 + 3 is added as numbers before the suffix is
	 * appended, giving "5.00 小时内送达".
	 */
	private String getTime4yunsong(double distance){
		
		String peisongTime;
		
		if(distance <= 10){
			peisongTime = " 24.00 小时内送达";
		}else{
			peisongTime = (int)(distance / 10) + 3 + ".00 小时内送达";
		}
		
		
		return peisongTime;
		
		
	}
	
	/**
	 * The neutral button opens WodeYueActivity while this activity stays on the stack, so coming
	 * back lets the user submit again. The positive button only closes the dialog.
	 */
	private void dialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您的余额不足，请及时充值");
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setNeutralButton("立即充值", new DialogInterface.OnClickListener() {  
		    @Override  
		    public void onClick(DialogInterface dialog, int which) {  
		        //关闭dialog  
		        dialog.dismiss();
		        Intent intent = new Intent();
		    	intent.setClass(YaomaiDingdianDetailActivity.this, WodeYueActivity.class);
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
	 * Started with execute() and no arguments. Its type parameters and null result carry nothing;
	 * all data passes through the activity's fields.
	 */
	private class SubmitFormTask extends AsyncTask<Integer, Integer, Integer>{
		
		@Override
		protected Integer doInBackground(Integer... params) {
			
			String userName = new DBUserManager(YaomaiDingdianDetailActivity.this).getUserModel().getName();
			String serverUrl = new ServerHttpUrl().getServerHttpUrl();
			
			// Text values are URL-encoded and numeric values are appended as they are. The sender
			// phone and name are sent as the fixed value "kong", and formType is fixed at 2.
			String url = serverUrl + "/formSubmit/Index?time=" + URLEncoder.encode(formDetailModel.getTime()) + "&name=" 
					              + URLEncoder.encode(formDetailModel.getName()) + "&weight=" + formDetailModel.getWeight() + "&valuePirece=" + formDetailModel.getValuePirece()
					              + "&fahuoCityName=" + URLEncoder.encode(formDetailModel.getFahuoCityName()) + "&shouhuoCityName=" + URLEncoder.encode(formDetailModel.getShouhuoCityName())
					              + "&priceToatial=" + formDetailModel.getPriceToatial() + "&phoneNumShouhuo=" + URLEncoder.encode(formDetailModel.getPhoneNumShouhuo())
					              + "&phoneNumFahuo=kong&name4Fahuo=kong" + "&name4Shouhuo=" + URLEncoder.encode(formDetailModel.getName4Shouhuo())
					              + "&detailInfo=" + URLEncoder.encode(formDetailModel.getDetailInfo()) + "&distance4way=" + formDetailModel.getDistance4way()
					              + "&distance4user=" + formDetailModel.getDistance4user() + "&fahuoJingdu=" + formDetailModel.getFahuoJingdu()
					              + "&fahuoWeidu=" + formDetailModel.getFahuoWeidu() + "&quhuoJingdu=" + formDetailModel.getQuhuoJingdu()
					              + "&quhuoWeidu=" + formDetailModel.getQuhuoWeidu() + "&userName=" + URLEncoder.encode(userName)
								  + "&formType=2";
			
			System.out.println(url);
			
			isRegisterModle = HttpUtil.getJsonObject(url, IsRegisterModle.class);
			
			
			
			return null;
		}
		
		   @Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Inputs are locked while the request runs, so the values already copied into
			// formDetailModel cannot be edited or submitted twice.
			submitButton.setEnabled(false);
			plusPriceET.setEnabled(false);
			souhuorenNameET.setEnabled(false);
			souhuorenNumET.setEnabled(false);
			importmentInfoET.setEnabled(false);
				
			progressBarRL.setVisibility(View.VISIBLE);
		}
		   
		   @Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			
			// Controls are unlocked after both success and failure, so the user can retry after a
			// network error.
			submitButton.setEnabled(true);
			plusPriceET.setEnabled(true);
			souhuorenNameET.setEnabled(true);
			souhuorenNumET.setEnabled(true);
			importmentInfoET.setEnabled(true);
			
			progressBarRL.setVisibility(View.INVISIBLE);
				
			// The message is built before the result is known but stored only on success. Its time
			// is the device's local month, day, hour and minute.
			MsgModel msgModel = new MsgModel();
			msgModel.setTitle("发布订单信息");
			msgModel.setType(1);
			msgModel.setIsFlash(1);
			msgModel.setInfo("您以发布一条订单信息！！");
			Date date = new Date();    
			SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
			String dateTime = df.format(date);
			msgModel.setCreateTime(dateTime);
			
			
			// A null reply is handled like any value other than 1, as a network problem; only 1
			// counts as accepted.
			if(isRegisterModle != null && isRegisterModle.getIsRegister() == 1 ){
				
				DBMsgManager dbMsgManager = new DBMsgManager(YaomaiDingdianDetailActivity.this);
				dbMsgManager.insert(msgModel);
				
				Toast.makeText(YaomaiDingdianDetailActivity.this, "任务发布成功！！！", Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent();
				intent.setClass(YaomaiDingdianDetailActivity.this, MainActivity.class);
				startActivity(intent);
				
				
			}else{
				
				Toast.makeText(YaomaiDingdianDetailActivity.this, "请检查您的网络！！！", Toast.LENGTH_SHORT).show();
				
			}
				
			
		}
		
		
	}

}
