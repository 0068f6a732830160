package modules;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Provides the application Context of a ServiceModule.
 */
public final class ContextModule implements Factory<Context> {
    private final ServiceModule module;

    public ContextModule(ServiceModule module) {
        this.module = module;
    }

    public static ContextModule create(ServiceModule module) {
        return new ContextModule(module);
    }

    @Override
    public Context get() {
        return module.provideContext();
    }
}
