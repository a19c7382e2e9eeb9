package com.talrira.youxuan.ui.detail.card;

import android.support.annotation.ColorRes;

/**
 * A gap between cards. The lists hold the Builder itself: its height in dp and its colour
 * resource, drawn by SpaceItemViewBinder.
 */
public class SpacerCard {

    public static class Builder {
        private float height;
        private int colorRes;

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setColor(@ColorRes int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public float getHeight() {
            return height;
        }

        public int getColorRes() {
            return colorRes;
        }
    }
}
