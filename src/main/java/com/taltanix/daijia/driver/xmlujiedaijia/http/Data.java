/*
 * Holds a name and an employToken. Both fields are private and have no setters, so only
 * reflection, such as JSON mapping, fills them; toString prints both.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.http;

public class Data {
    private String name;
    private String employToken;

    public String getName() {
        return name;
    }

    public String getEmployToken() {
        return employToken;
    }

    @Override
    public String toString() {
        return "Data{" +
                "name='" + name + '\'' +
                ", employToken='" + employToken + '\'' +
                '}';
    }
}
