/*
 * Loads the form list from the server each time the screen comes to the foreground, then shows it
 * in a list, or an image when there is nothing to show. onResume starts GetFormTask, which shows
 * the progress overlay, fetches and parses the list in the background into a shared field, and
 * reads that field back on the UI thread to choose the outcome.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.adapter.TaskTotalListAdapter;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.util.List;

public class AcceptTaskActivity extends Activity {

    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
     * null means the request gave no result.
     */
    private List<FormDetailFromServerModel> formDetailFromServerModels;
    private ListView listView;
    private RelativeLayout progressBarRL;
	private TextView tv;
	private ImageView imageView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_task);
        listView = (ListView) findViewById(R.id.list);
        progressBarRL = (RelativeLayout) findViewById(R.id.progress_rl4bdxx);
        // The overlay and the empty-list image both start hidden; the task decides which one
        // becomes visible.
        progressBarRL.setVisibility(View.INVISIBLE);
        imageView = (ImageView) findViewById(R.id.noform_bg);
        imageView.setVisibility(View.INVISIBLE);
    }
	@Override
	public void onResume() {
        super.onResume();
        progressBarRL.setVisibility(View.INVISIBLE);
        // A fresh task is created on every resume because an AsyncTask instance can run only once;
        // coming back to this screen reloads the list.
        GetFormTask GetFormTask = new GetFormTask();
        GetFormTask.execute();
	}
	private class GetFormTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			ServerHttpUrl serverHttpUrlTest = new ServerHttpUrl();
			String serverUrl = serverHttpUrlTest.getServerHttpUrl();
			String requestUrl = "/formList/Index?requestServer=1";
			String httpRequest = serverUrl + requestUrl;
			System.out.println(httpRequest);
			formDetailFromServerModels = HttpUtil.getJsonObjectTest(
					httpRequest, FormDetailFromServerModel.class); 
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
			// A null result is reported as a network problem; any adapter or image visibility from
			// an earlier load is left as it was.
			if (formDetailFromServerModels != null) {
				// no orders: show the empty-list background
				if (formDetailFromServerModels.isEmpty() || formDetailFromServerModels.get(0)==null) {
					imageView.setVisibility(View.VISIBLE);
				} else{
					TaskTotalListAdapter adapter = new TaskTotalListAdapter(AcceptTaskActivity.this, formDetailFromServerModels);
					listView.setAdapter(adapter);
				   imageView.setVisibility(View.INVISIBLE);
				}
			} else {
				Toast.makeText(AcceptTaskActivity.this, "请检查您的网络！！！", 0).show();
			}
		}
	}   
}
