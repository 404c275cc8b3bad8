// Stand-in for ManasCore's @IntegerArg: a named whole-number argument with its minimum.
package io.github.manasmods.manascore.command.api.parameter.primitive;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface IntegerArg {
    String value();

    int min() default Integer.MIN_VALUE;
}
