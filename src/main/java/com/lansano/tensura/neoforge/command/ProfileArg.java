package com.lansano.tensura.neoforge.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@code Collection} command parameter that resolves to game profiles. The value is the
 * argument name; a blank value uses the auto-generated name. The handler is registered in
 * {@link TumArgs}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ProfileArg {
    String value() default "player";
}
