/*
 * Drives AnimatedExpandableListView with a fixed two-group adapter while Robolectric's main looper
 * runs only when a test advances it. Expanding a group first makes the adapter report a single
 * child, the animation row, and only after the looper has run the animation does it report the
 * three real children. Collapsing works the same way in reverse: the group stays expanded and the
 * collapse listener stays silent until the animation finishes.
 */
package com.dx168.efsmobile.quote.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AnimatedExpandableListViewTest {

    /** Two groups of three children each. */
    private static class Adapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            // Every real child row has a fixed 40-pixel height.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            row.setText(groupPosition + "." + childPosition);
            return row;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // This is the real count. While a group animates, the adapter's getChildrenCount
            // reports 1 instead, as the test asserts.
            return 3;
        }

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            row.setText("group " + groupPosition);
            return row;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    @Test
    public void rankGroupOpensAndClosesWithAnAnimationRowThenItsRealChildren() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimatedExpandableListView list = new AnimatedExpandableListView(activity);
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A one-element array lets the lambda record the call, since a local variable captured by
        // a lambda cannot be reassigned.
        boolean[] collapsed = new boolean[1];
        list.setOnGroupCollapseListener(group -> collapsed[0] = true);
        // Running the queued work lets the list attach and lay out before any animation starts.
        shadowOf(Looper.getMainLooper()).idle();

        list.expandGroupWithAnimation(0);
        assertTrue(list.isGroupExpanded(0));
        // Right after the call, the group already counts as expanded, but it shows only the
        // animation row.
        assertEquals(1, adapter.getChildrenCount(0));

        // One second of looper time is enough for the expand animation to end and the real rows to
        // replace it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, adapter.getChildrenCount(0));

        list.collapseGroupWithAnimation(0);
        // The collapse is deferred: the group stays expanded and the listener is not called while
        // the animation runs.
        assertTrue(list.isGroupExpanded(0));
        assertFalse(collapsed[0]);
        assertEquals(1, adapter.getChildrenCount(0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(list.isGroupExpanded(0));
        assertTrue(collapsed[0]);
        // Once closed, the group reports its real count of 3 again even though nothing is shown.
        assertEquals(3, adapter.getChildrenCount(0));
    }
}
