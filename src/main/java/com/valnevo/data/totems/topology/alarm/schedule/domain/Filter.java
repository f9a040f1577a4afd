/*
 * Holds the narrowing criteria of a query as five arrays: protocols and source and destination
 * ports as StartEndInt values, and IPv4 source and destination addresses as StartEndString values.
 * Setters store the given array reference and getters return that same reference, so changes made
 * to a returned array show up in the filter.
 */
package com.valnevo.data.totems.topology.alarm.schedule.domain;

import java.util.Arrays;

public class Filter {
    private StartEndInt[] protocols;
    private StartEndInt[] srcPorts;
    private StartEndString[] ip4SrcAddresses;
    private StartEndInt[] dstPorts;
    private StartEndString[] ip4DstAddresses;

    public StartEndInt[] getProtocols() {
        return protocols;
    }

    public void setProtocols(StartEndInt[] protocols) {
        this.protocols = protocols;
    }

    public StartEndInt[] getSrcPorts() {
        return srcPorts;
    }

    public void setSrcPorts(StartEndInt[] srcPorts) {
        this.srcPorts = srcPorts;
    }

    public StartEndString[] getIp4SrcAddresses() {
        return ip4SrcAddresses;
    }

    public void setIp4SrcAddresses(StartEndString[] ip4SrcAddresses) {
        this.ip4SrcAddresses = ip4SrcAddresses;
    }

    public StartEndInt[] getDstPorts() {
        return dstPorts;
    }

    public void setDstPorts(StartEndInt[] dstPorts) {
        this.dstPorts = dstPorts;
    }

    public StartEndString[] getIp4DstAddresses() {
        return ip4DstAddresses;
    }

    public void setIp4DstAddresses(StartEndString[] ip4DstAddresses) {
        this.ip4DstAddresses = ip4DstAddresses;
    }

    /**
     * Arrays.toString prints null for an unset array and uses each element's own toString for the
     * entries.
     */
    @Override
    public String toString() {
        return "Filter [protocols=" + Arrays.toString(protocols)
                + ", srcPorts=" + Arrays.toString(srcPorts)
                + ", ip4SrcAddresses=" + Arrays.toString(ip4SrcAddresses)
                + ", dstPorts=" + Arrays.toString(dstPorts)
                + ", ip4DstAddresses=" + Arrays.toString(ip4DstAddresses) + "]";
    }

}
