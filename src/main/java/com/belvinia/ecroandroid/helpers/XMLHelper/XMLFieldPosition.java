/*
 * Runtime-visible field annotation whose number sets where the field is written in generated XML,
 * lower numbers first.
 */
package com.belvinia.ecroandroid.helpers.XMLHelper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface XMLFieldPosition {
    int value();
}
