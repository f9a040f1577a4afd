package com.valnevo.data.totems.topology.alarm.schedule;

import com.valnevo.data.totems.topology.alarm.service.JobService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

public class BaselineCheck {
    private static final Logger logger = Logger.getLogger(BaselineCheck.class);
    /**
     * Static, so every instance shares the skip-if-running flag.
     */
    public static boolean started = false;

    @Autowired
    private JobService topoJobService;


    public void jobByCron( ) {
        // A run that starts while another is still in progress returns without doing anything.
        if(started) {
            return;
        }
        started = true;

        try {
            topoJobService.runJob("system");
        }catch(Exception e){
            logger.info(e.getMessage());
        }

        // Reached even when runJob fails, because its exception is caught and logged above.
        started = false;
    }
}
