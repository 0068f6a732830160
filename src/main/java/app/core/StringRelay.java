/*
 * Every post goes into one serialized PublishSubject, which observe() hands out as an Observable,
 * so all subscribers share one stream.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * In-process bus of status actions (for example "ACTION_REFRESH_ACCOUNT") behind
 * AppController.getStatusObservable(). Subscribers get the actions posted after they subscribed.
 */
public class StringRelay {

    /**
     * Serializing lets post be called from several threads without interleaved emissions.
     */
    private final Subject<String> subject = PublishSubject.<String>create().toSerialized();

    public void post(String action) {
        subject.onNext(action);
    }

    public Observable<String> observe() {
        return subject;
    }
}
