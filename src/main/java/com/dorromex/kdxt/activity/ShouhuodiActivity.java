package com.dorromex.kdxt.activity;

import com.baidu.mapapi.model.LatLng;
import com.dorromex.kdxt.util.Single4Value;

/**
 * The receiving place: the send-from screen's lookup, stored as the Quhuo place that the order
 * form shows in its receiving field.
 */
public class ShouhuodiActivity extends FahuodiActivity {

	@Override
	protected void savePlace(String name, LatLng location) {
		Single4Value single4Value = Single4Value.getInstance();
		single4Value.setQuhuoName(name);
		single4Value.setQuhuoWeidu(location.latitude);
		single4Value.setQuhuoJingdu(location.longitude);
	}
}
