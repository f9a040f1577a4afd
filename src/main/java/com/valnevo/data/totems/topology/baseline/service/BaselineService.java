/*
 * Builds, merges and deletes baseline rows of three kinds: folder to folder, business to business,
 * and business with folder. Private builders turn pipe-separated strings into new entities stamped
 * with the current time. The save helpers then match each new entity against every stored row by
 * source and destination uuid, copying the stored uuid and creation time so saveAll updates that
 * row instead of adding another. The class-level @Transactional runs each public method in one
 * transaction.
 */
package com.valnevo.data.totems.topology.baseline.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.alarm.dao.AlarmDetailRepository;
import com.valnevo.data.totems.topology.alarm.schedule.util.domain.FolderObj;
import com.valnevo.data.totems.topology.baseline.dao.BaselineBusinessRelatedFolderRepository;
import com.valnevo.data.totems.topology.baseline.dao.BaselineBusinessRepository;
import com.valnevo.data.totems.topology.baseline.dao.BaselineFolderRepository;
import com.valnevo.data.totems.topology.baseline.domain.BaselineBusiness;
import com.valnevo.data.totems.topology.baseline.domain.BaselineBusinessRelatedFolder;
import com.valnevo.data.totems.topology.baseline.domain.BaselineFolder;
import com.valnevo.data.totems.topology.baseline.util.BaselineUtils;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class BaselineService {
	
	private static final Logger logger = LoggerFactory.getLogger(BaselineService.class);
	
	@Autowired
	private BaselineFolderRepository baselineFolderRepository;
	
	@Autowired
	private BaselineBusinessRepository baselineBusinessRepository;
	
	@Autowired
	private BusinessRepository businessRepository;
	
	@Autowired
	private AlarmDetailRepository alarmDetailRepository;
	
	@Autowired
	private BaselineBusinessRelatedFolderRepository baselineBusinessRelatedFolderRepository;

	@Value(value="${baseline.show.business.is.not.folder}")
	protected boolean showBusinessIsNotFolder;
	
	/**
	 * Rejects only a null uuid. The same value is passed twice so the query returns rows where the
	 * folder is either source or destination.
	 */
	public List<BaselineFolder> showBaselineFolderByOneFolder(String uuid){
		if(uuid == null){
			throw new AppBusinessException("param not null");
		}
		
		return baselineFolderRepository.findBySrcFolderUuidOrDstFolderUuid(uuid,uuid);
	}

	/**
	 * For each new row, scans every stored row for a case-insensitive match on both source and
	 * destination business uuid. On a match, the new row takes the stored uuid and creation time,
	 * so saveAll updates it; unmatched rows keep a null uuid and are inserted. If several stored
	 * rows match, the last one in findAll order wins. Every row, new or stored, needs non-null
	 * uuids here because equalsIgnoreCase is called on them.
	 */
	private void saveBusinessBaseline(List<BaselineBusiness> baselineBusiness){
		List<BaselineBusiness> baselineBusinessAll = baselineBusinessRepository.findAll();
		for(BaselineBusiness bl : baselineBusiness){
			for(BaselineBusiness all : baselineBusinessAll){
				if(bl.getSrcBusinessUuid().equalsIgnoreCase(all.getSrcBusinessUuid()) && bl.getDstBusinessUuid().equalsIgnoreCase(all.getDstBusinessUuid())){
					bl.setUuid(all.getUuid());
					bl.setCreatedTime(all.getCreatedTime());//不能修改创建日期
				}
			}
		}
		baselineBusinessRepository.saveAll(new Iterable<BaselineBusiness>() {
                    @Override
                     public Iterator<BaselineBusiness> iterator() {
                         return baselineBusiness.iterator();
                     }
         });
	}
	
	private void saveFolderBusinessBaseline(List<BaselineBusinessRelatedFolder> baselineBusinessRelatedFolder){
		List<BaselineBusinessRelatedFolder> baselineAll = baselineBusinessRelatedFolderRepository.findAll();
		//给创建时间和UUID赋值
		for(BaselineBusinessRelatedFolder bl : baselineBusinessRelatedFolder){
			// Rows are matched only against stored rows of the same direction. A null
			// srcBusinessUuid marks a folder-sourced row, and the null checks on the stored side
			// skip rows of the other kind, whose compared fields are null.
			if(null == bl.getSrcBusinessUuid()){//源是资产
				for(BaselineBusinessRelatedFolder all: baselineAll){
					// Example: a new row from folder F1 to business B1 matches a stored row with
					// srcFolderUuid f1 and dstBusinessUuid b1, since case is ignored, and inherits
					// that row's uuid and creation time.
					if(null != all.getSrcFolderUuid() && bl.getSrcFolderUuid().equalsIgnoreCase(all.getSrcFolderUuid()) && bl.getDstBusinessUuid().equalsIgnoreCase(all.getDstBusinessUuid())){
						bl.setUuid(all.getUuid());
						bl.setCreatedTime(all.getCreatedTime());//不能修改创建日期
					}
				}
			}else{//源是业务
				for(BaselineBusinessRelatedFolder all: baselineAll){
					if(null != all.getSrcBusinessUuid() && bl.getSrcBusinessUuid().equalsIgnoreCase(all.getSrcBusinessUuid()) && bl.getDstFolderUuid().equalsIgnoreCase(all.getDstFolderUuid())){
						bl.setUuid(all.getUuid());
						bl.setCreatedTime(all.getCreatedTime());//不能修改创建日期
					}
				}
			}
		}
		baselineBusinessRelatedFolderRepository.saveAll(new Iterable<BaselineBusinessRelatedFolder>() {
                    @Override
                     public Iterator<BaselineBusinessRelatedFolder> iterator() {
                         return baselineBusinessRelatedFolder.iterator();
                     }
         });
	}

	/**
	 * 根据FolderObj获取子网字符串
	 * @param folderObjs
	 * @return
	 */
	private Map<String,List<String>> getFolderSubnetMap(List<FolderObj> folderObjs){

		// Keyed by each FolderObj id, so a repeated id keeps only the subnet list of its last
		// occurrence. An empty input gives an empty map.
		Map<String,List<String>> folderSunbetMap = new HashMap<String, List<String>>();
		List<String> subnets;

		for(FolderObj folderObj : folderObjs){

			subnets = BaselineUtils.getSubnetForFolderObj(folderObj);

			folderSunbetMap.put(folderObj.getId(), subnets);
		}
		
		return folderSunbetMap;
	}

	

	
	/**
	 * 配置资产相关业务的baseline
	 * @param baselineStr
	 * @return
	 */
	private List<BaselineBusinessRelatedFolder> confBaselineRelated(Map<String, String> baselineStr) {
		// Each key is "src|dst" and each value "allowed|srcType"; the pipe is escaped because
		// split takes a regular expression. Example: key "f1|b1" with value "1|true" gives a row
		// from folder f1 to business b1 with allowed "1". A key or value without a pipe makes the
		// array index throw.
		List<BaselineBusinessRelatedFolder> baselineBusiness = new ArrayList<>();
		Iterator<String> baselineStrKeyIt = baselineStr.keySet().iterator();
		while (baselineStrKeyIt.hasNext()){
			String baselineStrKey = baselineStrKeyIt.next();
			String key[] = baselineStrKey.split("\\|"); 
			String valueStr = baselineStr.get(baselineStrKey); 
			String value[] = valueStr.split("\\|");
			BaselineBusinessRelatedFolder tmp = new BaselineBusinessRelatedFolder(key[0],key[1],value[0],Boolean.parseBoolean(value[1]));
			Date datetime = new Date();
			tmp.setCreatedTime(datetime);
			tmp.setModifiedTime(datetime);
			baselineBusiness.add(tmp);
		}
		return baselineBusiness;
	}
	
	/**
	 * 配置业务baseline
	 * @param businessStr
	 * @return
	 */
	private List<BaselineBusiness> confBusinessBaseline(Map<String, String> businessStr) {

		// Each key is "srcBusiness|dstBusiness", and its whole value becomes allowed. Example: key
		// "b1|b2" with value "1" gives a row from b1 to b2 with allowed "1". Both times get the
		// same fresh Date.
		List<BaselineBusiness> baselineBusiness = new ArrayList<>();
		Iterator<String> businessStrKeyIt = businessStr.keySet().iterator();
		while (businessStrKeyIt.hasNext()){
			String businessStrKey = businessStrKeyIt.next();
			String str[] = businessStrKey.split("\\|");
			String allowed = businessStr.get(businessStrKey);
			BaselineBusiness tmp1 = new BaselineBusiness(str[0],str[1],allowed);
			Date datetime = new Date();
			tmp1.setCreatedTime(datetime);
			tmp1.setModifiedTime(datetime);
			baselineBusiness.add(tmp1);
		}
		return baselineBusiness;
	}
	
	/**
	 * 资产绑定业务，给对象赋初始值
	 * @param baselineBusinessRelatedFolderSet
	 * @return List<BaselineBusinessRelatedFolder> baselineBusinessRelatedFolder
	 */
	private List<BaselineBusinessRelatedFolder> setBusinessRelatedFolderBaseline(Set<String> baselineBusinessRelatedFolderSet){

		// Each entry is "src|dst|srcType", and every row gets allowed "0". One Date is shared by
		// all rows, and an empty set returns an empty list. Example: "b1|f1|false" gives business
		// b1 as source and folder f1 as destination.
		List<BaselineBusinessRelatedFolder> baselineBusinessRelatedFolder = new ArrayList<>();
		if(baselineBusinessRelatedFolderSet.size()>0){
			Date datetime = new Date();
			Iterator<String> baseline = baselineBusinessRelatedFolderSet.iterator();
	        while (baseline.hasNext()){
	        	String str[] = baseline.next().split("\\|");
	        	BaselineBusinessRelatedFolder tmp1 = new BaselineBusinessRelatedFolder(str[0],str[1],"0",Boolean.parseBoolean(str[2]));
	        	tmp1.setCreatedTime(datetime);
	        	tmp1.setModifiedTime(datetime);
	        	baselineBusinessRelatedFolder.add(tmp1);
	        }
		}
        return baselineBusinessRelatedFolder;
	}
	/**
	 * 业务绑定资产 自动baseline
	 * @param baselineBusinessSet
	 * @return List<BaselineBusiness> baselineBusiness
	 */
	private List<BaselineBusiness> setBusinessBaseline(Set<String> baselineBusinessSet){

		// Same pattern for "srcBusiness|dstBusiness" entries, each built with allowed "0"; any
		// third part is ignored.
		List<BaselineBusiness> baselineBusiness = new ArrayList<>();
		
		if(baselineBusinessSet.size()>0){
			Date datetime = new Date();
			Iterator<String> business = baselineBusinessSet.iterator();
	        while (business.hasNext()){
	        	String str[] = business.next().split("\\|");
	        	BaselineBusiness tmp1 = new BaselineBusiness(str[0],str[1],"0");
	        	tmp1.setCreatedTime(datetime);
	        	tmp1.setModifiedTime(datetime);
	        	baselineBusiness.add(tmp1);
	        }
		}
        return baselineBusiness;
	}

	
	/**
	 * Runs the three deletes in the class-level transaction and logs their counts in that order,
	 * for example "2/1/0". A null folderUuid is passed straight to the repositories.
	 */
	public void deleteFolderBaseline(String folderUuid) throws Exception {
		//删除三表中数据
		Integer folderCount = baselineFolderRepository.deleteByFolderUuid(folderUuid);
        Integer businessFolderCount = baselineBusinessRelatedFolderRepository.deleteByFolderUuid(folderUuid);
        Integer alarmDetailCount = alarmDetailRepository.deleteBySrcUuidOrDstUuid(new String[] {folderUuid});
        logger.debug("delete folder baseline count item : "+folderCount+"/"+businessFolderCount+"/"+alarmDetailCount);
	}

	/**
	 * Stamps every incoming row with the current time as both created and modified time. For a
	 * stored row with the same source and destination (case ignored), it swaps in that row's uuid
	 * and original creation time so saveAll updates it; other rows are inserted. Returns true in
	 * every case, including null or empty input, where nothing is saved.
	 */
	public boolean changeBaselineBusiness(List<BaselineBusiness> blfList) {
		if(null != blfList && blfList.size()>0){
			Date datetime = new Date();
			List<BaselineBusiness> all = baselineBusinessRepository.findAll();
				for(BaselineBusiness blf : blfList){
					blf.setCreatedTime(datetime);
					blf.setModifiedTime(datetime);
					for(BaselineBusiness some : all){
						if(some.getSrcBusinessUuid().equalsIgnoreCase(blf.getSrcBusinessUuid()) && 
								some.getDstBusinessUuid().equalsIgnoreCase(blf.getDstBusinessUuid())){
							blf.setUuid(some.getUuid());
							blf.setCreatedTime(some.getCreatedTime());
						}
					}
				}
				baselineBusinessRepository.saveAll(new Iterable<BaselineBusiness>() {
                    @Override
                     public Iterator<BaselineBusiness> iterator() {
                         return blfList.iterator();
                     }
                });
			return true;
		}
		return true;
	}
}
