package com.valnevo.data.totems.topology.basic.asset.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.asset.dao.AssetRepository;
import com.valnevo.data.totems.topology.basic.asset.domain.Asset;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Saves each asset in the pre-import list one by one; a failing asset is recorded and the loop
 * moves on.
 */
@Service
public class AssetFileImportThread implements Runnable{

    @Autowired
    private AssetRepository assetRepository;
    @Autowired
    private AssetService assetService;

    @Override
    public void run() {
        if (AssetFileImportService.isWorking()) {
            return;
        }
        try {
            AssetFileImportService.setWorking(true);
            AssetFileImportService.setImportDate(new Date());
            AssetFileImportService.setUserGetResult(false);
            if (AssetFileImportService.getPreImportList() == null) {
                AssetFileImportService.setFinished(true);
                return;
            }
            long imported = 0;
            String errorDesc = "";
            for (Asset asset : AssetFileImportService.getPreImportList()) {
                try {
                    Asset tmp = assetRepository.findByUuid(asset.getUuid());
                    // An existing row counts as a duplicate only if it has a name.
                    if (tmp != null && tmp.getName() != null) {
                        throw new AppBusinessException("资产编号" + asset.getUuid() + "重复");
                    }
                    asset.setCreatedTime(new Date());
                    assetService.add(asset);
                    // Published after each save so the count can be read while the loop runs.
                    AssetFileImportService.setImported(++imported);
                } catch (Exception e) {
                    // The message is collected instead of rethrown, so the remaining assets are
                    // still tried.
                    errorDesc += e.getMessage() + ",";
                }
            }
            // Drops the trailing comma; "a,b," becomes "a,b".
            if (errorDesc.endsWith(",")) {
                errorDesc = errorDesc.substring(0, errorDesc.length() - 1);
            }
            AssetFileImportService.setImportingErrorDesc(errorDesc);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AssetFileImportService.setFinished(true);
            AssetFileImportService.setWorking(false);
        }
    }
}
