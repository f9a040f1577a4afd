/*
 * Exposes one POST endpoint that takes a path analysis object from the JSON body and hands it to
 * the path analysis client to fetch device run details. It wraps the result in a ResultRO. If the
 * call fails, the exception is logged and the caller gets a failed ResultRO with the exception
 * message instead of an error.
 */
package com.valnevo.data.totems.topology.report.external;

import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.external.vo.DeviceDetailRunVO;
import com.valnevo.totems.whale.policy.ro.PathDetailRO;
import com.valnevo.totems.whale.policy.service.WhalePathAnalyzeClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "PathAnalyzExternalController", description = "路径分析扩展")
@Controller
public class PathAnalyzeExternalController {

    private static final Logger logger = LoggerFactory.getLogger(PathAnalyzeExternalController.class);

    @Autowired
    private WhalePathAnalyzeClient whalePathAnalyzeClient;

    @Autowired
    private NodeDAO nodeDao;

    @ApiOperation(value = "路径分析，查询设备详情。", httpMethod = "POST", nickname = "张三")
    @PostMapping(value = "/pathAnaly/external/deviceDetail.action", produces = "application/json; charset=utf-8")
    @ResponseBody
    public ResultRO<DeviceDetailRunVO> parseSafeJson(@ApiParam(name = "pathDetailRO", value = "路径分析对象", required = true) @RequestBody PathDetailRO pathDetailRO) throws Exception {
        DeviceDetailRunVO deviceDetailRO = null;
        // The result starts out marked successful and its data is set only after the client
        // returns. If the client returns null, the response is still a success, with null data.
        ResultRO<DeviceDetailRunVO> resultRO = new ResultRO(true);
        try {
            deviceDetailRO = whalePathAnalyzeClient.getDeviceDetailRun(pathDetailRO);
            resultRO.setData(deviceDetailRO);
        } catch (Exception e) {
            logger.error("查询设备详情异常", e);
            // A new ResultRO is built here, with the success flag false. e.getMessage() can be
            // null for exceptions created without a message.
            return new ResultRO(false, e.getMessage());
        }
        return resultRO;
    }

}
