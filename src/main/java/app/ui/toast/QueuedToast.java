/*
 * Shows queued toasts one at a time, about 3500 ms apart, from a single daemon thread. Each
 * enqueue pushes an entry onto the shared static entries stack under the ToastEntry.class lock,
 * and an enqueue with no worker running starts that thread. The worker takes one entry per pass,
 * shows its toast, sleeps, and stops once the stack is empty.
 */
package app.ui.toast;

import android.content.Context;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Stack;

public abstract class QueuedToast {

    public QueuedToast(Context context) {
        this.toast = new Toast(context);
    }

    public boolean running = false;

    public final Toast toast;

    public void enqueue() {
        synchronized (ToastEntry.class) {
            // only adding toasts
            // (wont send them out necessarily as there is a chance another toast is already going out)
            entries.push(new ToastEntry(this));
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    public long delay = 3500L;

                    @Override
                    public void run() {
                        // running belongs to the instance whose enqueue started the worker, not to
                        // each queued toast.
                        running = true;
                        while (running) {
                            synchronized (ToastEntry.class) {
                                Stack<ToastEntry> queue = entries;
                                if (!queue.isEmpty()) {
                                    // A Stack iterates from its oldest element, so entries come
                                    // out in the order they were pushed.
                                    Iterator<ToastEntry> iterator = queue.iterator();
                                    if (iterator.hasNext()) {
                                        ToastEntry entry = iterator.next();
                                        iterator.remove();
                                        entry.owner.toast.show();
                                    }
                                }
                            }
                            try {
                                Thread.sleep(delay);
                                delay = 3500L;
                            } catch (InterruptedException e) {
                                // Ignore...
                            }
                            // The worker exits once the queue is empty after the wait. Clearing
                            // worker (under the lock enqueue takes) lets the next enqueue start a
                            // fresh thread.
                            synchronized (ToastEntry.class) {
                                if (entries.isEmpty()) {
                                    running = false;
                                    worker = null;
                                    break;
                                }
                            }
                        }
                    }
                });
                worker
                        .setDaemon(true);
                worker
                        .start();
            }
        }
    }

    /**
     * Shared by every instance and guarded by the ToastEntry.class lock in both enqueue and the
     * worker.
     */
    public static final Stack<ToastEntry> entries = new Stack<>();

    /**
     * Non-null only while a worker runs; checked and set under the same lock, so at most one
     * worker loop runs at a time.
     */
    public static Thread worker = null;

    public class ToastEntry {
        public QueuedToast owner;

        public ToastEntry(QueuedToast owner) {
            this.owner = owner;
        }
    }

}
