/*
 * Spring AspectJ aspect with two jobs. Around NodeService.upload, addGatherNode and
 * batchImportNode, it reads a License snapshot of authorized and used node counts per device
 * category. If a submission would exceed a quota, it returns a JSON rejection instead of calling
 * the target. Around NodeRepository.save and the NodeDAO update and delete methods, it first lets
 * the DAO call run. Only if that returns normally does it publish a uuid/status/type map through
 * sendMsgProducer to the layer and risk queues, and also to the combing queue for deletes.
 */
package com.valnevo.data.totems.topology.basic.node.aop;

import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.dto.BatchImportNodeDTO;
import com.valnevo.data.totems.topology.userms.license.LicenseEmpower;
import com.valnevo.data.totems.topology.userms.license.data.License;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jms.core.JmsMessagingTemplate;
import org.springframework.stereotype.Component;

/**
 * 设备dao的操作切面
 *
 */
@Aspect
@Component
public class NodeServiceAop {
    private static Logger logger = LoggerFactory.getLogger(NodeServiceAop.class);

    /**
     * Used only to look up a node by integer id so its uuid can go into the update and delete
     * messages.
     */
    private NodeDAO nodeDAO;

    /**
     * 层次关系队列
     */
    private final static String LAYER_QUEUE = "layerChangeQueue";
     /**
     * 风险和优化队列
     */
    private final static String RISK_QUEUE = "riskChangeQueue";

    /**
     * 梳理队列
     */
    private final static String COMBING_QUEUE = "combingChangeQueue";

    /**
     * 服务器地址前缀
     */
    @Value("${totems.ums.ums-url-prefix}")
    protected String umsServerPrefix;

    /**
     * Converts each message map to a JMS message and sends it to a destination named by a queue
     * constant.
     */
    @Resource
    private JmsMessagingTemplate jmsMessagingTemplate;

    /**
     * Supplies the License with authorized and currently used counts for each device category.
     */
    @Autowired
    private LicenseEmpower licenseEmpower;

    @Autowired
    public NodeServiceAop(NodeDAO nodeDAO) {
        this.nodeDAO = nodeDAO;
    }

    @Around("execution(* com.valnevo.data.totems.topology.basic.node.service.NodeService.upload(..)) || execution(* com.valnevo.data.totems.topology.basic.node.service.NodeService.addGatherNode(..)) || execution(* com.valnevo.data.totems.topology.basic.node.service.NodeService.batchImportNode(..)) " )
    public Object around(ProceedingJoinPoint pjp){
        // Any Throwable raised here, including one from the target method, is caught and its stack
        // trace printed, and the caller gets null.
        try {
            // 查看当前授权和已使用的各类节点数，后续根据提交过来的节点，判断是否有足够的节点配额
            License license = licenseEmpower.getDevEmpower();
            // A category counts as full when its authorized number is less than or equal to its
            // used number. For example, licenseFwNum 10 and currentFwNum 10 blocks another
            // firewall.
            int licenseFwNum = license.getLicenseFwNum();
            int currentFwNum = license.getCurrentFwNum();
            int licenseRouterNum = license.getLicenseRouterNum();
            int currentRouterNum = license.getCurrentRouterNum();
            int licenseHostNum = license.getLicenseHostNum();
            int currentHostNum = license.getCurrentHostNum();
            int currentADNum = license.getCurrentADNum();
            int licenseADNum = license.getLicenseADNum();
            int currentGatewayNum = license.getCurrentGatewayNum();
            int licenseGatewayNum = license.getLicenseGatewayNum();
            int currentGatekeeperNum = license.getCurrentGatekeeperNum();
            int licenseGatekeeperNum = license.getLicenseGatekeeperNum();
            logger.warn("licenseFwNum:[{}],currentFwNum:[{}],licenseRouterNum:[{}],currentRouterNum:[{}],licenseHostNum:[{}],currentHostNum:[{}],licenseADNum:[{}],currentADNum:[{}],licenseGatewayNum:[{}],currentGatewayNum:[{}],licenseGatekeeperNum:[{}],currentGatekeeperNum:[{}]" ,
                    licenseFwNum,currentFwNum,licenseRouterNum,currentRouterNum,licenseHostNum,currentHostNum,licenseADNum,currentADNum,licenseGatewayNum,currentGatewayNum,licenseGatekeeperNum,currentGatekeeperNum);

            Signature signature = pjp.getSignature();
            // Dispatch is by simple method name, so any method with one of these names that
            // matches the pointcut goes through the same branch.
            String methodName = signature.getName();
            Object[] arguments = pjp.getArgs(); //原始参数

            // Rejections return this object (result false, data null, plus msg) in place of the
            // target method's return value.
            JSONObject result = new JSONObject();
            result.put("result",false);
            result.put("data",null);
            switch (methodName) {
                case "upload":
                    // Depends on upload's parameter positions: index 4 is the node type code and
                    // index 12 the add flag. Reordering upload's parameters breaks these casts,
                    // and a null flag throws on unboxing and ends in the catch.
                    String nodeType = (String) arguments[4];
                    Boolean isAddFlag = (Boolean) arguments[12];
                    // Only additions are checked against the quota; when the flag is false the
                    // call proceeds with no quota check.
                    if(isAddFlag){
                        // Type codes map to categories as the messages show: 0 firewall, 1
                        // routing/switching, 4 host, 2 load balancer, 3 simulated gateway, 5
                        // gatekeeper. Any other code passes through unchecked.
                        if(nodeType.equals("0") && licenseFwNum <= currentFwNum ){
                            result.put("msg","防火墙已达到最大授权数，禁止上传");
                            return result;
                        } else if (nodeType.equals("1") && licenseRouterNum <= currentRouterNum ){
                            result.put("msg","路由交换已达到最大授权数，禁止上传");
                            return result;
                        } else if (nodeType.equals("4") && licenseHostNum <= currentHostNum ){
                            result.put("msg","主机已达到最大授权数，禁止上传");
                            return result;
                        } else if (nodeType.equals("2") && licenseADNum <= currentADNum ){
                            result.put("msg","负载均衡已达到最大授权数，禁止上传");
                            return result;
                        } else if (nodeType.equals("3") && licenseGatewayNum <= currentGatewayNum ){
                            result.put("msg","模拟网关已达到最大授权数，禁止上传");
                            return result;
                        } else if (nodeType.equals("5") && licenseGatekeeperNum <= currentGatekeeperNum ){
                            result.put("msg","网闸已达到最大授权数，禁止上传");
                            return result;
                        }
                    }
                    // Reached when the add flag is false, the category still has room, or the type
                    // code is not one of the six.
                    return pjp.proceed();
                case "addGatherNode":
                    // addGatherNode takes its type code from argument index 14 and has no add
                    // flag, so every call is checked.
                    String gatherNodeType = (String) arguments[14];
                    if(gatherNodeType.equals("0") && licenseFwNum <= currentFwNum ){
                        result.put("msg","防火墙已达到最大授权数，禁止上传");
                        return result;
                    } else if (gatherNodeType.equals("1") && licenseRouterNum <= currentRouterNum ){
                        result.put("msg","路由交换已达到最大授权数，禁止上传");
                        return result;
                    } else if (gatherNodeType.equals("4") && licenseHostNum <= currentHostNum ){
                        result.put("msg","主机已达到最大授权数，禁止上传");
                        return result;
                    } else if (gatherNodeType.equals("2") && licenseADNum <= currentADNum ){
                        result.put("msg","负载均衡已达到最大授权数，禁止上传");
                        return result;
                    } else if (gatherNodeType.equals("3") && licenseGatewayNum <= currentGatewayNum ){
                        result.put("msg","模拟网关已达到最大授权数，禁止上传");
                        return result;
                    } else if (gatherNodeType.equals("5") && licenseGatekeeperNum <= currentGatekeeperNum ){
                        result.put("msg","网闸已达到最大授权数，禁止上传");
                        return result;
                    }
                    return pjp.proceed();
                case "batchImportNode":
                    // 本次导入的各类节点数，和已经发现的节点相加后不应超过授权总数
                    List<BatchImportNodeDTO> batchList = (List<BatchImportNodeDTO>) arguments[0];
                    // Counts the batch entries per type code. Code 4 (host) is not counted, so
                    // hosts are not limited on batch import. An entry with a null type code throws
                    // here and the call returns null through the catch.
                    int addFwNum = (int) batchList.stream().filter(batchImportNodeDTO -> batchImportNodeDTO.getTypeCode().equals("0")).count();
                    int addRouterNum = (int) batchList.stream().filter(batchImportNodeDTO -> batchImportNodeDTO.getTypeCode().equals("1")).count();
                    int addADNum = (int) batchList.stream().filter(batchImportNodeDTO -> batchImportNodeDTO.getTypeCode().equals("2")).count();
                    int addGatewayNum = (int) batchList.stream().filter(batchImportNodeDTO -> batchImportNodeDTO.getTypeCode().equals("3")).count();
                    int addGatekeeperNum = (int) batchList.stream().filter(batchImportNodeDTO -> batchImportNodeDTO.getTypeCode().equals("5")).count();
                    logger.info("批量导入的防火墙节点数量：[{}]，路由交换节点数量：[{}]",addFwNum,addRouterNum);
                   // 检查已有节点数和本次提交的节点数之和，是否不超过授权的总数
                    int sumFw = currentFwNum + addFwNum;
                    int sumRouter = currentRouterNum + addRouterNum;
                    int sumAD = currentADNum + addADNum;
                    int sumGateway = currentGatewayNum + addGatewayNum;
                    int sumGatekeeper = currentGatekeeperNum + addGatekeeperNum;
                    // All five categories must fit; one category over its limit rejects the entire
                    // batch, and nothing is imported partially.
                    if(licenseFwNum >= sumFw && licenseRouterNum >= sumRouter && licenseADNum >= sumAD && licenseGatewayNum >= sumGateway && licenseGatekeeperNum >= sumGatekeeper){
                        logger.info("批量导入，数量未超限，继续执行");
                        return pjp.proceed();
                    }else {
                        // For each category the message lists the remaining allowance (authorized
                        // minus used) and the count found in the import template.
                        result.put("msg","当前授权还允许导入 " + (licenseFwNum - currentFwNum)+" 个防火墙节点、 " + (licenseRouterNum - currentRouterNum) + "个路由交换节点、"
                                + (licenseADNum - currentADNum)+" 个负载均衡节点、 "+ (licenseGatewayNum - currentGatewayNum)+" 个模拟网关节点、 "+ (licenseGatekeeperNum - currentGatekeeperNum)+" 个网闸节点、 模板内防火墙节点" + addFwNum + " 个，路由交换节点" + addRouterNum
                                +"个，负载均衡节点" + addADNum +"个，模拟网关节点" + addGatewayNum + "个，网闸节点" +
                                addGatekeeperNum + "个，请修改模板");
                        return result;
                    }
                // Only reachable for a method name not listed above.
                default:
                    return pjp.proceed();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Reached only after a caught Throwable.
        return null;
    }

    /**
     * 拦截保存设备，放入消息队列
     */
    @Around("execution(* com.valnevo.data.totems.topology.basic.node.dao.NodeRepository.save(..)))")
    public Object nodeUpdateStatusProducerOne(ProceedingJoinPoint joinPoint)throws Throwable{
        Object result = null;
        //判断是否是更新设备
        boolean flag = false;
        Object[] objects = joinPoint.getArgs();
        // Assumes the first argument of save is a Node.
        Node node = (Node) objects[0];
        String id = node.getId();
        Integer state = node.getState();
        // A node that has an id and state 1 is reported as an update, anything else as a create.
        // If the id is set and the state is null, unboxing throws before save runs.
        if(id != null && state == 1){
            logger.info("设备更新成功");
            flag = true;
        }
        try {
            // Proceeds first, so no messages are sent when the save throws.
            result = joinPoint.proceed();
            Map<String, String> map = new HashMap<>(3);
            // The uuid is read from the same Node object after save has returned.
            map.put("uuid", node.getUuid());
            map.put("type", "device");
            if(flag){
                map.put("status", "update");
            } else {
                map.put("status", "create");
            }

            //发送层次关系队列
            sendMsgProducer(LAYER_QUEUE, map);
            //发送风险队列
            sendMsgProducer(RISK_QUEUE, map);
        } catch (Throwable throwable) {
            // Exceptions from the save or from sending are printed and rethrown. If sending fails
            // after a successful save, the caller still sees the exception.
            throwable.printStackTrace();
            throw throwable;
        }
        return result;
    }

    /**
     * 拦截同步成功，放入消息队列
     */
    @Around("execution(* com.valnevo.data.totems.topology.basic.node.dao.NodeDAO.updateNodePathUuidStateById(..)))")
    public Object nodeUpdateStatusProducerTwo(ProceedingJoinPoint joinPoint)throws Throwable{
        Object result = null;
        //判断是否同步成功
        boolean flag = false;
        Object[] objects = joinPoint.getArgs();
        // Depends on updateNodePathUuidStateById's positions: index 2 is the uuid, index 3 the
        // state.
        String uuid = (String)objects[2];
        Integer state = (Integer) objects[3];
        // Only a non-null uuid with state 1 leads to messages; other states update silently.
        if(uuid != null && state == 1){
            logger.info("设备更新成功");
            flag = true;
        }
        try {
            // Messages are sent only after the DAO call returns normally.
            result = joinPoint.proceed();
            if(flag){
                Map<String, String> map = new HashMap<>(3);
                map.put("uuid", uuid);
                map.put("status","update");
                map.put("type", "device");

                //发送层次关系队列
                sendMsgProducer(LAYER_QUEUE, map);
                //发送风险队列
                sendMsgProducer(RISK_QUEUE, map);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw throwable;
        }
        return result;
    }

    /**
     * 拦截更新设备，放入消息队列
     */
    @Around("execution(* com.valnevo.data.totems.topology.basic.node.dao.NodeDAO.updateNode(..)))")
    public Object nodeUpdateStatusProducerThree(ProceedingJoinPoint joinPoint)throws Throwable{
        Object result = null;
        Object[] objects = joinPoint.getArgs();
        // The first argument of updateNode is taken as the node's integer id.
        Integer id = (Integer) objects[0];

        try {
            result = joinPoint.proceed();

            // The node is reloaded after the update to read its uuid; a null result would throw
            // when getUuid is called.
            Node node = nodeDAO.getTheNode(id);
            Map<String, String> map = new HashMap<>(3);
            map.put("uuid", node.getUuid());
            map.put("status", "update");
            map.put("type", "device");

            //发送层次关系队列
            sendMsgProducer(LAYER_QUEUE, map);
            //发送风险队列
            sendMsgProducer(RISK_QUEUE, map);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw throwable;
        }
        return result;
    }


    /**
     * 拦截删除设备，放入消息队列
     */
    @Around("execution(* com.valnevo.data.totems.topology.basic.node.dao.NodeDAO.deleteById(..)))")
    public Object nodeDeleteStatusProducer(ProceedingJoinPoint joinPoint)throws Throwable{
        Object result = null;
        Object[] objects = joinPoint.getArgs();
        Integer id = (Integer) objects[0];

        // The node is looked up before the delete runs, so its uuid comes from the record as it
        // was before deletion.
        Node node = nodeDAO.getTheNode(id);
        try {
            result = joinPoint.proceed();

            // Deletes also notify the combing queue; creates and updates go only to the layer and
            // risk queues.
            Map<String, String> map = new HashMap<>(3);
            map.put("uuid", node.getUuid());
            map.put("status", "delete");
            map.put("type", "device");

            //发送层次关系队列
            sendMsgProducer(LAYER_QUEUE, map);
            //发送风险队列
            sendMsgProducer(RISK_QUEUE, map);
            //发送梳理队列
            sendMsgProducer(COMBING_QUEUE, map);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw throwable;
        }
        return result;
    }


    /**
     * 向地址发送消息
     */
    public void sendMsgProducer(String destinationName, Map map){
        // Logs the map as JSON, then convertAndSend turns the Map into a JMS message for the named
        // destination; any send failure propagates to the calling advice.
        logger.info("发送消息{}", JSON.toJSONString(map));
        jmsMessagingTemplate.convertAndSend(destinationName,map);
    }
}
