/*
 * Maps node ledger (台账) operations to NodeAccountService and returns the service's JSONObject as a
 * string through toString. Save takes a NodeAccountVO JSON body and splits it into an id and an
 * account, and update takes a NodeAccount body. Delete and lookup take an Integer id from the
 * query string.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import com.valnevo.data.totems.topology.basic.node.domain.NodeAccount;
import com.valnevo.data.totems.topology.basic.node.domain.NodeAccountVO;
import com.valnevo.data.totems.topology.basic.node.service.NodeAccountService;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "台账信息", description = "节点台账信息")
@Controller
public class NodeAccountController {
	@Autowired
	NodeAccountService nodeAccountService;
	
	@ApiOperation(value="添加台账信息", httpMethod="POST")
	@RequestMapping(value = "/nodeAccount/saveNodeAccount.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String  saveNodeAccountByNodeId(@RequestBody NodeAccountVO account){
		// The VO's id and its account are passed as separate arguments, so the service gets the
		// account without the VO wrapper; the handler name ties this id to a node.
		JSONObject jsonObject = nodeAccountService.saveNodeAccount(account.getId(),account.getAccount());
		return jsonObject.toString();
	}
	
	@ApiOperation(value="删除台账信息", httpMethod="POST")
	@ApiImplicitParams({
        @ApiImplicitParam(paramType="query", dataType = "Integer", name = "id", value = "台账id",  required = true)
	})
	@RequestMapping(value = "/nodeAccount/delNodeAccount.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String  delNodeAccountByAccountId(Integer id){
		// Here the id names the ledger entry itself, while findNodeAccountById uses the same
		// parameter name for a node id, as the ApiImplicitParam values state.
		JSONObject jsonObject = nodeAccountService.delNodeAccount(id);
		return jsonObject.toString();
	}
	
	@ApiOperation(value="修改台账信息", httpMethod="POST")
	@RequestMapping(value = "/nodeAccount/updateNodeAccount.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String updateNodeAccountById(@RequestBody NodeAccount account){
		// The whole NodeAccount body, id included, goes to the service, which decides which record
		// to change and returns the status JSON.
		JSONObject jsonObject = nodeAccountService.updateNodeAccountById(account);
		return jsonObject.toString();
	}
	
	@ApiOperation(value="根据节点id查询单条台账信息", httpMethod="POST")
    @ApiImplicitParams({
        @ApiImplicitParam(paramType="query", dataType = "Integer", name = "id", value = "节点id",  required = true)
      })
	@RequestMapping(value = "/nodeAccount/findNodeAccountById.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String findNodeAccountById(Integer id){
		// Looks up by node id, not by ledger id, and returns the service JSON as it is.
		JSONObject jsonObject = nodeAccountService.findNodeAccountById(id);
		return jsonObject.toString();
	}
	
}
