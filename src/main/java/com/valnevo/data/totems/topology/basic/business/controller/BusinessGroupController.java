/*
 * Serves HTTP endpoints that page, fetch, add, edit and delete business groups, handing each
 * request to BusinessGroupService. Add and edit receive the group as a JSON string, parse it with
 * the injected ObjectMapper, then call the service, while delete passes the raw id array straight
 * through. The mutating endpoints turn a service exception into a failure WebModel carrying its
 * message. They write an INFO business log entry through LogClientSimple only after the service
 * call returns normally.
 */
package com.valnevo.data.totems.topology.basic.business.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessGroup;
import com.valnevo.data.totems.topology.basic.business.service.BusinessGroupService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class BusinessGroupController {

    private final BusinessGroupService businessGroupService;
    private final ObjectMapper mapper;
    
    /**
     * Injected by field, not through the constructor, so it is set only after construction, unlike
     * the final service and mapper.
     */
    @Autowired
    private LogClientSimple logClientSimple;

    @Autowired
    public BusinessGroupController(BusinessGroupService businessGroupService, ObjectMapper mapper) {
        this.businessGroupService = businessGroupService;
        this.mapper = mapper;
    }

    /**
     * 分页查询
     *
     * @param pageable
     * @param name
     * @return
     */
    @RequestMapping("/business/group/page.action")
    @ResponseBody
    public WebListModel<BusinessGroup> findByPage(
            @PageableDefault(sort = "createTime", direction = Sort.Direction.DESC) Pageable pageable,
            String name) {
        // With no sort in the request, the page is ordered by createTime descending; name is
        // passed to the service unchanged.
        Page<BusinessGroup> businesses = businessGroupService.findByPage(pageable, name);
        return WebListModel.build(businesses);
    }

    /**
     * 新增分组
     * @param groupstr
     * @return
     */
    @RequestMapping("/business/group/addgroup.action")
    @ResponseBody
    public WebModel add(String groupstr) throws IOException{
       // A missing parameter throws instead of returning a failure model, so the caller gets an
       // error rather than a WebModel.
       if(groupstr==null) {
           throw new AppBusinessException("groupstr not null");
       }
       // Parsing sits outside the try block, so malformed JSON leaves the method as an IOException
       // rather than becoming a failure response.
       BusinessGroup businessGroup = mapper.readValue(groupstr, BusinessGroup.class);
       try {
           businessGroupService.saveGroup(businessGroup);
       }catch (Exception e){
           // The exception message becomes the failure text, and the log entry below is skipped.
           return WebModel.createFailure(e.getMessage());
       }
       // Reached only when the save succeeds; the log text includes the parsed group's name.
       logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "业务定义-添加业务分组("+businessGroup.getName()+")成功。");
        return WebModel.createSucceed();
    }
    
    /**
     * 根据id查询业务分组
     * @param id
     * @return
     */
    @RequestMapping("/business/group/queryGroup.action")
    @ResponseBody
    public WebModel2 findOne(Integer id) {
    	// The id reaches the service as received, and its result is wrapped as is.
    	BusinessGroup businessGroup = businessGroupService.findOne(id);
    	return WebModel2.build(businessGroup);
    }
    
    /**
     * 删除业务分组
     * @param ids
     * @return
     */
    @RequestMapping("/business/group/delGroups.action")
    @ResponseBody
    public WebModel delete(String[] ids) {
    	try {
			businessGroupService.deleteGroups(ids);
		} catch (Exception e) {
			 // On failure, nothing is logged.
			 return WebModel.createFailure(e.getMessage());
		}
        // Unlike the add log, this message names no group or id.
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "业务定义-删除业务分组成功。");
        return WebModel.createSucceed();
    }
    
    /**
     * 修改业务分组
     * @param groupstr
     * @return
     * @throws IOException
     */
    @RequestMapping("/business/group/editGroup.action")
    @ResponseBody
    public WebModel update(String groupstr) throws IOException {
       // Same null check and parse order as add: bad JSON escapes as an IOException, and only
       // service errors become failure models.
       if(groupstr==null) {
           throw new AppBusinessException("groupstr not null");
       }
       BusinessGroup businessGroup = mapper.readValue(groupstr, BusinessGroup.class);
       try {
           businessGroupService.update(businessGroup);
       }catch (Exception e){
           return WebModel.createFailure(e.getMessage());
       }
       logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "业务定义-修改业务分组成功。");
    	return WebModel.createSucceed();
    }
}
