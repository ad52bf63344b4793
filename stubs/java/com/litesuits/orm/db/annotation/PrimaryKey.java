// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: the key field of an entity.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey {
	AssignType value();

	enum AssignType {
		/** the caller sets the key */
		BY_MYSELF,
		/** SQLite assigns the key */
		AUTO_INCREMENT
	}
}
