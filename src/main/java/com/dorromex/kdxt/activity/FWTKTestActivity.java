/*
 * Loads a fixed service web page into a WebView and closes the screen when the back icon is
 * tapped.
 */
package com.dorromex.kdxt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorromex.kdxt.R;

public class FWTKTestActivity  extends Activity
        {
@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zcfuwutiaokuan_activity);
        WebView webView = (WebView)findViewById(R.id.webview);
        // The page is fetched over the network each time this screen is created.
        webView.loadUrl("http://www.service.example/KDXT/KDXTZCFW.htm");
        ImageView backButton = (ImageView)findViewById(R.id.fwtk_backicon);
        backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
        });
        }
        }
