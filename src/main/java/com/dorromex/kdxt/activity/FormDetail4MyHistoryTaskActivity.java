/*
 * Shows one task from the user's history read-only: name, appointment time, start position, total
 * price, pickup phone and note, all taken from the FormDetailFromServerModel intent extra. A
 * marker is placed on a Baidu map at the task's coordinates. A location client then reports the
 * device position every 1000 ms into the map's location layer, and the first fix moves the camera
 * to the task rather than to the device. The activity forwards its lifecycle calls to the MapView
 * and stops the location client when destroyed.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.dorromex.kdxt.R;
import com.dorromex.kdxt.db.DBUserManager;
import com.dorromex.kdxt.model.FahuodiModel;
import com.dorromex.kdxt.model.FormDetailFromServerModel;
import com.dorromex.kdxt.model.FormDetailModel;
import com.dorromex.kdxt.model.IsRegisterModle;

public class FormDetail4MyHistoryTaskActivity extends Activity implements OnGetGeoCoderResultListener {

    private String[] dateDays;

    private double distance;                                            // 配送距离
    private FahuodiModel didianModel;                                   // 发货地点
    private FormDetailModel formDetailModel;

    private RelativeLayout progressBarRL;
    private int remainMoney;

    private Button taskAcceptButton;                                     //任务接受按钮
    private TextView hintCityTV;                                         // 出发城市名称
    private TextView hintDateTV;
    private TextView taskPositionTV;
    private TextView renwuName;                                         // 任务名称
    private TextView renwuMoney;                                         // 任务金额
    private TextView importantMessageET;                                // 重要说明
    private TextView telNumET;                                                // 取货电话

    private IsRegisterModle isRegisterModle;

    private FormDetailFromServerModel formDetailFromServerModel;                        // 订单详情

    private String formId;
    private String userName;

    //地图
    int nodeIndex = -1;                                            //节点索引
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    boolean useDefaultIcon = true;
    private TextView popupText = null;                              // 泡泡view



    public MyLocationListenner myListener = new MyLocationListenner(); // 定位监听
    MapView mMapView = null;    // 地图控件

    BaiduMap mBaidumap = null;  // 地图
    /**
     * Lets onReceiveLocation move the camera only on the first fix, so later periodic fixes do not
     * pull the view back.
     */
    boolean isFirstLoc = true; // 是否首次定位
    RoutePlanSearch mSearch = null;    // 搜索模块


    LocationClient mLocClient;

    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;


    private ImageView backButton;

    private AlertDialog ad;

    private IsRegisterModle isGettedForm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formdetail_myhistory_activity);

        hintDateTV = (TextView)findViewById(R.id.quhuoshijian_et);
        taskPositionTV = (TextView)findViewById(R.id.taskPositionTV);
        renwuName = (TextView)findViewById(R.id.taskChangeTV);
        renwuMoney = (TextView)findViewById(R.id.taskMoneyTV);


        mMapView = (MapView)findViewById(R.id.bmapView);
        importantMessageET = (TextView)findViewById(R.id.task_info_et);
        telNumET = (TextView)findViewById(R.id.telNumET);
        taskAcceptButton = (Button)findViewById(R.id.taskAcceptButton);                         // 任务接受按钮
        progressBarRL = (RelativeLayout)findViewById(R.id.progress_rl4ddpt);
        progressBarRL.setVisibility(View.INVISIBLE);

        // The extra must be present; its coordinate strings must parse as decimal numbers and its
        // appointment time must hold at least 14 characters, or onCreate fails.
        formDetailFromServerModel = (FormDetailFromServerModel)getIntent()
                .getSerializableExtra("FormDetailFromServerModel");
        formId = formDetailFromServerModel.getId();
        DBUserManager dbUserManager = new DBUserManager(FormDetail4MyHistoryTaskActivity.this);
        remainMoney= dbUserManager.getUserModel().getMoney();

        userName = dbUserManager.getUserModel().getName();

        mBaidumap = mMapView.getMap();

        mBaidumap.setMyLocationEnabled(true);// 开启定位图层


        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // GPS on, bd09ll coordinates to match the map's coordinate system, and a 1000 ms scan span
        // for repeated fixes; the options are set before start() so the first request uses them.
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        LatLng p1;
        // LatLng takes latitude first, so getWeidu4SP is used as latitude and getJingdu4SP as
        // longitude; the same pair is used again for the first camera move.
        p1 = new LatLng(Double.parseDouble(formDetailFromServerModel.getWeidu4SP()),
                Double.parseDouble(formDetailFromServerModel.getJingdu4SP()));
        BitmapDescriptor bitmap;
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.locationicon);
        OverlayOptions optiontest = new MarkerOptions().position(p1).icon(bitmap);
        mBaidumap.addOverlay(optiontest);

        renwuName.setText(formDetailFromServerModel.getName());
        hintDateTV.setText( changeTimeStyle(formDetailFromServerModel.getAppointmentTime()));
        taskPositionTV.setText(formDetailFromServerModel.getStarPosition());
        // The price is shown exactly as the server string, with no formatting.
        renwuMoney.setText(formDetailFromServerModel.getPriceTotal());
        telNumET.setText(formDetailFromServerModel.getPhoneNumFahuo());
        importantMessageET.setText(formDetailFromServerModel.getDetail());

        backButton = (ImageView)findViewById(R.id.dingdan_backicon);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Keeps the first ten characters as the date and reads characters 10-11 as hour and 12-13 as
     * minute; a date followed by "0930" becomes the date, a space and "09:30", and input shorter
     * than 14 characters throws StringIndexOutOfBoundsException.
     */
    private String changeTimeStyle(String time){
        String date = time.substring(0,10);
        String temph = time.substring(10,12);
        String tempmin = time.substring(12,14);

        return date+" "+temph+":"+tempmin;
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Called for each periodic fix; a null fix or a cleared map view ends the call before the
         * map is touched.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不再处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy and position come from the fix, while direction is fixed at 100 rather than
            // read from it.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaidumap.setMyLocationData(locData);
            if (isFirstLoc) {
                // Cleared before the camera move so only the first fix ever recenters the map.
                isFirstLoc = false;
                LatLng ll = new LatLng(Double.parseDouble(formDetailFromServerModel.getWeidu4SP()),
                        Double.parseDouble(formDetailFromServerModel.getJingdu4SP()));
                // Zooms to three levels below the map's maximum around the task coordinates.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
                        mBaidumap.getMaxZoomLevel()-3);
                mBaidumap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the client ends the 1000 ms callbacks before the map view is destroyed.
        mLocClient.stop();
        mMapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView needs the activity's resume and pause forwarded to it to manage its
        // rendering.
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}
