package tasks;

import androidx.annotation.WorkerThread;

/**
 * Implementations may block, so call runTask only off the main thread.
 */
@WorkerThread
public interface TaskRunner {

    /**
     * Simple interface for tasks that support being run through a {@link TaskRunner}.
     */
    interface Task<T> {
        T execute();
    }

    /**
     * Runs the given task and returns its result.
     * @param task the work to be done
     * @return the result of the work
     * @param <T> the type corresponding to the work to be done (derived from task implementation)
     */
    <T> T runTask(Task<T> task);
}
