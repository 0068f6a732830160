/*
 * Gets the device push token and hands it to AppController for upload. fetchPushToken initializes
 * FirebaseApp and asks for the token, and the completion callback passes a successful result on to
 * uploadTokenIfChanged. That method compares the token with session.getPushToken and subscribes to
 * updatePushToken on the io scheduler, observing on the main thread. Each upload subscription is
 * kept in one CompositeDisposable.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.firebase.FirebaseApp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the push token and uploads it when it differs from the stored one. In this build
 * FirebaseMessaging is a stand-in (stubs/lib): Google's servers can't be reached, so the token is
 * one generated once per install and kept.
 */
public class PushTokenManager {
    private Context context;

    private CompositeDisposable subscriptions;
    private AppController session;

    public void addSubscription(Disposable d) {
        if (subscriptions == null) {
            subscriptions = new CompositeDisposable();
        }
        subscriptions.add(d);
    }

    PushTokenManager(Context context, AppController session) {
        this.session = session;
        this.context = context;
        if(subscriptions != null){
            subscriptions.dispose();
            subscriptions = null;
        }
        subscriptions = new CompositeDisposable();
    }

    private void uploadTokenIfChanged(final String token) {
        // A null token is never sent, and a token equal to the stored one is skipped, so repeated
        // fetches do not repeat the request.
        if (token != null && !token.equals(session.getPushToken())) {
            // Both the success and the error handler do nothing, so upload failures are swallowed
            // and the outcome is reported nowhere.
            addSubscription(
                session.updatePushToken(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PushTokenManager::doNothing, PushTokenManager::handleError)
            );
        }
    }

    private static void doNothing() throws Exception {
        /*NOP*/
    }

    private static void handleError(Throwable e) throws Exception {
        /*NOP*/
    }

    /**
     * Failed or null tasks are ignored. Any exception from reading the result or starting the
     * upload is caught and printed.
     */
    private void onTokenResult(Task<String> task) {
        try {
            if (task != null && task.isSuccessful()) {
                uploadTokenIfChanged(task.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the token arrives later through the task's completion listener, and any
     * setup exception is only printed.
     */
    void fetchPushToken() {
        try {
            FirebaseApp.initializeApp(context);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onTokenResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        session = null;
        subscriptions = null;
        super.finalize();
    }
}
