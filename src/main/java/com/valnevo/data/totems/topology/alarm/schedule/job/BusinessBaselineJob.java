/*
 * Runs as a Quartz job that checks each business-to-business baseline by asking for passages
 * between every source asset and every destination asset, and records an AlarmDetail whenever the
 * observed "0"/"1" state differs from the baseline's allowed value. execute marks the run started
 * through jobRepository, builds asset maps with inherited helpers, walks the baselines, then
 * passes the collected alarms to finishCheck, or passes the exception to failCheck if any step
 * throws. The static isRunning flag is raised for the run and cleared in finally. The instance
 * fields isAlarm and alarmDetailList hold the outcome of the latest run.
 */
package com.valnevo.data.totems.topology.alarm.schedule.job;

import com.valnevo.data.totems.topology.alarm.domain.AlarmDetail;
import com.valnevo.data.totems.topology.alarm.domain.AlarmPassage;
import com.valnevo.data.totems.topology.alarm.domain.BusinessAssetData;
import com.valnevo.data.totems.topology.alarm.schedule.AbstractBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.domain.ResultPassageObject;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessCorrelationNodeStyleRepository;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessCorrelationNodeStyle;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @desc: 业务基线告警任务
 */
@Service
public class BusinessBaselineJob extends AbstractBaselineJob implements Job {

    private static final Logger logger = LoggerFactory.getLogger(BusinessBaselineJob.class);

    /**
     * Job id passed to updateToStart, finishCheck and failCheck, and stamped on every alarm as its
     * job uuid.
     */
    private final String UUID = "401885a35bfb66c5015bfb67d2ed0002";

    /**
     * Type code passed with UUID to the start, finish and fail calls and set as each alarm's type.
     */
    private final String TYPE = "2";

    /**
     * Static, so one flag is shared by all instances; execute sets it before any work and finally
     * resets it, so it reads false after both success and failure.
     */
    public static boolean isRunning = false;
    /**
     * Set only after the loop completes, so a run that throws leaves the value from the previous
     * run in place.
     */
    public boolean isAlarm = false;
    @Autowired
    private BusinessCorrelationNodeStyleRepository bcnsRepository;

    private List<AlarmDetail> alarmDetailList = new ArrayList<>();

    /**
     * Checks every business baseline asset pair against Whale (subnet to subnet, filtered by the
     * assets): an alarm when the passages found do not match the defined allowed value.
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        isRunning = true;
        long begin = System.currentTimeMillis();
        String startTime = getCurrentDateTime();
        // A new list per run keeps alarms from earlier runs out of finishCheck and restarts the
        // contentNumber count at 1.
        alarmDetailList = new ArrayList<>();
        try {
            jobRepository.updateToStart(UUID, TYPE, startStatus, startStatusInfo, "", startTime, userName);
            // Two separate calls give the source side and the destination side their own maps,
            // because each side's lists are then passed to a different convert helper.
            Map<String, List<BusinessAssetData>> srcAssetMap = getAllBusinessAssetMap();
            Map<String, List<BusinessAssetData>> dstAssetMap = getAllBusinessAssetMap();
            for (BusinessCorrelationNodeStyle bcns : bcnsRepository.findAllBusinessBaseline()) {
                List<BusinessAssetData> srcList = srcAssetMap.get(bcns.getSrcBusinessUuid());
                convertSrcAssetData(srcList);
                // A baseline whose source business has no assets, or whose destination business
                // has none, is skipped and raises no alarm.
                if (null == srcList || srcList.isEmpty()) {
                    continue;
                }
                List<BusinessAssetData> dstList = dstAssetMap.get(bcns.getDstBusinessUuid());
                convertAssetData(dstList);
                if (null == dstList || dstList.isEmpty()) {
                    continue;
                }
                // The subnet of the first asset on each side is stored on the baseline and copied
                // into every alarm for it, even for pairs whose assets report other subnets.
                bcns.setSrcBusinessSubnetUuid(srcList.get(0).getBusinessSubnetUuid());
                bcns.setDstBusinessSubnetUuid(dstList.get(0).getBusinessSubnetUuid());
                for (BusinessAssetData src : srcList) {
                    for (BusinessAssetData dst : dstList) {
                        // Passes true here, while the exception checks in the folder jobs pass
                        // false for the same argument.
                        List<ResultPassageObject> dataList = getOrQueryBusinessBusinessPassage(src, dst, true, whaleServerPrefix);
                        // Encodes the observed state like the baseline value: two passages give
                        // "1", none give "0".
                        String allowed = dataList.isEmpty() ? "0" : "1";
                        // Any mismatch in either direction alarms; for example baseline "0" with
                        // passages found gives "1" and one alarm. A null allowed never equals the
                        // derived string, so every pair of such a baseline alarms.
                        if (!allowed.equals(bcns.getAllowed())) {
                            // size() + 1 numbers the alarms 1, 2, 3 in the order they are found
                            // within this run.
                            alarmDetailList.add(generateAlarmDetail(bcns, src, dst, dataList, alarmDetailList.size() + 1, startTime, allowed));
                        }
                    }
                }
            }
            isAlarm = !alarmDetailList.isEmpty();
            finishCheck(UUID, TYPE, alarmDetailList, startTime, begin, logger);
        } catch (Exception e) {
            logger.error("业务基线检查异常", e);
            failCheck(UUID, TYPE, e, begin);
        } finally {
            isRunning = false;
        }
    }

    /**
     * Takes names and business uuids from the two assets but the subnet uuids from the baseline
     * object set in execute. The created time is startTime parsed back with simpleDateFormat, so
     * all alarms of a run share one time; a ParseException reaches execute's catch and fails the
     * whole run.
     */
    private AlarmDetail generateAlarmDetail(BusinessCorrelationNodeStyle bcns, BusinessAssetData srcBusinessAsset,
                                            BusinessAssetData dstBusinessAsset, List<ResultPassageObject> dataList,
                                            int contentNumber, String startTime, String allowed) throws ParseException {
        AlarmDetail alarmDetail = new AlarmDetail();
        alarmDetail.setJobUuid(UUID);
        alarmDetail.setType(TYPE);
        alarmDetail.setLevel("1");
        alarmDetail.setSrcName(srcBusinessAsset.getBusinessName());
        alarmDetail.setSrcUuid(srcBusinessAsset.getBusinessUuid());
        alarmDetail.setSrcSubnetUuid(bcns.getSrcBusinessSubnetUuid());
        alarmDetail.setDstName(dstBusinessAsset.getBusinessName());
        alarmDetail.setDstUuid(dstBusinessAsset.getBusinessUuid());
        alarmDetail.setDstSubnetUuid(bcns.getDstBusinessSubnetUuid());
        alarmDetail.setContent("违反“业务策略”配置");
        alarmDetail.setContentNumber(contentNumber);
        alarmDetail.setStatus("0");
        alarmDetail.setUserName(userName);
        alarmDetail.setCreatedTime(simpleDateFormat.parse(startTime));
        alarmDetail.setDefinitionAllowed(bcns.getAllowed());
        alarmDetail.setActualAllowed(allowed);

        List<AlarmPassage> passages = this.generateAlarmPassage(dataList);
        alarmDetail.setPassages(passages);
        return alarmDetail;
    }

}
