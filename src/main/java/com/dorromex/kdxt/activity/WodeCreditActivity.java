/*
 * Shows the credit value from the locally stored user record, with a back button that closes the
 * screen.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.UserModel;

public class WodeCreditActivity extends Activity{
	private TextView creditValue;
	private ImageView backButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wode_credit_activity);
		
		creditValue=(TextView)findViewById(R.id.wode_credit_value_id);
		backButton=(ImageView)findViewById(R.id.credit_backicon);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		DBUserManager dbUserManager = new DBUserManager(this);//用户信用
		UserModel userModel=dbUserManager.getUserModel();
		// The credit is read once at creation and is not refreshed while the screen stays open.
		creditValue.setText(String.valueOf(userModel.getCredit()));
		
	}
}
