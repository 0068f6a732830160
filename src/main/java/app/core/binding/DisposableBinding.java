/*
 * Base RxJava observer that keeps its upstream Disposable in an atomic reference. It runs subclass
 * setup when a subscription first arrives, and lets callers cancel the upstream through dispose.
 */
package app.core.binding;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Observer;

import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableBinding implements Observer, Disposable {

    @Override
    public final void onSubscribe(Disposable disposable) {
        // setOnce rejects a second disposable, so onBind runs at most once per instance.
        if (EndConsumerHelper.setOnce(binding, disposable, getClass())) {
            onBind();
        }
    }

    final AtomicReference<Disposable> binding = new AtomicReference<>();

    @Override
    public final void dispose() {
        DisposableHelper.dispose(binding);
    }

    // Called once the upstream disposable has been stored.
    protected void onBind() {
    }
}
