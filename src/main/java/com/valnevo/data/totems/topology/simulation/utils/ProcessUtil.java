/*
 * Runs a shell script as a child process and reports success only when the script exits with
 * status 0. Any failure to start, read or wait is logged and counts as failure.
 */
package com.valnevo.data.totems.topology.simulation.utils;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ProcessUtil {
    private static final Logger logger = LoggerFactory.getLogger(ProcessUtil.class);
    public boolean exeScript(String scriptPath)
    {
        // Starts at 1, so an exception leaves a non-zero value and the method returns false.
        int extValue = 1;
        try
        {
            ProcessBuilder pb = new ProcessBuilder("/bin/sh", scriptPath);
            // Stderr is merged into stdout so that the single drain loop below empties both
            // streams.
            pb.redirectErrorStream(true);
            Process p = pb.start();
            try (InputStream in = p.getInputStream()) {
                byte[] buf = new byte[8192];
                while (in.read(buf) != -1) {
                    // drain the child's output so it cannot block on a full pipe
                }
            }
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
