/*
 * A response envelope made of a numeric code, a message and a raw JSON data element that is parsed
 * later.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.http;

import com.google.gson.JsonElement;

public class NormalBody {

    public JsonElement data;
    public String message;
    public int code;
}
