/*
 * Keeps a shared set of listener objects. Removal is synchronized on the class, but direct use of
 * the public set is not.
 */
package app.device.core;

import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry {
    public static final Set<Object> listeners = new HashSet<>();

    public static synchronized void remove(Object listener) {
        listeners.remove(listener);
    }
}
