/*
 * Validates request parameters for device collection and manual import, and checks protocol names.
 * Each validate method takes a caller-supplied JSONObject and sets "result" to true first. It then
 * checks fields in a fixed order and stops at the first failure, setting "result" to false and a
 * "msg" text. It returns that same object, so callers see only the first failing field. On success
 * only "result" is written, so any "msg" already in the object stays.
 */
package com.valnevo.data.totems.topology.common.tool;

import com.valnevo.data.totems.topology.constant.Constants;
import com.valnevo.totems.common.enums.VendorEnum;
import com.alibaba.fastjson.JSONObject;

public class ParamUtils {
    /**
     * The match is exact and case-sensitive against four names, so "tcp" or " TCP" returns false,
     * and null returns false before any comparison.
     */
    public static boolean isProtocol(String protocol) {
        if (protocol == null) {
            return false;
        }
        
        if (!protocol.equals("Any") 
                && !protocol.equals("UDP") && !protocol.equals("TCP") 
                && !protocol.equals("ICMP")) {
            return false;
        }

        return true;
    }

    /**
     * 自定义采集参数校验
     * @param portNumber 端口号
     * @param credentialUuid 凭证uuid
     * @param hostAddress host
     * @param version 版本
     * @param deviceName 设备名
     * @param deviceType 设备类型
     * @param deviceVendor 厂商
     */
    public static JSONObject validateCustomGather(Integer portNumber, String credentialUuid, String hostAddress, String version, String deviceName, String deviceType, String deviceVendor, JSONObject result,String vendorId){
        // Writing true up front means every early return below only has to flip the flag and add a
        // message.
        result.put("result", true);
        // The commons-lang3 equals is null-safe, so a null vendorId matches neither vendor code
        // and still requires a port. For example, vendorId null with portNumber null fails with
        // the port message, while the SHENXINFU or NSFOCUS code with portNumber null passes this
        // step.
        if(!org.apache.commons.lang3.StringUtils.equals(VendorEnum.SHENXINFU.getCode(),vendorId) && !org.apache.commons.lang3.StringUtils.equals(VendorEnum.NSFOCUS.getCode(),vendorId) && portNumber==null){
            result.put("result", false);result.put("msg", "端口号不可为空"); return result;
        }
        // From here the checks run in the order credential, host, version, type and vendor, so
        // with several blank fields the message names the earliest one.
        if(StringUtils.isEmpty(credentialUuid)){
            result.put("result", false);result.put("msg", "凭证id不可为空"); return result;
        }
        if(StringUtils.isEmpty(hostAddress)){
            result.put("result", false);result.put("msg", "主机地址不可为空"); return result;
        }
        if(StringUtils.isEmpty(version)){
            result.put("result", false);result.put("msg", "version2不可为空"); return result;
        }
        if(StringUtils.isEmpty(deviceType)){
            result.put("result", false);result.put("msg", "设备类型不可为空"); return result;
        }
        if(StringUtils.isEmpty(deviceVendor)){
            result.put("result", false);result.put("msg", "厂商不可为空"); return result;
        }
        return result;
    }

    /**
     * 预定义设备采集参数校验
     * @param type 命令类型
     * @param id 设备id
     * @param controllerId 控制器ID
     * @param portNumber 端口号
     * @param credentialUuid 凭证uuid
     * @param deviceTemplateId 设备模板id
     * @param hostAddress 设备地址
     * @param pluginId 插件id
     * @param vendorId 厂商id
     * @param version 版本
     * @param deviceName 设备名
     * @param deviceType 设备类型
     * @param deviceVendor 设备厂商
     * @return 校验结果
     */
    public static JSONObject validatePredefineGather(String type, String id,
                                                     String controllerId, Integer portNumber, String credentialUuid,
                                                     String deviceTemplateId, String hostAddress, String pluginId,
                                                     String vendorId, String version, String deviceName, String deviceType,
                                                     String deviceVendor, JSONObject result){
        // Thirteen fields are checked in parameter order, so the first blank one decides the
        // message.
        result.put("result", true);
        if(StringUtils.isEmpty(type)){
            result.put("result", false); result.put("msg", "type不能为空"); return result;
        }
        if(StringUtils.isEmpty(id)){
            result.put("result", false);  result.put("msg", "id不能为空"); return result;
        }
        if(StringUtils.isEmpty(controllerId)){
            // A blank controllerId is reported as the device not supporting online collection, not
            // as a missing field.
            result.put("result", false); result.put("msg", "该设备不支持在线采集"); return result;
        }
        // This port rule runs before the vendorId emptiness check further down. So an empty
        // vendorId with a null port fails here with the port message and never reaches the
        // vendorId message.
        if(!org.apache.commons.lang3.StringUtils.equals(VendorEnum.SHENXINFU.getCode(),vendorId) && !org.apache.commons.lang3.StringUtils.equals(VendorEnum.NSFOCUS.getCode(),vendorId) && portNumber==null){
            result.put("result", false); result.put("msg", "端口号不可为空"); return result;
        }
        if(StringUtils.isEmpty(credentialUuid)){
            result.put("result", false); result.put("msg", "凭证id不能为空"); return result;
        }
        if(StringUtils.isEmpty(deviceTemplateId)){
            result.put("result", false);result.put("msg", "deviceTemplateId不可为空");return result;
        }
        if(StringUtils.isEmpty(hostAddress)){
            result.put("result", false);result.put("msg", "hostAddress不可为空"); return result;
        }
        if(StringUtils.isEmpty(pluginId)){
            result.put("result", false);result.put("msg", "pluginId不可为空"); return result;
        }
        if(StringUtils.isEmpty(vendorId)){
            result.put("result", false);result.put("msg", "vendorId不可为空"); return result;
        }
        if(StringUtils.isEmpty(version)){
            result.put("result", false);result.put("msg", "version2不可为空"); return result;
        }
        if(StringUtils.isEmpty(deviceName)){
            result.put("result", false);result.put("msg", "deviceName不可为空"); return result;
        }
        if(StringUtils.isEmpty(deviceType)){
            result.put("result", false);result.put("msg", "deviceType不可为空"); return result;
        }
        if(StringUtils.isEmpty(deviceVendor)){
            result.put("result", false);result.put("msg", "deviceVendor不可为空"); return result;
        }
        return result;
    }

    /**
     * Both the combo values (cmbDeviceVendor, cmbDeviceType) and the plain deviceType are
     * required. Each is checked on its own, in that order.
     */
    public static JSONObject validateManualImport(String cmbDeviceVendor, String cmbDeviceType, String deviceName, String deviceType, String ip, String pluginId, JSONObject result){
        result.put("result", true);
        if(StringUtils.isEmpty(cmbDeviceVendor)){
            result.put("result", false);result.put("msg", "设备厂商不可为空"); return result;
        }
        if(StringUtils.isEmpty(cmbDeviceType)){
            result.put("result", false);result.put("msg", "cmb设备类型不可为空"); return result;
        }
        // A null deviceName fails. An empty name passes, and only names longer than
        // DEVICE_NAME_LEN_MAX (128 chars) fail.
        if(deviceName == null){
            result.put("result", false);result.put("msg", "设备名称不可为空"); return result;
        }
        // String.length counts UTF-16 units, so a name of 128 Chinese characters passes, and 129
        // of any characters fails.
        if(deviceName.length() > Constants.DEVICE_NAME_LEN_MAX){
            result.put("result", false);result.put("msg", "设备名称最多" + Constants.DEVICE_NAME_LEN_MAX + "个字符"); return result;
        }
        if(StringUtils.isEmpty(deviceType)){
            result.put("result", false);result.put("msg", "设备类型不可为空"); return result;
        }
        if(StringUtils.isEmpty(ip)){
            result.put("result", false);result.put("msg", "管理IP不可为空"); return result;
        }
        if(StringUtils.isEmpty(pluginId)){
            result.put("result", false);result.put("msg", "pluginId不可为空"); return result;
        }
        return result;
    }

}
