/*
 * Connects EditAvatarActivity's views: the constructor looks up the title bar and the avatar image
 * by id and stores them in the activity's fields. It also attaches debouncing click listeners to
 * the avatar, the album row and the camera row, all calling onViewClicked. unbind undoes both and
 * may run only once.
 */
package com.talrira.youxuan.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrira.youxuan.R;
import com.talrira.youxuan.widget.view.TitleBar;

public class EditAvatarActivity_ViewBinding implements Unbinder {
    private EditAvatarActivity target;

    private View ivAvatarView;
    private View rlOpenAlbumView;
    private View rlOpenCameraView;

    @UiThread
    public EditAvatarActivity_ViewBinding(final EditAvatarActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired calls fail when the layout lacks the id; the quoted text names the
        // field or method in that failure message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        ivAvatarView = view;
        // The debouncing listener drops rapid repeat taps, so one tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_open_album, "method 'onViewClicked'");
        rlOpenAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_open_camera, "method 'onViewClicked'");
        rlOpenCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditAvatarActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivAvatar = null;

        // Listeners are removed so the views stop calling into the activity.
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        rlOpenAlbumView.setOnClickListener(null);
        rlOpenAlbumView = null;
        rlOpenCameraView.setOnClickListener(null);
        rlOpenCameraView = null;
    }
}
