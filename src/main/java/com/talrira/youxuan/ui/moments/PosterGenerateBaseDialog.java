/*
 * Base dialog that renders a good's poster in a GeneratePosterView and reports the saved file
 * path. Call order matters: onCreate applies the style and reads the arguments through initParams,
 * then onViewCreated runs initView, initListener and inflatePosterView, so the poster view is
 * found before the listener and the rendering use it. The view's save callback goes to
 * dispatchOnSavePosterResult, which subclasses override and which forwards to the optional caller
 * callback. Back presses go through onBackKeyPressed, so subclasses can block them.
 */
package com.talrira.youxuan.ui.moments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.ui.image.PosterSaveTask;
import com.talrira.youxuan.ui.moments.bzview.GeneratePosterView;
import com.talrira.youxuan.widget.dialog.BaseDialogFragment;

public class PosterGenerateBaseDialog extends BaseDialogFragment {

    public static final String TAG = PosterGenerateBaseDialog.class.getSimpleName();


    public GeneratePosterView poster_view;

    public GoodModel mGoodModel;
    public long mMaterialId;
    /**
     * Kept only on this instance, not in the arguments bundle.
     */
    public PosterSaveTask.PathCallback mISaveResult;

    public void display(GoodModel goodModel, long materialId, FragmentManager fragmentManager) {
        display(goodModel, materialId, fragmentManager, null);
    }

    /**
     * The good is stored only when non-null; the material id is always stored. Does nothing
     * without a fragment manager, and a failing commit is only printed.
     */
    public void display(GoodModel goodModel, long materialId, FragmentManager fragmentManager, PosterSaveTask.PathCallback iResult) {
        if (fragmentManager == null) {
            return;
        }
        mISaveResult = iResult;
        Bundle args = new Bundle();

        if (goodModel != null) args.putParcelable(EXTRA_INFO, goodModel);
        args.putLong(EXTRA_LONG, materialId);

        this.setArguments(args);

        try {
            fragmentManager.beginTransaction().add(this, TAG).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.loadingdialog);
        this.initParams();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initView(view);
        this.initListener();
        this.inflatePosterView();
    }

    public void initParams() {
        Bundle args = this.getArguments();
        if (null != args) {
            mGoodModel = args.getParcelable(EXTRA_INFO);
            mMaterialId = args.getLong(EXTRA_LONG);
        }
    }

    public void initView(View view) {
        poster_view = (GeneratePosterView) view.findViewById(R.id.poster_view);
    }

    protected void inflatePosterView() {
        poster_view.updateView(mGoodModel, mMaterialId);
    }

    public void initListener() {
        poster_view.setISaveResult(new PosterSaveTask.PathCallback() {
            @Override
            public void onPathReady(String filePath) {
                dispatchOnSavePosterResult(filePath);
            }
        });
    }

    /**
     * Forwards the path only when a caller callback was given; subclasses call this through super
     * and then act on the path themselves.
     */
    protected void dispatchOnSavePosterResult(String filePath) {
        if (mISaveResult != null) {
            mISaveResult.onPathReady(filePath);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Routes the system back press to onBackKeyPressed instead of the default dialog cancel.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                onBackKeyPressed();
            }
        };
        setTranslucentStatus(dialog);
        return dialog;
    }

    /**
     * Default back behaviour closes the dialog, allowing state loss.
     */
    protected void onBackKeyPressed() {
        this.dismissAllowingStateLoss();
    }

}
