// Stand-in for the maker's shared library enum com.valnevo.totems.common.enums.VendorEnum (not published):
// device vendors; code is the vendorId used by Whale and the engine (brand) JSON, name the brand
// name used in Excel imports and device sync (both matched case-insensitively by the callers).
package com.valnevo.totems.common.enums;

public enum VendorEnum {
    HUAWEI("huawei", "华为"),
    SHENXINFU("shenxinfu", "深信服"),
    NSFOCUS("nsfocus", "绿盟"),
    ABTNETWORK("abtnetwork", "安博通"),
    SAPLING("sapling", "Sapling"),
    JUNIPER("juniper", "Juniper"),
    CISCO("cisco", "Cisco"),
    TOPSEC("topsec", "天融信"),
    LEADSEC("leadsec", "网御星云"),
    F5("f5", "F5"),
    A10("a10", "A10");

    private final String code;

    private final String name;

    VendorEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
