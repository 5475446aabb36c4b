/*
 * An unchecked exception carrying a message and an optional cause, so callers need not declare it.
 */
package common.async;

public class AppException extends RuntimeException {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
