/*
 * Spring service that manages the single account record linked to a node, wrapping each outcome in
 * a JSON object with a boolean "result" plus "msg", "reason" or "account". Saving checks that the
 * node exists, deletes any account the node already points to, inserts the new account and writes
 * its generated id back onto the node. Deleting and updating act on account ids directly, while
 * lookup goes from a node id to its linked account.
 */
package com.valnevo.data.totems.topology.basic.node.service;

import com.valnevo.data.totems.topology.basic.node.dao.NodeAccoutDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.NodeAccount;
import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Each public method runs in a Spring-managed transaction; because every method catches its own
 * exceptions, a rollback only happens where one is requested explicitly.
 */
@Transactional
@Service
public class NodeAccountService {
    private static final Logger logger = LoggerFactory.getLogger(NodeAccountService.class);

    @Autowired
    private NodeAccoutDAO nodeAccoutDAO;

    @Autowired
    private NodeDAO nodeDAO;

    /**
     * Here id is a node id. Example: node 5 linked to account 12 deletes account 12, inserts the
     * new account (say it gets 13), relinks node 5 to 13 and reports the re-add message.
     */
    public JSONObject saveNodeAccount(Integer id,NodeAccount nodeAccount) {
        JSONObject jsonObject=new JSONObject();
        Node node=nodeDAO.getTheNode(id);
        if (node == null ) {
            jsonObject.put("result", false);
            jsonObject.put("msg", "您传入的节点不存在，请选中正确的节点");
            return jsonObject;
        }
        try {
            // With no linked account there is nothing to remove, so this branch only inserts and
            // links.
            if (node.getAccountId()==null|| ("").equals(node.getAccountId())) {
                nodeAccoutDAO.saveNodeAccount(nodeAccount);
                // The id is read back from the entity after the insert; null means no generated
                // key came back, so the node is not linked.
                Integer increAccountId = nodeAccount.getId();
                System.out.println("increAccountId"+increAccountId);
                if (increAccountId == null) {
                    jsonObject.put("result", false);
                    jsonObject.put("msg", "添加失败");
                }else{
                    nodeDAO.saveNodeAccountIncre(increAccountId,id);
                    jsonObject.put("result", true);
                    jsonObject.put("msg", "添加成功");
                }
            }else{
                // The old account is removed before the replacement is inserted, so the node is
                // left pointing at one record only.
                nodeAccoutDAO.delNodeAcclout(node.getAccountId());
                nodeAccoutDAO.saveNodeAccount(nodeAccount);
                Integer increAccountId=nodeAccount.getId();
                if (increAccountId == null) {
                    jsonObject.put("result", false);
                    jsonObject.put("msg", "添加失败");
                }else{
                    nodeDAO.saveNodeAccountIncre(increAccountId,id);
                    jsonObject.put("result", true);
                    jsonObject.put("msg", "重新添加信息成功");
                }
            }
        }catch (Exception e) {
            // The exception is swallowed, so without this the partial delete and insert would
            // commit; the raw exception message is returned as msg.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            jsonObject.put("result", false);
            jsonObject.put("msg", e.getMessage());
        }
        return jsonObject;
    }

    public JSONObject delNodeAccount(Integer id) {
        JSONObject jsonObject=new JSONObject();
        try{
            // This id is an account id, not a node id.
            if (id == null) {
                jsonObject.put("result", false);
                jsonObject.put("msg", "请选择要删除的台账");
                return jsonObject;
            }
                nodeAccoutDAO.delNodeAcclout(id);
                jsonObject.put("result", true);
                jsonObject.put("msg", "删除成功");
        }catch (Exception e){
            // The failure is logged and reported, but unlike saveNodeAccount the transaction is
            // not marked rollback-only.
            logger.error(e.getMessage(),e);
            jsonObject.put("result", false);
            jsonObject.put("msg", "删除失败");
            jsonObject.put("reason", e.getMessage());
        }
        return jsonObject;
    }

    public JSONObject updateNodeAccountById(NodeAccount account) {
        JSONObject jsonObject=new JSONObject();
        try{
            // A null account throws inside the try and ends up reported as a failure, with the
            // exception message as reason.
            if (account.getId()==null) {
                jsonObject.put("result", false);
                jsonObject.put("msg", "请选中需要修改得台账信息！");
                return jsonObject;
            }
            nodeAccoutDAO.updateNodeAccout(account);
            jsonObject.put("result", true);
            jsonObject.put("msg", "修改成功");
        }catch (Exception e){
            logger.error(e.getMessage(),e);
            jsonObject.put("result", false);
            jsonObject.put("msg", "修改失败");
            jsonObject.put("reason", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Here id is a node id. On success "account" holds the entity; otherwise it is null when the
     * node is missing, or an empty array when no account is linked or the linked id finds nothing,
     * so callers see two failure shapes.
     */
    public JSONObject findNodeAccountById(Integer id) {
        JSONObject jsonObject = new JSONObject();
        Node node = nodeDAO.getTheNode(id);
        if (node == null) {
            jsonObject.put("result", false);
            jsonObject.put("account", null);
            return jsonObject;
        }else{
            if(node.getAccountId()!=null){
                NodeAccount account=nodeAccoutDAO.getNodeAccountById(node.getAccountId());
                if(account!=null){
                    jsonObject.put("result", true);
                    jsonObject.put("account", account);
                    return jsonObject;
                }else{
                    // The empty array matches the shape returned when the node has no linked
                    // account.
                    Object[] obj = new Object[0];
                    jsonObject.put("result", false);
                    jsonObject.put("account", obj);
                    return jsonObject;
                }
            }else{
                //没有台账信息时返回空数组
                Object[] obj = new Object[0];
                jsonObject.put("result", false);
                jsonObject.put("account", obj);
                return jsonObject;
            }
        }
    }
}
