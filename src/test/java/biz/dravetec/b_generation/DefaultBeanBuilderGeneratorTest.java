/*
 * Checks the source DefaultBeanBuilderGenerator writes for the test beans, and for some of them
 * compiles it with Compiler and drives it by reflection. The tests cover delegation from a builder
 * to its wrapped bean, which bean members become builder methods, and how type parameters of beans
 * and their methods carry over.
 */
package biz.dravetec.b_generation;

import biz.dravetec.b_generation.beans.TestBeans.Pair;
import biz.dravetec.b_generation.beans.TestBeans.Person;
import biz.dravetec.b_generation.beans.TestBeans.Ranked;
import biz.dravetec.b_generation.beans.TestBeans.Shape;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DefaultBeanBuilderGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The file is named after the builder class, the bean's simple name plus BUILDER_SUFFIX, since
     * javac needs a public class in a file of the same name.
     */
    static File writeSource(File dir, Class beanCls, String src) throws Exception {
        File f = new File(dir, beanCls.getSimpleName() + BeanBuilderGenerator.BUILDER_SUFFIX + ".java");
        Files.write(f.toPath(), src.getBytes());
        return f;
    }

    @Test
    public void generatedBuilderCompilesAndDelegates() throws Exception {
        String src = new DefaultBeanBuilderGenerator().generate(Person.class);
        ClassLoader loader = Compiler.compile(tmp.getRoot(), writeSource(tmp.getRoot(), Person.class, src));

        Class<?> builderCls = loader.loadClass("biz.dravetec.b_generation.beans.PersonBuilder");
        // The builder constructor mirrors Person(String, int...), so it takes an int[]; two scores
        // give "new Ann 2".
        Object builder = builderCls.getConstructor(String.class, int[].class).newInstance("Ann", new int[]{1, 2});
        assertSame(builder, builderCls.getMethod("name", String.class).invoke(builder, "Bo"));
        // The cast to Object makes invoke take the array as one argument instead of spreading it
        // as its own varargs.
        assertSame(builder, builderCls.getMethod("addAlias", String[].class).invoke(builder, (Object) new String[]{"a", "b"}));

        // The wrapped bean sits in a public field named person; its calls list shows that each
        // call arrived, in order.
        Person bean = (Person) builderCls.getField("person").get(builder);
        assertEquals(Arrays.asList("new Ann 2", "name Bo", "alias a,b"), bean.calls);
    }

    @Test
    public void selectsSettersAddersAndPublicConstructors() {
        String src = new DefaultBeanBuilderGenerator().generate(Person.class, "other.pkg");

        assertTrue(src, src.startsWith("package other.pkg;\n\nimport biz.dravetec.b_generation.beans.TestBeans.Person;"));
        // class is a Java keyword, so setClass becomes class_.
        assertTrue(src, src.contains("public PersonBuilder class_(String v0) {"));
        assertTrue(src, src.contains("public PersonBuilder tags(String[][] v0) {"));
        assertTrue(src, src.contains("@SuppressWarnings(\"deprecation\")\n    @Deprecated\n    public PersonBuilder old(int v0)"));
        assertTrue(src, src.contains("public PersonBuilder(String v0, int... v1) {\n        this(new Person(v0, v1));"));
        assertFalse("copy constructor", src.contains("(Person v0)"));
        // Static setters, a setter returning String, getters, and settle and address, which only
        // start with set or add as text, are all left out.
        for (String absent : new String[]{"global(", "nick(", "settle(", "address(", "getName("}) {
            assertFalse(absent, src.contains(absent));
        }

        String abstractSrc = new DefaultBeanBuilderGenerator().generate(Shape.class);
        // An abstract bean cannot be created, so no builder constructor calls new, but its setters
        // stay.
        assertFalse("abstract bean constructor", abstractSrc.contains("new Shape"));
        assertTrue(abstractSrc, abstractSrc.contains("public ShapeBuilder size(int v0)"));
    }

    @Test
    public void keepsTypeParametersOfGenericBeansAndMethods() throws Exception {
        String src = new DefaultBeanBuilderGenerator().generate(Pair.class);

        assertTrue(src, src.contains("public class PairBuilder<K extends Number, V> {"));
        assertTrue(src, src.contains("this(new Pair<>());"));
        // The method's own type parameter W and its bound come before the return type.
        assertTrue(src, src.contains("public <W extends java.util.List<V>> PairBuilder<K, V> all(W v0) {"));
        assertTrue(src, src.contains("public PairBuilder<K, V> entry(java.util.Map.Entry<K, V> v0) {"));
        Compiler.compile(tmp.getRoot(), writeSource(tmp.getRoot(), Pair.class, src));

        String rankedSrc = new DefaultBeanBuilderGenerator().generate(Ranked.class);
        assertTrue(rankedSrc, rankedSrc.contains("public class RankedBuilder<T extends Comparable<? super T>> {"));
        Compiler.compile(tmp.getRoot(), writeSource(tmp.getRoot(), Ranked.class, rankedSrc));
    }
}
