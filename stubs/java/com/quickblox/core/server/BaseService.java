// Stand-in for the QuickBlox Android SDK: gives the token of the current session (null before one
// is created).
package com.quickblox.core.server;

import com.quickblox.core.LocalStore;
import com.quickblox.core.exception.BaseServiceException;

public class BaseService {

    private static final BaseService INSTANCE = new BaseService();

    public static BaseService getBaseService() throws BaseServiceException {
        if (!LocalStore.isConfigured()) {
            throw new BaseServiceException("QBSettings.fastConfigInit has not been called");
        }
        return INSTANCE;
    }

    public String getToken() {
        return LocalStore.token();
    }
}
