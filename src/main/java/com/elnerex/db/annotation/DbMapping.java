/*
 * Retained at runtime so a mapper can read it by reflection; on a type it names the table, on a
 * field the column and whether the field is the primary key.
 */
package com.elnerex.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table of an entity class and the column of each stored field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface DbMapping {
    String tableName() default "";

    String columnName() default "";

    boolean primaryKey() default false;
}
