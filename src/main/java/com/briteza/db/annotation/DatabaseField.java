/*
 * Marks a field as a table column and sets its name, type and key role for OrmSupport's
 * reflection.
 */
package com.briteza.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseField {

	DataType dataType() default DataType.STRING;

	String name() default "";

	/**
	 * Honoured only on int or Integer fields by createTable; insert leaves such columns out.
	 */
	boolean generatedId() default false;

	boolean isPrimaryKey() default false;

	/**
	 * Not read anywhere; columns are created without NOT NULL.
	 */
	boolean canBeNull() default false;

	enum DataType {
		SERIALIZABLE, STRING, INTERGER
	}
}
