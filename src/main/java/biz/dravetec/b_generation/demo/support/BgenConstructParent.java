package biz.dravetec.b_generation.demo.support;

import java.util.function.Consumer;

public abstract class BgenConstructParent<T> {

    /**
     * Passes this instance to fn, then returns it
     */
    public T construct(Consumer<T> fn) {
        // Unchecked: this is only correct when a subclass passes itself as T.
        @SuppressWarnings("unchecked")
        T t = (T)this;
        fn.accept(t);
        return t;
    }
}
