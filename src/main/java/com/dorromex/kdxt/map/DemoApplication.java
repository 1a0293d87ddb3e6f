/*
 * Application subclass that initializes the map SDK once, with the application as context, when
 * the process creates the application.
 */
package com.dorromex.kdxt.map;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class DemoApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
    	//使用地图sdk前需先初始化SDKInitializer.
        SDKInitializer.initialize(this);
    }
}
