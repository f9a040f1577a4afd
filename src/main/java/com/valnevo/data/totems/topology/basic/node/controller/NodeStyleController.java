/*
 * Exposes node style records over HTTP. Each of the four paged query endpoints passes a Spring
 * Pageable (the subnet one also passes ip and mark) to a different NodeStyleService query and
 * returns the resulting page through WebListModel.build. The other endpoints look styles up by
 * type or save one parsed from a JSON string. The injected service and Jackson ObjectMapper are
 * the only shared state, and the endpoints need no call order between them. A private helper
 * fetches a JSON object over HTTPS.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.node.domain.NodeStyle;
import com.valnevo.data.totems.topology.basic.node.service.NodeStyleService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@SuppressWarnings("all")
@Controller
public class NodeStyleController {

    @Autowired
    private NodeStyleService nodeStyleService;

    @Autowired
    private ObjectMapper mapper;

    /**
     * Answers with an empty response body and does no other work.
     */
    @RequestMapping("/null/req")
    @ResponseBody
    public String nullRequest(){
        return  "";
    }
    /**
     * 资产分页查询
     * @param pageable
     * @return
     */
    @RequestMapping("/assets/assetsOBJ_queryAssetNodeStyle.action")
    @ResponseBody
    public WebListModel<NodeStyle> findAssetByPage(
            @PageableDefault(sort = { "createdTime" }, direction = Sort.Direction.DESC) Pageable pageable) {
        // When the request carries no sort parameter, PageableDefault orders this page by
        // createdTime, newest first; the other paged endpoints here declare no such default.
        Page<NodeStyle> nodeStyles = nodeStyleService.findAssetByPage(pageable);
        return WebListModel.build(nodeStyles);
    }

    /**
     * 子网分页查询
     * @param pageable
     * @return
     */
    @RequestMapping(value = "/assets/assetsOBJ_querySubnetNodeStyle.action", produces = "application/json; charset=UTF-8")
    @ResponseBody
    public WebListModel<NodeStyle> findSubnetByPage(Pageable pageable, HttpServletResponse response, String ip,String mark) {
        // Only the building of the result sits inside the try below, so a failure in this service
        // query reaches the caller unwrapped. A failure in WebListModel.build is rethrown as
        // AppBusinessException carrying just the original message.
        Page<NodeStyle> nodeStyles = nodeStyleService.findSubNetByPage(pageable,ip,mark);
        // Sets the servlet response to UTF-8, matching the charset declared in produces.
        response.setCharacterEncoding("UTF-8");
        try{
            return WebListModel.build(nodeStyles);
        }catch(Exception e){
            throw new AppBusinessException(e.getMessage());
        }
    }

    /**
     * 业务系统分页查询
     * @param pageable
     * @return
     */
    @RequestMapping("/assets/assetsOBJ_queryBusinessNodeStyle.action")
    @ResponseBody
    public WebListModel<NodeStyle> findBusinessByPage(Pageable pageable) {
        Page<NodeStyle> nodeStyles = nodeStyleService.findBusinessByPage(pageable);
        return WebListModel.build(nodeStyles);
    }

    /**
     * 业务组分页查询
     * @param pageable
     * @return
     */
    @RequestMapping("/assets/assetsOBJ_queryBusinessGroupNodeStyle.action")
    @ResponseBody
    public WebListModel<NodeStyle> findBusinessGroupByPage(Pageable pageable) {
        Page<NodeStyle> nodeStyles = nodeStyleService.findBusinessGroupByPage(pageable);
        return WebListModel.build(nodeStyles);
    }

    /**
     * 查询style
     * @param type 查询类型
     * @return
     */
    @RequestMapping("/assets/assetsOBJ_queryNodeStylesAllOrByType.action")
    @ResponseBody
    public WebModel2 findAllOrByType(String type) {
        // type is passed to the service exactly as received and is null when the request omits it;
        // what a null type selects is decided by the service.
        return WebModel2.build(nodeStyleService.findByType(type));
    }

    @RequestMapping("/assets/assetsOBJ_saveNodeStyleStr.action")
    @ResponseBody
    public WebModel save(String nodeStyleStr) throws IOException {
        // Only a missing parameter is rejected here. An empty or malformed string reaches Jackson,
        // whose parse failure leaves this method as the declared IOException before anything is
        // saved.
        if (nodeStyleStr == null) {
            throw new AppBusinessException("nodeStyleStr not null");
        }
        NodeStyle nodeStyle = mapper.readValue(nodeStyleStr, NodeStyle.class);
        // Success is reported only after the parse and the service save both return without
        // throwing.
        nodeStyleService.save(nodeStyle);
        return WebModel.createSucceed();
    }

    /**
     * Opens an HTTPS connection to urlStr, reads the whole body and parses it as one JSON object.
     * Any failure becomes a null result after its stack trace is printed, so callers must check
     * for null. Failures include a URL whose connection is not HTTPS, where the cast throws, a
     * network error, or a body that is not a JSON object.
     */
    private JSONObject getDataForHttps(String urlStr) {
        try {
            URL url = new URL(urlStr);
            HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();
            httpsCon.connect();

            // 返回的数据
            InputStream is = httpsCon.getInputStream();
            int nread = 0;
            byte[] buf = new byte[1024];
            StringBuffer sb = new StringBuffer();
            // Each chunk of up to 1024 bytes is decoded as UTF-8 and appended until read returns
            // -1 at the end of the stream.
            while ((nread = is.read(buf)) != -1)
                sb.append(new String(buf, 0, nread, "UTF-8"));
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
