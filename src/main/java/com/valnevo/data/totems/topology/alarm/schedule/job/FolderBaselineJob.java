/*
 * Runs as a Quartz job that checks folder-to-folder baselines. For each stored baseline whose two
 * folders exist in the folder map, it serialises a folder-to-folder request, fetches passages with
 * queryAccessPassage, and compares the result with the allowed value. A forbidden baseline with
 * passages is excused when getBusinessBusinessPassage finds passages of allowed business baselines
 * between the two folders' businesses and comparePassage accepts them. The folder map and the two
 * business maps are built once per run and shared by all baselines. Alarms are collected and
 * passed to finishCheck; any exception goes to failCheck, and the static isRunning flag is cleared
 * in finally.
 */
package com.valnevo.data.totems.topology.alarm.schedule.job;

import com.valnevo.data.totems.topology.alarm.domain.AlarmDetail;
import com.valnevo.data.totems.topology.alarm.domain.AlarmPassage;
import com.valnevo.data.totems.topology.alarm.domain.BusinessAssetData;
import com.valnevo.data.totems.topology.alarm.schedule.AbstractBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.domain.Item;
import com.valnevo.data.totems.topology.alarm.schedule.domain.QueryDataParam;
import com.valnevo.data.totems.topology.alarm.schedule.domain.ResultPassageObject;
import com.valnevo.data.totems.topology.alarm.schedule.util.WhaleSecQueryUtils;
import com.valnevo.data.totems.topology.alarm.schedule.util.domain.FolderObj;
import com.valnevo.data.totems.topology.baseline.dao.BaselineBusinessRelatedFolderRepository;
import com.valnevo.data.totems.topology.baseline.dao.BaselineBusinessRepository;
import com.valnevo.data.totems.topology.baseline.dao.BaselineFolderRepository;
import com.valnevo.data.totems.topology.baseline.domain.BaselineBusiness;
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
 * @desc: 安全域基线告警任务
 */
@Service
public class FolderBaselineJob extends AbstractBaselineJob implements Job {

    private static final Logger logger = LoggerFactory.getLogger(FolderBaselineJob.class);

    /**
     * Job id for the start, finish and fail records and for each alarm's job uuid.
     */
    private final String UUID = "401885a35bfb66c5015bfb67d2ed0001";

    /**
     * Type code "1" recorded with the job id and set on each alarm.
     */
    private final String TYPE = "1";

    /**
     * Static flag shared by all instances, set at start and reset in finally whether or not the
     * run fails.
     */
    public static boolean isRunning = false;
    public boolean isAlarm = false;
    @Autowired
    private BaselineFolderRepository baselineFolderRepository;

    @Autowired
    private BaselineBusinessRepository baselineBusinessRepository;

    @Autowired
    private BaselineBusinessRelatedFolderRepository businessRelatedFolderRepository;

    /**
     * Reset at the start of every run; its size drives contentNumber.
     */
    private List<AlarmDetail> alarmDetailList = new ArrayList<>();

    /**
     * Checks every folder baseline against Whale: a forbidden pair ("0") with passages is an alarm
     * unless the allowed business baselines between the two folders cover every passage; an allowed
     * pair ("1") without passages is an alarm too.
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
            // Built once here and reused for every baseline, whereas the business-folder jobs
            // rebuild the folder-to-business map inside each exception check.
            Map<String, List<Business>> folderBusinessMap = getFolderBusinessMap(folderMap);
            Map<String, List<BusinessAssetData>> businessAssetMap = getAllBusinessAssetMap();
            for (BaselineFolder baseline : baselineFolderRepository.findAll()) {
                FolderObj srcFolder = folderMap.get(baseline.getSrcFolderUuid());
                FolderObj dstFolder = folderMap.get(baseline.getDstFolderUuid());
                // Unlike the business-folder jobs, a null allowed value is skipped explicitly,
                // before any query is made.
                if (null == srcFolder || null == dstFolder || null == baseline.getAllowed()) {
                    continue;
                }
                // A null request means serialising failed; that baseline is skipped and the rest
                // are still checked.
                String jsonParam = convertQueryDataParam(baseline);
                if (null == jsonParam) {
                    continue;
                }
                List<ResultPassageObject> dataList = queryAccessPassage(jsonParam, whaleServerPrefix);
                // "1" when at least one passage was found, "0" when none was.
                String allowed = dataList.isEmpty() ? "0" : "1";
                if ("0".equals(baseline.getAllowed()) && !dataList.isEmpty()) {
                    // Exception passages are gathered with the flag set to false.
                    List<ResultPassageObject> exceptions = getBusinessBusinessPassage(folderBusinessMap, businessAssetMap, folderMap, baseline, false, whaleServerPrefix);
                    // Suppresses the alarm only when exceptions exist and comparePassage returns
                    // true. For example, 4 passages with no allowed business baselines give an
                    // empty exceptions list, so comparePassage is not called and an alarm with all
                    // 4 passages is raised.
                    if (!exceptions.isEmpty() && comparePassage(dataList, converPassageListObject(dataList), converPassageListObject(exceptions))) {
                        continue;
                    }
                    alarmDetailList.add(generateAlarmDetail(baseline, srcFolder, dstFolder, dataList, alarmDetailList.size() + 1, startTime, allowed));
                } else if ("1".equals(baseline.getAllowed()) && dataList.isEmpty()) {
                    alarmDetailList.add(generateAlarmDetail(baseline, srcFolder, dstFolder, dataList, alarmDetailList.size() + 1, startTime, allowed));
                }
            }
            isAlarm = !alarmDetailList.isEmpty();
            finishCheck(UUID, TYPE, alarmDetailList, startTime, begin, logger);
        } catch (Exception e) {
            logger.error("安全域基线检查异常", e);
            failCheck(UUID, TYPE, e, begin);
        } finally {
            isRunning = false;
        }
    }

    /**
     * 获取业务到业务的路径
     * @param folderBusinessMap
     * @param businessAssetMap
     * @param whale 是否过仿真服务器
     * @return
     */
    private List<ResultPassageObject> getBusinessBusinessPassage(Map<String, List<Business>> folderBusinessMap,
                                                                 Map<String, List<BusinessAssetData>> businessAssetMap,
                                                                 Map<String, FolderObj> folderMap,
                                                                 BaselineFolder baseline,
                                                                 boolean whale,
                                                                 String simulationWhaleServerPrefix) {
        // Returns an empty, non-null list when either folder has no businesses, when no allowed
        // business baseline links them, or when no asset pair yields passages; execute relies on
        // isEmpty for these cases.
        List<ResultPassageObject> dataArryTmpAll = new ArrayList<>();

        List<Business> srcBusinessList = folderBusinessMap.get(baseline.getSrcFolderUuid());
        if(null == srcBusinessList || srcBusinessList.size() == 0) {
            return dataArryTmpAll;
        }
        List<Business> dstBusinessList = folderBusinessMap.get(baseline.getDstFolderUuid());
        if(null == dstBusinessList || dstBusinessList.size() == 0) {
            return dataArryTmpAll;
        }
        // Every business of the source folder and of the destination folder is sent, so any
        // allowed business baseline between the two folders can supply exception passages.
        List<String> srcUuid = new ArrayList<>();
        for (Business business : srcBusinessList) {
            srcUuid.add(business.getUuid());
        }
        List<String> dstUuid = new ArrayList<>();
        for (Business business  : dstBusinessList) {
            dstUuid.add(business.getUuid());
        }
        List<BaselineBusiness> bBaselineList = baselineBusinessRepository.findAllowedByBusinessBaseline(srcUuid, dstUuid);
        if(null == bBaselineList || bBaselineList.size() == 0) {
            return dataArryTmpAll;
        }
        for (BaselineBusiness bBaseline : bBaselineList) {
            List<BusinessAssetData> srcList = businessAssetMap.get(bBaseline.getSrcBusinessUuid());
            // Both sides are converted with convertAssetData here, unlike
            // BusinessFolderBaselineJob, which converts the source side with convertSrcAssetData.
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
                    // The flag is passed through unchanged; execute supplies false.
                    List<ResultPassageObject> dataArryTmp = getOrQueryBusinessBusinessPassage(src, dst, whale, simulationWhaleServerPrefix);
                    if(null == dataArryTmp || dataArryTmp.size() == 0) {
                        continue;
                    }
                    // Passages from every asset pair of every matching baseline are pooled into
                    // one list.
                    dataArryTmpAll.addAll(dataArryTmp);
                }
            }
        }
        return dataArryTmpAll;
    }

    /**
     * Builds an IP4 request with TOPO_FOLDER items for the source and destination folder ids and
     * serialises it with the inherited mapper. Any exception is logged along with the baseline,
     * and null is returned, which execute treats as a skip.
     */
    private String convertQueryDataParam(BaselineFolder baseline) {
        try {
            QueryDataParam queryDataParam = new QueryDataParam();
            queryDataParam.setIpType("IP4");
            Item srcItem = new Item("TOPO_FOLDER", baseline.getSrcFolderUuid());
            queryDataParam.setSrcItem(srcItem);
            Item dstItem = new Item("TOPO_FOLDER", baseline.getDstFolderUuid());
            queryDataParam.setDstItem(dstItem);
            return mapper.writeValueAsString(queryDataParam);
        } catch (Exception e) {
            logger.error("组装安全域基线查询接口参数异常:" + e.getMessage() + "\n" +baseline.toString(), e);
        }
        return null;
    }

    /**
     * Names come from the resolved folder objects and uuids from the baseline, with both subnets
     * null, since both ends are folders. A ParseException from startTime aborts the run into
     * failCheck.
     */
    private AlarmDetail generateAlarmDetail(BaselineFolder baselineFolder, FolderObj srcFolder,
                                            FolderObj dstFolder, List<ResultPassageObject> dataList,
                                            int contentNumber, String startTime, String allowed) throws ParseException {
        AlarmDetail alarmDetail = new AlarmDetail();
        alarmDetail.setJobUuid(UUID);
        alarmDetail.setType(TYPE);
        alarmDetail.setLevel("1");
        alarmDetail.setSrcName(srcFolder.getDisplayName());
        alarmDetail.setSrcUuid(baselineFolder.getSrcFolderUuid());
        alarmDetail.setSrcSubnetUuid(null);
        alarmDetail.setDstName(dstFolder.getDisplayName());
        alarmDetail.setDstUuid(baselineFolder.getDstFolderUuid());
        alarmDetail.setDstSubnetUuid(null);
        alarmDetail.setContent("违反“安全域策略”配置");
        alarmDetail.setContentNumber(contentNumber);
        alarmDetail.setStatus("0");
        alarmDetail.setUserName(userName);
        alarmDetail.setCreatedTime(simpleDateFormat.parse(startTime));
        alarmDetail.setDefinitionAllowed(baselineFolder.getAllowed());
        alarmDetail.setActualAllowed(allowed);

        List<AlarmPassage> passages = this.generateAlarmPassage(dataList);
        alarmDetail.setPassages(passages);
        return alarmDetail;
    }
}
