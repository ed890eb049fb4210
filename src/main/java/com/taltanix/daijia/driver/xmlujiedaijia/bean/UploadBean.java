package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 上传轨迹的一个点(jsonLocFile里数组的元素)，由LocationInfo转换而来
 */
public class UploadBean {
    public long id;
    public double latitude;
    public double longitude;
    public long locDate;//定位时间
    public String locType;//定位状态
    public float direction;//方向
    public int radius;//定位误差范围
    public String orderIds;
    public String orderType;
    /**
     * 1 行驶中的点, 0 其他
     */
    public int run;
}
