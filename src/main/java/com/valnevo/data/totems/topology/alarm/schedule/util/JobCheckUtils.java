/*
 * Formats lists of alarm details for notification. One method appends indented plain text to a
 * buffer the caller supplies, and the other builds a JSON object with header fields and one entry
 * per alarm. Both number their entries starting from an index the caller supplies.
 */
package com.valnevo.data.totems.topology.alarm.schedule.util;

import com.valnevo.data.totems.topology.alarm.domain.AlarmDetail;
import com.valnevo.data.totems.topology.alarm.domain.AlarmPassage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobCheckUtils {


    /**
     * index is a local copy, so the caller's counter does not move. Numbering continues from
     * index, e.g. index 3 with two details writes items 3 and 4, and any flag other than "1",
     * including null, prints as the forbidden text.
     */
    public static void AlarmDetailListIterator(StringBuffer sb, int index, List<AlarmDetail> alarmDetailList, boolean  mailShowPassage){

        for (AlarmDetail alarmDetail: alarmDetailList) {

            sb.append("    ").append(index).append(". 从“").append(alarmDetail.getSrcName()).append("”到“").append(alarmDetail.getDstName()).append("”");
            sb.append("访问规则定义为: ").append("1".equals(alarmDetail.getDefinitionAllowed())?"允许":"禁止");
            sb.append(",实际检查分析结果为: ").append("1".equals(alarmDetail.getActualAllowed())?"允许":"禁止");
            sb.append("\n");
            // Passage lines are written only when mailShowPassage is true and the list is
            // non-empty, and they are numbered index.n, such as 3.1 and 3.2. The source port
            // always prints as Any, and a null or empty port or protocol list also prints as Any.
            if(mailShowPassage &&  null!=alarmDetail.getPassages() && alarmDetail.getPassages().size()>0){
                List<AlarmPassage> passages = alarmDetail.getPassages();
                int indexPassage = 1;
                for (AlarmPassage passage:passages) {
                    sb.append("        ").append(index).append(".").append(indexPassage++);
                    sb.append(" 源地址 ").append(passage.getIp4SrcAddresses());
                    sb.append(" 源端口 ").append("Any");
                    sb.append(" 目的地址 ").append(passage.getIp4DstAddresses());
                    sb.append(" 目的端口 ").append((null==passage.getDstPorts() || passage.getDstPorts().isEmpty()) ?"Any":passage.getDstPorts());
                    sb.append(" 协议 ").append((null==passage.getProtocols() || passage.getProtocols().isEmpty()) ?"Any":passage.getProtocols());
                    sb.append("\n");
                }

            }

            index ++ ;
        }

    }


    /**
     * status is always 0, and count is the list size, whatever the starting index. Each entry
     * carries its running number and the raw flag values without mapping them to text, and a null
     * list throws NullPointerException at size().
     */
    public static JSONObject alarmDetailListTaiJiJson(String uuid, String type, String time, int index, List<AlarmDetail> alarmDetailList){
        JSONObject result = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        result.put("uuid",uuid);
        result.put("status",0);
        result.put("type",type);
        result.put("time",time);
        result.put("count",alarmDetailList.size());
        for (AlarmDetail alarmDetail: alarmDetailList) {
            JSONObject tmp = new JSONObject();
            tmp.put("index",index);
            tmp.put("level", alarmDetail.getLevel());
            tmp.put("srcName",alarmDetail.getSrcName());
            tmp.put("dstName", alarmDetail.getDstName());
            tmp.put("define", alarmDetail.getDefinitionAllowed());
            tmp.put("reality", alarmDetail.getActualAllowed());
            jsonArray.put(tmp);
            index++;
        }
        result.put("contents",jsonArray);

        return result;
    }



}
