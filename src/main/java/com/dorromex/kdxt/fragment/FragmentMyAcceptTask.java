/*
 * Shows the tasks the logged-in user has accepted, fetched from the wodeJiedan endpoint each time
 * the fragment resumes. onActivityCreated keeps the activity as context and finds the list and the
 * empty-list image. onResume then reads the user name from DBUserManager before starting
 * GetFormTask, because the background request builds its query from that field. onPostExecute
 * fills the list through MyAcceptTaskListAdapter, shows the empty image or a network toast, and
 * makes row clicks open FormDetail4MyPublishTaskActivity with the clicked model.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.FormDetail4MyPublishTaskActivity;
import com.dorromex.kdxt.adapter.MyAcceptTaskListAdapter;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.io.Serializable;
import java.util.List;
import java.net.URLEncoder;

public class FragmentMyAcceptTask extends Fragment {

    /**
     * Written by doInBackground on a worker thread and read in onPostExecute on the UI thread;
     * each resume's load replaces it.
     */
    private List<FormDetailFromServerModel> formDetailFromServerModels;

    /**
     * Taken from getActivity() in onActivityCreated and used for the user database, the adapter,
     * the toast and the detail intent.
     */
    private Context context;
    private ListView listView;//链表

    private AlertDialog dialog;//进度条弹出框
    /**
     * Set in onResume on the UI thread and read by doInBackground, so it has to be assigned before
     * execute() is called.
     */
    private String userName;//用户名

    private ImageView imageView;//没有任务图片背景

    public FragmentMyAcceptTask() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_accept_task, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.listAccept);
        context =getActivity();
        imageView = (ImageView) getActivity().findViewById(R.id.noformbgMyAccept);
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        DBUserManager userManager = new DBUserManager(context);
        // Read again on each resume, so a change of logged-in user since the last resume is picked
        // up by the next request.
        userName = userManager.getUserModel().getName();
        GetFormTask getFormTask = new GetFormTask();
        getFormTask.execute();
    }

    private class GetFormTask extends AsyncTask<Integer,Integer,Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            String serverHttpUrl = new ServerHttpUrl().getServerHttpUrl();
            // URLEncoder escapes the name for the query: a name such as a b is sent as a+b, and
            // non-ASCII characters become percent-escaped bytes.
            String urlString = serverHttpUrl+"/wodeJiedan/Index?userName="+URLEncoder.encode(userName);
            System.out.println(urlString);
            formDetailFromServerModels = HttpUtil.getJsonObjectTest(urlString,FormDetailFromServerModel.class);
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

                // A first entry of null means no accepted tasks: the empty image appears, and the
                // adapter and click listener from an earlier load stay in place.
                if(formDetailFromServerModels.get(0)==null){
                    imageView.setVisibility(View.VISIBLE);

                }else {
                    // A new adapter replaces the previous one; notifyDataSetChanged then asks this
                    // fresh adapter to redraw its rows.
                    MyAcceptTaskListAdapter adapter = new MyAcceptTaskListAdapter(context, formDetailFromServerModels);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    imageView.setVisibility(View.INVISIBLE);
                    // The listener is set again on each successful load. It takes the row from the
                    // list's adapter, so a later failed or empty load cannot change what a row opens.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Accepted tasks open the same detail screen as the published-task
                            // list.
                            Intent intent = new Intent(context, FormDetail4MyPublishTaskActivity.class);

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

    /**
     * 进度条弹出框
     */
    private AlertDialog getDialog(Context context) {

        // Builds and shows a dialog holding dialog_layout, then sizes its window to 500 by 500
        // pixels. The window attributes are changed after show(), when the window exists, and the
        // caller gets the already visible dialog to dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View layout = View.inflate(context, R.layout.dialog_layout, null);
        AlertDialog dialog = builder.create();
        dialog.setView(layout);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width=500;
        params.height=500;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
}
