/*
 * Carries one device's policy-check results as a serializable value object, with Swagger
 * annotations describing each field for generated API docs and Lombok @Data generating getters,
 * setters, equals, hashCode and toString. String fields identify the device and check run, while
 * Integer fields hold per-category and total counts. Because the counts are boxed, an unset count
 * stays null rather than zero, so readers must handle null.
 */
package com.valnevo.data.totems.topology.report.base.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * @desc 策略检查导出实体类
 */
@ApiModel(value = "策略检查Excel导出实体类")
@Data
public class PolicyCheckPreViewVO implements Serializable {

    /**
     * Fixing this value keeps Java serialization treating the class as compatible after fields are
     * added. Changing it makes existing serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     *   设备类型
     */
    @ApiModelProperty(value = "设备类型")
    private String type;
    /**
     * 设备管理ip
     */
    @ApiModelProperty(value = "设备管理ip")
    private String ip;
    /**
     * 设备名称
     */
    @ApiModelProperty(value = "设备名称")
    private String deviceName;
    /**
     * 厂商
     */
    @ApiModelProperty(value = "厂商")
    private String vendorName;
    /**
     * 检查时间，默认为设备采集时间
     */
    @ApiModelProperty(value = "检查时间，默认为设备采集时间")
    private String checkTime;
    /**
     * 版本
     */
    @ApiModelProperty(value = "版本")
    private String version;
    /**
     * 隐藏策略数
     */
    @ApiModelProperty(value = "隐藏策略数")
    private Integer ruleCheck_1;
    /**
     * 空策略数
     */
    @ApiModelProperty(value = "空策略数")
    private Integer ruleCheck_2;

    /**
     * 冗余策略数
     */
    @ApiModelProperty(value = "冗余策略数")
    private Integer ruleCheck_3;

    /**
     * 过期策略数
     */
    @ApiModelProperty(value = "过期策略数")
    private Integer rc_expired_rule;

    /**
     * 合并策略
     */
    @ApiModelProperty(value = "合并策略")
    private Integer rc_merge_rule;

    /**
     * 特殊策略
     */
    @ApiModelProperty(value = "特殊策略")
    private Integer rccombo;

    /**
     * 无注释策略
     */
    @ApiModelProperty(value = "无注释策略")
    private Integer noComment;

    /**
     * 过于宽松策略
     */
    @ApiModelProperty(value = "过于宽松策略")
    private Integer loose;

    /**
     * 检查总数
     */
    @ApiModelProperty(value = "检查总数")
    private Integer totalCheck;

    /**
     * 空对象总数
     */
    @ApiModelProperty(value = "空对象总数")
    private Integer totalCheckEmpty;

    /**
     * 检查总数
     */
    @ApiModelProperty(value = "检查总数")
    private Integer totalCheckUnRef;
}
