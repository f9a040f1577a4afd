/*
 * Field-level Bean Validation constraint checked at runtime by IpRangeValidator. Message, groups
 * and payload are the members that every such constraint must declare.
 */
package com.valnevo.data.totems.topology.common.validator.constraint;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import com.valnevo.data.totems.topology.common.validator.constraintvalidators.IpRangeValidator;

/**
 * IPv4 范围（a-b）或子网校验
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = IpRangeValidator.class)
public @interface IpRange {

    // Default violation message; a field's annotation can override it.
    String message() default "IP范围格式错误";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
