package biz.dravetec.b_generation.demo;

public abstract class BgenDemoConstruct<T> {

    public T builder;

    public static class Parent<T> {

        public T construct(BgenDemoConstruct<T> target) {
            // The subclass of Parent is itself the builder handed to the construct block
            T builder = (T) this;
            // Must be set before run(), whose body reaches the builder through this field.
            target.builder = builder;
            target.run();
            return builder;
        }

    }

    public abstract void run();

}
