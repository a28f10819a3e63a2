package biz.dravetec.b_generation.erasure;

import java.util.HashMap;
import java.util.Map;

public class ActualTypes {

    /**
     * The interface or parent class whose type variables are given actuals
     */
    public final Class cls;

    /**
     * Key = Type variable name, Value = Actual type, where {@code <Key,Value> } = {@code <[T:U], [String]>}
     */
    public final Map<String,String> actualTypes = new HashMap<>();

    /**
     * Starts with one mapping, and add chains more. A repeated type variable name replaces its
     * earlier actual.
     */
    public ActualTypes(Class cls, String genericType, String actualType) {
        this.cls = cls;
        add(genericType, actualType);
    }

    public ActualTypes add(String genericType, String actualType) {
        actualTypes.put(genericType, actualType);
        return this;
    }

}
