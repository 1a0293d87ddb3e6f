/*
 * Withdrawal screen: shows the balance from the stored user model, checks the amount and
 * payment-account fields, then sends the request through GetDrawingTask. The task disables the
 * button and shows a success dialog before the request runs. In onPostExecute it either reports
 * the once-per-day limit or subtracts the amount from the shown balance and from the userModel
 * field. onResume redisplays the balance from that same field, so the reduced value still shows
 * when the user comes back to this screen.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.IsDrawingSuccessedModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;
import java.net.URLEncoder;

public class MyDrawingActivity extends Activity {
    private Button drawingButton;
    private ImageView backButton;
    private TextView yueValue;
    private UserModel userModel;
    private DBUserManager dbUserManager;
    private EditText myDrawingNum, myDrawingCount;
    private String userZFBCount;
    private IsDrawingSuccessedModel isDrawingSuccessedModel;
    private String drawingNum;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_drawing_activity);
        yueValue = (TextView) findViewById(R.id.wode_yue_value_id);
        drawingButton = (Button) findViewById(R.id.queding_tixian_button);
        backButton = (ImageView) findViewById(R.id.yue_backicon);
        myDrawingNum = (EditText) findViewById(R.id.wode_tixian_value_id);
        myDrawingCount = (EditText) findViewById(R.id.wode_zfb_count_id);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDrawingActivity.this.finish();
            }
        });
        dbUserManager = new DBUserManager(this);
        // Read once and kept; onResume and onPostExecute both use this instance.
        userModel = dbUserManager.getUserModel();
        yueValue.setText(String.valueOf(userModel.getMoney()));

        drawingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty amount, amount under
                // 20, amount above the shown balance, empty account. With a balance of 50, an
                // amount of 10 stops at the second check, 60 stops at the third, and 30 passes
                // once an account is entered. Integer.parseInt throws NumberFormatException on
                // non-integer text, including values beyond int range.
                if (myDrawingNum.getText().toString().equals("")) {
                    Toast.makeText(MyDrawingActivity.this, "请输入提现余额", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(myDrawingNum.getText().toString()) < 20) {
                    Toast.makeText(MyDrawingActivity.this, "每次提现必须大于20元哦！", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(myDrawingNum.getText().toString()) > Integer.parseInt(yueValue.getText().toString())) {
                    Toast.makeText(MyDrawingActivity.this, "请输入正确的价格！", Toast.LENGTH_SHORT).show();
                } else if (myDrawingCount.getText().toString().equals("")) {
                    Toast.makeText(MyDrawingActivity.this, "请输入提现支付宝账号", Toast.LENGTH_SHORT).show();
                } else {
                    // The background task builds its URL from these two fields.
                    userZFBCount = myDrawingCount.getText().toString();
                    drawingNum = myDrawingNum.getText().toString();
                    GetDrawingTask getDrawingTask = new GetDrawingTask();
                    getDrawingTask.execute();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the userModel balance, which onPostExecute lowers after a successful withdrawal.
        yueValue.setText(String.valueOf(userModel.getMoney()));
    }

    private void dialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("提现成功，余额将在两个工作日内提交到您的支付宝账户！");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(MyDrawingActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    /**
     * Inflates dialog_layout into a new dialog, shows it, then sets its window size to 500 by 500
     * after show().
     */
    private android.app.AlertDialog getDialog(Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        View layoutView = View.inflate(context, R.layout.dialog_layout, null);
        final android.app.AlertDialog dialog = builder.create();
        dialog.setView(layoutView);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = 500;
        params.height = 500;
        dialog.getWindow().setAttributes(params);

        return dialog;
    }

    /**
     * The only button opens MainActivity after closing the dialog.
     */
    private void dialogPublishTaskSucceed() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_layout_submit_drawing_succeed);
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(MyDrawingActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
        builder.create().show();


    }

    /**
     * The server reply travels through isDrawingSuccessedModel; doInBackground always returns
     * null.
     */
    private class GetDrawingTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // 获取连接的服务器地址
            ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
            String serverURl = serverHttpUrl.getServerHttpUrl();

            // 获取连接的url
            String url = serverURl + "/withdrawDepoist/GetPhoneWithdrawRequest?" + "userName=" + URLEncoder.encode(userModel.getName()) + "&userZFBCount=" + URLEncoder.encode(userZFBCount) + "&moneyNum=" + drawingNum;
            isDrawingSuccessedModel = HttpUtil.getJsonObject(url, IsDrawingSuccessedModel.class);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            drawingButton.setEnabled(false);
            // 这里取消加载的圈圈，直接提示提现完成即可
            dialogPublishTaskSucceed();
        }


        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Re-enabled whatever the outcome.
            drawingButton.setEnabled(true);
            if (isDrawingSuccessedModel != null) {
                // A getIsOneTimeDay() of 0 means the daily limit was reached and the balance stays
                // unchanged. Otherwise only SUCCESSED_DRAWING changes the balance, and other
                // values show no message.
                if (isDrawingSuccessedModel.getIsOneTimeDay() == 0) {
                    Toast.makeText(MyDrawingActivity.this, "每天只能提现一次哦！亲~", Toast.LENGTH_SHORT).show();
                } else {
                    if (isDrawingSuccessedModel.getIsSuccessed() == IsDrawingSuccessedModel.SUCCESSED_DRAWING) {
                        // Reads the amount from the input field again rather than from drawingNum.
                        // For example, a shown balance of 100 and an amount of 30 leave 70, which
                        // is then stored in userModel.
                        yueValue.setText(Integer.parseInt(yueValue.getText().toString()) - Integer.parseInt(myDrawingNum.getText().toString()) + "");
                        userModel.setMoney(Integer.parseInt(yueValue.getText().toString()));
                    }
                }
            } else {
                Toast.makeText(MyDrawingActivity.this, "请检查您是否联网！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
