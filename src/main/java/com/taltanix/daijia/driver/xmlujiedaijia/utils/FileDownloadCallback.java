package com.taltanix.daijia.driver.xmlujiedaijia.utils;

/**
 * 文件下载回调，在下载线程里调用
 */
public interface FileDownloadCallback {
    /**
     * 下载进度；下载完成时loaded等于total
     *
     * @param loaded 已下载字节数
     * @param total  总字节数
     */
    void onLoading(long loaded, long total);

    /**
     * 下载失败
     */
    void onError();
}
