/*
 * Walks the declared fields of a class, optionally up its superclass chain and optionally only the
 * static ones, passing each to a visitor that can end the walk early.
 */
package app.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectionUtil {
    public interface FieldVisitor {
        /** Returns true to stop the visit. */
        boolean visit(Object instance, Field field);
    }

    /** Visits the declared fields of cls (and of its superclasses when inherited is set). */
    public static void visitFields(boolean staticOnly, Class cls, boolean inherited, FieldVisitor visitor) {
        // With inherited false the loop runs once; otherwise it climbs until getSuperclass returns
        // null above Object.
        for (Class c = cls; null != c; c = inherited ? c.getSuperclass() : null) {
            for (Field field : c.getDeclaredFields()) {
                if (staticOnly && !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // The instance handed over is always null, and a true return ends the whole walk,
                // not just the current class.
                if (visitor.visit(null, field)) {
                    return;
                }
            }
        }
    }
}
