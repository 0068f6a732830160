/*
 * Gives each job test a Backend server started fresh, an emptied Realm store and cleared static
 * caches before it runs, and stops the Backend afterwards. Tests reach the app's AppController
 * through the application's component, build the account state with signIn or signInToMain, and
 * drive the UI with click, while await lets the main looper run until a request's result arrives.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.belleto.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiService;
import app.core.AppController;
import app.core.RealmManager;
import backend.Backend;
import host.AppHost;
import io.reactivex.Single;

/**
 * Base of the job tests: a fresh backend stand-in and an empty local store for every test (the
 * store is static and would outlive the test), the app's own AppController, and a sign-in through
 * it the way the login screens do it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshApp() {
        // Stop comes first because start returns the running server unchanged, so a server left up
        // would keep the previous test's state.
        Backend.stop();
        Backend.start();
        RealmManager.getInstance(RuntimeEnvironment.getApplication()).resetRealm();
        forgetTokenRefresh();
        // Nor cached FileProvider roots (the static cache would keep the previous test's data directory).
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** A new process has refreshed no token yet (the authenticator's 60 s window is static state). */
    protected static void forgetTokenRefresh() {
        try {
            // The method is looked up by reflection and invoked statically with 0, which puts the
            // last refresh long in the past.
            Method m = ApiService.ServiceFactory.class.getDeclaredMethod("setLastRefreshTime", long.class);
            m.setAccessible(true);
            m.invoke(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopBackend() {
        // Stopping also clears belleto.api.url.
        Backend.stop();
    }

    protected static AppController controller() {
        return MainApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getSosService();
    }

    /** Signs in by phone through the AppController, with the code the stand-in "sent" by SMS. */
    protected static void signIn(String phone) {
        await(controller().loginPhone(phone));
        // smsCode reads the newest code Backend logged for this phone, so loginPhone must have
        // finished first.
        await(controller().verifyLoginPhone(phone, Backend.smsCode(phone)));
    }

    /**
     * Signs in and sets the account up as the app's first screens do (demo run, own button, tariff
     * "lite" chosen, paid only when asked: the test's own markPaid), so the app opens on MainActivity.
     */
    protected static void signInToMain(String phone, boolean paid) {
        signIn(phone);
        await(controller().startDemoAlarm());
        // The first device a user logs in with is the master, and the button is set up on it.
        int id = controller().getAccount().device.id;
        await(controller().updateButton(id, "Me", phone, "", "phone"));
        await(controller().requestVerification("lite"));
        if (paid) {
            // markPaid throws on an order that doesn't exist, so an order for this phone has to be
            // created first.
            await(controller().fetchAlarms("lite", null));
            Backend.markPaid(Backend.lastOrder(phone));
        }
        // Refetches the account so that the app holds the state the steps above produced.
        await(controller().fetchAccountDetails());
    }

    /**
     * Static, so the spacing also covers the last tap of the previous test.
     */
    private static long lastClick;

    /**
     * Taps a view of the top activity and lets the app run. Screens drop a tap within 300 ms of the
     * last one, timed by the real clock (app classes are not instrumented), so taps are spaced.
     */
    protected static Activity click(int id) {
        // 310 ms leaves 10 ms above the screens' 300 ms; for example, a tap 100 ms after the last
        // one sleeps 210 ms.
        long wait = lastClick + 310 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Also moves Robolectric's clock by a second, for code that reads the shadowed clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        AppHost.top().findViewById(id).performClick();
        // Set after the tap, so the next wait counts from when this one happened.
        lastClick = System.currentTimeMillis();
        return AppHost.settle();
    }

    /** Waits for a result that is delivered on the main thread, letting the main looper run. */
    protected static <T> T await(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Success and error go into the same reference, so a success value of null looks like no
        // answer and uses up all the rounds.
        single.subscribe(result::set, result::set);
        // At most 500 rounds of 10 ms, about 5 s; after that the value is returned even if it is
        // still null.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // An error from the Single is thrown again, so the test fails at the call that caused it.
        if (result.get() instanceof Throwable) {
            throw new IllegalStateException((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }
}
