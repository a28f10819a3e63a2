/*
 * Checks the migration probe demo by capturing its standard output. It then checks BuilderScan and
 * MigrationProbe directly, both on failure cases and on a run where no builder has to move.
 */
package biz.dravetec.b_generation.demo.migrate;

import biz.dravetec.b_generation.PackageMapper;
import biz.dravetec.b_generation.demo.BgenDemo;
import biz.dravetec.b_generation.demo.BgenDemoBuilder;
import biz.dravetec.b_generation.migrate.BuilderScan;
import biz.dravetec.b_generation.migrate.MigrationProbe;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class BgenMigrationProbeDemoTest {

    @Test
    public void reportsWhereTheDemoBuilderMoves() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Output is restored in finally, so a failing main does not leave System.out pointing at
        // the buffer.
        System.setOut(new PrintStream(out, true));
        try {
            BgenMigrationProbeDemo.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String rpt = out.toString();
        // The report lists each target package with the builder moving there, then the beans in a
        // braced block.
        assertTrue(rpt, rpt.startsWith("Move to pkg:\nalt.pkg.biz.dravetec.b_generation.demo <--- BgenDemoBuilder\n"));
        assertTrue(rpt, rpt.contains("Beans: {\nbiz.dravetec.b_generation.demo.BgenDemo.class,\n}"));
    }

    @Test
    public void errorPathsAndUnannotatedScans() {
        BuilderScan missing = new BuilderScan().srcFolder(new File("no-such-folder"));
        // No reader: refused before the scan, which would throw otherwise.
        assertThrows(IllegalStateException.class, () -> new MigrationProbe().builderScan(missing).probe());
        // Scanning a folder that does not exist throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, missing::scan);

        // With no target annotation the annotation interface BgenBeanBuilder is still left out.
        assertEquals(Collections.singletonList(BgenDemoBuilder.class), new BuilderScan().scan());

        // With a mapping that keeps every package, nothing moves and the report says (none).
        String rpt = new MigrationProbe()
                .beanClassReader(builderClass -> BgenDemo.class)
                .packageMapper(new PackageMapper().addMapping("", ""))
                .probe();
        assertTrue(rpt, rpt.startsWith("Move to pkg:\n(none)\n"));
    }
}
