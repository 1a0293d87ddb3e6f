/*
 * Lists the tasks the user has published and lets them finish or cancel each one. getView binds a
 * row from the shared data list and wires its two buttons. A button press reads the row's state
 * string and opens dialog4SucceedForm or dialog4CancelForm, and a confirmed choice starts a
 * GetFormTask that calls the server in the background. When the reply's flag is 1, onPostExecute
 * removes the row from that same list, calls notifyDataSetChanged and shows
 * dialogPublishTaskSucceed with a message. The constructor stores the caller's list by reference,
 * so these removals change the caller's list as well.
 */
package com.dorromex.kdxt.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mingle.widget.LoadingView;
import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.WodeFormActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailInfoModel;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.util.List;

public class MyPublishTaskListAdapter extends BaseAdapter {

    /**
     * Row states parsed from getState4want: 0 is not yet accepted and 1 is accepted; 2 is the
     * value written into a row after the server confirms completion.
     */
    private static final int ACCEPTED_TASK = 1;         //已接单任务
    private static final int NOT_ACCEPT_TASK = 0;     //未接单任务
    private static final int CONFIRM_SUCCEED_TASK = 2;//确认任务成功
    /**
     * The server flags share values with the row states (cancel 0, succeed 1), so in GetFormTask a
     * cancel request takes the NOT_ACCEPT_TASK branch and a succeed request falls through to the
     * last branch.
     */
    private static final int SERVER_CANCEL_TASK = 0;      //服务器的任务状态
    private static final int SERVER_SUCCEED_TASK = 1;

    private Context context;
    private List<FormDetailFromServerModel> data;
    private LayoutInflater listContainer;
    /**
     * Every getView call overwrites this, so it only describes the row bound most recently; the
     * click handlers read data.get(position) instead.
     */
    private FormDetailFromServerModel fujingListInfoModel;

    private StringBuilder sb;
    private WodeFormActivity adapter;
    private FormDetailInfoModel formDetailInfoModel;

    private boolean deleteSucceedFlag = false;
    private RelativeLayout progressBarRL;

    /**
     * getCount and getView read this list live, and GetFormTask removes entries from it.
     */
    public MyPublishTaskListAdapter(Context _context, List<FormDetailFromServerModel> _data) {
        context = _context;
        data = _data;
        listContainer = LayoutInflater.from(context);
    }

    private static class ViewHolder {
        TextView taskTitleTV;
        TextView taskPriceTV;
        TextView taskStateTV;
        ImageView stateTaskImg;
        Button confirmSucceedBtn;
        Button cancelSucceedBtn;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row: title and total price from the model, then an icon and status text chosen by
     * the state, then the two button listeners. Integer.parseInt throws NumberFormatException if
     * the state string is not a whole number. A null model skips both binding and listener setup.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        /**
         *
         * 优化ListView
         *
         * 加载数据时用ViewHolder对控件进行缓存
         *
         */
        fujingListInfoModel = data.get(position);

        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.my_task_publish_list, null);
        }

        ViewHolder holder = null;

        if (holder == null) { // 视图标记 用来对控件进行缓存
            holder = new ViewHolder();
            if (fujingListInfoModel != null) {
                holder.taskTitleTV = (TextView) convertView.findViewById(R.id.taskTitalTV);
                holder.taskPriceTV = (TextView) convertView.findViewById(R.id.moneyTV);
                holder.taskStateTV = (TextView) convertView.findViewById(R.id.taskStateTV);
                holder.stateTaskImg = (ImageView) convertView.findViewById(R.id.imgTaskState);
                holder.confirmSucceedBtn = (Button) convertView.findViewById(R.id.confirmBtn);
                holder.cancelSucceedBtn = (Button) convertView.findViewById(R.id.cancelBtn);

            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (fujingListInfoModel != null) {

            holder.taskTitleTV.setText(fujingListInfoModel.getName());
            holder.taskPriceTV.setText(fujingListInfoModel.getPriceTotal());
            if (Integer.parseInt(fujingListInfoModel.getState4want()) == NOT_ACCEPT_TASK) {
                holder.stateTaskImg.setImageResource(R.drawable.publish_icon);
                holder.taskStateTV.setText("正在发布...");
            }
            else if (Integer.parseInt(fujingListInfoModel.getState4want()) == ACCEPTED_TASK) {
                holder.stateTaskImg.setImageResource(R.drawable.jiedanicon);
                holder.taskStateTV.setText("已接单");
            }
            // The state is parsed again at click time from data.get(position), so the dialog
            // matches the row's current state; a state other than 0 or 1 opens no dialog.
            holder.confirmSucceedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(data.get(position).getState4want()) == NOT_ACCEPT_TASK)      //未接单
                        dialog4SucceedForm(NOT_ACCEPT_TASK, data.get(position).getId(), position);
                    else if (Integer.parseInt(data.get(position).getState4want()) == ACCEPTED_TASK)      //已接单
                        dialog4SucceedForm(ACCEPTED_TASK, data.get(position).getId(), position);
                }
            });
            holder.cancelSucceedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(data.get(position).getState4want()) == NOT_ACCEPT_TASK)      //未接单
                        dialog4CancelForm(NOT_ACCEPT_TASK, data.get(position).getId(), position);
                    else if (Integer.parseInt(data.get(position).getState4want()) == ACCEPTED_TASK)      //已接单
                        dialog4CancelForm(ACCEPTED_TASK, data.get(position).getId(), position);
                }
            });
        }
        return convertView;
    }

    /**
     * Builds the confirm dialog for finishing a task; the neutral button carries the confirm label
     * and the positive button the dismiss label. For a task nobody has accepted, confirming only
     * shows a toast and sends no request; for an accepted task it starts GetFormTask with
     * SERVER_SUCCEED_TASK. Any other flag shows a dialog with only the title.
     */
    private void dialog4SucceedForm(int formFlag, final String formIDStr, final int position) {
        // context是显示dialog的地方
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");

        if (formFlag == NOT_ACCEPT_TASK) {
            builder.setMessage("确定完成任务了吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNeutralButton("确认完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Toast.makeText(context, "还没有人下单哟，无法完成任务！！", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else  if (formFlag == ACCEPTED_TASK) {
            builder.setMessage("确定完成任务了吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNeutralButton("确认完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    /**
                     *
                     * 点击 确认完成，请求服务器完成已接单的任务
                     */
                    GetFormTask getFormTask = new GetFormTask(SERVER_SUCCEED_TASK, formIDStr, position);

                    // An AsyncTask instance can be executed only once, so each confirmation
                    // creates a new one; onPostExecute then runs back on the UI thread.
                    getFormTask.execute();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // 参数都设置完成了，创建并显示出来
        builder.create().show();

    }

    /**
     * Both branches send the same SERVER_CANCEL_TASK request. They differ only in the message,
     * which for an accepted task warns that repeated cancellations affect the credit value.
     */
    private void dialog4CancelForm(int formFlag, final String formIDStr, final int position) {
        // context是显示dialog的地方
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");

        if (formFlag == NOT_ACCEPT_TASK) {
            builder.setMessage("确定取消发布的任务吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNeutralButton("确认取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    /**
                     *
                     * 点击 确认取消，请求服务器取消未接单的任务
                     *
                     */
                    GetFormTask getFormTask = new GetFormTask(SERVER_CANCEL_TASK, formIDStr, position);

                    getFormTask.execute();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (formFlag == ACCEPTED_TASK) {

            builder.setMessage("任务已经接单，多次取消接单任务将影响信用值，确定取消发布的任务吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNeutralButton("确认取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   dialog.dismiss();

                    /**
                    *
                    * 点击 确认取消，请求服务器取消已接单的任务
                    *
                    */
                    GetFormTask getFormTask = new GetFormTask(SERVER_CANCEL_TASK, formIDStr, position);

                    getFormTask.execute();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }


        // 参数都设置完成了，创建并显示出来
        builder.create().show();
    }

    /**
     * Carries one server request. The constructor records the flag, the form id and the row
     * position at click time; doInBackground picks an endpoint and fetches the reply;
     * onPostExecute updates the list on the UI thread.
     */
    private class GetFormTask extends AsyncTask<Integer, Integer, Integer> {

        private int serverFormFlag = 0;         //服务器的任务状态
        private String formIDStr = "";
        private int position = 0;
        private IsRegisterModle isPushCommand;

        public GetFormTask(int _serverFormFlag, String _formIDStr, int _position){
            serverFormFlag = _serverFormFlag;
            formIDStr = _formIDStr;
            position = _position;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
            String serverUrl = serverHttpUrl.getServerHttpUrl();
            String url = "";
            // Traced with form id "17": flag 0 gives serverUrl + "/cancelForm/Index?formId=17",
            // and flag 1 reaches the last branch and gives serverUrl +
            // "/gettedForm/Index?formId=17". The delete path is taken for -1, -2 or 2, none of
            // which this adapter passes.
            if(serverFormFlag == -1 ||
                    serverFormFlag == -2||
                    serverFormFlag == CONFIRM_SUCCEED_TASK ){
                //任务删除!
                url = serverUrl + "/deleteForm/Index?formId=" + formIDStr;
            }else if(serverFormFlag == NOT_ACCEPT_TASK){
                //任务取消了
                url = serverUrl + "/cancelForm/Index?formId=" + formIDStr;
            }else{
                //任务结束状态
                url = serverUrl + "/gettedForm/Index?formId=" + formIDStr;
            }
            System.out.println(url);
            // Runs off the main thread. The parsed reply is stored in this task's field so that
            // onPostExecute can read it.
            isPushCommand = HttpUtil.getJsonObject(url, IsRegisterModle.class);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Rows above may have been removed since the click, so the row is found again by its id.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getId().equals(formIDStr)) {
                    position = i;
                }
            }

            // A null reply is reported as a network problem and a reply flag other than 1 as a
            // failed operation; both cases only show a toast and leave the list untouched.
            if (isPushCommand != null) {
                if (isPushCommand.getIsRegister() == 1) {
                    if(serverFormFlag == SERVER_SUCCEED_TASK){
                        // The row is first marked with state 2 and redrawn, then the completion
                        // dialog is shown and the row is removed in the same call, so the list
                        // ends without the finished task.
                        data.get(position).setState4want("2");
                        notifyDataSetChanged();
                        dialogPublishTaskSucceed("完成订单，赏金将在两个工作日之内交付");
                        // Removing the row shifts every later row down by one.
                        data.remove(position);
                        notifyDataSetChanged();

                    }else if(serverFormFlag == SERVER_CANCEL_TASK){
                        // For a cancellation the row is removed before the confirmation dialog
                        // appears.
                        data.remove(position);
                        notifyDataSetChanged();
                        dialogPublishTaskSucceed("您发布的任务已经取消");
                    }
                } else {
                    Toast.makeText(context, "操作失败！！！请检查您的网络！！！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "请检查您的网络！！！", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Shows a dialog built from a custom layout whose LoadingView displays the given message; no
     * buttons are added to the builder.
     */
    private void dialogPublishTaskSucceed(String dialogInfo){
        // context是显示dialog的地方
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.dialog_layout_submittask_succeed, null);
        builder.setView(view);
        LoadingView textView = (LoadingView) view.findViewById(R.id.loadView);
        textView.setLoadingText(dialogInfo);

        builder.create().show();
    }

}
