/*
 * Recharges the stored user's balance in two stages. The typed amount goes to PaymentService.pay,
 * and ChongzhiTask runs only when that listener reports a completed payment. The task shows the
 * progress overlay and disables the confirm button. It then sends the user name and amount to the
 * server's recharge endpoint off the main thread. It hands the answer to onPostExecute through the
 * remainMoneyModel field, not through its return value. Any balance other than -1 is written into
 * row 1 of the local user table and closes the screen. A null answer or -1 leaves the stored
 * balance as it was.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.RemainMoneyModel;
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.model.UserModel;
import com.dorromex.kdxt.util.HttpUtil;

import java.net.URLEncoder;

import payment.PaymentService;

/**
 * Recharge: the amount is paid through the payment service; only a completed payment asks the
 * server to credit the account, and the stored balance follows the server's answer.
 */
public class ChongzhiActivity extends Activity {
	private EditText chongzhiValue;
	private Button quedingButton;
	private RelativeLayout progressBarRL;
	private DBUserManager dbUserManager;
	private UserModel userModel;
	private RemainMoneyModel remainMoneyModel;
	/**
	 * Set on the confirm click and read again by ChongzhiTask when it builds the request, so the
	 * request carries the amount that was paid.
	 */
	private int moneyNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhi_activity);
		chongzhiValue = (EditText) findViewById(R.id.chongzhi_value_et);
		quedingButton = (Button) findViewById(R.id.queding_chongzhi_button);
		progressBarRL = (RelativeLayout) findViewById(R.id.progress_rl4chongzhi);
		progressBarRL.setVisibility(View.INVISIBLE);
		ImageView backButton = (ImageView) findViewById(R.id.chongzhi_backicon);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dbUserManager = new DBUserManager(this);
		// Loaded once when the screen opens; ChongzhiTask reads its name for the request and
		// writes the new balance back into it.
		userModel = dbUserManager.getUserModel();

		quedingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input stops here with a toast, before anything is paid.
				if (chongzhiValue.getText().toString().equals("")) {
					Toast.makeText(ChongzhiActivity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
					return;
				}
				moneyNum = Integer.parseInt(chongzhiValue.getText().toString());
				PaymentService.pay(moneyNum, new PaymentService.PayListener() {
					@Override
					public void onPayResult(boolean paid) {
						if (paid) {
							new ChongzhiTask().execute();
						} else {
							Toast.makeText(ChongzhiActivity.this, "支付未完成，余额未变", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	private class ChongzhiTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBarRL.setVisibility(View.VISIBLE);
			// Disabled while the request runs so a tap can't start another payment; onPostExecute
			// enables it again whatever the answer.
			quedingButton.setEnabled(false);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			String url = new ServerHttpUrl().getServerHttpUrl() + "/recharge/Index?userName="
					+ URLEncoder.encode(userModel.getName()) + "&moneyNum=" + moneyNum;
			// The parsed answer goes into a field because the task's Integer result is always
			// null; HttpUtil gives null when the request or parsing fails.
			remainMoneyModel = HttpUtil.getJsonObject(url, RemainMoneyModel.class);
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			progressBarRL.setVisibility(View.INVISIBLE);
			quedingButton.setEnabled(true);
			// Null (no answer) and -1 both count as failure and keep the local balance. Any other
			// value replaces it: a server answer of 150 becomes the stored money.
			if (remainMoneyModel != null && remainMoneyModel.getRemainMoney() != -1) {
				userModel.setMoney(remainMoneyModel.getRemainMoney());
				dbUserManager.update(1, userModel);
				Toast.makeText(ChongzhiActivity.this, "充值成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ChongzhiActivity.this, "请检查您是否联网！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
