/*
 * Runs as a Quartz job that checks baselines from a folder to a business: for each asset of the
 * destination business it builds a query with the source folder, fetches passages with
 * queryAccessPassage, and compares the result with the baseline's allowed value. A forbidden
 * baseline with passages goes through checkCompareException. That method gathers passages of
 * allowed business baselines from the folder's businesses to the destination business and lets
 * comparePassage decide whether to drop the alarm. The lifecycle matches the other baseline jobs:
 * updateToStart first, then finishCheck with the alarms or failCheck on any exception. The static
 * isRunning flag is cleared in finally.
 */
package com.valnevo.data.totems.topology.alarm.schedule.job;

import com.valnevo.data.totems.topology.alarm.domain.AlarmDetail;
import com.valnevo.data.totems.topology.alarm.domain.AlarmPassage;
import com.valnevo.data.totems.topology.alarm.domain.BusinessAssetData;
import com.valnevo.data.totems.topology.alarm.schedule.AbstractBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.domain.ResultPassageObject;
import com.valnevo.data.totems.topology.alarm.schedule.util.WhaleSecQueryUtils;
import com.valnevo.data.totems.topology.alarm.schedule.util.domain.FolderObj;
import com.valnevo.data.totems.topology.baseline.dao.BaselineBusinessRelatedFolderRepository;
import com.valnevo.data.totems.topology.baseline.dao.BaselineBusinessRepository;
import com.valnevo.data.totems.topology.baseline.domain.BaselineBusiness;
import com.valnevo.data.totems.topology.baseline.domain.BaselineBusinessRelatedFolder;
import com.valnevo.data.totems.topology.baseline.domain.BaselineFolder;
import com.valnevo.data.totems.topology.basic.business.domain.Business;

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
 * @desc: 安全域基线到 业务所在安全域基线告警任务
 */
@Service
public class FolderBusinessBaselineJob extends AbstractBaselineJob implements Job {

    private static final Logger logger = LoggerFactory.getLogger(FolderBusinessBaselineJob.class);

    /**
     * Job id for the start, finish and fail records and for each alarm's job uuid.
     */
    private final String UUID = "401885a35bfb66c5015bfb67d2ed0003";

    /**
     * Type code "3" recorded with the job id and set on each alarm.
     */
    private final String TYPE = "3";

    /**
     * Static flag shared by all instances, set at start and reset in finally.
     */
    public static boolean isRunning = false;
    public boolean isAlarm = false;
    @Autowired
    private BaselineBusinessRepository baselineBusinessRepository;
    @Autowired
    private BaselineBusinessRelatedFolderRepository dao;

    /**
     * Replaced each run, so contentNumber restarts at 1 and earlier alarms are not re-reported.
     */
    private List<AlarmDetail> alarmDetailList = new ArrayList<>();

    /**
     * Checks every folder-to-business baseline per asset of the business against Whale (folder to
     * the asset's subnet): a forbidden baseline with passages is an alarm unless the allowed
     * business baselines from the folder's businesses cover them; an allowed one without passages
     * is an alarm too.
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        isRunning = true;
        long begin = System.currentTimeMillis();
        String startTime = getCurrentDateTime();
        alarmDetailList = new ArrayList<>();
        try {
            jobRepository.updateToStart(UUID, TYPE, startStatus, startStatusInfo, "", startTime, userName);
            Map<String, FolderObj> folderMap = WhaleSecQueryUtils.getIdFolderObjMap(whaleServerPrefix);
            Map<String, List<BusinessAssetData>> businessAssetMap = getAllBusinessAssetMap();
            // A second asset map reserved for checkCompareException, apart from businessAssetMap,
            // whose lists the main loop converts.
            Map<String, List<BusinessAssetData>> exceptionAssetMap = getAllBusinessAssetMap();
            // A baseline whose allowed value is neither "0" nor "1" matches neither branch below
            // and raises no alarm.
            for (BaselineBusinessRelatedFolder baseline : dao.findBySrcFolderUuidIsNotNullAndDstBusinessUuidIsNotNullAndAllowedIsNotNull()) {
                // A source folder missing from the folder map skips the baseline.
                FolderObj srcFolder = folderMap.get(baseline.getSrcFolderUuid());
                if (null == srcFolder) {
                    continue;
                }
                List<BusinessAssetData> assets = businessAssetMap.get(baseline.getDstBusinessUuid());
                convertAssetData(assets);
                // A destination business without assets raises no alarm.
                if (null == assets || assets.isEmpty()) {
                    continue;
                }
                // Copies only the source folder and the allowed value; the asset supplies the
                // destination side when the request is built.
                BaselineFolder folderBaseline = convertBaselineObj(baseline);
                for (BusinessAssetData asset : assets) {
                    String jsonParam = convertQueryDataParam(folderBaseline, asset);
                    // A null request skips only this asset.
                    if (null == jsonParam) {
                        continue;
                    }
                    List<ResultPassageObject> dataList = queryAccessPassage(jsonParam, whaleServerPrefix);
                    // "1" when passages were found, "0" when none were.
                    String allowed = dataList.isEmpty() ? "0" : "1";
                    if ("0".equals(baseline.getAllowed()) && !dataList.isEmpty()) {
                        // Returns either the original passages or an empty list; empty means the
                        // exceptions excuse them and this asset is skipped.
                        dataList = checkCompareException(folderMap, dataList, baseline, exceptionAssetMap, whaleServerPrefix);
                        if (dataList.isEmpty()) {
                            continue;
                        }
                        alarmDetailList.add(generateAlarmDetail(baseline, srcFolder, asset, dataList, alarmDetailList.size() + 1, startTime, allowed));
                    } else if ("1".equals(baseline.getAllowed()) && dataList.isEmpty()) {
                        // An allowed baseline with no passages alarms with an empty passage list
                        // and an actual allowed value of "0".
                        alarmDetailList.add(generateAlarmDetail(baseline, srcFolder, asset, dataList, alarmDetailList.size() + 1, startTime, allowed));
                    }
                }
            }
            isAlarm = !alarmDetailList.isEmpty();
            finishCheck(UUID, TYPE, alarmDetailList, startTime, begin, logger);
        } catch (Exception e) {
            logger.error("访问业务基线检查异常", e);
            failCheck(UUID, TYPE, e, begin);
        } finally {
            isRunning = false;
        }
    }

    /**
     * 管理员配置基线时，反向例外的校验
     * @param folderMap
     * @param dataArryAll
     * @param baseline
     * @return
     */
    private List<ResultPassageObject> checkCompareException(Map<String, FolderObj> folderMap, List<ResultPassageObject> dataArryAll, BaselineBusinessRelatedFolder baseline, Map<String, List<BusinessAssetData>> businessAssetMap, String simulationWhaleServerPrefix) {
        // Mirrors BusinessFolderBaselineJob with the sides swapped: the source side is every
        // business in the source folder and the destination side is the baseline's single
        // business. Returns an empty list only when comparePassage accepts the pooled exception
        // passages; otherwise it returns the original list.
        List<ResultPassageObject> dataArryTmpAll = new ArrayList<>();
        //查询组装所有安全域的网元节点
        Map<String, List<Business>> folderBusinessMap = getFolderBusinessMap(folderMap);
        // The original passages are converted once here for the final comparison.
        List<Map<String, List<Object[]>>> folderFolderPassageListObj = converPassageListObject(dataArryAll);
        //源安全域 所有业务
        List<Business> srcBusinessList = folderBusinessMap.get(baseline.getSrcFolderUuid());
        // A source folder with no businesses has nothing to excuse the passages, so the alarm
        // stands.
        if(null == srcBusinessList || srcBusinessList.size() == 0) {
            return dataArryAll;
        }
        List<String> srcUuid = new ArrayList<>();
        for (Business business : srcBusinessList) {
            srcUuid.add(business.getUuid());
        }
        List<String> dstUuid = new ArrayList<>(); dstUuid.add(baseline.getDstBusinessUuid());
        List<BaselineBusiness> bBaselineList = baselineBusinessRepository.findAllowedByBusinessBaseline(srcUuid, dstUuid);
        // No allowed business baseline between these businesses leaves the original passages as
        // the alarm.
        if(null == bBaselineList || bBaselineList.size() == 0) {
            return dataArryAll;
        }
        for (BaselineBusiness bBaseline : bBaselineList) {
            List<BusinessAssetData> srcList = businessAssetMap.get(bBaseline.getSrcBusinessUuid());
            // Both sides use convertAssetData here, whereas the counterpart in
            // BusinessFolderBaselineJob converts the source side with convertSrcAssetData.
            convertAssetData(srcList);
            if(null == srcList || srcList.size() == 0) {
                continue;
            }
            List<BusinessAssetData> dstList = businessAssetMap.get(bBaseline.getDstBusinessUuid());
            convertAssetData(dstList);
            if(null == dstList || dstList.size() == 0) {
                continue;
            }
            for (BusinessAssetData src : srcList) {
                for (BusinessAssetData dst : dstList) {
                    // Passes false for the flag that BusinessBaselineJob sets to true.
                    List<ResultPassageObject> dataArryTmp = getOrQueryBusinessBusinessPassage(src, dst, false, simulationWhaleServerPrefix);
                    if(null == dataArryTmp || dataArryTmp.size() == 0) {
                        continue;
                    }
                    // Passages from all asset pairs of all matching baselines are pooled together.
                    dataArryTmpAll.addAll(dataArryTmp);
                }
            }
        }
        // comparePassage is consulted only for a non-empty pool; its true result returns an empty
        // list, which execute treats as no alarm.
        if(null != dataArryTmpAll && dataArryTmpAll.size() > 0) {
            List<Map<String, List<Object[]>>> dataListArry2TmpAll = converPassageListObject(dataArryTmpAll);
            boolean flag = comparePassage(dataArryAll, folderFolderPassageListObj, dataListArry2TmpAll);
            if(flag) {
                return new ArrayList<ResultPassageObject>();
            }
        }
        return dataArryAll;
    }

    /**
     * The source is the folder's display name with the baseline's folder uuid and a null subnet;
     * the destination comes from the asset, including its subnet. A ParseException from startTime
     * aborts the run into failCheck.
     */
    private AlarmDetail generateAlarmDetail(BaselineBusinessRelatedFolder baseline, FolderObj srcFolder,
                                            BusinessAssetData asset, List<ResultPassageObject> dataList,
                                            int contentNumber, String startTime, String allowed) throws ParseException {
        AlarmDetail alarmDetail = new AlarmDetail();
        alarmDetail.setJobUuid(UUID);
        alarmDetail.setType(TYPE);
        alarmDetail.setLevel("1");
        alarmDetail.setSrcName(srcFolder.getDisplayName());
        alarmDetail.setSrcUuid(baseline.getSrcFolderUuid());
        alarmDetail.setSrcSubnetUuid(null);
        alarmDetail.setDstName(asset.getBusinessName());
        alarmDetail.setDstUuid(asset.getBusinessUuid());
        alarmDetail.setDstSubnetUuid(asset.getBusinessSubnetUuid());
        alarmDetail.setContent("违反“访问业务策略”配置");
        alarmDetail.setContentNumber(contentNumber);
        alarmDetail.setStatus("0");
        alarmDetail.setUserName(userName);
        alarmDetail.setCreatedTime(simpleDateFormat.parse(startTime));
        alarmDetail.setDefinitionAllowed(baseline.getAllowed());
        alarmDetail.setActualAllowed(allowed);

        List<AlarmPassage> passages = this.generateAlarmPassage(dataList);
        alarmDetail.setPassages(passages);
        return alarmDetail;
    }

    /**
     * Builds the BaselineFolder that convertQueryDataParam expects, holding only the source folder
     * and the allowed value.
     */
    private BaselineFolder convertBaselineObj(BaselineBusinessRelatedFolder baseline) {
        BaselineFolder obj = new BaselineFolder();
        obj.setSrcFolderUuid(baseline.getSrcFolderUuid());
        obj.setAllowed(baseline.getAllowed());
        return obj;
    }
}
