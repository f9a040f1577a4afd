// Stand-in for the Whale analysis server (the maker's Whale client library): status of the gather tasks that
// WhaleDeviceProfile.pullConfigAsync starts, from the in-memory WhaleStore.
package com.valnevo.totems.whale.system.service;

import com.valnevo.totems.whale.stub.WhaleStore;
import com.valnevo.totems.whale.system.ro.TaskFieldsRO;
import com.valnevo.totems.whale.system.ro.TaskStatusDataRO;
import com.valnevo.totems.whale.system.ro.TaskStatusRO;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhaleTask {

    @Autowired
    private WhaleStore store;

    public TaskStatusRO getTaskStatus(String taskType, String taskUuid) {
        TaskStatusRO ro = new TaskStatusRO();
        WhaleStore.Task task = store.task(taskUuid);
        if (task == null || (taskType != null && !taskType.equals(task.taskType))) {
            ro.setSuccess(false);
            return ro;
        }
        TaskStatusDataRO data = new TaskStatusDataRO();
        data.setStatus(task.status);
        data.setErrorMsg(task.errorMsg);
        if (task.deviceLogUuid != null) {
            TaskFieldsRO fields = new TaskFieldsRO();
            fields.setDeviceLogUuid(task.deviceLogUuid);
            data.setFields(fields);
        }
        ro.setSuccess(true);
        ro.setData(Collections.singletonList(data));
        return ro;
    }
}
