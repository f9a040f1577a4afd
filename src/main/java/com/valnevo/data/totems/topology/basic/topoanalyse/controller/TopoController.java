/*
 * Exposes three GET endpoints under /topo that read, switch on and switch off the multipath
 * setting. Each one hands straight to TopoService and returns its Result unchanged, so the
 * controller adds no logic of its own.
 */
package com.valnevo.data.totems.topology.basic.topoanalyse.controller;

import com.valnevo.data.totems.topology.basic.topoanalyse.service.TopoService;
import com.valnevo.data.totems.topology.common.Result;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 *      显示拓扑页面控制类。
 * </p>
 */

@RestController
@RequestMapping("/topo")
public class TopoController {

    @Qualifier("topoService")
    private TopoService topoService;

    /**
     * Spring passes the service in through this constructor. The field set here is the
     * controller's only state.
     */
    @Autowired
    public TopoController(TopoService topoService) {
        this.topoService = topoService;
    }

    /**
     * <p>获取多路径开关状态。</p>
     */
    @GetMapping("/get/multipath")
    public Result getSwitchStatus() {
        return topoService.getSwitchStatus();
    }

    /**
     * <p>打开多路径开关。</p>
     */
    @GetMapping("/set/multipath/on")
    public Result onSwitch() {
        return topoService.onSwitch();
    }

    /**
     * <p>关闭多路径开关。</p>
     */
    @GetMapping("/set/multipath/off")
    public Result offSwitch() {
        return topoService.offSwitch();
    }
}
