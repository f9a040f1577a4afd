package com.valnevo.data.totems.topology.executor;

import java.util.Date;

import lombok.Data;

/**
 * 线程池任务信息
 */
@Data
public class ExecutorDTO {

    /** 任务ID */
    private String id;

    /** 任务名称 */
    private String name;

    /** 任务描述 */
    private String description;

    /** 创建时间 */
    private Date createTime;
}
