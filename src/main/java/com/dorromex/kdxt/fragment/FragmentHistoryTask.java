/*
 * Loads the same formList list as the form fragment on every resume and shows it through a
 * FujingListAdapter, with no progress overlay. onActivityCreated finds the list and the empty-list
 * image before onResume starts GetFormTask. The task writes the shared list field on a worker
 * thread, and onPostExecute, on the UI thread, shows the list, the empty image, or a network
 * toast.
 */
package com.dorromex.kdxt.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.adapter.FujingListAdapter;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.util.List;

public class FragmentHistoryTask extends Fragment {


    /**
     * Set on the worker thread by doInBackground and read afterwards in onPostExecute; each
     * resume's load overwrites it.
     */
    private List<FormDetailFromServerModel> formDetailFromServerModels;

    private TextView tv;
    private ListView listView;

    private ImageView imageView;//没有任务图片背景


    public FragmentHistoryTask() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lishidingdan, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.list);

        // Looked up through the activity, not this fragment's view, and hidden at first so only a
        // finished load can show it.
        imageView = (ImageView) getActivity().findViewById(R.id.noform_bg);
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is created on each resume because an AsyncTask instance can be executed only
        // once.
        GetFormTask getFormTask = new GetFormTask();
        getFormTask.execute();
    }

    private class GetFormTask extends AsyncTask<Integer,Integer,Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            String serverHttpUrl = new ServerHttpUrl().getServerHttpUrl();
            // The query is fixed and matches the form fragment's, so both fragments request the
            // same list.
            String urlString = serverHttpUrl+"/formList/Index?requestServer=1";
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
            // A fragment that the user has left has no activity for the toast or the adapter.
            if(getActivity()==null){
                return;
            }
            // Null means the request gave no list and leads to the toast; a first entry of null
            // means no forms and shows the empty image while the old adapter stays.
            if(formDetailFromServerModels!=null){

                if(formDetailFromServerModels.get(0)==null){
                    imageView.setVisibility(View.VISIBLE);

                }else {
                    System.out.println(formDetailFromServerModels.size() + "              \u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5");
                    // Each successful load installs a fresh adapter over the previous one and
                    // hides the empty image again.
                    FujingListAdapter adapter = new FujingListAdapter(getActivity(), formDetailFromServerModels);
                    listView.setAdapter(adapter);
                    imageView.setVisibility(View.INVISIBLE);
                }
            }else {
                Toast.makeText(getActivity(),"请检查您的网络！！！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
