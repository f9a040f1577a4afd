/*
 * Request body naming a source domain and a destination domain by identifier. When the bean is
 * validated, it is rejected unless both identifiers are non-blank.
 */
package com.valnevo.data.totems.topology.baseline2.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.hibernate.validator.constraints.NotBlank;

@ApiModel("基线访问配置信息")
public class BaselineAccessConfigRequest {
    /**
     * 源域uuid
     */
    @ApiModelProperty(value = "源域uuid", required = true)
    @NotBlank(message = "srcDomainUuid不能为空")
    private String srcDomainUuid;
    /**
     * 目的域uuid
     */
    @ApiModelProperty(value = "目的域uuid", required = true)
    @NotBlank(message = "dstDomainUuid不能为空")
    private String dstDomainUuid;

    public String getSrcDomainUuid() {
        return srcDomainUuid;
    }

    /**
     * Setters store the value as given; the blank check runs only when validation is applied, not
     * here.
     */
    public void setSrcDomainUuid(String srcDomainUuid) {
        this.srcDomainUuid = srcDomainUuid;
    }

    public String getDstDomainUuid() {
        return dstDomainUuid;
    }

    public void setDstDomainUuid(String dstDomainUuid) {
        this.dstDomainUuid = dstDomainUuid;
    }
}
