package com.valnevo.data.totems.topology.simulation.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ProcessUtil {
    private static final Logger logger = LoggerFactory.getLogger(ProcessUtil.class);
    public boolean exeScript(String scriptPath)
    {
        int extValue = 1;
        try
        {
            ProcessBuilder pb = new ProcessBuilder("/bin/sh", scriptPath);
            Process p = pb.start();
            extValue = p.waitFor();
        }
        catch (Exception e)
        {
            logger.error("ProcessUtil exeScript error ", e);
        }
        if(0 == extValue) {
            return true;
        }
        return false;
    }
}
