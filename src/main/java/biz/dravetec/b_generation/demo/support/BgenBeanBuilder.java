/*
 * Runtime-retained type annotation whose value the demo reads reflectively as the bean class of
 * the annotated builder.
 */
package biz.dravetec.b_generation.demo.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface BgenBeanBuilder {
    Class value();
}
