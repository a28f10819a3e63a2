package biz.dravetec.b_generation;

import java.lang.reflect.Constructor;

// Internal class used to ensure that consecutive runs generate
// the same output; not something we care about externally.
class ConstructorOrder extends AbstractMemberOrder<Constructor<?>>
{
    /**
     * Shared instance. The comparator holds no state.
     */
    public static final ConstructorOrder CONSTRUCTOR_ORDER =
        new ConstructorOrder();

    protected Class<?>[] getParameterTypes(Constructor<?> ctor)
    {
        return ctor.getParameterTypes();
    }

    protected Constructor<?>[] getMembers(Class cls)
    {
        // Public constructors only.
        return cls.getConstructors();
    }
}
