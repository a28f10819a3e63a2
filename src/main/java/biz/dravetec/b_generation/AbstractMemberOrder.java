package biz.dravetec.b_generation;

import java.lang.reflect.Member;
import java.util.Arrays;
import java.util.Comparator;

// Internal class used to ensure that consecutive runs generate
// the same output; not something we care about externally.
abstract class AbstractMemberOrder<M extends Member>
    implements Comparator<M>
{
    /**
     * Sorts the array from getMembers in place and returns that same array, so repeated runs list
     * members in the same order.
     */
    public M[] sortedMembers(Class cls)
    {
        M[] ms = getMembers(cls);
        Arrays.sort(ms, this);
        return ms;
    }

    // Orders by name, then by parameter types.
    public int compare(M m1, M m2)
    {
        int result = m1.getName().compareTo(m2.getName());
        if(result == 0) {
            result = compareTypes(
                    getParameterTypes(m1), getParameterTypes(m2)
            );
        }
        return result;
    }

    // Either getConstructors() or getMethods()
    protected abstract M[] getMembers(Class cls);

    protected abstract Class<?>[] getParameterTypes(M member);

    private int compareTypes(Class[] ts1, Class[] ts2)
    {
        // Fewer parameters sort first. Lengths are never negative, so the subtraction cannot
        // overflow.
        int l = ts1.length - ts2.length;
        if(l != 0) {
            return l;
        }

        for(int i = 0; i < ts1.length; i++) {
            int c = compareClasses(ts1[i], ts2[i]);
            if(c != 0) {
                return c;
            }
        }
        return 0;
    }

    private int compareClasses(Class c1, Class c2)
    {
        // Compares the full toString text, such as "class java.lang.String" or "int", so the
        // "class "/"interface " prefix takes part in the order.
        return c1.toString().compareTo(c2.toString());
    }

}
