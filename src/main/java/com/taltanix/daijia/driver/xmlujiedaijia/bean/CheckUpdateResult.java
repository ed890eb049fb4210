/*
 * Holds an update check result: whether a new version exists, its size, download link, notes,
 * force flag and version.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.bean;

public class CheckUpdateResult {
    public boolean hasNew;
    public int code;
    public long size;
    public String msg;
    public String downloadUrl;
    public String updateInfo;
    public boolean force;
    public String version;
}
