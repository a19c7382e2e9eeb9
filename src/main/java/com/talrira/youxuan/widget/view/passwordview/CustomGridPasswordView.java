/*
 * Shows a numeric code as six bordered cells, while a transparent EditText laid over them takes
 * the actual typing. Every edit of that field reaches afterTextChanged. It redraws the cells from
 * the text, tells the listener of the change and, once the text has six digits, reports that input
 * is finished. The visibility flag only decides how showCells draws the cells. The keyboard
 * methods act on the hidden field through the input method service.
 */
package com.talrira.youxuan.widget.view.passwordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of six cells for a numeric code typed on the keyboard; reports each change and the
 * moment all cells are filled. Digits show as typed, or as dots when not visible.
 */
public class CustomGridPasswordView extends FrameLayout {
    /**
     * Sets both the number of cells and the length filter, so the text can never be longer than
     * the cells.
     */
    private static final int LENGTH = 6;
    private static final String DOT = "\u25CF";

    public interface PasswordChangedListener {
        void onTextChanged(String text);

        void onInputFinish(String text);
    }

    private final TextView[] cells = new TextView[LENGTH];
    private final EditText input;
    private boolean passwordVisible;
    private PasswordChangedListener listener;

    public CustomGridPasswordView(Context context) {
        this(context, null);
    }

    public CustomGridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(20);
            cell.setTextColor(0xFF333333);
            GradientDrawable border = new GradientDrawable();
            // Sizes are dp times density: at density 2 a cell is 88 px high with 8 px side
            // margins, a 2 px border and 8 px corners, and the border never drops below 1 px.
            border.setStroke((int) Math.max(1, density), 0xFFCCCCCC);
            border.setCornerRadius(4 * density);
            cell.setBackground(border);
            // Width 0 with weight 1 shares the row equally among the six cells.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * density), 1f);
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the row, so it sits on top, covers the whole view and takes the touches;
        // transparent text and no cursor leave only the cells visible.
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setBackground(null);
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                showCells(text);
                // The cells are redrawn even without a listener. With one, onTextChanged runs on
                // every edit, and onInputFinish follows whenever an edit leaves exactly six
                // digits.
                if (listener != null) {
                    listener.onTextChanged(text);
                    if (text.length() == LENGTH) {
                        listener.onInputFinish(text);
                    }
                }
            }
        });
    }

    private void showCells(String text) {
        for (int i = 0; i < LENGTH; i++) {
            // Cells past the end of the text are blanked: hidden "123" shows three dots then three
            // empty cells, and visible shows 1, 2, 3 then three empty cells.
            cells[i].setText(i < text.length() ? (passwordVisible ? String.valueOf(text.charAt(i)) : DOT) : "");
        }
    }

    /** true shows the digits, false shows dots. */
    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        // Redraws the current text without calling the listener.
        showCells(input.getText().toString());
    }

    public void setOnPasswordChangedListener(PasswordChangedListener listener) {
        this.listener = listener;
    }

    /** Focuses the input and asks for the keyboard. */
    public void autoPopSoftKey() {
        input.requestFocus();
        imm().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Focuses the input and makes the keyboard come up. */
    public void autoPopSoftKeyForce() {
        input.requestFocus();
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, unlike SHOW_IMPLICIT.
        imm().showSoftInput(input, InputMethodManager.SHOW_FORCED);
    }

    /** Takes the focus away and hides the keyboard. */
    public void clearInputViewFocus() {
        input.clearFocus();
        // The field's window token ties the hide request to the window holding this view.
        imm().hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
