// Stand-in for Freshchat's MethodNotAllowedException (library not served here): only the members this app calls.
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {

    public MethodNotAllowedException(String message) {
        super(message);
    }
}
