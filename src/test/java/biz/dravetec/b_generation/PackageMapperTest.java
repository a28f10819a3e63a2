/*
 * Checks how PackageMapper turns a bean's package into a builder package: the from side must match
 * the whole package or its leading whole segments, the first matching mapping in insertion order
 * wins, and a blank from matches every package.
 */
package biz.dravetec.b_generation;

import biz.dravetec.b_generation.beans.TestBeans.Person;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class PackageMapperTest {

    private static final String BEANS = "biz.dravetec.b_generation.beans";

    @Test
    public void mapsExactPackageOrWholePrefix() {
        assertEquals("gen", new PackageMapper().addMapping(BEANS, "gen").calcPkgFor(Person.class));
        assertEquals("gen.b_generation.beans",
                new PackageMapper().addMapping("biz.dravetec", "gen").calcPkgFor(Person.class));
        // "biz.drave" is a prefix of the text but not of whole package names.
        assertThrows(IllegalArgumentException.class,
                () -> new PackageMapper().addMapping("biz.drave", "gen").calcPkgFor(Person.class));
    }

    @Test
    public void firstMatchingMappingWinsAndBlankFromMatchesAll() {
        // org does not match, and the second mapping wins over the exact one added after it,
        // keeping its tail .beans.
        assertEquals("a.beans", new PackageMapper()
                .addMapping("org", "x")
                .addMapping("biz.dravetec.b_generation", "a")
                .addMapping(BEANS, "b")
                .calcPkgFor(Person.class));
        assertEquals("alt." + BEANS, new PackageMapper()
                .addMapping("", "alt").addMapping(BEANS, "b").calcPkgFor(Person.class));
        // A blank from with a blank to leaves the package unchanged.
        assertEquals(BEANS, new PackageMapper().addMapping(" ", "").calcPkgFor(Person.class));
    }
}
