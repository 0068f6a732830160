/*
 * The start command (README): runs the app under Robolectric as the host, with the backend
 * stand-in serving the API, from the manifest's LAUNCHER activity until it settles, then prints
 * the activity and top fragment it ends on and writes a PNG of that screen to target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + Backend.start());
        Activity activity = AppHost.launch();
        Fragment fragment = AppHost.topFragment(activity);
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Top fragment: " + (fragment == null ? "none" : fragment.getClass().getName()));
        File png = new File("target/start.png").getAbsoluteFile();
        AppHost.screenshot(activity, png);
        System.out.println("Screen: " + png);
    }
}
