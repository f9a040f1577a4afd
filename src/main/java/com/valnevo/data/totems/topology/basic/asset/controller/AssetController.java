/*
 * Exposes the asset HTTP actions: paged and full listing, single lookup, JSON-based add and edit,
 * bulk delete, CSV download, and a validate/start/poll sequence for file import. Each handler
 * passes the bound request values to AssetService and wraps the result in one of the WebModel
 * envelopes. Add, edit and delete turn service exceptions into failure envelopes instead of
 * propagating them. startImportAssetData receives no file, so it acts on whatever the service kept
 * from earlier calls, and getImportAssetDataStatus is then polled for its state.
 */
package com.valnevo.data.totems.topology.basic.asset.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.data.domain.WebModel3;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.basic.asset.domain.Asset;
import com.valnevo.data.totems.topology.basic.asset.service.AssetService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class AssetController {

    @Autowired
    private AssetService assetService;

    /**
     * Jackson mapper that turns the JSON text in the assetStr request parameter into an Asset for
     * add and edit.
     */
    @Autowired
    private ObjectMapper mapper;

    /**
     * Records business log entries; each call in this controller uses the SYNTHESIZE_CONFIGURE
     * type, with INFO after a success and WARN after a failure.
     */
    @Autowired
    private LogClientSimple logClientSimple;

    @RequestMapping("/assets/assetsOBJ_queryAssets.action")
    @ResponseBody
    public WebListModel<Asset> findByPage(@PageableDefault(sort = "createdTime", direction = Sort.Direction.DESC) Pageable pageable, Integer typeId, Integer manufacturerId, String keyword, Integer groupType){
        Page<Asset> assets = assetService.findByPage(pageable, typeId, manufacturerId, keyword, groupType);
        return WebListModel.build(assets);
    }

    @RequestMapping("/assets/assetsOBJ_queryAllAssets.action")
    @ResponseBody
    public List<Asset> findAll(){
        return assetService.findAll();
    }

    @RequestMapping("/assets/assetsOBJ_addAssets.action")
    @ResponseBody
    public WebModel add(String assetStr) throws IOException{
        // A missing parameter is rejected with AppBusinessException before any parsing is
        // attempted.
        if(assetStr == null){
            throw new AppBusinessException("assetStr not null");
        }
        // Parsing sits outside the try, so malformed JSON escapes as an IOException rather than a
        // failure envelope.
        Asset asset = mapper.readValue(assetStr, Asset.class);
        try {
            assetService.add(asset);
            // This log call is inside the try, so if logging the success throws, a WARN entry is
            // also written and a failure is returned.
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-添加资产(" + asset.getName() + ")成功。");
        } catch (Exception e) {
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-添加资产(" + asset.getName() + ")失败。");
            return WebModel.createFailure(e.getMessage());
        }
        return WebModel.createSucceed();
    }

    @RequestMapping("/assets/assetsOBJ_queryAsset.action")
    @ResponseBody
    public WebModel2 findOne(String id){
        Asset asset = assetService.findOne(id);
        return WebModel2.build(asset);
    }

    @RequestMapping("/assets/assetsOBJ_delAssets.action")
    @ResponseBody
    public WebModel delete(String[] ids) throws Exception {
        try {
            // The whole id batch goes to the service in one call, so a single success or failure
            // log entry covers every id.
            assetService.deletes(ids);
        } catch (Exception e) {
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-删除资产失败。");
            return WebModel.createFailure(e.getMessage());
        }
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-删除资产成功。");
        return WebModel.createSucceed();
    }

    @RequestMapping("/assets/assetsOBJ_editAssets.action")
    @ResponseBody
    public WebModel update(String assetStr) throws IOException{
        if(assetStr == null){
            throw new AppBusinessException("assetStr not null");
        }
        // As in add, a parse error propagates as an IOException, while service errors become a
        // failure envelope with the exception message.
        Asset asset = mapper.readValue(assetStr, Asset.class);
        try {
            assetService.update(asset);
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-修改资产成功。");
        } catch (Exception e) {
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-修改资产失败。");
            return WebModel.createFailure(e.getMessage());
        }
        return WebModel.createSucceed();
    }


    @RequestMapping("/assets/assetsOBJ_downloadAssetData.action")
    public ResponseEntity<InputStreamResource> downAssetData(String downloadAllStr) {
        // Anything other than a case-insensitive "true", including a missing parameter, selects
        // the non-full download.
        boolean downloadAll = "true".equalsIgnoreCase(downloadAllStr);
        // This plain ASCII name is kept only if the UTF-8 encoding below throws.
        String fileName = "asset_list.csv";
        try {
            if (downloadAll){
                // The full export name gets a twelve-digit timestamp running from year to minute.
                // URLEncoder percent-encodes the non-ASCII characters as UTF-8 bytes, so the
                // header value stays ASCII.
                fileName = URLEncoder.encode("资产列表" + new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + ".csv","utf-8");
            } else {
                fileName = URLEncoder.encode("资产列表模板" + ".csv","utf-8");
            }
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-资产下载成功。");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-资产下载失败。");
        }
        // The download flag is passed on, and the service decides which CSV text to produce.
        String templateContext = assetService.downloadAssetData(downloadAll);
        byte[] context = new byte[1];

        try {
            // The body is encoded as GBK, while the file name uses UTF-8. If the GBK conversion
            // throws, context keeps its one-byte initial value.
            context = templateContext.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final HttpHeaders headers = new HttpHeaders();
        headers.add("Cache-Control", "no-cache, no-store, must-revalidate");
        // The same percent-encoded name fills both the plain filename and the UTF-8 filename*
        // parameter.
        headers.add("Content-Disposition", "attachment; filename=\"" + fileName + "\"; filename*=utf-8''" + fileName);
        headers.add("Pragma", "no-cache");
        headers.add("Expires", "0");

        return ResponseEntity
                .ok()
                .headers(headers)
                .contentLength(context.length)
                .contentType(MediaType.parseMediaType("application/octet-stream"))
                .body(new InputStreamResource(new ByteArrayInputStream(context)));
    }


    @RequestMapping("/assets/assetsOBJ_validateAssetData.action")
    @ResponseBody
    public WebModel3 validateImprotFile(@RequestParam(value = "file") MultipartFile file) {
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-导入资产成功。");
        return WebModel3.build(assetService.validateAssetData(file));
    }

    @RequestMapping("/assets/assetsOBJ_startImportAssetData.action")
    @ResponseBody
    public WebModel startImportAssetData() {
        try {
            assetService.startImport();
        }catch (Exception e){
            // An exception from the service returns its message as a failure; no business log
            // entry is written here.
            return WebModel.createFailure(e.getMessage());
        }
        return WebModel.createSucceed();
    }

    @RequestMapping("/assets/assetsOBJ_getImportAssetDataStatus.action")
    @ResponseBody
    public WebModel2 getImportAssetDataStatus() {
        // Returns whatever import state the service currently reports, so clients can call it
        // repeatedly after starting an import.
        return WebModel2.build(assetService.getImportAssetDataStatus());
    }

}
