/*
 * Meant to be subclassed anonymously so that a type argument such as ArrayList of TitleData
 * survives erasure and can be handed to Gson.
 */
package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the generic type of its subclass, e.g. List of a bean.
 */
public abstract class TypeReference<T> {
    public final Type type;

    protected TypeReference() {
        // A subclass that does not name T directly has a non-parameterized superclass, and this
        // cast then throws.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
