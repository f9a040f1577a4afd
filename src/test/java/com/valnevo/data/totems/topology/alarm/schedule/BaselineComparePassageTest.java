/*
 * Checks FolderBaselineJob.comparePassage on one-element lists. Each case builds a found passage
 * and a candidate that share the same fixed source range, so only the destination addresses, ports
 * and protocols decide the result. The covered helper hands the job the raw found list together
 * with the converPassageListObject form of both lists.
 */
package com.valnevo.data.totems.topology.alarm.schedule;

import static org.assertj.core.api.Assertions.assertThat;

import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.alarm.schedule.domain.ResultPassageObject;
import com.valnevo.data.totems.topology.alarm.schedule.domain.StartEndInt;
import com.valnevo.data.totems.topology.alarm.schedule.domain.StartEndString;
import com.valnevo.data.totems.topology.alarm.schedule.job.FolderBaselineJob;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The range comparison of the baseline checks: a passage is covered when one candidate holds its
 * source and destination addresses, destination ports and protocols; a missing port list stands
 * for every port (0-65535), a missing protocol list for every protocol (0-255).
 */
class BaselineComparePassageTest extends TopologyTestBase {

    @Autowired
    private FolderBaselineJob job;

    private static ResultPassageObject passage(String dstStart, String dstEnd, StartEndInt[] ports, StartEndInt[] protocols) {
        ResultPassageObject p = new ResultPassageObject();
        p.setIp4SrcAddresses(new StartEndString[]{new StartEndString("10.10.1.0", "10.10.1.255")});
        p.setIp4DstAddresses(new StartEndString[]{new StartEndString(dstStart, dstEnd)});
        p.setDstPorts(ports);
        p.setProtocols(protocols);
        return p;
    }

    private static StartEndInt[] range(int start, int end) {
        return new StartEndInt[]{new StartEndInt(start, end)};
    }

    /**
     * Returns comparePassage's verdict for found against candidate. The job receives the raw found
     * list first, then the converted forms of both one-element lists.
     */
    private boolean covered(ResultPassageObject found, ResultPassageObject candidate) {
        List<ResultPassageObject> list = Collections.singletonList(found);
        return job.comparePassage(list, job.converPassageListObject(list), job.converPassageListObject(Collections.singletonList(candidate)));
    }

    @Test
    void aPassageIsCoveredOnlyWhenOneCandidateHoldsEveryRange() {
        ResultPassageObject https = passage("10.30.1.10", "10.30.1.20", range(443, 443), range(6, 6));
        assertThat(covered(https, passage("10.30.1.0", "10.30.1.255", null, null))).isTrue();

        // A null protocol list on the found side is matched by a candidate that spells out 0-255,
        // and port 22 lies inside 0-65535.
        ResultPassageObject anyProtocol = passage("10.30.1.10", "10.30.1.20", range(22, 22), null);
        assertThat(covered(anyProtocol, passage("10.30.1.0", "10.30.1.255", range(0, 65535), range(0, 255)))).isTrue();

        assertThat(covered(passage("10.30.1.10", "10.30.1.20", range(443, 443), range(6, 6)),
                passage("10.30.1.0", "10.30.1.255", range(80, 80), null))).isFalse();
        assertThat(covered(passage("10.30.1.10", "10.30.1.20", range(443, 443), range(6, 6)),
                passage("10.30.2.0", "10.30.2.255", null, null))).isFalse();
    }
}
