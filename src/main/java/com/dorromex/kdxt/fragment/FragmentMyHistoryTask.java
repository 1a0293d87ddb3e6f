/*
 * Shows the logged-in user's history tasks, fetched from the wodeHistory endpoint each time the
 * fragment resumes. onActivityCreated keeps the activity as context and finds the list and the
 * empty-list image. onResume reads the user name from DBUserManager before starting GetFormTask,
 * whose background request puts that name in its query. onPostExecute fills the list through
 * MyHistoryTaskListAdapter or shows the empty image or a network toast, and row clicks open
 * FormDetail4MyHistoryTaskActivity with the clicked model.
 */
package com.dorromex.kdxt.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.FormDetail4MyHistoryTaskActivity;
import com.dorromex.kdxt.adapter.MyHistoryTaskListAdapter;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.io.Serializable;
import java.util.List;
import java.net.URLEncoder;

/**
 * 我的历史订单
 */
public class FragmentMyHistoryTask extends Fragment {

    /**
     * Written by doInBackground on a worker thread and read in onPostExecute on the UI thread;
     * each resume's load replaces it.
     */
    private List<FormDetailFromServerModel> formDetailFromServerModels;
    /**
     * Taken from getActivity() in onActivityCreated; the user database, adapter, toast and detail
     * intent all use it.
     */
    private Context context;
    private ListView listView;

    private AlertDialog dialog;
    /**
     * Assigned in onResume before the task starts, because doInBackground reads it to build the
     * query.
     */
    private String userName;

    private ImageView imageView;//没有任务图片背景


    public FragmentMyHistoryTask() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_history_task, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.listMyHistory);
        context =getActivity();
        imageView = (ImageView) getActivity().findViewById(R.id.noformbgMyHistory);
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        DBUserManager userManager = new DBUserManager(context);
        // Read on each resume, so the request always names the user stored at that moment.
        userName = userManager.getUserModel().getName();
        GetFormTask getFormTask = new GetFormTask();
        getFormTask.execute();
    }

    private class GetFormTask extends AsyncTask<Integer,Integer,Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            String serverHttpUrl = new ServerHttpUrl().getServerHttpUrl();
            // The name is escaped so characters such as & or = cannot split the query into extra
            // parameters: a&b is sent as a%26b, and a b as a+b.
            String urlString = serverHttpUrl+"/wodeHistory/Index?userName="+URLEncoder.encode(userName);
            System.out.println(urlString);
            formDetailFromServerModels = HttpUtil.getJsonObjectTest(urlString, FormDetailFromServerModel.class);
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // A null list is taken as a failed request and answered with a toast asking the user
            // to check the network.
            if(formDetailFromServerModels!=null){
                // A first entry of null means no history: the empty image appears, and the adapter
                // and listener from an earlier load stay.
                if(formDetailFromServerModels.get(0)==null){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    // A new adapter replaces the previous one and the empty image is hidden again
                    // in case an earlier load showed it.
                    MyHistoryTaskListAdapter adapter = new MyHistoryTaskListAdapter(context, formDetailFromServerModels);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    imageView.setVisibility(View.INVISIBLE);

                    // The row is taken from the list's adapter, so a later failed or empty load that
                    // reassigns the field cannot change what a row opens.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // History rows open their own detail activity, unlike the accepted and
                            // published lists.
                            Intent intent = new Intent(context, FormDetail4MyHistoryTaskActivity.class);

                            //使用bundle打包数据，在intent里面传输
                            Bundle bundle1 = new Bundle();
                            // The row's model travels in the intent as a Serializable extra, so
                            // the cast needs FormDetailFromServerModel to implement Serializable.
                            bundle1.putSerializable("FormDetailFromServerModel",(Serializable) parent.getItemAtPosition(position));
                            intent.putExtras(bundle1);
                            context.startActivity(intent);
                        }
                    });
                }
            }else {
                Toast.makeText(context,"请检查您的网络！！！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
