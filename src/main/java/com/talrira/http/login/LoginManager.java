package com.talrira.http.login;

/**
 * Ends or trims the session when the server says the login is no longer valid. The app's
 * account store does the work through the {@link SessionHandler} it registers.
 */
public class LoginManager {

    public interface SessionHandler {
        void logout();

        void clearAccessToken();
    }

    private static final LoginManager instance = new LoginManager();

    private volatile SessionHandler handler;

    public static LoginManager getInstance() {
        return instance;
    }

    public void setSessionHandler(SessionHandler handler) {
        this.handler = handler;
    }

    public void logout() {
        SessionHandler h = handler;
        if (h != null) {
            h.logout();
        }
    }

    public void clearAccessToken() {
        SessionHandler h = handler;
        if (h != null) {
            h.clearAccessToken();
        }
    }
}
