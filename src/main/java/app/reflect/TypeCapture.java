package app.reflect;

/** Base for anonymous subclasses that pin a type argument; no state of its own. */
public abstract class TypeCapture<T> {
    public TypeCapture(boolean publicOnly, Class<?> owner, boolean inherited) {
    }
}
