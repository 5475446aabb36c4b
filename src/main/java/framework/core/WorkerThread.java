/*
 * A Thread that runs the task it is given and adds nothing else.
 */
package framework.core;

public class WorkerThread extends Thread {
    public WorkerThread(Runnable task) {
        super(task);
    }
}
