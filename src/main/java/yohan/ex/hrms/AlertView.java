/*
 * Captures the device's Wi-Fi MAC address into a shared static field, then starts MainLog and
 * finishes itself, so this activity is only a launch step.
 */
package yohan.ex.hrms;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

public class AlertView extends Activity {
    public static String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        mac = wifi.getConnectionInfo().getMacAddress();
        startActivity(new Intent(this, MainLog.class));
        finish();
    }
}
