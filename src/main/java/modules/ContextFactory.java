/*
 * Dagger factory that returns whatever ServiceModule.provideContext gives, which is the
 * application context the module captured in its constructor.
 */
package modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Provides the application Context of a ServiceModule.
 */
public final class ContextFactory implements Factory<Context> {
    private final ServiceModule module;

    public ContextFactory(ServiceModule module) {
        this.module = module;
    }

    public static ContextFactory create(ServiceModule module) {
        return new ContextFactory(module);
    }

    @Override
    public Context get() {
        return module.provideContext();
    }
}
