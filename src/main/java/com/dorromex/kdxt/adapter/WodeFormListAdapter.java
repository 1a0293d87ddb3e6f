/*
 * Adapts a list of orders for a ListView and lets the user act on each order from its row. getView
 * fills a recycled row from one model: the form type picks the icon and captions, and state4want
 * picks the button label and status image. A button click rereads the row's model and passes its
 * state and id to dialog(), whose confirm button starts a new GetFormTask. The task calls a
 * delete, cancel or received endpoint in the background, then on the UI thread either marks the
 * row received or removes it from the shared data list before calling notifyDataSetChanged().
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

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.activity.WodeFormActivity;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailInfoModel;
import com.dorromex.kdxt.model.IsRegisterModle;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;

import java.util.List;

public class WodeFormListAdapter extends BaseAdapter {
    private WodeFormActivity adapter;
    private FormDetailFromServerModel fujingListInfoModel;
    private FormDetailInfoModel formDetailInfoModel;
    private boolean deleteSucceedFlag = false;
    private RelativeLayout progressBarRL;
    private StringBuilder sb;
    /**
     * The caller's list object itself; rows are removed from it and states are changed in it, so
     * the caller sees these changes.
     */
    private List<FormDetailFromServerModel> data;

    private LayoutInflater listContainer;// 视图容器

    private Context context;// 运行上下文

    /**
     * The context inflates rows and is also used by dialog() for an AlertDialog and by the task
     * for toasts, so it must be able to host a dialog, such as an Activity.
     */
    public WodeFormListAdapter(Context _context,
                               List<FormDetailFromServerModel> _data) {
        context = _context;
        data = _data;
        listContainer = LayoutInflater.from(_context);
    }

    @Override
    public int getCount() {
        // Reads the live size, so a row removed in GetFormTask disappears after
        // notifyDataSetChanged().
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an id names a different order once an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Shared field: the click handler below assigns it again, so it holds whichever model was
        // last bound or clicked.
        fujingListInfoModel = data.get(position);
        if (convertView == null) {
            // Inflating with a null parent means the row's root layout attributes from XML are not
            // applied.
            convertView = listContainer.inflate(R.layout.wd_form_listview, null);
        }

        ViewHolder holder = null;
        if (holder == null) {
            // A new holder is built and stored as the tag on every call, so every view lookup runs
            // again each time a row is bound.
            holder = new ViewHolder();
            if (fujingListInfoModel != null) {
                holder.distance4yourPositionTV = (TextView) convertView
                        .findViewById(R.id.fujing_juli);
                holder.priceTV = (TextView) convertView
                        .findViewById(R.id.fujing_price);
                holder.dateTV = (TextView) convertView
                        .findViewById(R.id.yuyuequhuo_date_info);
                holder.startPositionTV = (TextView) convertView
                        .findViewById(R.id.fujing_start_adress);
                holder.endPositionTV = (TextView) convertView
                        .findViewById(R.id.fujing_end_adress);
                holder.deliveryDistanceTV = (TextView) convertView
                        .findViewById(R.id.fujing_peisong_juli_value);
                holder.importmentInfoTV = (TextView) convertView
                        .findViewById(R.id.fujing_zhongyaoshuoming_info);
                holder.formTypeIV = (ImageView) convertView
                        .findViewById(R.id.yuyue_or_fahuo);
                holder.getOrdersButton = (Button) convertView
                        .findViewById(R.id.fujing_jiedan_button);
                holder.titleChangeTV = (TextView) convertView
                        .findViewById(R.id.fujing_julitext_tv);
                holder.gongliTV = (TextView) convertView
                        .findViewById(R.id.fujing_juligongli);
                holder.infoTV = (TextView) convertView
                        .findViewById(R.id.fujing_zhongyaoshuoming);
                holder.juliRL = (RelativeLayout) convertView
                        .findViewById(R.id.relative_2);
                holder.state4WantedImage = (ImageView) convertView
                        .findViewById(R.id.image_state4wanted);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (fujingListInfoModel != null) {
            String dateTimeBefore = fujingListInfoModel.getAppointmentTime();
            // Precondition: the time string is not null and has at least 12 characters, or
            // substring or insert throws. For a 16-character value the last two characters are
            // dropped (14 left), a space goes in at index 10 (15), and a colon goes before the
            // last two (index 13), so trailing digits 143005 show as 14:30.
            String dateTimeBefore1 = dateTimeBefore.substring(0,
                    dateTimeBefore.length() - 2);
            sb = new StringBuilder(dateTimeBefore1);
            sb.insert(10, " ");
            sb.insert(sb.length() - 2, ":");
            holder.distance4yourPositionTV.setText(fujingListInfoModel
                    .getDistance4User() + "");
            holder.priceTV.setText(fujingListInfoModel.getPriceTotal());
            holder.dateTV.setText(sb.toString());
            // When the start position equals "kong", both start and end are blanked, even if an
            // end position is set.
            if (!fujingListInfoModel.getStarPosition().equals("kong")) {
                holder.startPositionTV.setText(fujingListInfoModel
                        .getStarPosition());
                holder.endPositionTV.setText(fujingListInfoModel
                        .getEndPosition());
            } else {
                holder.startPositionTV.setText("");
                holder.endPositionTV.setText("");
            }

            holder.deliveryDistanceTV.setText(fujingListInfoModel
                    .getDistance4way()
                    + "");
            holder.importmentInfoTV
                    .setText(fujingListInfoModel.getDetail());
            // A recycled row may have shown a type 3 order, so the captions and the distance views
            // are put back first.
            holder.titleChangeTV.setText("距离您：");
            holder.infoTV.setText("重要说明：");
            holder.gongliTV.setVisibility(View.VISIBLE);
            holder.juliRL.setVisibility(View.VISIBLE);
            // getFormType must hold an integer string, or parseInt throws NumberFormatException
            // while the row is bound.
            if (Integer.parseInt(fujingListInfoModel.getFormType()) == 1) {
                holder.formTypeIV.setImageResource(R.drawable.yuyue);
                holder.gongliTV.setVisibility(View.VISIBLE);
                holder.juliRL.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(fujingListInfoModel.getFormType()) == 2) {
                holder.formTypeIV.setImageResource(R.drawable.yaomai);
                holder.gongliTV.setVisibility(View.VISIBLE);
                holder.juliRL.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(fujingListInfoModel.getFormType()) == 3) {
                // Type 3 replaces the distance number with the model's name and hides the
                // kilometre label and distance block; INVISIBLE keeps their space, so the row
                // height does not change.
                holder.formTypeIV.setImageResource(R.drawable.xuyao);
                holder.titleChangeTV.setText("我需要：");
                holder.infoTV.setText("需要详情：");
                holder.distance4yourPositionTV.setText(fujingListInfoModel
                        .getName());
                holder.gongliTV.setVisibility(View.INVISIBLE);
                holder.juliRL.setVisibility(View.INVISIBLE);
            } else if (Integer.parseInt(fujingListInfoModel.getFormType()) == 4) {
                // Type 4 only changes the icon; the captions and visible views come from the reset
                // just above.
                holder.formTypeIV.setImageResource(R.drawable.techan);
            }

            // States 2, -1 and -2 all show the delete label, with -1 and -2 sharing one image. Any
            // other value leaves the label and image from the recycled row.
            if (Integer.parseInt(fujingListInfoModel.getState4want()) == 0) {
                holder.getOrdersButton.setText("取消订单");
                holder.state4WantedImage.setImageResource(R.drawable.djd);
            } else if (Integer.parseInt(fujingListInfoModel.getState4want()) == 1) {
                holder.getOrdersButton.setText("确认收到");
                holder.state4WantedImage.setImageResource(R.drawable.psz);
            } else if (Integer.parseInt(fujingListInfoModel.getState4want()) == 2) {
                holder.getOrdersButton.setText("删除消息");
                holder.state4WantedImage.setImageResource(R.drawable.cgsd);
            } else if (Integer.parseInt(fujingListInfoModel.getState4want()) == -1) {
                holder.getOrdersButton.setText("删除消息");
                holder.state4WantedImage.setImageResource(R.drawable.wwc);
            } else if (Integer.parseInt(fujingListInfoModel.getState4want()) == -2) {
                holder.getOrdersButton.setText("删除消息");
                holder.state4WantedImage.setImageResource(R.drawable.wwc);
            }

            // A new listener replaces the old one on each bind, so a recycled button always acts
            // on its current position.
            holder.getOrdersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is read again at click time, so a state changed in onPostExecute
                    // since binding is used here. A state outside 0, 1, 2, -1 and -2 opens no
                    // dialog.
                    fujingListInfoModel = data.get(position);
                    if (Integer.parseInt(fujingListInfoModel.getState4want()) == 0) {
                        dialog(Integer.parseInt(fujingListInfoModel
                                        .getState4want()),
                                fujingListInfoModel.getId(),
                                position);
                    } else if (Integer.parseInt(fujingListInfoModel.getState4want()) == 1) {
                        dialog(Integer.parseInt(fujingListInfoModel
                                        .getState4want()),
                                fujingListInfoModel.getId(),
                                position);
                    } else if (Integer.parseInt(fujingListInfoModel.getState4want()) == 2) {
                        dialog(Integer.parseInt(fujingListInfoModel
                                        .getState4want()),
                                fujingListInfoModel.getId(),
                                position);
                    } else if (Integer.parseInt(fujingListInfoModel
                            .getState4want()) == -1) {
                        dialog(Integer.parseInt(fujingListInfoModel
                                        .getState4want()),
                                fujingListInfoModel.getId(),
                                position);
                    } else if (Integer.parseInt(fujingListInfoModel
                            .getState4want()) == -2) {
                        dialog(Integer.parseInt(fujingListInfoModel
                                        .getState4want()),
                                fujingListInfoModel.getId(),
                                position);
                    }
                    System.out.println(data.get(
                            position).getState4want()
                            + "         $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                }

            });

        }
        return convertView;
    }

    /**
     * Keeps the row's child views together; it is stored as the row's tag.
     */
    static private class ViewHolder {
        TextView distance4yourPositionTV;
        TextView priceTV;
        TextView dateTV;
        TextView startPositionTV;
        TextView endPositionTV;
        TextView deliveryDistanceTV;
        TextView importmentInfoTV;
        TextView gongliTV;
        TextView titleChangeTV;
        TextView infoTV;
        ImageView formTypeIV;
        Button getOrdersButton;
        RelativeLayout juliRL;
        ImageView state4WantedImage;

    }

    /**
     * formFlag is the row's state4want. States -1, -2 and 2 get a delete prompt, 0 gets a cancel
     * prompt, and any other value (state 1 from the click handler) gets a confirm-received prompt.
     */
    private void dialog(final int formFlag, final String formIDStr,
                        final int position) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                context);
        builder.setTitle("提示");

        if (formFlag == -1) {
            builder.setMessage("确定要删除订单吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            // The action sits on the neutral button and dismissing on the positive one, so a
            // change to the button layout must keep these roles straight.
            builder.setNeutralButton("确认删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // An AsyncTask instance can only run once, so each confirmation builds a new
                    // task with the state, id and click-time position.
                    GetFormTask getFormTask = new GetFormTask(formFlag,
                            formIDStr, position);
                    getFormTask.execute();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        } else if (formFlag == -2) {
            builder.setMessage("确定要删除订单吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNeutralButton("确认删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    GetFormTask getFormTask = new GetFormTask(formFlag,
                            formIDStr, position);
                    getFormTask.execute();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (formFlag == 2) {
            builder.setMessage("确定要删除订单吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNeutralButton("确认删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    GetFormTask getFormTask = new GetFormTask(formFlag,
                            formIDStr, position);
                    getFormTask.execute();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (formFlag == 0) {
            // State 0 is the only state whose confirmation leads GetFormTask to the cancel
            // endpoint.
            builder.setMessage("确定取消订单吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNeutralButton("确认取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    GetFormTask getFormTask = new GetFormTask(formFlag,
                            formIDStr, position);
                    getFormTask.execute();
                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            // Reached by state 1; GetFormTask sends this to the received endpoint and, on success,
            // marks the row state "2".
            builder.setMessage("确定收到订单吗？");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNeutralButton("确认收到", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    GetFormTask getFormTask = new GetFormTask(formFlag,
                            formIDStr, position);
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

        android.support.v7.app.AlertDialog dialog = builder.create();
        // The dialog is shown without being kept, so a second click can open another dialog and
        // start a second task.
        dialog.show();
    }

    /**
     * Sends one order action to the server off the UI thread, then applies the result to the list
     * on the UI thread. The row is found again by its form id when the reply arrives.
     */
    private class GetFormTask extends AsyncTask<Integer, Integer, Integer> {
        private int formFlag;
        private String formIDStr;
        private int position;
        /**
         * Parsed server reply; getIsRegister() == 1 means the action succeeded.
         */
        private IsRegisterModle isPushCommand;

        /**
         * position is only a fallback; onPostExecute replaces it with the current index of
         * formIDStr when it is found.
         */
        public GetFormTask(int _formFlag, String _formIDStr, int _position) {
            formFlag = _formFlag;
            formIDStr = _formIDStr;
            position = _position;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            String serverUrl = new ServerHttpUrl().getServerHttpUrl();// 获取服务器地址
            String url = null;
            // The endpoint is chosen by state: -1, -2 and 2 delete, 0 cancels, anything else
            // reports the order received. Each passes the form id as the formId query parameter
            // without encoding.
            if (formFlag == -1 || formFlag == -2
                    || formFlag == 2) {
                url = serverUrl + "/deleteForm/Index?formId=" + formIDStr;
            } else {
                if (formFlag == 0) {
                    url = serverUrl + "/cancelForm/Index?formId=" + formIDStr;
                } else {
                    url = serverUrl + "/gettedForm/Index?formId=" + formIDStr;
                }
            }

            System.out.println(url);
            // The reply is stored in this task's field, not a local variable, so onPostExecute
            // reads it from there. The field is null when no usable reply came back.
            isPushCommand = HttpUtil.getJsonObject(url, IsRegisterModle.class);

            // The result value is unused; onPostExecute only reads isPushCommand.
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
                    // With duplicate ids the last match wins; if the id is gone the click-time
                    // position is used, which can point at another row or past the end.
                    position = i;
                }
            }

            if (isPushCommand != null) {
                if (isPushCommand.getIsRegister() == 1) {
                    // A received order stays in the list as state "2", which the next bind shows
                    // as a delete button.
                    if (formFlag == 1) {
                        data.get(position).setState4want("2");
                        notifyDataSetChanged();
                    } else {
                        // Delete and cancel remove the row at once, so later positions shift down
                        // by one; the id lookup above copes with this for tasks still running.
                        data.remove(position);
                        notifyDataSetChanged();
                    }
                } else {
                    // The server answered but not with 1; the list is left as it was.
                    Toast.makeText(context, "操作失败！！！请检查您的网络！！！",
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                // No parsed reply came back; nothing in the list changes.
                Toast.makeText(context, "请检查您的网络！！！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
