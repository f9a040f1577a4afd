/*
 * One page of policy sessions: the overall match count plus the sessions on the current page, with
 * a helper that fills fixed sample data.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

@ApiModel("策略历史会话分页数据")
public class PolicySessionResponse {

    @ApiModelProperty("总条数")
    private long total;
    @ApiModelProperty("每页数据")
    private List<PolicySession> items;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<PolicySession> getItems() {
        return items;
    }

    public void setItems(List<PolicySession> items) {
        this.items = items;
    }

    /**
     * Sets total to 5 and builds five sessions with protonum 1 to 5 and linkId link1 to link5, all
     * with the same addresses and ports, byteUp 1 and byteDown 100; byteTotal and vlinkId stay
     * unset.
     */
    public void setTestData(){
        total=5;
        List<PolicySession> list=new ArrayList<PolicySession>();
              for(int i=0;i<total;i++){
                  PolicySession ps=new PolicySession();
                  ps.setProtonum(i+1);
                  ps.setByteUp(1l);
                  ps.setByteDown(100l);
                  ps.setSrcIp("192.168.0.1");
                  ps.setSrcPort(8081);
                  ps.setDstIp("192.168.0.200");
                  ps.setDstPort(80);
                  ps.setLinkId("link"+(i+1));
                  list.add(ps);
              }
          items=list;
    }
}
