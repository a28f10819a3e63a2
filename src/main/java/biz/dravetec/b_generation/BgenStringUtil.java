package biz.dravetec.b_generation;

import javax.lang.model.SourceVersion;
import java.util.List;

public class BgenStringUtil
{
    // True for null, "" or white space only.
    public static boolean isBlank(String s)
    {
        return s == null || s.trim().isEmpty();
    }

    // a + sep + b, where a blank side is skipped along with the separator.
    public static String join(String a, String sep, String b)
    {
        // b is checked first, so when both sides are blank, a is returned as given, even if it is
        // null or white space.
        if(isBlank(b)) {
            return a;
        }
        if(isBlank(a)) {
            return b;
        }
        return a + sep + b;
    }

    public static String join(List<String> l, String sep)
    {
        return String.join(sep, l);
    }

    // e.g. "BgenDemo" gives "bgenDemo".
    public static String decapitalize(String s)
    {
        // Throws on an empty string because charAt(0) is out of range, and on null; callers must
        // pass at least one character.
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    // e.g. setStr, but not "set" alone nor "settle".
    public static boolean isSetXxx(String name)
    {
        return isPrefixed(name, "set");
    }

    // e.g. addChain, but not "add" alone nor "address".
    public static boolean isAdder(String name)
    {
        return isPrefixed(name, "add");
    }

    // Java's reserved words, including true, false and null.
    public static boolean isJavaKeyword(String s)
    {
        return SourceVersion.isKeyword(s);
    }

    private static boolean isPrefixed(String name, String prefix)
    {
        // The length test comes first so that charAt(prefix.length()) stays in range; it also
        // rejects the bare prefix.
        return name.length() > prefix.length()
            && name.startsWith(prefix)
            && Character.isUpperCase(name.charAt(prefix.length()));
    }
}
