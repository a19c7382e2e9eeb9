package com.talrira.youxuan.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.account.UserUpdateType;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.user.UserInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The mine tests' common steps: a signed-in seed user, waiting, reading texts. */
public final class MineTestSupport {
    private MineTestSupport() {
    }

    /** Signs in seed user 1001 (demo-token-1001) or, with null, signs out. */
    static void signIn(String token) {
        if (token == null) {
            AccountManager.getInstance().updateUser(null, UserUpdateType.FORCE_LOGOUT_TYPE);
            return;
        }
        MxYouXuanUser user = new MxYouXuanUser();
        user.setPpinfo(token);
        UserInfoModel info = new UserInfoModel();
        info.setNick_name("cached");
        info.setPassport("u1001");
        user.setUser_info(info);
        AccountManager.getInstance().updateUser(user, UserUpdateType.LOGIN_TYPE);
    }

    /** Runs the main looper until the condition holds (at most ~10 s). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets answers that would come arrive (about half a second). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of all TextViews under the view, laid out at phone size first. */
    public static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The content description (the code URL) of the first image under the view. */
    static CharSequence findCode(View view) {
        if (view instanceof ImageView) {
            return view.getContentDescription();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CharSequence found = findCode(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
