/*
 * A Bean Validation check for fields annotated with IpRange. It accepts a string if IpAddress
 * reads it either as an address range or as a subnet-mask form.
 */
package com.valnevo.data.totems.topology.common.validator.constraintvalidators;

import com.valnevo.data.totems.topology.common.tool.IpAddress;
import com.valnevo.data.totems.topology.common.validator.constraint.IpRange;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class IpRangeValidator implements ConstraintValidator<IpRange,String> {

    @Override
    public boolean isValid(String ipRangeStr, ConstraintValidatorContext constraintValidatorContext) {
        // Range parsing is tried first, and the subnet-mask check runs only when that fails.
        return IpAddress.isIpRange(ipRangeStr) || IpAddress.isSubnetMask(ipRangeStr);
    }
}
