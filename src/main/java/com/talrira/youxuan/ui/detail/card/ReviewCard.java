package com.talrira.youxuan.ui.detail.card;

/**
 * Detail card for reviews: registered by the detail page, not filled by it.
 */
public class ReviewCard {
}
