/*
 * Checks the BgenUtil helpers that work on type text: splitting parameter lists, turning a
 * method's generic string into a parameter declaration, and replacing type variables by actual
 * types.
 */
package biz.dravetec.b_generation;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class BgenUtilTest {

    @Test
    public void splitsParameterListsOnlyOutsideAngles() {
        // The comma inside Map<String, List<Integer>> must not split, and an unclosed angle
        // bracket must throw.
        assertEquals(Arrays.asList("Map<String, List<Integer>>", "int"),
                BgenUtil.splitTypes("Map<String, List<Integer>>, int"));
        assertThrows(IllegalArgumentException.class, () -> BgenUtil.splitTypes("Map<String, int"));
    }

    @Test
    public void declaresParametersWithNestedNamesVarArgsAndJavadocTypes() {
        // With (true, false) the output names parameters v0, v1 and so on and turns a trailing
        // array into varargs; with (false, true) it gives types only, erased and with [], and $
        // becomes a dot in both.
        String sig = "void a.B.f(a.B$C$D,java.util.Map.java.util.Map$Entry<K, V>,java.lang.String[])";
        assertEquals("a.B.C.D v0, java.util.Map.Entry<K, V> v1, String... v2",
                BgenUtil.genericStringToArgDecl(sig, true, false));
        assertEquals("a.B.C.D, java.util.Map.Entry, String[]",
                BgenUtil.genericStringToArgDecl(sig, false, true));
        assertEquals("", BgenUtil.genericStringToArgDecl("void a.B.f()", false, false));
    }

    @Test
    public void substitutesWholeTypeVariablesOnly() {
        Map<String, String> actuals = new HashMap<>();
        actuals.put("K", "String");
        actuals.put("V", "Integer");
        assertEquals("Map<String, List<Integer>>", BgenUtil.substituteActualTypes("Map<K, List<V>>", actuals));
        assertEquals("Map<String, Map<String, Integer>>", BgenUtil.substituteActualTypes("Map<K, Map<K, V>>", actuals));
        // Only a whole identifier is replaced: the K in Kind stays, while K[] becomes String[].
        assertEquals("Kind<String[]>", BgenUtil.substituteActualTypes("Kind<K[]>", actuals));
        assertEquals("Integer...", BgenUtil.genericTypeReplace("V...", "Integer", "V"));
        assertTrue(BgenUtil.genericTypeMatch("List<T>", "T"));
        assertFalse(BgenUtil.genericTypeMatch("Tree", "T"));
    }
}
