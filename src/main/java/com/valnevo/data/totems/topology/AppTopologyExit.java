package com.valnevo.data.totems.topology;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.log.common.enums.SystemLogType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
public class AppTopologyExit {
    @Autowired
    private LogClientSimple logClientSimple;

    /**
     * Runs when the context starts to close, while the broker and the log listeners still run; an
     * exception here is not caught.
     */
    @EventListener(ContextClosedEvent.class)
    public void exit(){

        //将组件停止成功日志纪录下来
        logClientSimple.addSystemLog(LogLevel.INFO.getId(), SystemLogType.STOP.getId(), "Topology组件停止成功。");

    }
}
