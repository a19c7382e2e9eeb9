/*
 * Tests how AccountManager and AccountManager2 share the signed-in user through AccountStore.
 * Changes go through AccountManager's updateUser, logout and refreshToken, or through
 * LoginManager, and reads mostly go through AccountManager2, often after initUser is run again to
 * imitate a restart. setUp starts each test signed out and registers a listener that records each
 * update type in order. The tests check only the latest recorded type.
 */
package com.talrira.youxuan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.talrira.http.login.LoginManager;
import com.talrira.youxuan.ui.login.LoginActivity;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.user.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    /**
     * Update types in arrival order; only the last entry is asserted.
     */
    private final List<UserUpdateType> updates = new ArrayList<>();
    private final AccountManager.UserUpdateListener listener = new AccountManager.UserUpdateListener() {
        @Override
        public void onUpdateUser(MxYouXuanUser user, UserUpdateType type) {
            updates.add(type);
        }
    };

    @Before
    public void setUp() {
        // initUser runs first, then the store is emptied, so each test starts signed out whatever
        // earlier tests saved.
        AccountManager2.getInstance().initUser(RuntimeEnvironment.getApplication());
        AccountStore.getInstance().saveUser(null);
        AccountManager.getInstance().addUserUpdateListener(listener);
    }

    /**
     * The token goes into ppinfo with a fixed profile; a null token models a stored user that has
     * no token.
     */
    private static MxYouXuanUser user(String token) {
        MxYouXuanUser user = new MxYouXuanUser();
        user.setPpinfo(token);
        UserInfoModel info = new UserInfoModel();
        info.setNick_name("Lin");
        info.setMobile("13800000000");
        info.setPassport("p-7");
        user.setUser_info(info);
        return user;
    }

    @Test
    public void loginIsStoredAndSurvivesARestart() {
        assertTrue(AccountManager2.getInstance().needLoginAgain());
        AccountManager.getInstance().updateUser(user("token-1"), UserUpdateType.LOGIN_TYPE);
        // a new start reads the store back from SharedPreferences
        AccountManager2.getInstance().initUser(RuntimeEnvironment.getApplication());
        // After the reload a user with a token needs no login, and the profile reads back through
        // both managers, with the user id taken from the passport.
        assertFalse(AccountManager2.getInstance().needLoginAgain());
        assertEquals("Lin", AccountManager2.getInstance().getNickName());
        assertEquals("13800000000", AccountManager2.getInstance().getMobile());
        assertEquals("p-7", AccountManager.getInstance().getUserId());
        assertEquals("token-1", AccountStore.getInstance().getUser().getPpinfo());
        assertEquals(UserUpdateType.LOGIN_TYPE, updates.get(updates.size() - 1));
    }

    @Test
    public void logoutClearsTheStoreAndTellsListeners() {
        AccountManager.getInstance().updateUser(user("token-1"), UserUpdateType.LOGIN_TYPE);
        AccountManager.getInstance().logout();
        AccountManager2.getInstance().initUser(RuntimeEnvironment.getApplication());
        // After logout and a reload no user is stored, the nickname reads as an empty string
        // rather than null, and vip is false.
        assertNull(AccountManager2.getInstance().getUser());
        assertTrue(AccountManager2.getInstance().needLoginAgain());
        assertEquals("", AccountManager2.getInstance().getNickName());
        assertFalse(AccountManager2.getInstance().isVip());
        assertEquals(UserUpdateType.FORCE_LOGOUT_TYPE, updates.get(updates.size() - 1));
        // Logout also starts the login screen, read from the shadow application's queue of started
        // activities.
        Intent login = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aStoredUserWithoutTokenMustSignInAgain() {
        AccountManager.getInstance().updateUser(user(null), UserUpdateType.LOGIN_TYPE);
        // A stored user without ppinfo still counts as needing sign-in; refreshToken then reports
        // TOKEN_EXPIRED to listeners.
        assertTrue(AccountManager2.getInstance().needLoginAgain());
        AccountManager.getInstance().refreshToken();
        assertEquals(UserUpdateType.TOKEN_EXPIRED, updates.get(updates.size() - 1));
    }

    @Test
    public void serverEndedSessionsReachTheStore() {
        AccountManager.getInstance().updateUser(user("token-1"), UserUpdateType.LOGIN_TYPE);
        // Clearing only LoginManager's access token forces sign-in but keeps the profile readable;
        // LoginManager's logout is what removes the user from the store.
        LoginManager.getInstance().clearAccessToken();
        assertTrue(AccountManager2.getInstance().needLoginAgain());
        assertEquals("Lin", AccountManager2.getInstance().getNickName());
        LoginManager.getInstance().logout();
        assertNull(AccountManager2.getInstance().getUser());
    }
}
