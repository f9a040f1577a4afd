/*
 * Lets each authenticated user keep a personal, ordered list of menu entries under /ums/userMenu,
 * with the user taken from the Authentication rather than from the request body. save replaces the
 * user's whole list. delete and update first confirm through isOwner that the targeted row belongs
 * to the caller. list and pageList restrict their queries to the caller's rows, and persistence is
 * delegated to UserMenuService.
 */
package com.valnevo.data.totems.topology.userms.menu.controller;

import com.valnevo.data.totems.topology.common.ReturnT;
import com.valnevo.data.totems.topology.userms.menu.dto.UserMenuDTO;
import com.valnevo.data.totems.topology.userms.menu.dto.UserMenuIdDTO;
import com.valnevo.data.totems.topology.userms.menu.entity.UserMenuEntity;
import com.valnevo.data.totems.topology.userms.menu.service.UserMenuService;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ums/userMenu")
public class UserMenuController {

	private static Logger logger = LoggerFactory.getLogger(UserMenuController.class);

    @Resource
    private UserMenuService userMenuService;

    /**
     * Produces a 32-character hex key, a random UUID with its four hyphens removed, used as each
     * saved row's uuid.
     */
    public static String uuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 保存排序后的list
     */
    @PostMapping(value = "/save")
    public ReturnT save (Authentication authentication, @RequestBody UserMenuIdDTO dto) {
        try{
            if (dto == null || dto.getList() == null || dto.getList().size() == 0) return new ReturnT(ReturnT.FAIL_CODE, "参数不能为null！");
            if (authentication == null || authentication.getName() == null) return new ReturnT(ReturnT.FAIL_CODE,"获取用户失败！");
            String userName = authentication.getName();
            List<UserMenuEntity> list = new ArrayList<>();
            for( int i = 0; i < dto.getList().size(); i++ ){
                Integer umsMenuId = dto.getList().get(i);
                // Validation finishes before any deletion, so a null id anywhere leaves the user's
                // existing rows untouched.
                if(umsMenuId == null){
                    return new ReturnT(ReturnT.FAIL_CODE,"菜单id不能为空！");
                }
                UserMenuEntity entity = new UserMenuEntity();
                entity.setSortNumber(i);
                entity.setUuid(uuid());
                entity.setUmsUserId(userName);
                entity.setUmsMenuId(umsMenuId);
                list.add(entity);
            }
            // 删除该用户原有菜单
            userMenuService.deleteByUserId(userName);
            if(list.size()>0){
                userMenuService.bulkInsert(list);
            }
            return ReturnT.SUCCESS;
        }catch(Exception e) {
            logger.error("",e);
            return ReturnT.FAIL;
        }
    }

    @PostMapping("/delete")
    public ReturnT<String> delete(Authentication authentication, @RequestParam String uuid){
        if (authentication == null || authentication.getName() == null) return new ReturnT<>(ReturnT.FAIL_CODE,"获取用户失败！");
        String userName = authentication.getName();
        if (!isOwner(userName, uuid)) return new ReturnT<>(ReturnT.FAIL_CODE,"无权限操作！");
        return userMenuService.delete(uuid);
    }

    @PostMapping("/update")
    public ReturnT<String> update(Authentication authentication, UserMenuEntity entity){
        if (authentication == null || authentication.getName() == null) return new ReturnT<>(ReturnT.FAIL_CODE,"获取用户失败！");
        String userName = authentication.getName();
        if (!isOwner(userName, entity.getUuid())) return new ReturnT<>(ReturnT.FAIL_CODE,"无权限操作！");
        entity.setUmsUserId(userName);
        return userMenuService.update(entity);
    }

    /**
     * Returns false for a null uuid, for a uuid with no stored row, and for a row owned by someone
     * else; userName is non-null because every caller checks it first.
     */
    private boolean isOwner(String userName, String uuid) {
        UserMenuEntity existing = uuid == null ? null : userMenuService.getByUUID(uuid);
        return existing != null && userName.equals(existing.getUmsUserId());
    }

    @PostMapping("/getByUUID")
    public UserMenuEntity getByUUID(@RequestParam String uuid){
        return userMenuService.getByUUID(uuid);
    }

    /**
     * 当前用户的菜单列表查询
     */
    @PostMapping(value = "/list")
    public ReturnT list (Authentication authentication) {
        if (authentication == null || authentication.getName() == null) return new ReturnT(ReturnT.FAIL_CODE,"获取用户失败！");
        String userName = authentication.getName();
        // The filter carries only the user id, so the caller's rows are all fetched through
        // findListDTO.
        UserMenuEntity entity = new UserMenuEntity();
        entity.setUmsUserId(userName);
        List<UserMenuDTO> list = userMenuService.findListDTO(entity);
        return new ReturnT(list);
    }
    /**
     * 当前用户的菜单分页查询
     */
    @PostMapping(value = "/pageList")
    public ReturnT pageList (Authentication authentication, UserMenuEntity entity,
        @RequestParam(required = false, defaultValue = "0") int page,
        @RequestParam(required = false, defaultValue = "20") int limit) {
        if (authentication == null || authentication.getName() == null) return new ReturnT(ReturnT.FAIL_CODE,"获取用户失败！");
        String userName = authentication.getName();
        // Any user id sent in the request is overwritten, keeping the query on the caller's rows;
        // page (default 0) and limit (default 20) reach findList unchanged.
        entity.setUmsUserId(userName);
        PageInfo<UserMenuEntity> pageInfo = userMenuService.findList(entity,page,limit);
        return new ReturnT(pageInfo);
    }
}
