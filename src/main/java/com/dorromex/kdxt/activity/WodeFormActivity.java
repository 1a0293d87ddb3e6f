/*
 * Shows the list of orders that the current user has posted, loaded from the server. onCreate
 * reads the user name from the local database and then starts GetFormTask. The task's background
 * step fills formDetailFromServerModels, and onPostExecute decides what to show: a
 * WodeFormListAdapter over the list, the "no orders" placeholder image, or a network toast when
 * the result is null.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.adapter.WodeFormListAdapter;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.util.List;
import java.net.URLEncoder;

//我的订单从服务器端更新
public class WodeFormActivity extends Activity{
	private ListView listView;
	private String userName;
	/**
	 * Written by the background step and read on the UI thread in onPostExecute; null is treated
	 * as a failed request.
	 */
	private List<FormDetailFromServerModel> formDetailFromServerModels;//表单信息
	private RelativeLayout progressBarRL;
	private ImageView imageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_form_activity);
		
		listView=(ListView)findViewById(R.id.list);
		
		progressBarRL=(RelativeLayout)findViewById(R.id.progress_rl4wddd);
		
		// The progress overlay and the placeholder both start hidden, and GetFormTask decides
		// which one to show.
		progressBarRL.setVisibility(View.INVISIBLE);
		
		imageView=(ImageView)findViewById(R.id.noform_bg);
		
		imageView.setVisibility(View.INVISIBLE);
		
		DBUserManager dbUserManager = new DBUserManager(this);//获取用户信息
		UserModel userModel=dbUserManager.getUserModel();
		userName=userModel.getName();
		
		GetFormTask getFormTask=new GetFormTask();
		getFormTask.execute();
		
	}
	
	private class GetFormTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			String url = null;
			
			ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
			
			url = serverHttpUrl.getServerHttpUrl();
			
			// The user name is URL-encoded because it is placed directly in the query string.
			url += "/wodeFormList/Index?userName=" +URLEncoder.encode(userName);
			
			System.out.println(url);
			
			formDetailFromServerModels = HttpUtil.getJsonObjectTest(url,FormDetailFromServerModel.class);
			
			return null;
		}
		
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			progressBarRL.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
	
			progressBarRL.setVisibility(View.INVISIBLE);
			
			if (formDetailFromServerModels!= null) {
				
				// An empty list, or one whose first entry is null such as [null], counts as having
				// no orders and shows the placeholder instead of the list.
				if(formDetailFromServerModels.isEmpty()||formDetailFromServerModels.get(0)==null){
					
					imageView.setVisibility(View.VISIBLE);	
					
				}else{
				
					System.out.println(formDetailFromServerModels.size()+"              \u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5");
					
					WodeFormListAdapter adapter=new WodeFormListAdapter(WodeFormActivity.this,formDetailFromServerModels);
					
					listView.setAdapter(adapter);
					
					// The placeholder is hidden again so it cannot overlap a filled list.
					imageView.setVisibility(View.INVISIBLE);
				}
						
			} else {
				// 弹出请检查您的网络！！！
				Toast.makeText(WodeFormActivity.this, "请检查您的网络！！！",
						Toast.LENGTH_SHORT).show();

			}

				
			}

		}

	
}
