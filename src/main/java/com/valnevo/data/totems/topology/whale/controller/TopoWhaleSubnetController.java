/*
 * REST endpoints under /whaleSubnet that query, export and update subnets by delegating to
 * TopoWhaleSubnetService. The query and export handlers first fill in a missing page or size on
 * the request DTO, and then pass it on. A query returns the service's ResultRO unchanged. An
 * export instead writes an Excel sheet straight into the servlet response. The two update handlers
 * forward their bodies and return whatever the service returns.
 */
package com.valnevo.data.totems.topology.whale.controller;

import com.valnevo.data.totems.topology.common.tool.excel.ExportExcelWrapper;
import com.valnevo.data.totems.topology.whale.dto.TopoWhaleSubnetDTO;
import com.valnevo.data.totems.topology.whale.service.TopoWhaleSubnetService;
import com.valnevo.data.totems.topology.whale.vo.TopoWhaleSubnetExcelVO;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.dto.BatchUpdateSubnetDTO;
import com.valnevo.totems.whale.baseapi.dto.SubnetDTO;
import com.valnevo.totems.whale.baseapi.ro.SubnetBatchUpdateRO;
import com.valnevo.totems.whale.baseapi.ro.SubnetListRO;
import com.valnevo.totems.whale.baseapi.ro.SubnetRO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api("查询子网信息")
@RequestMapping("/whaleSubnet")
public class TopoWhaleSubnetController {

    private static final Logger log = LoggerFactory.getLogger(TopoWhaleSubnetController.class);

    @Autowired
    private TopoWhaleSubnetService topoWhaleSubnetService;

    /**
     * Binds the DTO from query parameters instead of a JSON body; otherwise it behaves exactly
     * like findSubnets.
     */
    @Deprecated
    @ApiOperation("获取子网")
    @GetMapping("/GET/subnet")
    public ResultRO<List<SubnetRO>> findSubnet(TopoWhaleSubnetDTO topoWhaleSubnetDTO) {
        // Defaults are applied only to null values. A client-supplied size is passed on as given,
        // with no upper limit.
        if (topoWhaleSubnetDTO.getPage() == null) {
            topoWhaleSubnetDTO.setPage(1);
        }
        if (topoWhaleSubnetDTO.getSize() == null) {
            topoWhaleSubnetDTO.setSize(20);
        }

        return topoWhaleSubnetService.findSubnets(topoWhaleSubnetDTO);
    }

    @ApiOperation("获取子网列表")
    @PostMapping("/GET/subnets")
    public ResultRO<List<SubnetRO>> findSubnets(@RequestBody TopoWhaleSubnetDTO topoWhaleSubnetDTO) {
        if (topoWhaleSubnetDTO.getPage() == null) {
            topoWhaleSubnetDTO.setPage(1);
        }
        if (topoWhaleSubnetDTO.getSize() == null) {
            topoWhaleSubnetDTO.setSize(20);
        }

        return topoWhaleSubnetService.findSubnets(topoWhaleSubnetDTO);
    }

    @ApiOperation("获取子网excel")
    @PostMapping("/GET/subnet/excel")
    public void exportSubnets(@RequestBody TopoWhaleSubnetDTO topoWhaleSubnetDTO, HttpServletResponse response) {
        if (topoWhaleSubnetDTO.getPage() == null) {
            topoWhaleSubnetDTO.setPage(1);
        }
        if (topoWhaleSubnetDTO.getSize() == null) {
            // The larger default of 10000 lets one export pull many rows in a single page, where a
            // list query defaults to 20.
            topoWhaleSubnetDTO.setSize(10000);
        }

        Map<String, Object> map = topoWhaleSubnetService.exportSubnets(topoWhaleSubnetDTO);
        // exportSubnets always sets the success key, so the cast and unboxing always find a
        // Boolean.
        if ((Boolean) map.get("success")) {
            List<TopoWhaleSubnetExcelVO> topoWhaleSubnetExcelVOS = (List<TopoWhaleSubnetExcelVO>) map.get("data");
            // These are the column titles of the sheet; both the sheet title and the file name are
            // 子网列表.
            String[] header = {"序号", "子网", "所属设备", "关联接口", "关联域",  "最后更新时间", "子网名称", "标记子网", "子网级别"};
            ExportExcelWrapper.exportExcel( "子网列表", "子网列表", header, null, topoWhaleSubnetExcelVOS, false, response);
        } else {
            // On failure nothing is written to the response, so the client gets no file and only
            // this log entry records it.
            log.error("获取子网excel 错误");
        }

    }

    /**
     * Passes the body straight to the service and returns its SubnetListRO unchanged.
     */
    @ApiOperation("/更新子网")
    @PutMapping("/PUT/subnet")
    public SubnetListRO updateSubnetObject(@RequestBody SubnetDTO subnetDTO) {
        return topoWhaleSubnetService.updateSubnetObject(subnetDTO);
    }

    @ApiOperation("/批量更新子网")
    @PutMapping("/PUT/subnets/batch-update-level")
    public SubnetBatchUpdateRO batchUpdateSubnet(@RequestBody BatchUpdateSubnetDTO batchUpdateSubnetDTO) {
        return topoWhaleSubnetService.batchUpdateSubnet(batchUpdateSubnetDTO);
    }


}
