/*
 * Runnable wrapper that sets the running thread's Android priority to zero, the default level,
 * before running the wrapped task.
 */
package app.core.concurrent;

final class PriorityRunnable implements Runnable {

    private final Runnable runnable;

    public PriorityRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(0);
        runnable.run();
    }

}
