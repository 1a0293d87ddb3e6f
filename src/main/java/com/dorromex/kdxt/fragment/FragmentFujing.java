/*
 * Fetches a list of forms from the server's formList endpoint each time the fragment resumes and
 * shows it in the fragment's list through a FujingListAdapter. onActivityCreated must run first,
 * because it finds the list, a progress overlay and an empty-list image that the task later shows
 * or hides. GetFormTask shows the overlay in onPreExecute and fills the shared
 * formDetailFromServerModels field on a worker thread. Back on the UI thread it hides the overlay,
 * then shows the empty image, the list, or a network toast when the field is null.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.adapter.FujingListAdapter;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.util.List;

public class FragmentFujing extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Written by doInBackground on a worker thread and read afterwards in onPostExecute on the UI
     * thread; AsyncTask makes the write visible there. Each load overwrites it.
     */
    private List<FormDetailFromServerModel> formDetailFromServerModels;

    private TextView tv;
    private ListView listView;

    private ImageView imageView;//没有任务图片背景

    /**
     * Looked up through the activity rather than this fragment's own view, so its id has to be
     * present in the activity's window.
     */
    private RelativeLayout progressBarRL;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static FragmentFujing newInstance(int sectionNumber) {
        FragmentFujing fragment = new FragmentFujing();
        Bundle args = new Bundle();
        // Stored in the arguments bundle, so the value is kept when the system recreates the
        // fragment.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentFujing() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fujing, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.list);
        progressBarRL= (RelativeLayout) getActivity().findViewById(R.id.progress_rl4bdxx);
        // The overlay and the empty image both start hidden, so only a finished load decides which
        // one appears.
        progressBarRL.setVisibility(View.INVISIBLE);
        imageView = (ImageView) getActivity().findViewById(R.id.noform_bg);
        imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay is reset here and shown again by onPreExecute. Every resume, including a
        // return from another screen, starts a fresh request with a new task, since an AsyncTask
        // instance runs only once.
        progressBarRL.setVisibility(View.INVISIBLE);
        GetFormTask getFormTask = new GetFormTask();
        getFormTask.execute();
    }

    private class GetFormTask extends AsyncTask<Integer,Integer,Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            String serverHttpUrl = new ServerHttpUrl().getServerHttpUrl();
            // The query is fixed, so every resume asks the server for the same list.
            String urlString = serverHttpUrl+"/formList/Index?requestServer=1";
            System.out.println(urlString);
            formDetailFromServerModels = HttpUtil.getJsonObjectTest(urlString, FormDetailFromServerModel.class);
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

            // The overlay is hidden before the activity check, so it is cleared even when the
            // result is then dropped.
            progressBarRL.setVisibility(View.INVISIBLE);
            // A fragment that the user has left has no activity for the toast or the adapter.
            if(getActivity()==null){
                return;
            }
            // A null list is taken as a failed request and answered with a toast asking the user
            // to check the network.
            if(formDetailFromServerModels!=null){

                // A list whose first entry is null is treated as having no forms: the empty image
                // is shown and the list keeps whatever adapter it had before.
                if(formDetailFromServerModels.get(0)==null){
                    imageView.setVisibility(View.VISIBLE);

                }else {
                    System.out.println(formDetailFromServerModels.size()+"              \u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5\u65e5");
                    // A new adapter replaces the previous one on each load, and the empty image is
                    // hidden again in case an earlier load showed it.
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
