/*
 * Shows one task, passed in as a FormDetailFromServerModel intent extra, marks its coordinates on
 * a Baidu map, and lets the user accept it. onCreate binds the views and reads the user's name and
 * balance through DBUserManager. It then starts a LocationClient whose MyLocationListenner moves
 * the location dot and centers the camera on the task once, and finally fills the text fields.
 * Accepting goes through a confirmation dialog to GetFormTask, which sends the request on a
 * background thread and reports the result in onPostExecute. onResume, onPause and onDestroy pass
 * the lifecycle on to the map view.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dorromex.kdxt.model.ServerHttpUrl;
import com.dorromex.kdxt.util.HttpUtil;
import java.net.URLEncoder;

public class FormDetailChangeActivity extends Activity implements OnGetGeoCoderResultListener {
    private TextView hintDateTV, hintCityTV;
    private TextView taskPositionTV, renwuMoney, importantMessageET, telNumET, renwuName;
    private int remainMoney;
    private Button taskAcceptButton;
    private FahuodiModel didianModel;
    private String[] dateDays;
    private ImageView backButton;
    private AlertDialog ad;
    private String userName;// from db
    private String formId;
    private IsRegisterModle isGettedForm;
    private RelativeLayout progressBarRL;
    private FormDetailFromServerModel formDetailFromServerModel;
    private IsRegisterModle isRegisterModle;
    private FormDetailModel formDetailModel;
    private double distance;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formdetailchange_activity);
        hintDateTV = (TextView) findViewById(R.id.quhuoshijian_et);
        taskPositionTV = (TextView) findViewById(R.id.taskPositionTV);
        renwuName = (TextView) findViewById(R.id.taskChangeTV);
        renwuMoney = (TextView) findViewById(R.id.taskMoneyTV);
        mMapView = (MapView) findViewById(R.id.bmapView);
        importantMessageET = (TextView) findViewById(R.id.task_info_et);
        telNumET = (TextView) findViewById(R.id.telNumET);
        taskAcceptButton = (Button) findViewById(R.id.taskAcceptButton);
        progressBarRL=(RelativeLayout)findViewById(R.id.progress_rl4ddpt);
        progressBarRL.setVisibility(View.INVISIBLE);
        // The intent must carry this extra; if it is missing, getId() on the next line throws a
        // NullPointerException and onCreate fails.
        formDetailFromServerModel=(FormDetailFromServerModel)this.getIntent().getSerializableExtra("FormDetailFromServerModel");
        formId=formDetailFromServerModel.getId();

        DBUserManager dbUserManager = new DBUserManager(this);
        // getUserModel() is called twice, once for the balance and once for the name; GetFormTask
        // later URL-encodes the name into the accept request.
        remainMoney = dbUserManager.getUserModel().getMoney();
        userName = dbUserManager.getUserModel().getName();

        mBaidumap = mMapView.getMap();
        // 开启定位图层
        mBaidumap.setMyLocationEnabled(true);

        // 定位初始化
        mLocClient = new LocationClient(this);
        // The listener is registered before start(), so the first fix has a handler.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 1000 ms, so onReceiveLocation runs repeatedly while the client
        // is running.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();


        // Baidu's LatLng takes latitude first, so getWeidu4SP() supplies latitude and
        // getJingdu4SP() supplies longitude. Both must parse as doubles, or Double.parseDouble
        // throws NumberFormatException.
        LatLng point = new LatLng(Double.parseDouble(formDetailFromServerModel.getWeidu4SP()), Double.parseDouble(formDetailFromServerModel.getJingdu4SP()));
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.locationicon);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions optiontest = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaidumap.addOverlay(optiontest);
        renwuName.setText(formDetailFromServerModel.getName());
        hintDateTV.setText(changeTimeStyle(formDetailFromServerModel.getAppointmentTime()));
        taskPositionTV.setText(formDetailFromServerModel.getStarPosition());
        renwuMoney.setText(formDetailFromServerModel.getPriceTotal());
        telNumET.setText(changePhoneNum(formDetailFromServerModel.getPhoneNumFahuo()));
        importantMessageET.setText(formDetailFromServerModel.getDetail());

        // This button only opens the confirmation dialog; the request starts from the dialog's
        // neutral button.
        taskAcceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog4SubmitSucceed();
            }
        });
        backButton = (ImageView) findViewById(R.id.dingdan_backicon);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FormDetailChangeActivity.this.finish();
            }
        });

    }


    /**
     * Inserts a space after the first ten characters and a colon after the next two, and drops
     * anything from index 14 on. For example, if characters 10 to 13 are 0930, the result ends in
     * " 09:30". Inputs shorter than 14 characters make substring throw
     * StringIndexOutOfBoundsException.
     */
    private String changeTimeStyle(String _time) {
        return _time.substring(0, 10) + " " + _time.substring(10, 12) + ":" + _time.substring(12, 14);
    }

    /**
     * Keeps the first seven characters and appends four asterisks, so an 11-digit number shows its
     * prefix with the last four hidden. Longer input is cut to the same 11-character form, and
     * input under seven characters throws StringIndexOutOfBoundsException.
     */
    private String changePhoneNum(String _phoneNum) {
        return _phoneNum.substring(0, 7) + "****";
    }


    private void dialog4SubmitSucceed() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认接下任务");
        builder.setIcon(R.mipmap.ic_launcher);

        // Builds a fresh GetFormTask on each press, because an AsyncTask instance can be executed
        // only once.
        builder.setNeutralButton("接下任务", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GetFormTask getFormTask = new GetFormTask();
                getFormTask.execute();
            }
        });
        // This button only closes the dialog and sends nothing.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the client halts the periodic fixes. Setting mMapView to null afterwards makes
        // any late callback return early through the listener's null check.
        mLocClient.stop();
        mMapView.onDestroy();
        mMapView = null;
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

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }


    // 绘制轨迹相关
    int nodeIndex = -1; // 节点索引,供浏览节点时使用
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    boolean useDefaultIcon = true;
    private TextView popupText = null; // 泡泡view
    // 定位相关
    LocationClient mLocClient;

    private MyLocationConfiguration.LocationMode mCurrentMode;
    // 定位相关
    public MyLocationListenner myListener = new MyLocationListenner();
    BitmapDescriptor mCurrentMarker;
    MapView mMapView = null;
    BaiduMap mBaidumap = null;
    RoutePlanSearch mSearch = null;


    /**
     * Guards the one-time camera move in onReceiveLocation; nothing sets it back to true.
     */
    boolean isFirstLoc = true; // 是否首次定位

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 100 degrees rather than read from a sensor, and accuracy comes
            // from the fix radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaidumap.setMyLocationData(locData);

            // The first fix centers the camera on the task's coordinates, not the device's, three
            // zoom levels below the map maximum. Later fixes only move the location dot.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(Double.parseDouble(formDetailFromServerModel.getWeidu4SP()), Double.parseDouble(formDetailFromServerModel.getJingdu4SP()));
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, mBaidumap.getMaxZoomLevel() - 3);
                mBaidumap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * The server reply travels through the isGettedForm field; doInBackground always returns null.
     */
    private class GetFormTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {

            // 获取连接的服务器地址
            ServerHttpUrl serverHttpUrl = new ServerHttpUrl();
            String serverURl = serverHttpUrl.getServerHttpUrl();

            // userName is URL-encoded with the platform default charset, and formId is appended
            // unchanged.
            String url = serverURl + "/getForm/Index?" + "formID=" + formId + "&userName=" + URLEncoder.encode(userName);
            Log.d("FormDetailChangeActivity", "url: " + url);
            isGettedForm = HttpUtil.getJsonObject(url, IsRegisterModle.class);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling the button and showing the overlay stops a second accept from being sent
            // while one is in flight; onPostExecute restores both.
            taskAcceptButton.setEnabled(false);
            progressBarRL.setVisibility(View.VISIBLE);
        }


        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            taskAcceptButton.setEnabled(true);
            progressBarRL.setVisibility(View.INVISIBLE);
            // A null reply is reported as a connection problem. A code of 1 is success and opens
            // MainActivity without finishing this screen, -1 means the task is the user's own, and
            // any other value is reported as a failed acceptance.
            if (isGettedForm != null) {
                if (isGettedForm.getIsRegister() == 1) {
                    Toast.makeText(FormDetailChangeActivity.this, "下单成功！！！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(FormDetailChangeActivity.this, MainActivity.class);
                    startActivity(intent);
                } else if (isGettedForm.getIsRegister() == -1) {
                    Toast.makeText(FormDetailChangeActivity.this, "不能下单自己的任务！！！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FormDetailChangeActivity.this, "下单未成功,请检查联网！！！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(FormDetailChangeActivity.this, "请检查联网！！！", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
