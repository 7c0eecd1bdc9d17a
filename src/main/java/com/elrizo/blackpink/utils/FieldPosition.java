/*
 * Annotation that tags a field with an integer position, readable through reflection at runtime.
 */
package com.elrizo.blackpink.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldPosition {

    int position();
}
