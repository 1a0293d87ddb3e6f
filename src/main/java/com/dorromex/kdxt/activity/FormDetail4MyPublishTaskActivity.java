/*
 * Shows a task the user has published: onCreate reads a FormDetailFromServerModel from the
 * launching Intent, fills the text views from it and puts a marker on a Baidu map at the task's
 * coordinates. A LocationClient also sends the phone's position once a second to
 * MyLocationListenner. The listener updates the map's my-location layer on every fix, and on the
 * first fix only it moves the camera to the task marker. onResume, onPause and onDestroy pass the
 * lifecycle on to the MapView, and onDestroy also stops location updates.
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

public class FormDetail4MyPublishTaskActivity extends Activity implements OnGetGeoCoderResultListener{

    private ImageView backButton;
    private TextView taskPositionTV,hintDateTV,renwuName,renwuMoney,importantMessageET,telNumET;
    private Button taskAcceptButton;
    private RelativeLayout progressBarRL;
    private String formId;
    private int remainMoney;
    private FormDetailFromServerModel formDetailFromServerModel;
    private IsRegisterModle isRegisterModle;
    private FormDetailModel formDetailModel;
    private AlertDialog ad;
    private TextView hintCityTV;
    private String userName;
    private IsRegisterModle isGettedForm;
    private FahuodiModel didianModel;
    private double distance;
    private String[] dateDays;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formdetail_mypublishtask_activity);

        hintDateTV = (TextView) findViewById(R.id.quhuoshijian_et);
        taskPositionTV = (TextView) findViewById(R.id.taskPositionTV);
        renwuName = (TextView) findViewById(R.id.taskChangeTV);
        renwuMoney = (TextView) findViewById(R.id.taskMoneyTV);
        mMapView = (MapView) findViewById(R.id.bmapView);
        importantMessageET = (TextView) findViewById(R.id.task_info_et);
        telNumET = (TextView) findViewById(R.id.telNumET);
        taskAcceptButton = (Button) findViewById(R.id.taskAcceptButton);
        progressBarRL = (RelativeLayout) findViewById(R.id.progress_rl4ddpt);
        progressBarRL.setVisibility(View.INVISIBLE);


        // The caller must put a FormDetailFromServerModel under this exact key. If it is missing,
        // getId on the next line throws NullPointerException and the activity does not start.
        formDetailFromServerModel = (FormDetailFromServerModel) getIntent().getSerializableExtra("FormDetailFromServerModel");
        formId = formDetailFromServerModel.getId();
        DBUserManager dbUserManager = new DBUserManager(FormDetail4MyPublishTaskActivity.this);
        // getUserModel is called once for each value, so balance and name come from two separate
        // reads of the local user store.
        remainMoney = dbUserManager.getUserModel().getMoney();
        userName = dbUserManager.getUserModel().getName();


        //使用手机当前位置进行定位
        //初始化百度地图控件
        mBaidumap = mMapView.getMap();
        // 开启定位图层
        mBaidumap.setMyLocationEnabled(true);
        // myListener is set by a field initializer, which runs before onCreate, so it is already
        // non-null here even though it is declared further down the class.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span makes the client report a fix repeatedly rather than once, so
        // onReceiveLocation runs many times and relies on isFirstLoc to move the camera only once.
        option.setScanSpan(1000);//设置1S扫描一次，这个对自动更新有用
        mLocClient.setLocOption(option);
        mLocClient.start();
        //使用百度地图api在地图上标注任务地点

        LatLng point = new LatLng(Double.parseDouble(formDetailFromServerModel.getWeidu4SP()), Double.parseDouble(formDetailFromServerModel.getJingdu4SP()));
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.locationicon);
        //build marker Option用于在地图上添加标注
        OverlayOptions optiontest = new MarkerOptions().position(point).icon(bitmap);
        mBaidumap.addOverlay(optiontest);


        renwuName.setText(formDetailFromServerModel.getName());
        // The appointment time needs at least 14 characters, or changeTimeStyle throws
        // StringIndexOutOfBoundsException.
        hintDateTV.setText(changeTimeStyle(formDetailFromServerModel.getAppointmentTime().toString()));
        taskPositionTV.setText(formDetailFromServerModel.getStarPosition());
        renwuMoney.setText(formDetailFromServerModel.getPriceTotal());
        telNumET.setText(formDetailFromServerModel.getPhoneNumFahuo());
        importantMessageET.setText(formDetailFromServerModel.getDetail());

        backButton = (ImageView) findViewById(R.id.dingdan_backicon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Builds the display form from fixed positions: characters 0–9 as they are, a space,
     * characters 10–11, a colon, then characters 12–13. Anything after index 13 is dropped. For
     * example, "abcdefghij1230xyz" becomes "abcdefghij 12:30".
     */
    private String changeTimeStyle(String _time){
        String res = "";
        res += _time.substring(0,10);
        res += " ";
        res += _time.substring(10,12);
        res += ":";
        res += _time.substring(12,14);

        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时停止定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    //设置百度地图相关内容
    BitmapDescriptor mCurrentMarker;
    //定位图层显示方式
    private MyLocationConfiguration.LocationMode mCurrentMode;
    //记录搜索节点
    int nodeIndex = -1;
    //路线规划方案
    RouteLine route = null;
    //路线覆盖物
    OverlayManager routeOverlay = null;
    //定义起点和终点是否使用默认图标
    boolean useDefaultIcon = true;
    private TextView popupText = null;
    //定位监听
    public MyLocationListenner myListener = new MyLocationListenner();
    //百度地图MapView
    MapView mMapView = null;
    //百度地图控制器
    BaiduMap mBaidumap = null;
    /**
     * Starts true and is cleared by the first accepted fix, so the camera is positioned only once
     * and later fixes do not pull the view back while the user pans.
     */
    boolean isFirstLoc = true;
    //定位客户端
    LocationClient mLocClient;
    //提供规划路径搜索相应服务的一个Manager
    RoutePlanSearch mSearch = null;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        //接收定位结果
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive without a location, or when no MapView is set, are ignored and do
            // not clear isFirstLoc.
            if (location == null || FormDetail4MyPublishTaskActivity.this.mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 方向，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaidumap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                // The camera centres on the task's position, not on the user's fix, at three
                // levels below the map's maximum zoom.
                LatLng ll = new LatLng(Double.parseDouble(formDetailFromServerModel.getWeidu4SP()), Double.parseDouble(formDetailFromServerModel.getJingdu4SP()));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
                        mBaidumap.getMaxZoomLevel() - 3);
                mBaidumap.animateMapStatus(u);

            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }



    /**
     * Both geocoder callbacks are empty, so any geocode or reverse-geocode result delivered to
     * this activity is discarded.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }


}
