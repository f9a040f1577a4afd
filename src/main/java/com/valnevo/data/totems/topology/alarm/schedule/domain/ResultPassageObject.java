/*
 * Carries one result between a source and a destination node, named by their UUID strings, along
 * with address, port and protocol range arrays and an alarm string. It has the same five range
 * fields as Filter and can be copied through clone. Arrays are stored and returned by reference.
 */
package com.valnevo.data.totems.topology.alarm.schedule.domain;

import java.util.Arrays;

public class ResultPassageObject implements Cloneable {
    private String srcNodeUuid;
    private String dstNodeUuid;
    private StartEndString[] ip4SrcAddresses;
    private StartEndString[] ip4DstAddresses;
    private StartEndInt[] srcPorts;
    private StartEndInt[] dstPorts;
    private StartEndInt[] protocols;
    private String alarm;

    public String getSrcNodeUuid() {
        return srcNodeUuid;
    }

    public void setSrcNodeUuid(String srcNodeUuid) {
        this.srcNodeUuid = srcNodeUuid;
    }

    public String getDstNodeUuid() {
        return dstNodeUuid;
    }

    public void setDstNodeUuid(String dstNodeUuid) {
        this.dstNodeUuid = dstNodeUuid;
    }

    public StartEndString[] getIp4SrcAddresses() {
        return ip4SrcAddresses;
    }

    public void setIp4SrcAddresses(StartEndString[] ip4SrcAddresses) {
        this.ip4SrcAddresses = ip4SrcAddresses;
    }

    public StartEndString[] getIp4DstAddresses() {
        return ip4DstAddresses;
    }

    public void setIp4DstAddresses(StartEndString[] ip4DstAddresses) {
        this.ip4DstAddresses = ip4DstAddresses;
    }

    public StartEndInt[] getSrcPorts() {
        return srcPorts;
    }

    public void setSrcPorts(StartEndInt[] srcPorts) {
        this.srcPorts = srcPorts;
    }

    public StartEndInt[] getDstPorts() {
        return dstPorts;
    }

    public void setDstPorts(StartEndInt[] dstPorts) {
        this.dstPorts = dstPorts;
    }

    public StartEndInt[] getProtocols() {
        return protocols;
    }

    public void setProtocols(StartEndInt[] protocols) {
        this.protocols = protocols;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    /**
     * Shallow copy through Object.clone: the clone shares the same range arrays, so changing an
     * element through one object shows in the other, while replacing a whole array with a setter
     * does not. The exception cannot actually occur, because the class implements Cloneable.
     */
    @Override
    public ResultPassageObject clone() throws CloneNotSupportedException{
        return (ResultPassageObject)super.clone();
    }

    /**
     * Array fields are printed with Arrays.toString, which gives null for an unset array.
     */
    @Override
    public String toString() {
        return "ResultPassageObject [srcNodeUuid=" + srcNodeUuid
                + ", dstNodeUuid=" + dstNodeUuid + ", ip4SrcAddresses="
                + Arrays.toString(ip4SrcAddresses) + ", ip4DstAddresses="
                + Arrays.toString(ip4DstAddresses) + ", srcPorts="
                + Arrays.toString(srcPorts) + ", dstPorts="
                + Arrays.toString(dstPorts) + ", protocols="
                + Arrays.toString(protocols) + ", alarm=" + alarm + "]";
    }
}
