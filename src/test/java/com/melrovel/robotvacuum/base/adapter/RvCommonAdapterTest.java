/*
 * Checks RvCommonAdapter with a header and a footer. The adapter's viewWrapper is what the
 * RecyclerView gets, and it places the header first, then one row per item filled through
 * convertViewHolder, then the footer. Item taps report the item's data position, not its row in
 * the list.
 */
package com.melrovel.robotvacuum.base.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RvCommonAdapterTest {
    /**
     * Every child here is a TextView: the header, the footer and the simple_list_item_1 rows.
     */
    private static String text(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    /** Rows from one layout filled by convertViewHolder, between the header and footer views; a tap gives the item's position. */
    @Test
    public void showsRowsBetweenHeaderAndFooter() {
        Context context = RuntimeEnvironment.getApplication();
        RvCommonAdapter<String, BaseViewHolder> adapter =
                new RvCommonAdapter<String, BaseViewHolder>(context, android.R.layout.simple_list_item_1) {
                    @Override
                    public void convertViewHolder(BaseViewHolder holder, String item, int position) {
                        ((TextView) holder.itemView).setText(position + ":" + item);
                    }
                };
        TextView header = new TextView(context), footer = new TextView(context);
        header.setText("header");
        footer.setText("footer");
        adapter.addHeaderView(header);
        adapter.addFootView(footer);
        adapter.setNewData(Arrays.asList("kitchen", "hall"));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The wrapper, not the adapter itself, is set on the list, because the wrapper adds the
        // header and footer rows.
        list.setAdapter(adapter.viewWrapper);
        // Laying the list out at 480 by 2000 is enough to bind all four children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        assertEquals(4, list.getChildCount());
        assertEquals(Arrays.asList("header", "0:kitchen", "1:hall", "footer"),
                Arrays.asList(text(list, 0), text(list, 1), text(list, 2), text(list, 3)));
        List<String> tapped = new ArrayList<>();
        // The listener is set after the rows are bound and still receives taps. Row 1 is the first
        // item, so its tap gives position 0 and getItem returns kitchen; the header does not shift
        // the position.
        adapter.setOnItemClickListener((parent, holder, position) -> tapped.add(adapter.getItem(position)));
        list.getChildAt(1).performClick();
        list.getChildAt(2).performClick();
        assertEquals(Arrays.asList("kitchen", "hall"), tapped);
    }
}
