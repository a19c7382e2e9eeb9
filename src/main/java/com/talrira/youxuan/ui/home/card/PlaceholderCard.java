package com.talrira.youxuan.ui.home.card;

/**
 * A divider row between cards.
 */
public class PlaceholderCard {
}
