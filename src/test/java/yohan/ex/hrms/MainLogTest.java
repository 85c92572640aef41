/*
 * Robolectric tests that follow the launch from AlertView into MainLog. They check that the
 * captured MAC reaches MainLog's first page and that links stay in its WebView. They also check
 * that losing the network kills the process and that back must be pressed twice to exit.
 */
package yohan.ex.hrms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.*;
import android.net.wifi.*;
import android.os.Looper;
import android.os.Process;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainLogTest {
    /**
     * Robolectric gives this a non-null active network by default, which the disconnected test
     * relies on before changing its state.
     */
    private final ConnectivityManager cManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);

    /**
     * Advances the main looper 100 ms so a pending timed network check can run, then reports
     * whether it killed this process.
     */
    private boolean killedAtNextCheck() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void launcherOpensOfficePageForThisMac() {
        var info = ShadowWifiInfo.newInstance();
        // The fake MAC must be set before AlertView is built, because onCreate reads it only once.
        shadowOf(info).setMacAddress("02:1a:2b:3c:4d:5e");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
        var alert = Robolectric.buildActivity(AlertView.class).setup().get();
        var intent = shadowOf(alert).getNextStartedActivity();
        assertEquals(MainLog.class.getName(), intent.getComponent().getClassName());
        assertTrue(alert.isFinishing());
        // Passing the captured intent in reproduces the real hand-off into MainLog.
        var w = Robolectric.buildActivity(MainLog.class, intent).setup().get().w;
        assertEquals("https://hrms-server.example/office/mac/index.php?mac=02:1a:2b:3c:4d:5e", shadowOf(w).getLastLoadedUrl());
        // Returning true means the client took the navigation itself, and the next assert shows it
        // loaded the link in the same view.
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://hrms-server.example/a"));
        assertEquals("http://hrms-server.example/a", shadowOf(w).getLastLoadedUrl());
    }

    @Test
    public void endsWhenNetworkIsLost() {
        Robolectric.buildActivity(MainLog.class).setup();
        assertFalse(killedAtNextCheck());
        shadowOf(cManager).setActiveNetworkInfo(null);
        assertTrue(killedAtNextCheck());
    }

    @Test
    public void endsWhenNetworkIsNotConnected() {
        Robolectric.buildActivity(MainLog.class).setup();
        // Network info stays present but reports DISCONNECTED, which is a separate path from the
        // null case.
        shadowOf(cManager.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        assertTrue(killedAtNextCheck());
    }

    @Test
    public void secondBackPressExits() {
        var log = Robolectric.buildActivity(MainLog.class).setup().get();
        log.onBackPressed();
        assertEquals("Press back key once more to Exit ", ShadowToast.getTextOfLatestToast());
        assertFalse(log.isFinishing());
        log.onBackPressed();
        assertTrue(log.isFinishing());
    }
}
