/*
 * Activity that shows a single WebView and loads the URL passed in the "uri" string extra of its
 * starting intent; its lifecycle callbacks only log under the GetMoreAppsActivity tag.
 */
package tv.dorvafen.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import tv.dorvafen.client.R;

public class WebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        webView=(WebView)findViewById(R.id.webview);

        Intent intent=getIntent();
        String getUrl=intent.getStringExtra("uri");

        // No settings or client are applied, so the WebView keeps its platform defaults, such as
        // JavaScript being off.
        webView.loadUrl(getUrl);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("GetMoreAppsActivity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("GetMoreAppsActivity", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("GetMoreAppsActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("GetMoreAppsActivity", "onStop");
    }
}
