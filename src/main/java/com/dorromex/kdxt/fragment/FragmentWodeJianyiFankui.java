/*
 * Collects a feedback text, checks its length, and sends it with the stored user name as query
 * parameters of a GET request to the server's feedback path. A click validates the input and
 * starts a new FeedbackTask. The task disables the button and shows an overlay, builds the URL and
 * calls HttpUtil off the UI thread, then restores the UI. State passes between threads through
 * fields: feedbackInfo is set before execute and read in doInBackground, and feedbackResponseModel
 * is set there and read in onPostExecute. On a success flag it stores a thank-you message locally
 * and returns to MainActivity.
 */
package com.dorromex.kdxt.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.MainActivity;
import com.dorromex.kdxt.db.DBMsgManager;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FeedbackResponseModel;
import com.dorromex.kdxt.model.MsgModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * wode jianyifankui fragment.
 */
public class FragmentWodeJianyiFankui extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */

    private static final String ARG_SECTION_NUMBER = "section_number";
    private EditText feedbackET;
    /**
     * feedbackInfo holds the raw text captured at submit; feedbackMsg is its URL-encoded form,
     * built in the background.
     */
    private String feedbackMsg, feedbackInfo;
    private Button submitButton;
    private String url;
    /**
     * The activity captured at setup; the task uses it for toasts, database managers and the
     * intent after the request returns.
     */
    private Context context;
    /**
     * Written by doInBackground; onPostExecute treats null the same way as a failure flag.
     */
    private FeedbackResponseModel feedbackResponseModel;
    /**
     * Overlay shown only while a request is running.
     */
    private RelativeLayout progressbarRL;
    private ImageView backButton;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static FragmentWodeJianyiFankui newInstance(int sectionNumber) {
        FragmentWodeJianyiFankui fragment = new FragmentWodeJianyiFankui();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yonghu_fankui, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        feedbackET = (EditText)getView().findViewById(R.id.jianyifankui__et);
        submitButton = (Button)getView().findViewById(R.id.queding_jianyi_button);
        backButton = (ImageView) getView().findViewById(R.id.jianyi_backicon);
        progressbarRL = (RelativeLayout) getView().findViewById(R.id.progress_rl4feedback);
        progressbarRL.setVisibility(View.INVISIBLE);
        //操作Activity的context
        context = getActivity();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = feedbackET.getText().toString();
                // Accepted lengths are 1 to 199 characters: 200 or more shows the too-long toast,
                // and an empty field shows the please-enter toast.
                if (info.length() >= 200 ){
                    Toast.makeText(context,"输入字数过多，请缩减！！",Toast.LENGTH_SHORT).show();
                }else if (info.length()==0){
                    Toast.makeText(context,"请输入您的反馈！！",Toast.LENGTH_SHORT).show();
                }else {
                    // Captured here on the UI thread because the background task reads this field,
                    // not the EditText.
                    feedbackInfo = feedbackET.getText().toString();
                    // A fresh task per submit, since an AsyncTask instance can run only once; the
                    // button stays disabled while it runs, which blocks a second submit.
                    FeedbackTask feedbackTask = new FeedbackTask();
                    feedbackTask.execute();
                }

            }
        });
    }

    //提交反馈到服务器
    private class FeedbackTask extends AsyncTask<Integer,Integer,Integer>{

        @Override
        protected Integer doInBackground(Integer... params) {
            String userName;
            DBUserManager manager = new DBUserManager(context);
            // If the name is null the query gets the literal text null, because concatenating a
            // null String yields "null".
            userName = manager.getUserModel().getName();
            // Encoding turns spaces into + and escapes reserved characters, so for example "a b&c"
            // becomes "a+b%26c".
            feedbackMsg = URLEncoder.encode(feedbackInfo);

            ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
            String rootUrl = serverHttpUrl.getServerHttpUrl();
            url = rootUrl + "/feedback/Index?userName="+(userName == null ? null : URLEncoder.encode(userName))
                    +"&feedbackMsg="+feedbackMsg;
            Log.v("FragmentWodeJianyiFankui", url);

            // The result, possibly null, travels to onPostExecute through this field rather than
            // through the task's return value.
            feedbackResponseModel = HttpUtil.getJsonObject(url,FeedbackResponseModel.class);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarRL.setVisibility(View.VISIBLE);
            submitButton.setEnabled(false);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // The overlay and button are restored before the outcome is checked, so they reset on
            // success and failure alike.
            progressbarRL.setVisibility(View.INVISIBLE);
            submitButton.setEnabled(true);
            final MsgModel msgModel2 = new MsgModel();
            msgModel2.setTitle("谢谢您的反馈");
            // Type 0 is the type FragmentXiaoxi counts for its first message row.
            msgModel2.setType(0);
            msgModel2.setIsFlash(1);
            msgModel2.setInfo("我们已收到您的反馈，感谢您的反馈，我们将尽快完善我们的服务！谢谢~" );
            //获取当前时间        系统当前的时间
            Date date = new Date();
            // HH is the 24-hour clock. 14:05 on 7 March is stored as "03-07 14:05".
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
            // The time is taken when the response arrives, not when the user pressed submit.
            String msg2Time = df.format(date);
            msgModel2.setCreateTime(msg2Time);

            if (feedbackResponseModel != null){
                // Only a flag of 1 counts as success. Only then is the thank-you message stored
                // and, while the user is still on this screen, MainActivity started.
                if (feedbackResponseModel.getIsGetFromServer()==1){
                    Toast.makeText(context,"提交成功！",Toast.LENGTH_SHORT).show();
                    DBMsgManager dbMsgManager = new DBMsgManager(context);
                    dbMsgManager.insert(msgModel2);
                    Intent intent = new Intent();
                    intent.setClass(context,MainActivity.class);
                    // The user may have left this screen while the request ran, and startActivity
                    // on a fragment that is no longer added throws IllegalStateException.
                    if (isAdded()) {
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(context,"网络不给力请！检查是否联网！",Toast.LENGTH_SHORT).show();
                }

            }else {
                // A null response gets the same network toast as a failure flag.
                Toast.makeText(context,"网络不给力请！检查是否联网！",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
