/*
 * An immutable pair of a success flag and a result of type T.
 */
package framework.core;

public class TaskResult<T> {
    public final boolean success;
    public final T result;

    public TaskResult(boolean success, T result) {
        this.success = success;
        this.result = result;
    }
}
