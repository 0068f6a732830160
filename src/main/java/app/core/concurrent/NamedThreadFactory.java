/*
 * Thread factory that creates threads through the JDK default factory and gives every thread the
 * same fixed name. It wraps each task so the thread's priority is reset before the task runs.
 */
package app.core.concurrent;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final String threadName;
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(@NonNull String threadName) {
        Preconditions.checkNotNull(threadName, "Name must not be null");
        this.threadName = threadName;
    }

    @Override
    @NonNull
    public final Thread newThread(@NonNull Runnable r) {
        PriorityRunnable priorityRunnable = new PriorityRunnable(r, 0);
        Thread thread = defaultFactory.newThread(priorityRunnable);
        // Replaces the default pool-style name, so all threads from one factory share this name.
        thread.setName(threadName);
        return thread;
    }
}
