/*
 * An empty marker interface for MVP view types; it declares no methods.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp;

public interface BaseView {
}
