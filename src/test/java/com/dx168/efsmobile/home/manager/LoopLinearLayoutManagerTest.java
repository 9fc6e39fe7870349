/*
 * Checks that LoopLinearLayoutManager treats its five rows as an endless loop, so that row 0
 * follows row 4 when scrolling down and row 4 precedes row 0 when scrolling up. A 200×300
 * RecyclerView is measured and laid out once. Then scrollBy moves it by pixel offsets, and the
 * test asserts which adapter positions sit at which tops. The layout is modelled as a repeating
 * 500 px strip.
 */
package com.dx168.efsmobile.home.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoopLinearLayoutManagerTest {

    /** Five 100 px rows in a 300 px list. */
    private static RecyclerView list(LoopLinearLayoutManager manager) {
        // Uses the Robolectric application context, so no activity is needed to host the list.
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                // Five rows of 100 px make one loop 500 px tall, which all the offsets below are
                // reduced by.
                return 5;
            }
        });
        // Measures and lays out with exact sizes so that the manager attaches children before the
        // first assertion and scrollBy has something to move.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 300);
        return list;
    }

    @Test
    public void liveChatMarqueeWrapsFromTheLastRowToTheFirstBothWays() {
        LoopLinearLayoutManager manager = new LoopLinearLayoutManager(RuntimeEnvironment.getApplication());
        RecyclerView list = list(manager);
        assertEquals(0, manager.findFirstVisibleItemPosition());

        // At offset 450, row 4 spans 400–500 and has top −50. The wrapped row 0 then starts at
        // 500, which is top 50.
        list.scrollBy(0, 450);
        assertEquals(4, manager.findFirstVisibleItemPosition());
        assertEquals(0, manager.getPosition(list.getChildAt(1)));
        assertEquals(50, list.getChildAt(1).getTop());

        // Offset 450 + 1050 = 1500, which is three whole loops, so row 0 is back at top 0.
        list.scrollBy(0, 1050);
        assertEquals(0, manager.findFirstVisibleItemPosition());
        assertEquals(0, list.getChildAt(0).getTop());

        // Offset 1500 − 250 = 1250, and 1250 mod 500 = 250. Row 2 spans 200–300, giving top −50,
        // so row 3 follows at top 50.
        list.scrollBy(0, -250);
        assertEquals(2, manager.findFirstVisibleItemPosition());
        assertEquals(-50, list.getChildAt(0).getTop());
        assertEquals(3, manager.getPosition(list.getChildAt(1)));
    }
}
