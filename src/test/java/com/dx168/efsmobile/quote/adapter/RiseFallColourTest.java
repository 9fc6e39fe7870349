/*
 * Binds three plate rows through PlateRankAdapter under Robolectric and reads the text colour its
 * tv_profit view ends up with for each. The colours are judged by how their channels compare, not
 * by exact values. Any clearly red-leaning shade passes for a rise, any green-leaning one for a
 * fall, and any neutral mid grey for flat.
 */
package com.dx168.efsmobile.quote.adapter;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dx168.efsmobile.R;
import com.nortevio.data.javabean.PlateRankBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rise/fall colour of a change, as the plate ranking shows it: red for a rise, green for a
 * fall, grey when flat.
 */
@RunWith(RobolectricTestRunner.class)
public class RiseFallColourTest {

    @Test
    public void plateRankingShowsRiseRedFallGreenAndFlatGrey() {
        PlateRankAdapter adapter = new PlateRankAdapter(RuntimeEnvironment.getApplication());
        List<PlateRankBean> plates = new ArrayList<>();
        // The rates are one positive value, one negative value of the same size and zero, in that
        // order, so adapter positions 0, 1 and 2 are rise, fall and flat.
        for (float rate : new float[]{0.0123f, -0.0123f, 0f}) {
            PlateRankBean plate = new PlateRankBean();
            plate.setPlateRate(rate);
            plates.add(plate);
        }
        adapter.refresh(plates);

        int rise = profitColour(adapter, 0);
        int fall = profitColour(adapter, 1);
        int flat = profitColour(adapter, 2);
        // Red must exceed twice green and twice blue. For example (0xE6, 0x40, 0x40) passes
        // because 0xE6 > 0x80, while an orange such as (0xFF, 0xA5, 0x00) fails because 2 × 0xA5
        // is above 0xFF.
        assertTrue(Color.red(rise) > 2 * Color.green(rise) && Color.red(rise) > 2 * Color.blue(rise));
        assertTrue(Color.green(fall) > 2 * Color.red(fall) && Color.green(fall) > Color.blue(fall));
        // Equal channels make a grey, and the open range 0x60 to 0xD0 keeps out both black and
        // white.
        assertTrue(Color.red(flat) == Color.green(flat) && Color.green(flat) == Color.blue(flat)
                && Color.red(flat) > 0x60 && Color.red(flat) < 0xD0);
    }

    private static int profitColour(PlateRankAdapter adapter, int position) {
        // A fresh FrameLayout parent and view type 0 give a new holder on every call, so no two
        // positions share a recycled view.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_profit)).getCurrentTextColor();
    }
}
