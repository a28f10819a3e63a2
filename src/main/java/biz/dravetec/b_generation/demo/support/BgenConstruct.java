package biz.dravetec.b_generation.demo.support;

@SuppressWarnings("unchecked")
public abstract class BgenConstruct<T> {
    public static class Parent<T> {
        // Hands this builder to the construct block, runs it and returns the builder.
        public T construct(BgenConstruct<T> c) {
            // Unchecked cast; correct only when the class extending Parent is T itself.
            T t = (T) this;
            // Assigned before run so the block can use it.
            c.builder = t;
            c.run();
            return t;
        }
    }

    public T builder;

    public abstract void run();
}
