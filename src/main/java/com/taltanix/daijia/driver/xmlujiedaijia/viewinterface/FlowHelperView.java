/*
 * Callbacks for a flow helper: its own loading toggles, plus success or failure reported with an
 * int index.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.viewinterface;

public interface FlowHelperView {
    void flowHelperShowLoading();

    void flowHelperHideLoading();

    void doSuccess(int index);

    void doFailed(int index);
}
