// Stand-in for Play services' TaskExecutors (renamed tasks.TaskExecutorHolder):
// DEFAULT_EXECUTOR = the main thread.
package tasks;

public final class TaskExecutorHolder {
    public static final TaskExecutor DEFAULT_EXECUTOR = new TaskExecutor(0);
}
