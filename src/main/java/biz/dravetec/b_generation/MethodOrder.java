/*
 * Supplies the Method-specific hooks for AbstractMemberOrder: members come from
 * Class.getMethods(), which gives public methods including inherited ones, and parameter types
 * come from each method.
 */
package biz.dravetec.b_generation;

import java.lang.reflect.Method;

class MethodOrder extends AbstractMemberOrder<Method> {

    public static final MethodOrder METHOD_ORDER = new MethodOrder();

    @Override
    protected Class<?>[] getParameterTypes(Method method) {
        return method.getParameterTypes();
    }

    @Override
    protected Method[] getMembers(Class cls) {
        return cls.getMethods();
    }
}
