// Stand-in for Tensura's @SkillArg: a parameter given as the registered holder of the id typed.
package io.github.manasmods.tensura.command.argument;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface SkillArg {
}
