/*
 * Builds one BasePhotoFragment per image from the launching Intent and pages through them, keeping
 * a "current of total" label in step with the page. After the first layout pass the start page
 * runs its grow-in animation. Back or transformOut runs the shrink animation on the page shown and
 * then finishes without a window animation. The fragments list is shared by the adapter, the label
 * and both animations, so it has to hold the live fragment of each page.
 */
package com.belnovia.imageselctor.zoompreview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovia.imageselctor.R;
import com.belnovia.imageselctor.zoompreview.view.BasePhotoFragment;
import com.belnovia.imageselctor.zoompreview.widget.SmoothImageView;
import com.talrira.youxuan.model.imageseletor.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager of images; the first page grows out of its thumbnail and the page shown
 * shrinks back into its thumbnail on close.
 */
public class GPreviewActivity extends FragmentActivity {

    /** True until the first page has run its grow-in animation. */
    public static boolean isToTransformIn;

    private final List<BasePhotoFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indicator;
    private boolean transformingOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_photo);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.tv_indicator);

        final ArrayList<IThumbViewInfo> images = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS);
        final int position = getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0);
        boolean singleFling = getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false);
        GPreviewBuilder.IndicatorType type = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE);
        // With nothing to show, the activity closes at once.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        isToTransformIn = true;
        for (int i = 0; i < images.size(); i++) {
            // Each page gets its index, whether it is the page opened first, and the same
            // single-fling setting.
            fragments.add(BasePhotoFragment.getInstance(BasePhotoFragment.class, images.get(i), i, i == position, singleFling, true, false, 0));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                return fragments.get(index);
            }

            // After recreation the adapter can hand back a fragment restored by the fragment
            // manager instead of the one from getItem; storing it keeps fragments pointing at the
            // page actually on screen.
            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                Object item = super.instantiateItem(container, index);
                fragments.set(index, (BasePhotoFragment) item);
                return item;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        viewPager.setCurrentItem(position);
        // The label shows only for the Number type with more than one image; Dot or no type hides
        // it.
        indicator.setVisibility(type == GPreviewBuilder.IndicatorType.Number && images.size() > 1 ? View.VISIBLE : View.GONE);
        // onPageSelected does not fire for a page that is already current, such as 0, so the label
        // is set here.
        showIndex(position);
        // Posted so the start page animates only after the pager has laid it out and it has a
        // size.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                fragments.get(position).transformIn();
            }
        });
    }

    private void showIndex(int index) {
        // Labels are one-based: index 2 of 5 pages passes the arguments 3 and 5.
        indicator.setText(getString(R.string.preview_indicator_format, index + 1, fragments.size()));
    }

    /** Shrinks the page shown back into its thumbnail, then closes. */
    public void transformOut() {
        // A second back press during the shrink is ignored; the flag is never cleared because the
        // activity finishes.
        if (transformingOut) {
            return;
        }
        transformingOut = true;
        indicator.setVisibility(View.GONE);
        fragments.get(viewPager.getCurrentItem()).transformOut(new SmoothImageView.TransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status status) {
                finish();
                // Turned off after finish so no window animation plays over the shrink that just
                // ended.
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }
}
