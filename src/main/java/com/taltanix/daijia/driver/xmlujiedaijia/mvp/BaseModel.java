/*
 * An empty marker interface for MVP model types; it declares no methods.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.mvp;

public interface BaseModel {

}
