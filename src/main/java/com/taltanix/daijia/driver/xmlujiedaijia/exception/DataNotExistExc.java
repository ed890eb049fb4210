/*
 * An unchecked exception that stores the message it is given and returns it from getMessage in
 * place of the superclass's message.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.exception;

public class DataNotExistExc extends RuntimeException {
    private String message;

    public DataNotExistExc(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
