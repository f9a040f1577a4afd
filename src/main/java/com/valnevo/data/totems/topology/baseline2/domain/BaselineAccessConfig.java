/*
 * Plain data holder for one access switch between a source and destination domain, read and
 * written through BaselineAccessConfigDao and returned by the controller.
 */
package com.valnevo.data.totems.topology.baseline2.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "基线访问配置")
public class BaselineAccessConfig {

    @ApiModelProperty(value = "主键id")
    private Integer id;

    @ApiModelProperty(value = "源域uuid")
    private String srcDomainUuid;

    @ApiModelProperty(value = "目的域uuid")
    private String dstDomainUuid;

    /**
     * Uses 0 for no and 1 for yes, per its annotation. As an Integer it stays null on a freshly
     * constructed object, such as the controller's failure payload.
     */
    @ApiModelProperty(value = "是否可访问,0否，1是")
    private Integer enableAccess;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSrcDomainUuid() {
        return srcDomainUuid;
    }

    public void setSrcDomainUuid(String srcDomainUuid) {
        this.srcDomainUuid = srcDomainUuid;
    }

    public String getDstDomainUuid() {
        return dstDomainUuid;
    }

    public void setDstDomainUuid(String dstDomainUuid) {
        this.dstDomainUuid = dstDomainUuid;
    }

    public Integer getEnableAccess() {
        return enableAccess;
    }

    public void setEnableAccess(Integer enableAccess) {
        this.enableAccess = enableAccess;
    }
}
