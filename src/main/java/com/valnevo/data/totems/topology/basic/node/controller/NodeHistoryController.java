/*
 * Serves stored node configuration history under /nodeHistory over POST with query parameters, and
 * wraps each NodeHistoryService result in a TotemsReturnT envelope. One endpoint loads two records
 * at once as a left and right pair, and the other loads a single record by id.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import com.valnevo.data.totems.topology.basic.node.service.NodeHistoryService;
import com.valnevo.data.totems.topology.basic.node.vo.NodeHistoryVO;
import com.valnevo.data.totems.topology.basic.node.vo.PairOfNodeHistoryVO;
import com.valnevo.totems.common.TotemsReturnT;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "节点历史采集配置")
@Validated
@RestController
@RequestMapping("/nodeHistory")
public class NodeHistoryController {

    private static final Logger log = LoggerFactory.getLogger(NodeHistoryController.class);

    @Autowired
    private NodeHistoryService nodeHistoryService;


    @ApiOperation(value = "获取一对节点配置")
    @PostMapping(value = "/pairOfConfig")
    public TotemsReturnT<PairOfNodeHistoryVO> getPairOfConfig(@ApiParam(value = "第一个id",required = true)@RequestParam Integer leftId,
                                                              @ApiParam(value = "第二个id",required = true)@RequestParam Integer rightId){
        // leftId and rightId are passed in that order, so the pair keeps which record is left and
        // which is right.
        PairOfNodeHistoryVO pairOfNodeHistoryVO = nodeHistoryService.getPairOfConfig(leftId,rightId);
        return new TotemsReturnT<>(pairOfNodeHistoryVO);
    }


    @ApiOperation(value = "查询单个配置")
    @PostMapping("/singleConfig")
    public TotemsReturnT<NodeHistoryVO> getSingleConfig(@ApiParam(value = "id",required = true)@RequestParam Integer id){
        // The id selects one stored configuration record, and the VO is wrapped as the service
        // returns it.
        NodeHistoryVO nodeHistoryVO = nodeHistoryService.getSingleConfig(id);
        return new TotemsReturnT<>(nodeHistoryVO);
    }
}
