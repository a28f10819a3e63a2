/*
 * Writes the builder for BgenDemo with a customised generator that extends each builder from
 * BgenConstructParent and adds a BgenBeanBuilder annotation after the default one; main sets the
 * generator, erasure info and package mapper before write.
 */
package biz.dravetec.b_generation.demo;

import biz.dravetec.b_generation.BeanBuilderWriter;
import biz.dravetec.b_generation.BgenStringUtil;
import biz.dravetec.b_generation.BgenUtil;
import biz.dravetec.b_generation.DefaultBeanBuilderGenerator;
import biz.dravetec.b_generation.PackageMapper;
import biz.dravetec.b_generation.demo.support.BgenBeanBuilder;
import biz.dravetec.b_generation.demo.support.BgenConstructParent;
import biz.dravetec.b_generation.demo.support.BgenWrapper;
import biz.dravetec.b_generation.erasure.ErasureInfo;

/**
 * Demonstrates the b_generation features.
 */
public class BgenDemoGenerator extends DefaultBeanBuilderGenerator {

    /**
     * With both prefixes blank, calcPkgFor returns the bean's own package, so builders sit beside
     * their beans.
     */
    private static final PackageMapper MAPPER = new PackageMapper().addMapping("", "");

    public static void main(String[] args) {

        new BeanBuilderWriter()

            .generator(new BgenDemoGenerator()
                .erasureInfo(new ErasureInfo().add(BgenDemo.class, BgenWrapper.class, "T", "Byte")))
            .packageMapper(MAPPER)

            .write(BgenDemo.class);
    }

    @Override
    protected String getBuilderParent(Class beanCls, String builderType) {
        // The result is the parent class name with the builder type in angle brackets, e.g.
        // builderType "Foo" ends in "<Foo>".
        String parentName = BgenUtil.className(BgenConstructParent.class);
        return parentName + "<" + builderType + ">";
    }

    @Override
    protected String getBuilderAnnotation(Class beanClass) {
        String s = super.getBuilderAnnotation(beanClass);
        // Appends, after NL, a line such as @...BgenBeanBuilder(BgenDemo.class) for BgenDemo.
        s = BgenStringUtil.join(s, NL, "@" + BgenBeanBuilder.class.getName() + "(" + beanClass.getSimpleName() + ".class)");
        return s;
    }
}
