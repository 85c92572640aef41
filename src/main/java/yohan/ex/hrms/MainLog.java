/*
 * Shows the office web page for this device's mac address in a WebView and closes the app when the
 * network connection drops. onCreate loads the page, posts the polling runnable and only then
 * fetches the ConnectivityManager; the runnable's first run comes 100 ms later on the main thread,
 * so cManager is set before checkNetwork first runs. Error changes from 0 to 1 only when the
 * connection is lost.
 */
package yohan.ex.hrms;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class MainLog extends Activity {
    public WebView w;

    String mac = AlertView.mac;
    /**
     * Built when the activity object is constructed, so AlertView.mac must already be set by then.
     */
    public String URL = "https://hrms-server.example/office/mac/index.php?mac=" + mac;
    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    int Error = 0;
    private Handler customHandler = new Handler();
    // Re-checks the network connection every 100 ms until it has been lost
    private Runnable updateTimerThread = new Runnable() {

        public void run() {
            // Elapsed time since onCreate; for example, updatedTime 12345 gives milliseconds 345.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            int secs = (int) (updatedTime / 5000);
            int mins = secs / 60;
            secs = secs % 60;
            int milliseconds = (int) (updatedTime % 1000);

            // The runnable keeps rescheduling itself after Error becomes 1; only the network check
            // stops.
            if (Error != 1) {
                checkNetwork("" + milliseconds);
            }
            customHandler.postDelayed(this, 100);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_log);


        w = findViewById(R.id.webARE);
        w.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
        w.getSettings().setJavaScriptEnabled(true);
        w.getSettings().setAppCacheEnabled(false);
        w.loadUrl(URL);
        w.getSettings().setPluginState(WebSettings.PluginState.ON);
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 100);
        cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        w.setWebViewClient(new WebViewClient() {
            // Returning true after loadUrl keeps every followed link inside this WebView rather
            // than handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }

    int logout = 0;

    /**
     * The counter never resets, so any second back press finishes the activity, however long after
     * the first.
     */
    public void onBackPressed() {

        logout++;
        Toast.makeText(this, "Press back key once more to Exit ", Toast.LENGTH_LONG).show();
        if (logout >= 2) {
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Ends the whole app process, not just this activity.
        Process.killProcess(Process.myPid());
        super.onDestroy();
    }

    ConnectivityManager cManager;

    void checkNetwork(String msg) {
        NetworkInfo mInternetNetwrk = cManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network and is handled the same way as a
        // disconnected one.
        if (mInternetNetwrk != null) {
            if (mInternetNetwrk.isConnected()) {
            } else {
                Error = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 3);
                onDestroy();
            }
        } else {
            Error = 1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3);
            onDestroy();
        }
    }

}
