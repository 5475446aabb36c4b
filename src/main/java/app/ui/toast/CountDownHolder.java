/*
 * Holds one CountDownLatch, created with the count given at construction.
 */
package app.ui.toast;

import java.util.concurrent.CountDownLatch;

public class CountDownHolder {
    public final CountDownLatch latch;

    public CountDownHolder(int count) {
        latch = new CountDownLatch(count);
    }
}
