/*
 * Checks PayMethodAdapter.updateSelection(from, to) on a two-item list. The selected flag moves
 * from the row at from to the row at to. A to index past the end still clears the from row, and
 * getItem returns null for that index.
 */
package com.talrira.youxuan.ui.withdrawals.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talrira.youxuan.model.pay.PayMethodUIModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayMethodAdapterTest {

    @Test
    public void selectionMovesFromOneMethodToTheOtherAndIgnoresUnknownRows() {
        PayMethodUIModel wechat = new PayMethodUIModel();
        PayMethodUIModel alipay = new PayMethodUIModel();
        wechat.setSelected(true);
        PayMethodAdapter adapter = new PayMethodAdapter(Arrays.asList(wechat, alipay));
        adapter.updateSelection(0, 1);
        assertFalse(wechat.isSelected());
        assertTrue(alipay.isSelected());
        // Index 5 is out of range for two items: alipay is deselected, no row is selected, and no
        // exception is thrown.
        adapter.updateSelection(1, 5);
        assertFalse(alipay.isSelected());
        assertNull(adapter.getItem(5));
    }
}
