/*
 * Exercises the demo in three ways. It generates BgenDemoBuilder through BeanBuilderWriter with
 * the demo generator and checks that the written file compiles. It runs BgenDemoBuilderUsage and
 * checks every field of the bean it returns, and it checks that anonymous construct blocks reach
 * their parent through the builder field.
 */
package biz.dravetec.b_generation.demo;

import biz.dravetec.b_generation.BeanBuilderWriter;
import biz.dravetec.b_generation.Compiler;
import biz.dravetec.b_generation.PackageMapper;
import biz.dravetec.b_generation.demo.support.BgenConstruct;
import biz.dravetec.b_generation.demo.support.BgenWrapper;
import biz.dravetec.b_generation.erasure.ErasureInfo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class BgenDemoTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void demoGeneratorWritesACompilingBuilder() throws Exception {
        // As BgenDemoGenerator.main, but into a temporary folder.
        new BeanBuilderWriter()
            .generator(new BgenDemoGenerator()
                .erasureInfo(new ErasureInfo().add(BgenDemo.class, BgenWrapper.class, "T", "Byte")))
            .packageMapper(new PackageMapper().addMapping("", ""))
            .outputFolder(tmp.newFolder("src"))
            .write(BgenDemo.class);

        // The empty-to-empty mapping keeps the bean's package, so the file path under src follows
        // biz.dravetec.b_generation.demo.
        File file = new File(tmp.getRoot(), "src/biz/dravetec/b_generation/demo/BgenDemoBuilder.java");
        String src = new String(Files.readAllBytes(file.toPath()));
        // The class must carry the annotation naming its bean and extend BgenConstructParent,
        // typed with the builder itself.
        assertTrue(src, src.contains("@biz.dravetec.b_generation.demo.support.BgenBeanBuilder(BgenDemo.class)\n"
                + "public class BgenDemoBuilder<U> extends "
                + "biz.dravetec.b_generation.demo.support.BgenConstructParent<BgenDemoBuilder<U>> {"));
        // value comes from BgenWrapper<T>; the ErasureInfo entry turns T into Byte.
        assertTrue(src, src.contains("public BgenDemoBuilder<U> value(Byte v0) {"));
        // Compiling into a separate classes folder proves that the written source builds against
        // the test class path.
        Compiler.compile(tmp.newFolder("classes"), file);
    }

    @Test
    public void builderUsageFillsTheBean() {
        BgenDemo bean = new BgenDemoBuilderUsage().create();

        assertEquals(Collections.singletonList(9L), bean.chain);
        assertEquals(Collections.singletonList(new Date(60 * 1000)), bean.chainAlt);
        // The expected list fixes the order as well: 99 first, then 0 through 9.
        assertEquals(Arrays.asList(99, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9), bean.simple);
        assertEquals("Bruce", bean.str);
        assertArrayEquals(new int[]{0, 1, 2}, bean.varArgs);
        assertArrayEquals(new String[]{"a", "b", "c"}, bean.arr);
        assertEquals(Collections.singletonList("Lee"), bean.generic);
        assertFalse(bean.genericFlag);
        assertEquals("Rocks", bean.genericValue);
        assertEquals(Byte.valueOf((byte) 44), bean.value);
    }

    /**
     * Minimal parents with a count field that the anonymous blocks below set through builder.
     */
    static class Counter extends BgenConstruct.Parent<Counter> {
        int count;
    }

    static class DemoCounter extends BgenDemoConstruct.Parent<DemoCounter> {
        int count;
    }

    @Test
    public void anonymousConstructBlocksRunOnTheBuilder() {
        Counter counter = new Counter();
        // construct must return its receiver and run the block, whose builder field refers to that
        // receiver.
        assertSame(counter, counter.construct(new BgenConstruct<Counter>() {
            public void run() {
                builder.count = 3;
            }
        }));
        assertEquals(3, counter.count);

        // The same check for the demo's own construct types.
        DemoCounter demoCounter = new DemoCounter();
        assertSame(demoCounter, demoCounter.construct(new BgenDemoConstruct<DemoCounter>() {
            public void run() {
                builder.count = 4;
            }
        }));
        assertEquals(4, demoCounter.count);
    }
}
