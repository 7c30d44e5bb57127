/*
 * Opens the URL passed in the intent's "data" bundle inside a WebView, sets Global.IS_APP_RUNNING
 * to true once the page load has started, and slides out when the user goes back.
 */
package com.telnedex.cup2018.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.telnedex.cup2018.R;
import com.telnedex.cup2018.config.Global;

public class NewsDetailActivity extends Activity {

    WebView webNews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initUI();
        initData();
        Global.IS_APP_RUNNING = true;
    }

    private void initUI() {
        webNews = (WebView) findViewById(R.id.wvNews);
    }

    private void initData(){
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        // The launching intent must supply a "data" bundle holding a "url" string, or getString is
        // called on null.
        String url = bundle.getString("url");
        webNews.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
