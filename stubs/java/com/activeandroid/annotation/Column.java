// Stand-in for ActiveAndroid's com.activeandroid.annotation.Column (the ORM is not served): marks a model field
// stored as a column named after the field.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
}
