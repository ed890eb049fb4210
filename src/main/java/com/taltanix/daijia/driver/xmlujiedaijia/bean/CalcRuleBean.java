package com.taltanix.daijia.driver.xmlujiedaijia.bean;

import java.util.List;

/**
 * Named set of price rules; isSelected starts false.
 */
public class CalcRuleBean {

    public Long id;
    public List<PriceInfo> chargeStartTimes;
    public String name;
    public boolean isSelected;

}
