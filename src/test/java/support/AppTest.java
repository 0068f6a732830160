package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belleto.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.core.AppController;
import app.core.RealmManager;
import backend.Backend;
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
        Backend.stop();
        Backend.start();
        RealmManager.getInstance(RuntimeEnvironment.getApplication()).resetRealm();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    protected static AppController controller() {
        return MainApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getSosService();
    }

    /** Signs in by phone through the AppController, with the code the stand-in "sent" by SMS. */
    protected static void signIn(String phone) {
        await(controller().loginPhone(phone));
        await(controller().verifyLoginPhone(phone, Backend.smsCode(phone)));
    }

    /** Waits for a result that is delivered on the main thread, letting the main looper run. */
    protected static <T> T await(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (result.get() instanceof Throwable) {
            throw new IllegalStateException((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }
}
