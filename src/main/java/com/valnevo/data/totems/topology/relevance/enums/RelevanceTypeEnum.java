/*
 * Defines the two cascade relation types, each carrying a numeric code, a type string and a
 * Chinese description, and maps a numeric code back to its type string.
 */
package com.valnevo.data.totems.topology.relevance.enums;

/**
 * 级联类型枚举
 */
public enum RelevanceTypeEnum {

    CASCADE_SYNC(1,"CASCADE_SYNC","级联同步"),
    FORTRESS(2,"FORTRESS","堡垒机"),

    ;

    private Integer code;

    private String reType;

    private String desc;
    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getReType() {
        return reType;
    }

    public void setReType(String reType) {
        this.reType = reType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    RelevanceTypeEnum(Integer code, String reType, String desc) {
        this.code = code;
        this.reType = reType;
        this.desc = desc;
    }



    public static String getReTypeByCode(Integer code) {
        // Null and 0 return null before any constant is checked.
        if (null == code || 0 == code) {
            return null;
        }
        // Linear scan over the constants: code 2 yields "FORTRESS", while an unmatched code such
        // as 3 falls through to null.
        for (RelevanceTypeEnum relevanceTypeEnum : RelevanceTypeEnum.values()) {
            if (code.equals(relevanceTypeEnum.getCode())) {
                return relevanceTypeEnum.getReType();
            }
        }
        return null;
    }
}
