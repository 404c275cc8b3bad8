// Stand-in for ManasCore's @EnumArg: an argument naming a constant of a registered enum.
package io.github.manasmods.manascore.command.api.parameter.primitive;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface EnumArg {
    Class<? extends Enum<?>> value();
}
