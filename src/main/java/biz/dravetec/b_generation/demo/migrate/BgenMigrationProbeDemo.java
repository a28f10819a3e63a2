/*
 * Runs a migration probe over builder classes annotated with BgenBeanBuilder and prints the
 * report. Each builder's bean class is read from the annotation's value, and the PackageMapper is
 * configured with an empty-prefix mapping to alt.pkg.
 */
package biz.dravetec.b_generation.demo.migrate;

import biz.dravetec.b_generation.PackageMapper;
import biz.dravetec.b_generation.demo.support.BgenBeanBuilder;
import biz.dravetec.b_generation.migrate.BuilderScan;
import biz.dravetec.b_generation.migrate.MigrationProbe;

public class BgenMigrationProbeDemo {

    public static void main(String[] args) {
        String rpt = new MigrationProbe()
                .builderScan(new BuilderScan().targetAnnotation(BgenBeanBuilder.class))
                .beanClassReader(builderClass -> {
                    // The cast is needed because getAnnotation on a raw Class returns Annotation.
                    // The scan only yields classes carrying this annotation, so bb is never null
                    // here.
                    BgenBeanBuilder bb = (BgenBeanBuilder) builderClass.getAnnotation(BgenBeanBuilder.class);
                    return bb.value();
                })
                .packageMapper(new PackageMapper().addMapping("", "alt.pkg"))
                .probe();
        System.out.println(rpt);
    }
}
