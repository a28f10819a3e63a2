/*
 * Converts reflected Java signatures and types into source-text fragments for generated code. One
 * group parses the text from toString or toGenericString of a method or constructor into a
 * parameter list. It splits on commas while keeping angle brackets balanced and turns nested-class
 * '$' names into dotted form. Another group walks the Type kinds (Class, TypeVariable,
 * ParameterizedType, WildcardType) to build type-parameter declarations, sharing a list of already
 * written variables so recursive bounds are printed once. The rest filter members, find
 * inheritance paths and substitute type-variable names by plain text matching.
 */
package biz.dravetec.b_generation;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BgenUtil
{
    /**
     * Compared with a class's package so that classes of java.lang itself are written without
     * their package prefix.
     */
    public static final Package JAVA_LANG = String.class.getPackage();

    private static final String DOTx3 = "...";

    /**
     * Text that may come before a type-variable name; the space also matches the padding the
     * matching methods add at the start.
     */
    private static final List<String> PREFIXES =
            Arrays.asList(" ", "<");

    /**
     * Text that may follow a type-variable name, so 'T' matches in 'T[]', 'T...' and 'List<T>' but
     * not inside 'Type'.
     */
    private static final List<String> SUFFIXES =
            Arrays.asList(" ", ">", ",", DOTx3, "[]");

    public static String argDecl(Method m, boolean forJavadoc)
    {
        // toString prints erased parameter types, while toGenericString keeps type arguments and
        // type variables.
        String methodString = forJavadoc ? m.toString() : m.toGenericString();
        return genericStringToArgDecl(
                methodString,
                m.isVarArgs(),
                forJavadoc
        );
    }

    public static String argDecl(Constructor c, boolean forJavadoc)
    {
        // Constructors always use the generic form; for Javadoc the type arguments are cut out
        // later in genericStringToArgDecl.
        return genericStringToArgDecl(c.toGenericString(),
                                      c.isVarArgs(),
                                      forJavadoc);
    }

    /**
     * Example: 'm(java.lang.String,int[])' with varargs and not forJavadoc splits into
     * 'java.lang.String' and 'int[]'. These become 'String v0' and 'int... v1', joined as 'String
     * v0, int... v1'.
     */
    public static String genericStringToArgDecl(String genericStr,
                                                boolean hasVarArgs,
                                                boolean forJavadoc)
    {
        // The parameters sit between the first '(' and the last ')', so a throws clause after them
        // is ignored; no parameters give an empty result.
        int ixLb = genericStr.indexOf("(");
        int ixRb = genericStr.lastIndexOf(")");
        String methodDecl = genericStr.substring(ixLb + 1, ixRb);
        if(BgenStringUtil.isBlank(methodDecl)) {
            return "";
        }
        List<String> l = splitTypes(methodDecl);
        // Nested classes appear with '$' and sometimes a repeated host name, so they are rewritten
        // in dotted form before any other step.
        repairNestedDollars(l);
        int count = l.size();
        for(int i = 0; i < count; i++) {
            String si = l.get(i).trim();

            // strip 'java.lang.' from its own classes, but not from subpackages such as
            // java.lang.reflect
            if(si.startsWith("java.lang.") && Character.isUpperCase(si.charAt(10))) {
                // Index 10 is the length of 'java.lang.', so 'java.lang.String[]' becomes
                // 'String[]'; only the leading name is stripped, and type arguments keep their
                // prefix.
                si = si.substring(10);
            }

            // Handle variadic type
            if(hasVarArgs && i == count - 1) {
                // Text already ending in '...' is kept; otherwise the last '[]' becomes '...',
                // e.g. 'String[][]' becomes 'String[]...'.
                if( ! si.contains(DOTx3)) {
                    int ixVarArg = si.lastIndexOf("[]");
                    si = si.substring(0, ixVarArg) + DOTx3;
                }
            }

            if( ! forJavadoc) {
                // Names follow the position, so they are unique within one parameter list.
                si += " v" + i;
            }
            else {
                // remove generic params for javadoc
                int ixLt = si.indexOf('<');
                // Everything from the first '<' to the last '>' is cut, e.g. 'java.util.List<T>[]'
                // becomes 'java.util.List[]'.
                if(ixLt >= 0) {
                    int ixRt = si.lastIndexOf('>');
                    si = si.substring(0, ixLt) + si.substring(ixRt + 1);
                }
            }

            l.set(i, si);
        }
        return BgenStringUtil.join(l, ", ");
    }

    /**
     * Splits on commas but rejoins pieces whose '<' and '>' counts differ. E.g. 'Map<String,
     * Integer>, int' first yields 'Map<String' (unbalanced, kept as prefix), then 'Map<String,
     * Integer>', then 'int'.
     */
    public static List<String> splitTypes(String symbolList)
    {
        List<String> result = new ArrayList<>();
        // Holds an unbalanced piece, with ', ' appended, until later pieces close its angle
        // brackets.
        String prefix = "";

        for(String s : symbolList.split(",")) {
            s = s.trim();

            // Deals with Map<String, String>, which would
            // otherwise split and leave a mismatched '>' at the
            // end of the string.
            s = prefix + s;
            prefix = "";

            if(isAngleBalanced(s)) {
                result.add(s);
            }
            else {
                // Map<String -> "Map<String, "
                prefix = s + ", ";
            }
        }
        // Leftover text means the brackets never balanced, so the input is rejected instead of
        // returning a partial list.
        if( ! BgenStringUtil.isBlank(prefix)) {
            String msg = "'" + symbolList + "' cannot be intelligently split.";
            throw new IllegalArgumentException(msg);
        }
        return result;
    }

    /**
     * Works from the rightmost '$' leftwards, e.g. 'a.Outer$Mid$In' becomes 'a.Outer.Mid' + '.In'
     * = 'a.Outer.Mid.In'.
     */
    private static String repairNestedDollar(String cls)
    {
        int ixDollar = cls.lastIndexOf("$");
        if(ixDollar < 0) {
            return cls;
        }
        String outer = cls.substring(0, ixDollar);
        String inner = cls.substring(ixDollar + 1);

        // Collapses a host class name that appears twice, as in
        // 'java.util.Map.java.util.Map$Entry'.
        int len = outer.length();
        // A doubled host 'X.X' has odd length with the dot exactly in the middle. E.g.
        // 'java.util.Map.java.util.Map' is 27 characters with '.' at 13, and both halves are
        // 'java.util.Map'.
        if(len > 3 && len % 2 == 1) {
            int ixDot = len / 2;
            if(outer.charAt(ixDot) == '.') {
                String clsHost = outer.substring(0, ixDot);
                if(outer.endsWith(clsHost)) {
                    outer = clsHost;
                }
            }
        }
        // The recursion converts any further '$' in the outer part and stops when none is left.
        return repairNestedDollar(outer) + "." + inner;
    }

    private static void repairNestedDollars(List<String> types)
    {
        for(int i = 0; i < types.size(); i++) {
            String t = types.get(i);
            if(t.contains("$")) {
                // Only the text before the first '<' is rewritten; the type arguments are appended
                // unchanged.
                int ix = t.indexOf("<");
                String s1 = t;
                String suffix = "";
                if(ix >= 0) {
                    s1 = t.substring(0, ix);
                    suffix = t.substring(ix);
                }
                String altT = repairNestedDollar(s1) + suffix;
                types.set(i, altT);
            }
        }
    }

    private static boolean isAngleBalanced(String s)
    {
        // Only counts are compared, not nesting order, which is enough to tell whether a comma
        // fell inside type arguments.
        int ltCount = countOccurrences(s, '<');
        int gtCount = countOccurrences(s, '>');
        return ltCount == gtCount;
    }

    private static int countOccurrences(String s, char ch)
    {
        int count = 0;
        for(char c : s.toCharArray()) {
            if(c == ch) {
                ++count;
            }
        }
        return count;
    }


    // Return "" if tvs is empty, "<" + all tvs names + ">" otherwise
    public static String genericType(TypeVariable[] tvs)
    {
        // Only the variable names are joined, without bounds, unlike classDecl.
        String s = "";
        for(TypeVariable tv : tvs) {
            s = BgenStringUtil.join(s, ", ", tv.getName());
        }
        return angles(s);
    }

    /**
     * Writes the declaration form with bounds. E.g. T bounded by Comparable<T> gives '<T extends
     * Comparable<T>>', the inner T printed bare because it was already recorded.
     */
    public static String classDecl(TypeVariable[] tps)
    {
        return classDecl(tps, new TypeVariable[0]);
    }

    /**
     * Variables in known are printed as bare names. known is copied into a new list, which
     * typeVarDecl extends, so the caller's array stays unchanged.
     */
    public static String classDecl(TypeVariable[] tps, TypeVariable[] known)
    {
        List<TypeVariable> list = new ArrayList<>();
        Collections.addAll(list, known);
        return genericDecl(tps, list);
    }

    public static String className(Class beanCls)
    {
        // Binary names use '$' for nested classes, e.g. 'a.Outer$Inner' becomes 'a.Outer.Inner'.
        return beanCls.getName().replace('$', '.');
    }

    public static boolean isAvailable(Constructor ctor)
    {
        boolean isPublic = Modifier.isPublic(ctor.getModifiers());

        // Copy constructors are excluded.
        Class cls = ctor.getDeclaringClass();
        // A constructor qualifies only when it is public, not compiler-generated, in a
        // non-abstract class, and does not take exactly one parameter of its own class.
        return isPublic
            && !ctor.isSynthetic()
            && !Modifier.isAbstract(cls.getModifiers())
            && !Arrays.equals(ctor.getParameterTypes(), new Class[]{cls});
    }

    public static boolean isPrivateOrStaticOrSynthetic(Method m)
    {
        int mods = m.getModifiers();
        return Modifier.isPrivate(mods)
                || Modifier.isStatic(mods)
                || m.isSynthetic();
    }

    // List order is ancestor class to descendant class, i.e. reverse
    // hierarchical order
    public static List<Class> findPath(Class ancestor, Class descendant)
    {
        // Recurses up from descendant and appends on the way back, so ancestor comes first. E.g.
        // ArrayList to AbstractCollection gives [AbstractCollection, AbstractList, ArrayList].
        List<Class> l;
        if(descendant.equals(ancestor)) {
            l = new LinkedList<>();
        }
        else {
            Class parent = descendant.getSuperclass();
            // The superclass is followed only while it is still a subtype of ancestor.
            if(parent != null && ancestor.isAssignableFrom(parent)) {
                l = findPath(ancestor, parent);
            }
            else {
                // Otherwise the path goes through an interface, which covers interface
                // descendants, whose superclass is null.
                Class superInterface = parentInterface(descendant, ancestor);
                l = findPath(ancestor, superInterface);
            }
        }
        l.add(descendant);
        return l;
    }

    // Replaces each generic type name (key) with its actual type (value)
    // where it is bounded by one of PREFIXES and one of SUFFIXES.
    public static String substituteActualTypes(String genericType,
                                               Map<String, String> actuals)
    {
        // Maps each start index in the padded text to the text to cut and its replacement, so
        // every match is found against the unchanged text.
        Map<Integer, Map.Entry<String, String>> found = new HashMap<>();

        // Pad with spaces so types at either end can match.
        String master = " " + genericType + " ";
        for(String gt : actuals.keySet()) {
            for (String prefix : PREFIXES) {
                for (String suffix : SUFFIXES) {
                    String target = prefix + gt + suffix;
                    // Every occurrence is found. Positions are keyed by index, so a later match
                    // at the same index replaces an earlier one.
                    int ix = master.indexOf(target);
                    while (ix >= 0) {
                        String actual = actuals.get(gt);
                        String sub = prefix + actual + suffix;
                        found.put(ix, new AbstractMap.SimpleEntry<>(target, sub));
                        ix = master.indexOf(target, ix + 1);
                    }
                }
            }
        }
        ArrayList<Integer> indexes = new ArrayList<>(found.keySet());
        // Splicing from the highest index down keeps the lower indexes valid, since each
        // replacement can change the string's length.
        indexes.sort(Comparator.reverseOrder());
        for(Integer ix : indexes) {
            Map.Entry<String, String> entry = found.get(ix);
            String target = entry.getKey();
            String sub    = entry.getValue();
            master = master.substring(0, ix)
                   + sub
                   + master.substring(ix + target.length());
        }
        // Trimming removes the padding. E.g. 'List<T>' with T mapped to String matches '<T>' at
        // index 5 of ' List<T> ' and returns 'List<String>'.
        return master.trim();
    }

    // Finds a direct interface of 'descendant' that is assignable to 'ancestor'.
    private static Class parentInterface(Class descendant, Class ancestor)
    {
        // Only direct interfaces are checked, in getInterfaces order; the first subtype of
        // ancestor is returned, and none at all raises IllegalArgumentException.
        for(Class iface : descendant.getInterfaces()) {
            if(ancestor.isAssignableFrom(iface)) {
                return iface;
            }
        }
        String msg = "Unable to find path from " + ancestor + " to " + descendant;
        throw new IllegalArgumentException(msg);
    }

    // True if genericType occurs in type preceded by a space or '<' and
    // followed by a space, '>', ',', '...' or '[]'.
    public static boolean genericTypeMatch(String type, String genericType)
    {
        // Padding with spaces lets a name at either end match, so 'T' alone matches 'T'.
        String untrimmed = " " + type + " ";
        for (String prefix : PREFIXES) {
            for (String suffix : SUFFIXES) {
                if (untrimmed.contains(prefix + genericType + suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String genericTypeReplace(String type,
                                            String resolvedType,
                                            String... genericTypes)
    {
        // Every listed name maps to the same type. E.g. 'Map<K, V>' with 'Object', 'K' and 'V'
        // matches '<K,' and ' V>' and gives 'Map<Object, Object>'.
        Map<String, String> actuals = new HashMap<>();
        for(String gt : genericTypes) {
            actuals.put(gt, resolvedType);
        }
        return substituteActualTypes(type, actuals);
    }

    private static String decl(Type t, List<TypeVariable> known)
    {
        // Dispatches on the kind of Type, and any other kind gives an empty string. known is
        // shared through the recursion, so a variable's bounds are written only where it first
        // appears.
        if(t instanceof Class) {
            return classDecl((Class)t);
        }
        else if(t instanceof TypeVariable) {
            return typeVarDecl((TypeVariable)t, known);
        }
        else if(t instanceof ParameterizedType) {
            return paramTypeDecl((ParameterizedType)t, known);
        }
        else if(t instanceof WildcardType) {
            // e.g. "? super T"; an unbounded wildcard reports Object as its upper bound.
            WildcardType w = (WildcardType)t;
            if(w.getLowerBounds().length > 0) {
                return "? super " + decl(w.getLowerBounds()[0], known);
            }
            return isDefaultBounds(w.getUpperBounds())
                    ? "?"
                    : "? extends " + decl(w.getUpperBounds()[0], known);
        }
        return "";
    }

    private static String classDecl(Class t)
    {
        String name = t.getName();
        // Only classes whose package is exactly java.lang lose the prefix: 'java.lang.Integer'
        // becomes 'Integer', while 'java.lang.reflect.Method' is unchanged.
        if(JAVA_LANG.equals(t.getPackage())) {
            name = name.substring(JAVA_LANG.getName().length() + 1);
        }
        return name;
    }

    private static String genericDecl(Type[] tps, List<TypeVariable> known)
    {
        // Each type's declaration is joined with ', ' and wrapped by angles.
        String s = "";
        for(Type tv : tps) {
            s = BgenStringUtil.join(s, ", ", decl(tv, known));
        }
        return angles(s);
    }

    /**
     * Gives, for example, 'T extends Number & Comparable<T>' on the first appearance of T. A
     * variable bounded only by Object, or one already in known, gives the bare name.
     */
    private static String typeVarDecl(TypeVariable tv, List<TypeVariable> known)
    {
        String str = tv.getName();
        Type[] bounds = tv.getBounds();
        if(isDefaultBounds(bounds)) {
            return str;
        }
        if(known.contains(tv)) {
            return str;
        }
        else {
            // Recording the variable before walking its bounds stops endless recursion on
            // self-referencing bounds such as T extends Comparable<T>.
            known.add(tv);
        }

        String ext = "";
        for(Type t : bounds) {
            String st = decl(t, known);
            ext = BgenStringUtil.join(ext, " & ", st);
        }
        str = BgenStringUtil.join(str, " extends ", ext);
        return str;
    }

    private static boolean isDefaultBounds(Type[] bounds)
    {
        // An unbounded variable or wildcard reports Object as its single bound, which needs no
        // extends clause.
        return bounds.length == 1 && bounds[0].equals(Object.class);
    }

    private static String paramTypeDecl(ParameterizedType t, List<TypeVariable> known)
    {
        // The raw type followed by its type arguments, e.g. java.util.List with argument
        // java.lang.String gives 'java.util.List<String>'.
        return decl(t.getRawType(), known)
                + genericDecl(t.getActualTypeArguments(), known);
    }

    private static String angles(String s)
    {
        // Blank input is returned as is, so no empty '<>' is written.
        if(BgenStringUtil.isBlank(s)) {
            return s;
        }
        return "<" + s + ">";
    }
}
