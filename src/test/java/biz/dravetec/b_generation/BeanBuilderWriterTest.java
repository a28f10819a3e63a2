/*
 * Runs the whole writer chain on two test beans and checks the files it leaves on disk: with
 * biz.dravetec mapped to gen, builders for beans in biz.dravetec.b_generation.beans land under
 * gen/b_generation/beans.
 */
package biz.dravetec.b_generation;

import biz.dravetec.b_generation.beans.TestBeans.Person;
import biz.dravetec.b_generation.beans.TestBeans.Shape;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

public class BeanBuilderWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesEachBuilderUnderItsMappedPackage() throws Exception {
        new BeanBuilderWriter()
                .generator(new DefaultBeanBuilderGenerator())
                .packageMapper(new PackageMapper())
                .addMapping("biz.dravetec", "gen")
                .outputFolder(tmp.getRoot())
                .write(Person.class, Shape.class);

        // The mapping keeps the package tail after the matched prefix, so the folder follows
        // gen.b_generation.beans.
        File dir = new File(tmp.getRoot(), "gen/b_generation/beans");
        String person = new String(Files.readAllBytes(new File(dir, "PersonBuilder.java").toPath()));
        assertTrue(person, person.startsWith("package gen.b_generation.beans;"));
        assertTrue(new File(dir, "ShapeBuilder.java").isFile());
    }
}
