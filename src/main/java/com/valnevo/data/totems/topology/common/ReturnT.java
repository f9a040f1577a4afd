/*
 * Reply wrapper with an int code, a message and content, where code 0 marks success and -1
 * failure. It has no setters, so every object keeps the values it was built with. This includes
 * the shared SUCCESS and FAIL objects.
 */
package com.valnevo.data.totems.topology.common;

import java.io.Serializable;

/**
 * 通用返回结果：code 为 0 表示成功，-1 表示失败；msg 提示信息；content 数据
 */
public class ReturnT<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int SUCCESS_CODE = 0;

    public static final int FAIL_CODE = -1;

    /**
     * The single argument selects the content constructor, giving code 0 with null content.
     */
    public static final ReturnT<String> SUCCESS = new ReturnT<>(null);

    /**
     * Code -1 with a null message and no content.
     */
    public static final ReturnT<String> FAIL = new ReturnT<>(FAIL_CODE, null);

    private int code;

    private String msg;

    private T content;

    public ReturnT(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Always a success code, with msg left null.
     */
    public ReturnT(T content) {
        this.code = SUCCESS_CODE;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
