/*
 * Lets the user pick the send-from place. The typed address and the city passed under the
 * "CityName" extra go to a Baidu GeoCoder. Its callback, onGetGeoCodeResult, stores the found
 * coordinates through savePlace and closes the screen. savePlace is the one step a subclass
 * replaces to store the place under other fields. Separately, a LocationClient started in onCreate
 * writes each reported position into Single4Value as the user's own location. Both the geocoder
 * and the location client are created in onCreate and released in onDestroy.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dorromex.kdxt.R;
import com.dorromex.kdxt.util.Single4Value;

/**
 * The send-from place: the typed address is looked up in the city passed under "CityName"; a
 * found place goes into Single4Value and the screen closes. The user's own location is stored
 * there too when the location client reports one.
 */
public class FahuodiActivity extends Activity implements OnGetGeoCoderResultListener {
	private String cityName;
	private EditText addressET;
	private GeoCoder mSearch;
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.didian_activity);
		// getExtras() returns null when the starting intent carries no extras, so a caller has to
		// pass "CityName".
		cityName = getIntent().getExtras().getString("CityName");
		((TextView) findViewById(R.id.didian_city_tv)).setText(cityName);
		addressET = (EditText) findViewById(R.id.didian_address_et);
		ImageView backButton = (ImageView) findViewById(R.id.didian_backicon);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		findViewById(R.id.didian_queding_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (addressET.getText().toString().equals("")) {
					Toast.makeText(FahuodiActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
				} else {
					// The lookup is asynchronous; the answer arrives in onGetGeoCodeResult and
					// nothing is stored before then.
					mSearch.geocode(new GeoCodeOption().city(cityName).address(addressET.getText().toString()));
				}
			}
		});

		mLocClient = new LocationClient(this);
		// Each fix overwrites the shared user location; a null report is skipped.
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				Single4Value.getInstance().setUserWeidu(location.getLatitude());
				Single4Value.getInstance().setUserJingdu(location.getLongitude());
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for coordinates in Baidu's bd09 latitude/longitude system.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code keeps the screen open so the user can correct the
		// address.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到该地址", Toast.LENGTH_LONG).show();
			return;
		}
		// The field is read again here, so the stored name is whatever it holds when the answer
		// arrives.
		savePlace(addressET.getText().toString(), result.getLocation());
		finish();
	}

	/**
	 * Only forward lookups are requested by this screen, so this callback has nothing to handle.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	/**
	 * Stores the found place as the send-from place.
	 */
	protected void savePlace(String name, LatLng location) {
		Single4Value single4Value = Single4Value.getInstance();
		single4Value.setFahuoName(name);
		single4Value.setFahuoWeidu(location.latitude);
		single4Value.setFahuoJingdu(location.longitude);
	}

	@Override
	protected void onDestroy() {
		// Stops location updates and releases the geocoder before the activity goes, so neither
		// keeps calling back into it.
		mLocClient.stop();
		mSearch.destroy();
		super.onDestroy();
	}
}
