/*
 * An abstract presenter base that owns an RxManager, where subclasses register their
 * subscriptions; onDestroy clears them all.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp;

public abstract class BasePresenter {
    protected RxManager mRxManager = new RxManager();


    public abstract void start();
    public abstract void onPause();

    /**
     * 解绑
     */
    public void onDestroy() {
        mRxManager.clear();
    }
}
