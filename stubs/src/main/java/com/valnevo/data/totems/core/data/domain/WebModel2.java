// Stand-in for the maker's shared library class com.valnevo.data.totems.core.data.domain.WebModel2
// (not published): reply wrapper {success, result}, built from a result object (success is always true).
package com.valnevo.data.totems.core.data.domain;

import java.io.Serializable;

public class WebModel2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object result;

    private WebModel2(Object result) {
        this.result = result;
    }

    public static WebModel2 build(Object result) {
        return new WebModel2(result);
    }

    public boolean isSuccess() {
        return true;
    }

    public Object getResult() {
        return result;
    }
}
