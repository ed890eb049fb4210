/*
 * Keeps one CompositeSubscription for the instance's lifetime; clear calls
 * CompositeSubscription.clear rather than unsubscribe, which is why later add calls still take
 * effect.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 收集一个 presenter 的订阅，clear 时一起取消。clear 之后还能继续 add。
 */
public class RxManager {

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void add(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    public void clear() {
        compositeSubscription.clear();
    }
}
