// Stand-in for the QuickBlox Android SDK: thrown by BaseService.getBaseService() before QBSettings is set.
package com.quickblox.core.exception;

public class BaseServiceException extends Exception {

    public BaseServiceException(String message) {
        super(message);
    }
}
