/*
 * Shows a generated poster in a dialog whose controls share it two ways, save it locally or close
 * it. onViewCreated finds the controls in initView and only then wires them in initListener, so
 * every tap reaches onClick, which dispatches by view id to a helper. Share and save delegate to
 * the inherited poster_view. Only the close icon or a save that reports a non-empty path dismisses
 * the dialog.
 */
package com.talrira.youxuan.ui.moments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.image.PosterSaveTask;

import java.io.File;

public class PosterGenerateDialog extends PosterGenerateBaseDialog implements View.OnClickListener {

    public static final String TAG = "PosterGenerateDialog";

    public ImageView iv_close;
    public TextView tv_pyq;
    public TextView tv_weixin;
    public TextView tv_save;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_generate_post_dialog, container, false);

        // Touching outside does not dismiss the poster dialog, so the close icon is the visible
        // way out.
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The super call runs first so the base dialog finishes its own setup. initListener must
        // follow initView because it dereferences the fields that initView assigns.
        initView(view);
        initListener();
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        iv_close = (ImageView) v.findViewById(R.id.iv_close);
        tv_pyq = (TextView) v.findViewById(R.id.tv_pyq);
        tv_weixin = (TextView) v.findViewById(R.id.tv_weixin);
        tv_save = (TextView) v.findViewById(R.id.tv_save);
    }


    @Override
    public void initListener() {
        super.initListener();
        iv_close.setOnClickListener(this);
        tv_pyq.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }


    public void pyqShare() {
        poster_view.shareToPyq();
    }

    public void weixinShare() {
        poster_view.shareToWeixin();
    }

    public void saveLocal() {
        poster_view.saveToLocal(new PosterSaveTask.PathCallback() {
            @Override
            public void onPathReady(String filePath) {
                // A null or empty path leaves the dialog open. Otherwise the media-scan broadcast
                // asks the system to index the saved file so gallery apps can see it, and then the
                // dialog closes.
                if (StringUtils.isNotEmpty(filePath)) {
                    MxYouXuanApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(filePath))));
                    // dismissAllowingStateLoss still works if the save callback arrives after the
                    // host has saved its state, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    public void closeButtonClick() {
        dismissAllowingStateLoss();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_pyq) {
            // 朋友圈
            pyqShare();
        } else if (id == R.id.tv_weixin) {
            // 微信好友
            weixinShare();
        } else if (id == R.id.tv_save) {
            //  保存本地
            saveLocal();
        } else if (id == R.id.iv_close) {
            // 关闭
            closeButtonClick();
        }
    }
}
