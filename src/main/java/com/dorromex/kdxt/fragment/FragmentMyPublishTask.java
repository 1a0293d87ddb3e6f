/*
 * Shows the tasks the logged-in user has published, fetched from the wodeFormList endpoint each
 * time the fragment resumes. onActivityCreated keeps the activity as context and finds the list
 * and the empty-list image. onResume reads the user name from DBUserManager, starts GetFormTask,
 * and hides the empty image at once if an earlier load left a non-empty list. The task fills the
 * shared list field on a worker thread; onPostExecute then fills the list through
 * MyPublishTaskListAdapter or shows the empty image or a network toast, and row clicks open
 * FormDetail4MyPublishTaskActivity with the clicked model.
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
import com.dorromex.kdxt.adapter.MyPublishTaskListAdapter;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.io.Serializable;
import java.util.List;
import java.net.URLEncoder;

/**
 * 我的发布任务
 */
public class FragmentMyPublishTask extends Fragment {

    /**
     * Written by doInBackground on a worker thread and read in onPostExecute and onResume on the
     * UI thread; each load replaces it.
     */
    private List<FormDetailFromServerModel> formDetailFromServerModels;
    /**
     * Taken from getActivity() in onActivityCreated and used for the user database, adapter, toast
     * and detail intent.
     */
    private Context context;
    private ListView listView;

    private AlertDialog dialog;
    /**
     * Assigned in onResume before execute(), because doInBackground builds the query from it.
     */
    private String userName;

    private ImageView imageView;//没有任务图片背景


    public FragmentMyPublishTask() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_publish_task, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.listMyPublish);
        context =getActivity();
        imageView = (ImageView) getActivity().findViewById(R.id.noformbgMyPublish);
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        DBUserManager userManager = new DBUserManager(context);
        // The name is read before the task starts, so a change of user since the last resume
        // reaches the next request.
        userName = userManager.getUserModel().getName();
        GetFormTask getFormTask = new GetFormTask();
        getFormTask.execute();
        // execute() returns before the request finishes, so this check sees the list left by the
        // previous load, or null on the first resume. For example, a three-item list from the last
        // visit hides the empty image while the new request runs.
        if(formDetailFromServerModels!=null&&formDetailFromServerModels.size()!=0){
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds and shows a dialog holding dialog_layout, then sizes its window to 500 by 500 pixels.
     * The attributes are changed after show(), when the window exists, and the caller gets the
     * visible dialog to dismiss.
     */
    private AlertDialog getDialog(Context context) {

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

    private class GetFormTask extends AsyncTask<Integer,Integer,Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            String serverHttpUrl = new ServerHttpUrl().getServerHttpUrl();
            // URLEncoder escapes the name for the query: a name such as a b is sent as a+b, and
            // non-ASCII characters become percent-escaped bytes.
            String urlString = serverHttpUrl+"/wodeFormList/Index?userName="+URLEncoder.encode(userName);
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

                // A first entry of null means no published tasks: the empty image appears, and the
                // adapter and click listener from an earlier load stay in place.
                if(formDetailFromServerModels.get(0)==null){
                    imageView.setVisibility(View.VISIBLE);
                }else {
                    // The click handler reads rows through parent, so it always uses the adapter
                    // currently set on the list rather than this variable.
                    final MyPublishTaskListAdapter adapter = new MyPublishTaskListAdapter(context, formDetailFromServerModels);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, FormDetail4MyPublishTaskActivity.class);

                            //使用bundle打包数据，在intent里面传输
                            Bundle bundle1 = new Bundle();
                            // The row's model travels in the intent as a Serializable extra, so
                            // the cast needs FormDetailFromServerModel to implement Serializable.
                            bundle1.putSerializable("FormDetailFromServerModel", (Serializable) parent.getItemAtPosition(position));
                            intent.putExtras(bundle1);
                            context.startActivity(intent);
                        }
                    });
                    // Hidden after a successful load in case an earlier empty result had shown it.
                    imageView.setVisibility(View.INVISIBLE);
                }
            }else {
                Toast.makeText(context,"请检查您的网络！！！", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
