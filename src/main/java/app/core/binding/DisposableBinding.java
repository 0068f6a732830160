package app.core.binding;

import disposable.Disposable;

import helpers.DisposeHelper;

import reactive.Observer;

import subscription.UpstreamHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observer that keeps its upstream disposable so dispose() can cancel it.
 */
public abstract class DisposableBinding implements Observer, Disposable {

    @Override
    public final void onSubscribe(Disposable disposable) {
        // onBind runs only when setOnce reports success.
        if (UpstreamHelper.setOnce(binding, disposable, getClass())) {
            onBind();
        }
    }

    final AtomicReference<Disposable> binding = new AtomicReference<>();

    @Override
    public final void dispose() {
        DisposeHelper.dispose(binding);
    }

    // Called once the upstream disposable has been stored.
    protected void onBind() {
    }
}
