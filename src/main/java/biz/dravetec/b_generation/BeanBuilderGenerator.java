/*
 * Contract that turns a bean class and target package into builder source text.
 */
package biz.dravetec.b_generation;

public interface BeanBuilderGenerator
{
    String BUILDER_SUFFIX = "Builder";

    String generate(Class beanCls, String builderPkg);
}
