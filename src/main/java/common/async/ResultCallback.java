/*
 * Used here with R as Void where only the received value matters, as in the init listeners.
 */
package common.async;

/** Receives a result of type P and answers with R. */
public interface ResultCallback<R, P> {
    R onResult(P result);
}
