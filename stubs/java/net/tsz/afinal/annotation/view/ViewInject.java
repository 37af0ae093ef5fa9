// Stand-in for afinal's @ViewInject annotation: marks a field to be bound to the view with the
// given id (and, if click is set, to call the activity method of that name on click). The binding
// itself is done by the project's base activity.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	/**
	 * afinal's ViewInject also offers longClick, itemClick, itemLongClick and select bindings.
	 */
	String click() default "";
}
