// Stand-in for the Baidu route search SDK's com.baidu.mapapi.search.route.DrivingRoutePlanOption
// (the SDK is not served by any registry): a driving route request, from, through and to nodes.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRoutePlanOption {

    private PlanNode from;
    private PlanNode to;
    private List<PlanNode> passBy = new ArrayList<>();

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy == null ? new ArrayList<PlanNode>() : new ArrayList<>(passBy);
        return this;
    }

    public PlanNode getFrom() {
        return from;
    }

    public PlanNode getTo() {
        return to;
    }

    public List<PlanNode> getPassBy() {
        return passBy;
    }
}
