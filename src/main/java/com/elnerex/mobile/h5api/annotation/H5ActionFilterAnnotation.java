/*
 * Class annotation retained at runtime that lists action names; actions has no default, so every
 * use must give a value, even an empty array.
 */
package com.elnerex.mobile.h5api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The actions a plugin handles, read when the plugin is registered.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface H5ActionFilterAnnotation {
    String[] actions();
}
