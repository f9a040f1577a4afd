/*
 * Builds policy-change report data for devices in four forms: a changed versus not-changed summary
 * broken down by device type, a paged device list for one change type, a per-device time histogram
 * of history records, and a paged list of those records. The summary and device-list queries go
 * through policyChangeReportRepository. The two per-device calls first resolve the device by uuid
 * there, then use its IP to fetch history rows in a time window from nodeHistoryCopyRepository.
 * The histogram path runs getParticleTitle to cut the window into equal slots, then
 * getParticleData to count rows per slot.
 */
package com.valnevo.data.totems.topology.report.policy.service;

import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.report.policy.dao.NodeHistoryCopyRepository;
import com.valnevo.data.totems.topology.report.policy.dao.PolicyChangeReportRepository;
import com.valnevo.data.totems.topology.report.policy.domain.DeviceNode;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * 策略变更查询Service
 */
@Service
public class PolicyChangeReportService {
    /**
     * Supplies the change-flag counts, the per-type counts, the device pages and the device lookup
     * by uuid.
     */
    @Autowired
    private PolicyChangeReportRepository policyChangeReportRepository;

    /**
     * Supplies history rows filtered by device IP and a creation-time window, newest first.
     */
    @Autowired
    private NodeHistoryCopyRepository nodeHistoryCopyRepository;

    /**
     * Empty-result shape, returned when the flag query yields nothing: total 0 and a two-element
     * statistics array holding zero "change" and "notChange" entries, each with an empty classify
     * array. Populated results use name/value/children entries instead.
     */
    private JSONObject createDefaultResult(){
        JSONObject resultData = new JSONObject();
        resultData.put("total", 0);

        JSONArray statistics = new JSONArray();
        JSONObject changeItem = new JSONObject();
        changeItem.put("change", 0);
        changeItem.put("classify", new JSONArray());

        statistics.add(changeItem);

        JSONObject notChangeItem = new JSONObject();
        notChangeItem.put("notChange", 0);
        notChangeItem.put("classify", new JSONArray());

        statistics.add(notChangeItem);
        resultData.put("statistics", statistics);

        return resultData;
    }

    // 获取策略变更统计数据
    public JSONObject getPolicyChangeStatisticsData(){
        JSONObject resultData = createDefaultResult();

        // Each row is [flag, count]. Flag 0 and a null flag (no history) become "notChange" and any
        // other flag becomes "isChange".
        List<Object[]> change = policyChangeReportRepository.findAllByChangeFlog();

        // A null or empty query result falls through to the default shape unchanged.
        if (null != change
                && change.size() > 0) {
            long total = 0;
            JSONArray statistics = new JSONArray();
            List<JSONObject> notType = new ArrayList<>();
            List<JSONObject> isType = new ArrayList<>();
            // Holds the single merged not-changed entry, so a second flag-0 or null-flag row adds
            // into it instead of producing a second entry.
            JSONObject notChangeItem = null;

            for (Object[] obj : change) {
                // The count arrives as an untyped column, so it goes through its string form to a
                // long. The total sums every row, changed or not.
                long count = Long.valueOf(String.valueOf(obj[1]));
                total += count;

                // Nodes without a latest history row come as a null flag: nothing changed on them,
                // so they count as not changed.
                boolean noHistory = null == obj[0];
                List<Object[]> classifyNum = noHistory ? policyChangeReportRepository.findAllByNullChangeFlogGroupByType()
                        : policyChangeReportRepository
                        .findAllByChangeFlogGroupByType(Integer.valueOf(String.valueOf(obj[0])));

                JSONObject tmp = new JSONObject();
                if (noHistory || StringUtils.equals("0", String.valueOf(obj[0]))) {
                    // Flag 0 and no history make one entry, adding up the counts per type.
                    if (null != notChangeItem) {
                        // Whichever of flag 0 and null flag comes first creates the entry, and the
                        // other adds into it. Example: 7 nodes, then 3 nodes gives value 10, with
                        // per-type counts merged by addTypeCounts. The continue skips
                        // statistics.add, so the entry appears only once.
                        notChangeItem.put("value", notChangeItem.getLongValue("value") + count);
                        addTypeCounts(notType, classifyNum);
                        continue;
                    }
                    notChangeItem = tmp;
                    tmp.put("name", "notChange");
                    // The first row stores its raw column value; later merges read it back through
                    // getLongValue.
                    tmp.put("value", obj[1]);
                    for (Object[] typeNum : classifyNum) {
                        JSONObject num = new JSONObject();
                        num.put("name", typeNum[0]);
                        num.put("value", typeNum[1]);

                        notType.add(num);
                    }
                    tmp.put("children", notType);
                } else {
                    // Every non-zero flag value yields a separate isChange entry; these entries
                    // are not merged the way the not-changed ones are.
                    tmp.put("name", "isChange");
                    tmp.put("value", obj[1]);
                    for (Object[] typeNum : classifyNum) {
                        JSONObject num = new JSONObject();
                        num.put("name", typeNum[0]);
                        num.put("value", typeNum[1]);

                        isType.add(num);
                    }
                    tmp.put("children", isType);
                }

                statistics.add(tmp);
            }

            resultData.put("total", total);
            resultData.put("statistics", statistics);
            return resultData;
        }
        return resultData;
    }

    // 按设备类型累加数量
    private void addTypeCounts(List<JSONObject> children, List<Object[]> classifyNum) {
        // Merges per-type rows into children by name. Names are compared as strings, so a numeric
        // type and its text form match. Example: children [{fw,4}] plus rows [[fw,2],[rt,1]] gives
        // fw 6 and a new rt entry of 1. If several children share a name, the last one found is
        // the one updated.
        for (Object[] typeNum : classifyNum) {
            JSONObject same = null;
            for (JSONObject child : children) {
                if (StringUtils.equals(String.valueOf(child.get("name")), String.valueOf(typeNum[0]))) {
                    same = child;
                }
            }
            if (null == same) {
                same = new JSONObject();
                same.put("name", typeNum[0]);
                same.put("value", typeNum[1]);
                children.add(same);
            } else {
                same.put("value", same.getLongValue("value") + Long.valueOf(String.valueOf(typeNum[1])));
            }
        }
    }

    /**
     * Pages the devices whose change type is 0 or 1. Any other type returns total 0 and null data
     * without querying. start and limit go to the repository as given.
     */
    public JSONObject getPolicyChangeDataByType(Integer type, Integer start, Integer limit){
        JSONObject result = new JSONObject();
        result.put("total", 0);
        result.put("data", null);

        if(type != 0 && type !=1){
            return result;
        }

        List<DeviceNode> devices = policyChangeReportRepository.findAllDeviceByChangeType(type, start, limit);

        if(null != devices && devices.size() >0){
            // The count query runs only when the page has rows, so a start past the last device
            // reports total 0 even if matching devices exist.
            Object count = policyChangeReportRepository.findAllDeviceByChangeTypeCount(type);
            result.put("total", Integer.valueOf(String.valueOf(count)));
            result.put("data", devices);
        }

        return result;
    }

    // 获取策略变更柱状图统计数据
    public JSONObject getPolicyChangeStat(String deviceUuid, String startTime, String endTime, int particle) throws Exception {
        // Times are epoch milliseconds held as strings. The result carries total (the number of
        // history rows in the window), the window as formatted strings, and statistics with title,
        // particle and dataSum. statistics stays an empty object when the uuid matches no node.
        JSONObject resultData = new JSONObject();
        resultData.put("total", 0);
        resultData.put("statistics", new JSONObject());

        if(StringUtils.isNotEmpty(startTime) && StringUtils.isNotEmpty(endTime)){
            long start = Long.parseLong(startTime);
            long end = Long.parseLong(endTime);

            // (start|end)<=0 holds when either value is negative or both are zero. Example: start
            // 0 and end 1000 gives 1000 and passes. A rejected window returns without startTime or
            // endTime.
            if(end-start < 0 || (start|end)<=0){
                return resultData;
            }
        }else {
            // If either bound is missing, both are replaced, and the window becomes the 7 days
            // ending now.
            Calendar cal= Calendar.getInstance();
            endTime = String.valueOf(cal.getTimeInMillis());
            cal.add(Calendar.DATE, -7);
            startTime = String.valueOf(cal.getTimeInMillis());
        }

        // Each call makes its own formatter because SimpleDateFormat is not thread-safe and the
        // service is a shared Spring singleton.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting to seconds drops the milliseconds, and the parse below uses the same
        // formatter. The query bounds are therefore second-truncated and read in the default time
        // zone.
        startTime = sdf.format(Long.parseLong(startTime));
        endTime = sdf.format(Long.parseLong(endTime));

        resultData.put("startTime", startTime);
        resultData.put("endTime", endTime);

        DeviceNode node = policyChangeReportRepository.findOneByDeviceUuid(deviceUuid);
        if(null != node) {

            String ip = node.gethIp();
            List<NodeHistory> resultList = nodeHistoryCopyRepository.findAllByIpAndCreatedTimeBetweenOrderByCreatedTimeDesc(
                    ip, sdf.parse(startTime), sdf.parse(endTime));

            JSONObject statistics = new JSONObject();

            // The titles must be built first, because getParticleData uses them as the slot upper
            // bounds.
            List<String> title = getParticleTitle(startTime, endTime, particle);
            statistics.put("title", title);
            // This is the caller's particle value. getParticleTitle substitutes 5 for 0 or less,
            // so title can have 5 entries while particle shows 0.
            statistics.put("particle", particle);

            if(null != resultList && resultList.size() > 0) {
                resultData.put("total", resultList.size());
            }

            // 按横坐标 切割数据
            List<Long> dataSum = getParticleData(resultList, title);

            statistics.put("dataSum", dataSum);

            resultData.put("statistics", statistics);
        }

        return resultData;
    }

    /**
     * Returns one page of history rows for the device's IP between two epoch-millisecond bounds,
     * newest first, or null when the uuid matches no node. Unlike getPolicyChangeStat there is no
     * default window and no range check, so a missing or non-numeric bound throws
     * NumberFormatException.
     */
    public Page<NodeHistory> getPolicyChangeData(String deviceUuid, String startTime, String endTime, Pageable pageable) throws Exception {
        DeviceNode node = policyChangeReportRepository.findOneByDeviceUuid(deviceUuid);
        if(null != node){

            String ip = node.gethIp();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            startTime = sdf.format(Long.parseLong(startTime));
            endTime = sdf.format(Long.parseLong(endTime));

            Page<NodeHistory> resultList = nodeHistoryCopyRepository.findAllByIpAndCreatedTimeBetweenOrderByCreatedTimeDesc(
                    ip, sdf.parse(startTime), sdf.parse(endTime), pageable);

            return resultList;
        }
        return null;
    }

    // 根据X提坐标切割数据
    private List<Long> getParticleData(List<NodeHistory> resultList, List<String> title) throws Exception {
        // Slot i covers [previous title, title i), and the first slot starts at epoch 0, so it
        // takes everything before the first title. Example: titles 00:02 to 00:10 in two-minute
        // steps give five counts. A row created exactly at the last title falls in no slot because
        // the upper bound is exclusive. All rows are rescanned for every title.
        List<Long> result = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long tmp = 0;
        for (String time : title) {
            long ms = sdf.parse(time).getTime();

            long count = 0;
            for (NodeHistory obj : resultList) {
                long createdTime = obj.getCreatedTime().getTime();
                if(createdTime >= tmp && createdTime < ms){
                    ++count;
                }
            }

            tmp = ms;
            result.add(count);
        }

        return result;
    }

    // x轴坐标
    private List<String> getParticleTitle(String startTime, String endTime, int particle) throws Exception {
        // Steps back from the end by (end-start)/particle and returns the bounds oldest first; the
        // division remainder widens the first slot. Example: 00:00:00 to 00:10:00 with particle 5
        // steps 120000 ms and gives 00:02, 00:04, 00:06, 00:08 and 00:10. A particle of 0 or less
        // becomes 5, and a particle of 1 gives only the end time.
        if(particle <= 0){
            particle = 5;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = sdf.parse(startTime).getTime();
        long end = sdf.parse(endTime).getTime();

        long difference = end-start;

        long average = difference/particle;

        List<String> arr = new ArrayList<>();
        arr.add(endTime);

        long time = end;
        for (int i = particle; i > 1; --i) {
            time -= average;
            arr.add(sdf.format(time));
        }
        Collections.reverse(arr);
        return arr;
    }
}
