// Stand-in for the maker's shared library enum com.valnevo.totems.common.enums.IPTypeEnum (not published).
package com.valnevo.totems.common.enums;

public enum IPTypeEnum {
    IP4,
    IP6
}
