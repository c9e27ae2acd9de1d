/*
 * Stand-in for egovframework.rte (eGovFrame 3.x), which no registry serves here:
 * the annotation that marks a MyBatis mapper interface. The shipped context's
 * MapperScannerConfigurer finds the mapper interfaces by it.
 */
package egovframework.rte.psl.dataaccess.mapper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Mapper {
	String value() default "";
}
