package xyz.britetix.slackmc.bukkit.check;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a check class. If missing, initializing the check throws an {@link UnsupportedOperationException}
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Check {

    int id();

    String name();

    boolean enabled() default false;

    Category category();
}
