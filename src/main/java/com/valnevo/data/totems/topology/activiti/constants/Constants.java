/*
 * Integer status codes for the stages of a work order; the positive codes rise in order from 0,
 * and each of the three rejection codes is the negative of CHECK, PEND or FINISH.
 */
package com.valnevo.data.totems.topology.activiti.constants;

/**
 * 静态变量
 *
 */
public interface Constants {

    /**
     * 标识创建
     */
    public static final Integer APPLY = 0;

    /**
     * Each code is APPLY plus an offset, running from 0 to FINISH at 6; for example CHECKING is 0
     * + 3 = 3.
     */
    public static final Integer APPLYING = APPLY + 1;
    /**
     * 标识安全审核
     */
    public static final Integer CHECK = APPLY + 2;

    /**
     * 标识安全审核拒绝
     */
    public static final Integer CHECK_REJECTED = -2;

    public static final Integer CHECKING = APPLY + 3;

    public static final Integer PEND = APPLY + 4;

    public static final Integer PEND_REJECTED = -4;

    public static final Integer PENDING = APPLY + 5;

    /**
     * 标识完成工单
     */
    public static final Integer FINISH = APPLY + 6;

    /**
     *标识工单关闭
     */
    public static final Integer FINISH_REJECTED = -6;

}
