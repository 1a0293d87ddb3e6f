/*
 * Collects a buy order (city, pickup time, goods name, weight and value, and two places), then
 * computes distances and hands a filled FormDetailModel to a detail screen. The city comes from a
 * CityPicker overlay, the time from DateTimePickerDialog, and the two places are picked in
 * FahuodiActivity and ShouhuodiActivity. Place names are read back from the Single4Value singleton
 * in onRestart, and coordinates are read from it at search and submit time. On submit, validation
 * runs first; then SearchButtonProcess starts a Baidu driving search between the two stored
 * points, and nodeClick fills the distance field from route steps when a route is held, or from
 * the straight line otherwise. The route callbacks keep the first route line and draw it with an
 * overlay whose end markers come from the inner overlay classes.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dorromex.kdxt.R;
import com.dorromex.kdxt.city.CityPicker;
import com.dorromex.kdxt.model.FahuodiModel;
import com.dorromex.kdxt.model.FormDetailModel;
import com.dorromex.kdxt.picker.DateTimePickerDialog;
import com.dorromex.kdxt.picker.DateTimePickerDialog.OnDateTimeSetListener;
import com.dorromex.kdxt.util.Single4Value;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself in onCreate as the map's tap listener and as the route search's result
 * listener.
 */
public class YaomaiDingdanActivity extends Activity implements OnMapClickListener, OnGetRoutePlanResultListener{
	private String[] dateDays = null;
	private ImageView backButton = null;
	private RelativeLayout cityButtonRL = null;
	private CityPicker cityPicker = null;
	private RelativeLayout cityScrollRL = null;
	private Button quedingChengshiButton = null;
	private TextView hintCityTV = null;
	
	private TextView hintDateTV = null;
	private NumberPicker daysPicker = null;
	private FahuodiModel didianModel = null;
	private AlertDialog ad = null;
	
	private Button submitFeiyong = null;
	private RelativeLayout dateRL = null;
	private RelativeLayout fahuodiRL = null;
	private TextView fahuodiTV = null;
	private RelativeLayout shouhuodiRL = null;
	private TextView shouhuodiTV = null;
	private EditText huowuName = null;
	private EditText huowuWeight =null;
	private EditText huowuValue = null;
	/**
	 * Route distance in metres, as the division by 1000 before printing kilometres shows.
	 * nodeClick either adds step gaps onto it or overwrites it with a straight-line value, and
	 * submit opens the detail screen only when it is not negative.
	 */
	private double distance;
	// 浏览路线节点相关
	int nodeIndex = -1; // 节点索引,供浏览节点时使用
	/**
	 * Set to the first route line by each route callback and cleared by SearchButtonProcess;
	 * nodeClick uses it to choose between summing step distances and the straight-line fallback.
	 */
	RouteLine route = null;
	/**
	 * Holds the overlay last drawn by a route callback, which is also registered as the map's
	 * marker click listener.
	 */
	OverlayManager routeOverlay = null;
	/**
	 * Read by the three overlay classes: true gives the icon_st and icon_en end markers, false
	 * makes them return null.
	 */
	boolean useDefaultIcon = true;
	private TextView popupText = null; // 泡泡view

	// 地图相关
	MapView mMapView = null;    // 地图View
	/**
	 * Taken from mMapView in onCreate; it is cleared before each search and used for overlays, the
	 * popup and camera moves.
	 */
	BaiduMap mBaidumap = null;
	// 搜索相关
	RoutePlanSearch mSearch = null;    // 路线规划搜索模块

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view is looked up before any listener is attached, because the handlers below read
		// these fields.
		setContentView(R.layout.yaomai_dingdan_activity);
		cityScrollRL = (RelativeLayout) findViewById(R.id.rl_cityscroll);
		cityButtonRL = (RelativeLayout) findViewById(R.id.rl_21);	//选择按钮
		quedingChengshiButton = (Button) findViewById(R.id.quedingchengshi_button);	//确定城市名按钮
		hintCityTV = (TextView) findViewById(R.id.suozaichengshi_et);	//城市名
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		dateRL = (RelativeLayout) findViewById(R.id.rl_11);
		hintDateTV = (TextView) findViewById(R.id.quhuoshijian_et);//获取取货时间
		daysPicker = (NumberPicker) findViewById(R.id.np_date);//时间选择
		
		fahuodiRL = (RelativeLayout) findViewById(R.id.rl_22);//发货地点击位置
		fahuodiTV = (TextView) findViewById(R.id.fahuodi_et); //发货地名字
		
		shouhuodiRL = (RelativeLayout) findViewById(R.id.rl_23);//收获地点击位置
		shouhuodiTV = (TextView) findViewById(R.id.souhuodi_et); //收货地名字
		
		submitFeiyong = (Button) findViewById(R.id.feiyong_button);//费用确定按钮
		
		huowuName = (EditText) findViewById(R.id.huowumingcheng_et);	//货物名称
		huowuWeight = (EditText) findViewById(R.id.wupingzhongliang_et);	//货物重量
		huowuValue = (EditText) findViewById(R.id.wupingjiazhi_et);	//货物价值
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaidumap = mMapView.getMap();

		mBaidumap.setOnMapClickListener(this);
		// Results of searches on this object come back through the on...RouteResult methods below,
		// since the activity is its listener.
		mSearch =  RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		
		// Both place pickers need a city: the text in hintCityTV, set by the confirm button, is
		// passed under the key CityName, and empty text only shows a toast.
		fahuodiRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cityName = hintCityTV.getText().toString();
				if(!cityName.isEmpty()) {
					Intent intent = new Intent();
					Bundle cityNameBundle = new Bundle();
					cityNameBundle.putString("CityName", cityName);
					Toast.makeText(YaomaiDingdanActivity.this, "您输入的城市是："+cityName, Toast.LENGTH_LONG).show();
					intent.setClass(YaomaiDingdanActivity.this,FahuodiActivity.class);
					intent.putExtras(cityNameBundle);
					startActivity(intent);
				} else {
					Toast.makeText(YaomaiDingdanActivity.this, "请输入您所在的城市", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Same flow as the sender place above, but it opens ShouhuodiActivity.
		shouhuodiRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String cityName = hintCityTV.getText().toString();
				if(!cityName.isEmpty()) {
					Intent intent = new Intent();
					Bundle cityNameBundle = new Bundle();
					cityNameBundle.putString("CityName", cityName);
					Toast.makeText(YaomaiDingdanActivity.this, "您输入的城市是："+cityName, Toast.LENGTH_LONG).show();
					intent.setClass(YaomaiDingdanActivity.this,ShouhuodiActivity.class);
					intent.putExtras(cityNameBundle);
					startActivity(intent);
				} else {
					Toast.makeText(YaomaiDingdanActivity.this, "请输入您所在的城市", Toast.LENGTH_LONG).show();
				}
			}
		});
		// The picker overlay starts hidden; cityButtonRL shows it, and quedingChengshiButton hides
		// it again after copying the chosen city.
		cityScrollRL.setVisibility(View.INVISIBLE);
		backButton = (ImageView) findViewById(R.id.dingdan_backicon);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cityButtonRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cityScrollRL.setVisibility(View.VISIBLE);
				hintCityTV.setHint("");
			}
		});
		quedingChengshiButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker's current city becomes the text that the place pickers and the submit
				// check depend on.
				hintCityTV.setText(cityPicker.getCity_string());
				cityScrollRL.setVisibility(View.INVISIBLE);
			}
		});
		dateRL.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		submitFeiyong.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Checks run in this order and only the first missing field is reported. Weight and
				// value must be whole numbers of up to nine digits, so that parseInt below takes them.
				if(hintDateTV.getText().toString().equals("")) {
					Toast.makeText(YaomaiDingdanActivity.this, "请输入取货时间 ", Toast.LENGTH_LONG).show();
				} else if(huowuName.getText().toString().equals("")) {
					Toast.makeText(YaomaiDingdanActivity.this, "请输入货物名称 ", Toast.LENGTH_LONG).show();
				} else if(huowuName.getText().toString().length() >= 15) {
					// Reached for names of 15 characters or more, so at most 14 are accepted.
					Toast.makeText(YaomaiDingdanActivity.this, "输入名称过长 ", Toast.LENGTH_LONG).show();
				} else if(!huowuWeight.getText().toString().matches("\\d{1,9}")) {
					Toast.makeText(YaomaiDingdanActivity.this, "请输入货物重量 ", Toast.LENGTH_LONG).show();
				} else if(!huowuValue.getText().toString().matches("\\d{1,9}")) {
					Toast.makeText(YaomaiDingdanActivity.this, "请输入货物价值 ", Toast.LENGTH_LONG).show();
				} else if(hintCityTV.getText().toString().equals("")) {
					Toast.makeText(YaomaiDingdanActivity.this, "请输入所在城市名称 ", Toast.LENGTH_LONG).show();
				} else if(fahuodiTV.getText().toString().equals("")) {
					Toast.makeText(YaomaiDingdanActivity.this, "请输入发货地名称 ", Toast.LENGTH_LONG).show();
				} else if(shouhuodiTV.getText().toString().isEmpty()) {
					Toast.makeText(YaomaiDingdanActivity.this, "请输入收获地名称 ", Toast.LENGTH_LONG).show();
				} else {
					// SearchButtonProcess clears route before starting the search, so unless the
					// driving result has already been delivered, nodeClick finds route null and
					// sets distance to the straight line between the two stored points.
					SearchButtonProcess(v);
					nodeClick(v);
					FormDetailModel formDetailModel = new FormDetailModel();
					formDetailModel.setTime(hintDateTV.getText().toString());
					formDetailModel.setName(huowuName.getText().toString());
					formDetailModel.setWeight(Integer.parseInt(huowuWeight.getText().toString()));
					formDetailModel.setValuePirece(Integer.parseInt(huowuValue.getText().toString()));
					formDetailModel.setCityName(hintCityTV.getText().toString());
					formDetailModel.setFahuoCityName(fahuodiTV.getText().toString());
					formDetailModel.setShouhuoCityName(shouhuodiTV.getText().toString());
					formDetailModel.setValuePirece(Integer.parseInt(huowuValue.getText().toString()));
					double quhuoJD = Single4Value.getInstance().getQuhuoJingdu();
					double quhuoWD = Single4Value.getInstance().getQuhuoWeidu();
					double fahuoJD = Single4Value.getInstance().getFahuoJingdu();
					double fahuoWD = Single4Value.getInstance().getFahuoWeidu();
					double userJD = Single4Value.getInstance().getUserJingdu();
					double userWD = Single4Value.getInstance().getUserWeidu();
					// LatLng's constructor takes latitude first, so each WD value precedes its JD
					// partner; p2LL is the user's point from Single4Value.
					LatLng p1LL = new LatLng(quhuoWD,quhuoJD);
					LatLng p2LL = new LatLng(userWD,userJD);
					// Rounds kilometres to two places by way of text: 12345.678 m becomes
					// 12.345678, formatted as 12.35 and parsed back as 12.35.
					DecimalFormat df = new DecimalFormat("######0.00");
					// distance4User is the straight line from the quhuo point to the user's point;
					// distance4Way comes from the distance field that nodeClick filled just above.
					double distance4User = Double.valueOf(df.format(DistanceUtil.getDistance(p1LL, p2LL)/1000));
					double distance4Way = Double.valueOf(df.format(distance/1000));
					formDetailModel.setDistance4user(distance4User);
					formDetailModel.setDistance4way(distance4Way);
					formDetailModel.setFahuoJingdu(fahuoJD);
					formDetailModel.setFahuoWeidu(fahuoWD);
					formDetailModel.setQuhuoJingdu(quhuoJD);
					formDetailModel.setQuhuoWeidu(quhuoWD);
					// Only a non-negative distance opens the detail screen; a negative one shows a
					// network toast and the form stays open.
					if(distance >= 0.0) {
						// The target comes from getDetailActivityClass, so overriding it sends the
						// same model elsewhere; the model travels as a Serializable extra under
						// the key FormDetailModel.
						Intent intent = new Intent(YaomaiDingdanActivity.this,getDetailActivityClass());
						Bundle bundle1 = new Bundle();
						bundle1.putSerializable("FormDetailModel", formDetailModel);
						intent.putExtras(bundle1);
						startActivity(intent);
					} else {
						Toast.makeText(YaomaiDingdanActivity.this, "请检查您的网络是否连接！！ ", Toast.LENGTH_LONG).show();
					}
				}
				
			}});
		
	}
	
	
	/**
	 * The screen that takes the filled FormDetailModel: the buy order's detail screen here.
	 */
	protected Class<?> getDetailActivityClass() {
		return YaomaiDingdianDetailActivity.class;
	}

	/**
	 * 点击时间按钮后的弹出框中取货时间的处理
	 */
	public void showDialog()
	{
			// The picker opens at the current time.
			DateTimePickerDialog dialog = new DateTimePickerDialog(this, System.currentTimeMillis());
			dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
				@Override
				public void OnDateTimeSet(AlertDialog dialog, long date) {
					
					Date date1 = new Date();
					// The chosen time is compared with the moment the user confirms, so any past
					// time is refused and the field keeps its previous text; equal or later times
					// are formatted into hintDateTV.
					if(date < date1.getTime()) {
						Toast.makeText(YaomaiDingdanActivity.this, "请选择正确的取货时间！！！ ", Toast.LENGTH_LONG).show();
					} else {
						hintDateTV.setText(getStringDate(date));
					}
				}
			});
			dialog.show();
	}
	/**
	 * 由时间转换为String的时间
	 */
	public static String getStringDate(Long cc_time) {
		String retStrFormatNowDate = null;
		// The pattern puts no separators between hour, minute and second, so 09:05:07 shows as
		// 090507 after the date; format(Object) takes the Long as milliseconds since the epoch.
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HHmmss");
		retStrFormatNowDate = sdFormatter.format(cc_time);
		return retStrFormatNowDate;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when this stopped activity returns to the front, for example after a place screen
		// closes. The sender field takes getFahuoName and the receiver field takes getQuhuoName; a
		// blank sender name leaves its field unchanged, and a blank receiver name also shows a
		// toast.
		Single4Value single4Value = Single4Value.getSingle();
		String fahuoName = single4Value.getFahuoName();
		String quhuoName = single4Value.getQuhuoName();
		if(!fahuoName.isEmpty()) {
			fahuodiTV.setText(single4Value.getFahuoName());
		}
		if(!quhuoName.isEmpty()) {
			shouhuodiTV.setText(single4Value.getQuhuoName());
		} else {
			Toast.makeText(this, "取货为空: ", Toast.LENGTH_LONG).show();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is torn down after the activity's own onDestroy, keeping it in step with
		// the activity lifecycle.
		mMapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	
	
	// 百度地图对应的管理：

	
	@Override
	protected void onPause() {
		super.onPause();
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
	}
	
	/**
	 * 发起驾车路线规划搜索
	 */
	public void SearchButtonProcess(View v) {
		//重置浏览节点的路线数据
		route = null;
		
		// Removes overlays drawn for an earlier search before the new one is requested.
		mBaidumap.clear();
		double quhuoJD = Single4Value.getInstance().getQuhuoJingdu();
		double quhuoWD = Single4Value.getInstance().getQuhuoWeidu();
		double fahuoJD = Single4Value.getInstance().getFahuoJingdu();
		double fahuoWD = Single4Value.getInstance().getFahuoWeidu();
		
		// The start is the quhuo point and the end is the fahuo point, both read from Single4Value
		// when the search starts.
		LatLng p1LL = new LatLng(quhuoWD,quhuoJD);
		LatLng p2LL = new LatLng(fahuoWD,fahuoJD);
		// 重置搜索Node
		PlanNode stNode = PlanNode.withLocation(p1LL);
		PlanNode enNode = PlanNode.withLocation(p2LL);
		// The result arrives later in onGetDrivingRouteResult, not as a return value.
		mSearch.drivingSearch((new DrivingRoutePlanOption())
		.from(stNode)
		.to(enNode));
		
	}
	/**
	 * 节点点击处理，同时计算路线距离
	 * */
	public void nodeClick(View v) {
		// With a route, the step at nodeIndex is centred and labelled, and the gaps between
		// consecutive step entrances are added onto distance.
		if(route != null && route.getAllStep() != null) {
			LatLng nodeLocation = null;
			String nodeTitle = null;
			Object step = route.getAllStep().get(nodeIndex);
			if (step instanceof DrivingRouteLine.DrivingStep) {
				nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrace().getLocation();
				nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
			} else if (step instanceof WalkingRouteLine.WalkingStep) {
				nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrace().getLocation();
				nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
			} else if (step instanceof TransitRouteLine.TransitStep) {
				nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrace().getLocation();
				nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
			 }
			// 累加相邻节点之间的距离
			int testNodeSize = route.getAllStep().size();
			// Sums n-1 gaps for n steps: entrances A, B and C add AB plus BC. The sum is added to
			// whatever distance already held.
			for(int i = 0; i < testNodeSize -1;i++) {
				Object stepTest1 = route.getAllStep().get(i);
				Object stepTest2 = route.getAllStep().get(i+1);
				LatLng nodeLocationTest1 = ((DrivingRouteLine.DrivingStep) stepTest1).getEntrace().getLocation();
				LatLng nodeLocationTest2 = ((DrivingRouteLine.DrivingStep) stepTest2).getEntrace().getLocation();
				distance += DistanceUtil.getDistance(nodeLocationTest1, nodeLocationTest2);
			}
			System.out.println("距离来了哦： "+distance/1000+"公里");
			// Only a recognised step type gives both a location and a title; the map is then
			// centred there, and a popup with the step's instructions is shown at that point.
			if(nodeLocation != null && nodeTitle != null) {
				mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
				// show popup
				popupText = new TextView(this);
				popupText.setBackgroundResource(R.drawable.popup);
				popupText.setTextColor(Color.BLACK);
				popupText.setText(nodeTitle);
				mBaidumap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
			}
		} else {
		//没有路线数据时按起终点直线距离计算
			double quhuoJD = Single4Value.getInstance().getQuhuoJingdu();
			double quhuoWD = Single4Value.getInstance().getQuhuoWeidu();
			double fahuoJD = Single4Value.getInstance().getFahuoJingdu();
			double fahuoWD = Single4Value.getInstance().getFahuoWeidu();
			LatLng p1LL = new LatLng(quhuoWD,quhuoJD);
			LatLng p2LL = new LatLng(fahuoWD,fahuoJD);
			// Here distance is replaced, not added to: points 3 km apart in a straight line give
			// 3000 and print 3.0 kilometres.
			distance = DistanceUtil.getDistance(p1LL, p2LL);
			System.out.println("距离来了哦： "+distance/1000+"公里");
		}
		
	}

	
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Only forwards to the superclass; no field is restored here, so a recreated activity
    	// starts with a null route and zero distance.
    	super.onRestoreInstanceState(savedInstanceState);
    }


	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A null result or any error other than NO_ERROR shows a toast and returns, leaving route
		// unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(YaomaiDingdanActivity.this,"抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	nodeIndex = -1;
            // The first route line is stored and drawn; nodeIndex goes back to -1, and the overlay
            // becomes the marker click listener and is zoomed to fit its span.
            route = result.getRouteLines().get(0);
            WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
		
	}


	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(YaomaiDingdanActivity.this,"抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	nodeIndex = -1;
            // Same steps as the walking handler, with a transit overlay.
            route = result.getRouteLines().get(0);
            TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            
        }
	}


	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(YaomaiDingdanActivity.this,"抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	nodeIndex = -1;

                // This handles the search that SearchButtonProcess starts; storing route here is
                // what lets a later nodeClick use step distances instead of the straight line.
                route = result.getRouteLines().get(0);
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
                routeOverlay = overlay;
                mBaidumap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
        }
	}

	@Override
	public void onMapClick(LatLng point) {
		// Any tap on the map hides the popup that nodeClick showed.
		mBaidumap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}
	
	/**
	 * The three overlay subclasses differ only in their base class; each supplies the icon_st
	 * start and icon_en end markers while useDefaultIcon is true.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
 
        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }
 
        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }
	
	/**
	 * Transit counterpart of MyWalkingRouteOverlay.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {
	    public MyTransitRouteOverlay(BaiduMap baiduMap) {
	        super(baiduMap);
	    }
	 
	    @Override
	    public BitmapDescriptor getStartMarker() {
	        if (useDefaultIcon) {
	            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
	        }
	        return null;
	    }
	 
	    @Override
	    public BitmapDescriptor getTerminalMarker() {
	        if (useDefaultIcon) {
	            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
	        }
	        return null;
	    }
	}
	
	/**
	 * Driving counterpart, created by onGetDrivingRouteResult for the route that
	 * SearchButtonProcess requests.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
		        super(baiduMap);
		    }
	 
		    @Override
		    public BitmapDescriptor getStartMarker() {
		        if (useDefaultIcon) {
		            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		        }
		        return null;
		    }
	 
		    @Override
		    public BitmapDescriptor getTerminalMarker() {
		        if (useDefaultIcon) {
		            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		        }
		        return null;
		    }
		}

}
