/*
 * Full-screen host for one image page: it puts an ImagePreviewFragment, built from the "path"
 * extra, into the container and keeps the top bar that can be toggled by a tap.
 */
package com.belnovia.imageselctor.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belnovia.imageselctor.R;

/**
 * Shows one local image (extra "path") full screen; a tap on it shows or hides the top bar.
 */
public class ImagePreviewActivity extends FragmentActivity {

    private View bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        bar = findViewById(R.id.preview_bar);
        findViewById(R.id.preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on a fresh start, because after recreation the fragment manager restores the page
        // itself and a second replace would rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.preview_container, ImagePreviewFragment.getInstance(getIntent().getStringExtra(ImagePreviewFragment.PATH)))
                    .commit();
        }
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden bar also gives up its layout space.
     */
    public void switchBarVisibility() {
        bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
