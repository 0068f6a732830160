package app.core;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import f3.f_2;

public class PushTokenManager {
    private Context context;

    private H5.a_2 subscriptions;
    private AppController session;

    public void addSubscription(H5.b_2 d) {
        if (subscriptions == null) {
            subscriptions = new H5.a_2();
        }
        subscriptions.b(d);
    }

    PushTokenManager(Context context, AppController session) {
        this.session = session;
        this.context = context;
        if(subscriptions != null){
            subscriptions.d();
            subscriptions = null;
        }
        subscriptions = new H5.a_2();
    }

    private void uploadTokenIfChanged(final String token) {
        if (token != null && !token.equals(session.getPushToken())) {
            addSubscription(
                session.updatePushToken(token)
                        .i(X5.a_2.a())
                        .f(G5.a_2.a())
                        .g(PushTokenManager::doNothing, PushTokenManager::handleError)
            );
        }
    }

    private static void doNothing() throws Exception {
        /*NOP*/
    }

    private static void handleError(Throwable e) throws Exception {
        /*NOP*/
    }

    private void onTokenResult(Task<String> task) {
        try {
            if (task != null && task.isSuccessful()) {
                uploadTokenIfChanged(task.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void fetchPushToken() {
        try {
            f_2.q(context);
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
