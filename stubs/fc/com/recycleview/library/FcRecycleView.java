/*
 * Stand-in for the load-more RecyclerView library (not served): a plain RecyclerView; the
 * load-more behaviour lives in LoadMoreCombinationFcAdapter.
 */
package fc.com.recycleview.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FcRecycleView extends RecyclerView {
    public FcRecycleView(Context context) {
        super(context);
    }

    public FcRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
