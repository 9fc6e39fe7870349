/*
 * The animation works by reshaping what the adapter reports. While a group is in the adapter's
 * animating map, the adapter reports one child of its own view type: a DummyView that paints all
 * the real children and whose row height a ValueAnimator changes each frame.
 * expandGroupWithAnimation registers the animation before expanding. collapseGroupWithAnimation
 * registers it and refreshes while the group stays open. The first getChildView then measures the
 * children and starts the animator. When the animator ends, it removes the entry, collapses the
 * group on a close and refreshes, so the real rows return.
 */
package com.dx168.efsmobile.quote.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView that can open and close a group with an animation: while it runs, the
 * group's children are drawn as one row whose height grows from 0 to their full height (or shrinks
 * back to 0, and the group collapses at the end). Its adapter must extend
 * AnimatedExpandableListAdapter and give its children through getRealChildView and
 * getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    /**
     * Length of every open or close, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 300;
    /**
     * Stays null until an AnimatedExpandableListAdapter is set; while it is null, the animated
     * calls fall back to plain expand and collapse.
     */
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
            // The back reference lets the adapter collapse the group itself when a close animation
            // ends.
            this.adapter.listView = this;
        }
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        // An empty group has nothing to animate, so it expands without an entry. The entry goes in
        // before expandGroup so the list's first child query already sees the single animation
        // row.
        if (adapter != null && adapter.getRealChildrenCount(groupPosition) > 0) {
            adapter.animating.put(groupPosition, new GroupAnimation(true));
        }
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupWithAnimation(int groupPosition) {
        // A collapsed group, an empty group or a missing animated adapter gets a plain
        // collapseGroup and returns its result.
        if (adapter == null || !isGroupExpanded(groupPosition) || adapter.getRealChildrenCount(groupPosition) == 0) {
            return collapseGroup(groupPosition);
        }
        // The group stays expanded for now. The refresh makes the list ask for children again and
        // get the animation row at full height, and the real collapse happens when the animator
        // ends. Returning true means the animation started, not that the group is already closed.
        adapter.animating.put(groupPosition, new GroupAnimation(false));
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Per-group animation state, kept in the adapter's map from the start until the animator ends.
     */
    private static class GroupAnimation {
        final boolean expand;
        /**
         * -1 means the animator has not started; after that it is the current row height in
         * pixels, which later getChildView calls reuse.
         */
        int height = -1;
        /**
         * The latest animation row handed to the list. The update listener resizes this one, so a
         * rebind with a new DummyView keeps the animation going.
         */
        DummyView dummy;

        GroupAnimation(boolean expand) {
            this.expand = expand;
        }
    }

    /** The children of an animating group, drawn one under the other and cut at its height. */
    private static class DummyView extends View {
        private final List<View> views = new ArrayList<>();

        DummyView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The children were laid out at the top left in getChildView, so drawing each one and
            // then shifting down by its height stacks them. The clip to the current view height
            // cuts off what has not grown in yet. For example, children of 40, 60 and 50 px at
            // height 75 show the first whole, the top 35 px of the second and nothing of the
            // third.
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            for (View view : views) {
                view.draw(canvas);
                canvas.translate(0, view.getHeight());
            }
            canvas.restore();
        }
    }

    /**
     * Base adapter for the list. Subclasses supply real children through the two abstract methods,
     * and the final overrides choose, per group, between those and the single animation row.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Maps group position to its running animation; the list's animated calls fill it and the
         * animator's end empties it.
         */
        private final SparseArray<GroupAnimation> animating = new SparseArray<>();
        private AnimatedExpandableListView listView;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final int getChildrenCount(int groupPosition) {
            // An animating group reports exactly one child, the animation row, whatever its real
            // count is.
            return animating.get(groupPosition) != null ? 1 : getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildTypeCount() {
            // Type 0 is a real child and type 1 the animation row.
            return 2;
        }

        /** Type 1 is the animation row, so recycled real child views and animation rows never mix. */
        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return animating.get(groupPosition) != null ? 1 : 0;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            GroupAnimation animation = animating.get(groupPosition);
            if (animation == null) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            // A recycled view of type 1 is always a DummyView from an earlier animation; its old
            // child list is cleared and rebuilt.
            DummyView dummy = convertView instanceof DummyView ? (DummyView) convertView : new DummyView(parent.getContext());
            dummy.views.clear();
            int width = parent.getWidth(), total = 0;
            int count = getRealChildrenCount(groupPosition);
            for (int i = 0; i < count; i++) {
                // Real children are built with no convertView, so they are fresh views held by the
                // dummy rather than rows from the list's recycler. This is redone on every rebind
                // while animating.
                View child = getRealChildView(groupPosition, i, i == count - 1, null, parent);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // A fixed positive layout height is kept exactly. wrap_content, match_parent or
                // missing params measure the child at its natural height, always at the parent's
                // full width.
                int heightSpec = lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
                child.layout(0, 0, width, child.getMeasuredHeight());
                dummy.views.add(child);
                // total is the summed height, e.g. 40 + 60 + 50 = 150 px.
                total += child.getMeasuredHeight();
            }
            animation.dummy = dummy;
            // Only the first bind starts the animator; later binds during the same animation keep
            // its current height.
            if (animation.height < 0) start(groupPosition, animation, total);
            // The row gets the animation's current height: 0 as an open starts, the full total as
            // a close starts.
            dummy.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, animation.height));
            return dummy;
        }

        private void start(int groupPosition, GroupAnimation animation, int total) {
            // Setting the starting height at once gives this bind's row the right size and marks
            // the animation as started.
            animation.height = animation.expand ? 0 : total;
            ValueAnimator animator = animation.expand ? ValueAnimator.ofInt(0, total) : ValueAnimator.ofInt(total, 0);
            animator.setDuration(ANIMATION_DURATION);
            // Each frame writes the new height into the dummy's layout params and requests layout,
            // which makes the list resize that row. With a total of 150, an open runs from 0 to
            // 150 over 300 ms.
            animator.addUpdateListener(a -> {
                animation.height = (int) a.getAnimatedValue();
                ViewGroup.LayoutParams lp = animation.dummy.getLayoutParams();
                if (lp != null) {
                    lp.height = animation.height;
                    animation.dummy.requestLayout();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    // Removing the entry first makes the counts and view types real again before
                    // the list is told.
                    animating.remove(groupPosition);
                    // Only now does a close really collapse the group; an open is already
                    // expanded.
                    if (!animation.expand && listView != null) listView.collapseGroup(groupPosition);
                    // Rebuilds the rows so the real children replace the animation row.
                    notifyDataSetChanged();
                }
            });
            animator.start();
        }
    }
}
