/*
 * Imports the rows staged in BusinessFileImportService's preImportList, creating businesses,
 * business-asset links and business-group links through the repositories. A lock on this class
 * around the working flag makes a concurrent second run return at once instead of importing the
 * same list twice. Progress (imported count, accumulated error text, import date, finished) is
 * written into BusinessFileImportService's static fields as rows complete, so a poller can read it
 * while the run continues. Each row fails on its own: its exception message is appended to the
 * error text and the loop moves on.
 */
package com.valnevo.data.totems.topology.basic.business.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.asset.dao.AssetRepository;
import com.valnevo.data.totems.topology.basic.asset.domain.Asset;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessGroupRepository;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRelatedAssetRepository;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRelatedGroupRepository;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRepository;
import com.valnevo.data.totems.topology.basic.business.domain.Business;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessGroup;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessRelatedAsset;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessRelatedGroup;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessFileImportThread implements Runnable {
	@Autowired
    private BusinessRepository businessRepository ;

	@Autowired
	AssetRepository assetRepository;
	@Autowired
	BusinessRelatedAssetRepository businessRelatedAssetRepository;
	@Autowired
	BusinessGroupRepository businessGroupRepository;
	@Autowired
	BusinessRelatedGroupRepository businessRelatedGroupRepository;

	@Override
	public void run() {
		// Checking and setting working under one lock keeps two threads from both seeing false; a
		// losing run returns without touching any other state.
		synchronized (BusinessFileImportThread.class) {
			if (BusinessFileImportService.isWorking()) {
				return;
			}
			BusinessFileImportService.setWorking(true);
		}
		try {
			BusinessFileImportService.setImportDate(new Date());
			BusinessFileImportService.setUserGetResult(false);
			if (BusinessFileImportService.getPreImportList() == null) {
				BusinessFileImportService.setFinished(true);
				return;
			}
			long imported = 0;
			String errorDesc = "";
			for (Business b : BusinessFileImportService.getPreImportList()) {
				try {
					// When several assets share the name, the first one returned is linked.
					List<Asset> allByName = assetRepository.findAllByName(b.getAssetName());
					if (allByName == null || allByName.size() == 0) {
						throw new AppBusinessException("资产" + b.getAssetName() + "不存在");
					}
					Asset tmpAsset = allByName.get(0);
					// A business with the same name is reused as it is, so the row's own business
					// fields are saved only when the name is new.
					List<Business> tmp = businessRepository.findAllByName(b.getName());
					Business tmpBusiness = null;
					if (tmp == null || tmp.size() <= 0) {
						b.setCreatedTime(new Date());
						tmpBusiness = businessRepository.save(b); // 保存业务
					}else {
						tmpBusiness = tmp.get(0);
					}
					// An existing link is matched on business, asset, destination port and port;
					// protocol and mainIP are stored only when a new link is created.
					BusinessRelatedAsset byBusinessUuidAndAssetUuid = businessRelatedAssetRepository.findByBusinessUuidAndAssetUuidAndDstPortAndPort(tmpBusiness.getUuid(),tmpAsset.getUuid(),b.getDstport(),b.getPort());
					if (byBusinessUuidAndAssetUuid == null) {
						BusinessRelatedAsset businessRelatedAsset = new BusinessRelatedAsset();
						businessRelatedAsset.setBusinessUuid(tmpBusiness.getUuid());
						businessRelatedAsset.setAssetUuid(tmpAsset.getUuid());
						businessRelatedAsset.setProtocol(b.getProtocol());
						businessRelatedAsset.setPort(b.getPort());
						businessRelatedAsset.setDstPort(b.getDstport());
						businessRelatedAsset.setMainIP(b.getMainIP());
						businessRelatedAssetRepository.save(businessRelatedAsset);
					}
					//判断是否设置了分组名
					if (b.getBusinessGroupName() != null) {
						//查询数据库中是否有此分组名
						List<BusinessGroup> groupsByName = businessGroupRepository.getGroupsByName(b.getBusinessGroupName());
						// An unknown group name is skipped without failing the row, and an existing link is kept.
						if (groupsByName != null && groupsByName.size() > 0
								&& businessRelatedGroupRepository.findFirstOneByBusinessUuidAndGroupId(tmpBusiness.getUuid(), groupsByName.get(0).getId()) == null) {
							//如果有此分组名就建立业务与分组之间的关系
							BusinessRelatedGroup businessRelatedGroup = new BusinessRelatedGroup();
							businessRelatedGroup.setGroupId(groupsByName.get(0).getId());
							businessRelatedGroup.setBusinessUuid(tmpBusiness.getUuid());
							businessRelatedGroupRepository.save(businessRelatedGroup);
						}
					}

					// Only rows that reach this point are counted, and the running total is
					// published after each row so a poller sees progress.
					imported = imported + 1;
					BusinessFileImportService.setImported(imported);
				} catch (Exception e) {
					// Row errors build up as one string, e.g. failures with messages A then B give
					// "A, B, "; the loop then goes on with the next row.
					errorDesc = errorDesc + e.getMessage() + ", ";
					BusinessFileImportService.setImportingErrorDesc(errorDesc);
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
        } finally {
		    // Runs on the null-list return as well, so finished becomes true whenever this run got
		    // past the working check; working is then cleared under the same lock that set it.
		    BusinessFileImportService.setFinished(true);
		    synchronized (BusinessFileImportThread.class) {
		        BusinessFileImportService.setWorking(false);
		    }
        }

	}
	
}
