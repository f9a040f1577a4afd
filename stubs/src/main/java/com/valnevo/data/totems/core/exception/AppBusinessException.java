// Stand-in for the maker's shared library class com.valnevo.data.totems.core.exception.AppBusinessException
// (not published): unchecked business error whose message is shown to the user.
package com.valnevo.data.totems.core.exception;

public class AppBusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AppBusinessException(String message) {
        super(message);
    }
}
