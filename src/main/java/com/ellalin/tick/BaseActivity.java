package com.ellalin.tick;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.model.QBUser;

import java.util.List;

import core.ApplicationSessionStateCallback;
import core.ChatService;

/**
 * A screen that needs a live QuickBlox session. The logged-in chat user is kept in the saved
 * state, so when the process was restarted on such a screen the session is recreated with it and
 * the outcome reported through the two callbacks.
 */
public class BaseActivity extends ActionBarActivity implements ApplicationSessionStateCallback {

    private static final String USER_LOGIN = "chat_user_login";
    private static final String USER_PASSWORD = "chat_user_password";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(USER_LOGIN) != null && !isSessionActive()) {
            QBUser user = new QBUser(savedInstanceState.getString(USER_LOGIN), savedInstanceState.getString(USER_PASSWORD));
            onStartSessionRecreation();
            ChatService.initIfNeed(this);
            ChatService.getInstance().login(user, new QBEntityCallbackImpl() {
                @Override
                public void onSuccess() {
                    onFinishSessionRecreation(true);
                }

                @Override
                public void onError(List errors) {
                    onFinishSessionRecreation(false);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        QBUser user = ChatService.getInstance().getCurrentUser();
        if (user != null) {
            outState.putString(USER_LOGIN, user.getLogin());
            outState.putString(USER_PASSWORD, user.getPassword());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * True while a QuickBlox session exists.
     */
    public boolean isSessionActive() {
        try {
            return BaseService.getBaseService().getToken() != null;
        } catch (BaseServiceException e) {
            return false;
        }
    }

    @Override
    public void onStartSessionRecreation() {
    }

    @Override
    public void onFinishSessionRecreation(boolean success) {
    }
}
