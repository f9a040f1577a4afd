// Stand-in for the maker's shared library enum com.valnevo.totems.common.enums.ModelNumberEnum (not published):
// device model numbers that Whale's config split knows; fromString gives null for any other model.
package com.valnevo.totems.common.enums;

public enum ModelNumberEnum {
    /** The model the program itself gives to simulated gateway devices (NodeController). */
    VALNEVO("valnevo");

    private final String code;

    ModelNumberEnum(String code) {
        this.code = code;
    }

    /** The constant whose code or name equals the text (ignoring case), or null. */
    public static ModelNumberEnum fromString(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        for (ModelNumberEnum model : values()) {
            if (model.code.equalsIgnoreCase(value) || model.name().equalsIgnoreCase(value)) {
                return model;
            }
        }
        return null;
    }
}
