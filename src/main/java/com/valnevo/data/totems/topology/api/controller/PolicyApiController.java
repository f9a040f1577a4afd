/*
 * Exposes a POST endpoint at /api/rulecheck/{deviceUuid} that answers every call with a success
 * Result carrying only the flag and the message.
 */
package com.valnevo.data.totems.topology.api.controller;

import com.valnevo.data.totems.topology.common.Result;

import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PolicyApiController {

    @ApiOperation("冗余策略列表")
    @PostMapping("/api/rulecheck/{deviceUuid}")
    public Result pageBaselineTrust(@PathVariable String deviceUuid) {
        return new Result<>(true, "success");
    }
}
