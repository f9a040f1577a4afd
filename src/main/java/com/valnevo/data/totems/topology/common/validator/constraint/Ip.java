/*
 * Field-level Bean Validation constraint, checked at runtime by IpValidator; runtime retention is
 * what lets the validator find it on the field.
 */
package com.valnevo.data.totems.topology.common.validator.constraint;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import com.valnevo.data.totems.topology.common.validator.constraintvalidators.IpValidator;

/**
 * IPv4 地址校验，空值视为有效
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = IpValidator.class)
public @interface Ip {

    // Message reported when the check fails, unless a field's annotation sets its own.
    String message() default "IP地址格式错误";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
