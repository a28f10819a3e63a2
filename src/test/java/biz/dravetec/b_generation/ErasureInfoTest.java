/*
 * Checks that ErasureInfo maps a parent's type variable to the actual type a subclass gives it, so
 * builders show concrete types for inherited setters. It also checks that add refuses a parent
 * that is neither the direct superclass nor a declared interface, and refuses a mapping already
 * recorded.
 */
package biz.dravetec.b_generation;

import biz.dravetec.b_generation.beans.TestBeans.Base;
import biz.dravetec.b_generation.beans.TestBeans.Leaf;
import biz.dravetec.b_generation.beans.TestBeans.Mid;
import biz.dravetec.b_generation.beans.TestBeans.StringItem;
import biz.dravetec.b_generation.beans.TestBeans.Tagged;
import biz.dravetec.b_generation.erasure.ErasureInfo;
import org.junit.Test;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ErasureInfoTest {

    @Test
    public void inheritedTypeVariablesAreResolved() {
        // StringItem extends Base<String> and implements Tagged<Integer>, so setItem and setTag
        // must come out with String and Integer.
        ErasureInfo info = new ErasureInfo()
                .add(StringItem.class, Base.class, "T", "String")
                .add(StringItem.class, Tagged.class, "N", "Integer");
        String src = new DefaultBeanBuilderGenerator().erasureInfo(info).generate(StringItem.class, "x");
        assertTrue(src, src.contains("public StringItemBuilder item(String v0) {"));
        assertTrue(src, src.contains("public StringItemBuilder tag(Integer v0) {"));

        // Two levels: Leaf's X is String, and Mid passes X on as Base's T.
        ErasureInfo twoLevels = new ErasureInfo()
                .addAll(new ErasureInfo().add(Mid.class, Base.class, "T", "X"))
                .addAll(new ErasureInfo().add(Leaf.class, Mid.class, "X", "String"));
        String leafSrc = new DefaultBeanBuilderGenerator().erasureInfo(twoLevels).generate(Leaf.class, "x");
        assertTrue(leafSrc, leafSrc.contains("public LeafBuilder item(String v0) {"));
    }

    @Test
    public void rejectsWrongParentsAndDuplicates() {
        // Leaf's direct superclass is Mid, so naming Base must fail even though Leaf inherits from
        // it.
        assertThrows("not the direct superclass", IllegalArgumentException.class,
                () -> new ErasureInfo().add(Leaf.class, Base.class, "T", "String"));
        assertThrows("not a declared interface", IllegalArgumentException.class,
                () -> new ErasureInfo().add(Leaf.class, Tagged.class, "N", "String"));

        ErasureInfo info = new ErasureInfo()
                .add(StringItem.class, Base.class, "T", "String")
                .add(StringItem.class, Tagged.class, "N", "Integer");
        // A second mapping for the same class, parent and variable throws IllegalStateException,
        // whether it is added on its own or by merging the same info twice.
        assertThrows(IllegalStateException.class, () -> info.add(StringItem.class, Base.class, "T", "Long"));
        assertThrows(IllegalStateException.class, () -> info.add(StringItem.class, Tagged.class, "N", "Long"));
        assertThrows(IllegalStateException.class, () -> new ErasureInfo().addAll(info).addAll(info));
    }
}
