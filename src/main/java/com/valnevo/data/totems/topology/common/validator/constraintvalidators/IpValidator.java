/*
 * A Bean Validation check for fields annotated with Ip. It passes values the project StringUtils
 * treats as empty and otherwise defers to IpAddress.isIP.
 */
package com.valnevo.data.totems.topology.common.validator.constraintvalidators;

import com.valnevo.data.totems.topology.common.tool.IpAddress;
import com.valnevo.data.totems.topology.common.tool.StringUtils;
import com.valnevo.data.totems.topology.common.validator.constraint.Ip;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * IP验证器，空值视为有效
 */
public class IpValidator implements ConstraintValidator<Ip,String> {
    @Override
    public boolean isValid(String ipStr, ConstraintValidatorContext constraintValidatorContext) {
        // The empty test comes first, so IpAddress.isIP is only reached for values that
        // StringUtils.isEmpty does not treat as empty.
        return StringUtils.isEmpty(ipStr) ? true : IpAddress.isIP(ipStr) ;
    }
}
