/*
 * Records, per class, the actual types it supplies for the type variables of its direct superclass
 * or of one of its direct interfaces. It then rewrites a generic type string by applying those
 * records along a hierarchy path. add validates each record and files it into one of two lists.
 * unerase walks the path from a method's declaring class to a descendant and substitutes actuals
 * at each parent-child step.
 */
package biz.dravetec.b_generation.erasure;

import biz.dravetec.b_generation.BgenUtil;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ErasureInfo {

    /**
     * Superclass records keyed by subclass; the duplicate check in add keeps each key at most
     * once.
     */
    final List<Map.Entry<Class,ActualTypes>> extActuals = new ArrayList<>();
    /**
     * Interface records keyed by implementing class; a key may repeat, but only with distinct
     * interfaces.
     */
    final List<Map.Entry<Class,ActualTypes>> impActuals = new ArrayList<>();

    public ErasureInfo add(Class cls, Class parent, String genericType, String actualType) {
        return add(cls, new ActualTypes(parent, genericType, actualType));
    }

    public ErasureInfo add(Class cls, ActualTypes actuals) {
        boolean isInterface = actuals.cls.isInterface();
        final List<Map.Entry<Class,ActualTypes>> list = isInterface ? impActuals : extActuals;

        boolean inherit = !isInterface;
        if(inherit) {
            // Only the direct superclass is accepted, so a grandparent's variables must be
            // recorded against the intermediate class.
            if (!actuals.cls.equals(cls.getSuperclass())) {
                throw new IllegalArgumentException(cls + " does not extend " + actuals.cls);
            }
        } else {
            int ix = Arrays.asList(cls.getInterfaces()).indexOf(actuals.cls);
            if(ix < 0) {
                throw new IllegalArgumentException(cls + " does not implement " + actuals.cls);
            }
        }

        AbstractMap.SimpleEntry<Class, ActualTypes> newEntry = new AbstractMap.SimpleEntry<>(cls, actuals);

        // A repeated subclass always throws for superclass records, while interface records throw
        // only when the same interface is given twice.
        for(Map.Entry<Class,ActualTypes> e : list) {
            if(e.getKey().equals(newEntry.getKey())) {
                if(inherit) {
                    throw new IllegalStateException("Already defined " + newEntry.getKey());
                } else if(e.getValue().cls.equals(newEntry.getValue().cls)) {
                    throw new IllegalStateException("Have already defined " + e.getKey() + " with " + e.getValue().cls);
                }
            }
        }
        list.add(newEntry);
        return this;
    }

    /**
     * Add all of alt to this list
     */
    public ErasureInfo addAll(ErasureInfo alt) {
        addAll(alt.extActuals);
        addAll(alt.impActuals);
        return this;
    }

    /**
     * Use this to find a type's actual type, where it could have been defined by one the class's hierarchy
     */
    public String unerase(Class descendant, Method method, final String genericType) {
        List<Class> path = BgenUtil.findPath(method.getDeclaringClass(), descendant);

        String result = genericType;
        // Starting at 1 pairs each path element with its predecessor as parent; a path of fewer
        // than two classes returns genericType unchanged.
        for(int i = 1; i < path.size(); i++) {
            Class parent = path.get(i-1);
            Class elem = path.get(i);

            final List<Map.Entry<Class,ActualTypes>> list;
            // The list is chosen by the parent's kind, matching how add filed the record.
            if(parent.isInterface()) {
                list = impActuals;
            } else {
                list = extActuals;
            }
            for(Map.Entry<Class,ActualTypes> candidate : list) {
                if(candidate.getKey().equals(elem) && candidate.getValue().cls.equals(parent)) {
                    result = BgenUtil.substituteActualTypes(result, candidate.getValue().actualTypes);
                }
            }
        }
        return result;
    }

    /**
     * Re-adding through add validates each merged record, and a duplicate across both instances
     * throws IllegalStateException.
     */
    private void addAll(List<Map.Entry<Class,ActualTypes>> list) {
        for(Map.Entry<Class,ActualTypes> e : list) {
            add(e.getKey(), e.getValue());
        }
    }
}
