/*
 * Data holder for a route: its id and its list of stops.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.util.List;

/**
 * 一条工作线路，途经点按sequence排，0是起点
 */
public class RoadLineResult {
    public Long id;
    public List<WayPointResult> waypoints;
}
