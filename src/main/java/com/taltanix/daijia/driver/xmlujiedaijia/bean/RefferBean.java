/*
 * Plain data holder for one referred person, with public fields and no logic.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

/**
 * 司机推荐的人
 */
public class RefferBean {
    public String name;
    public String phone;
    public String date;//推荐日期，原样显示
}
