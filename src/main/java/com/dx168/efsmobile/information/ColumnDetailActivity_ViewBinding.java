/*
 * Binds the column-detail screen's views onto the activity's fields and sends clicks on four views
 * to the activity's one click(View) handler; unbind() undoes both steps. The one-argument
 * constructor searches from the window's decor view, so it must run after the activity has set its
 * content view. Each required lookup throws if its id is missing from the layout or the view has
 * the wrong type. The four clickable views are kept here only so unbind() can remove their
 * listeners, and after unbind() the instance cannot be bound again.
 */
package com.dx168.efsmobile.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.base.widget.ProgressWidget;
import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ColumnDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. Set to null by unbind(), which is how a second unbind()
   * is detected.
   */
  private ColumnDetailActivity target;

  /**
   * Clickable views held so unbind() can detach their listeners. The back and close-introduce
   * views have no field on the activity, so these are the only references to them.
   */
  private View thumbnailIntroduceLayoutView;
  private View introduceLayoutView;
  private View backView;
  private View closeIntroduceView;

  @UiThread
  public ColumnDetailActivity_ViewBinding(ColumnDetailActivity target) {
    // Uses the decor view as the search root, which covers the whole window including the app bar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnDetailActivity_ViewBinding(final ColumnDetailActivity target, View source) {
    this.target = target;

    // Scratch variable for each clickable view. It is stored into its own field before the next
    // lookup reuses it.
    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.columnNameTv = Utils.findRequiredViewAsType(source, R.id.tv_columnName, "field 'columnNameTv'", TextView.class);
    target.introduceTv = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'introduceTv'", TextView.class);
    target.thumbnailIntroduceTv = Utils.findRequiredViewAsType(source, R.id.tv_thumbnailIntroduce, "field 'thumbnailIntroduceTv'", TextView.class);
    // Looks the view up untyped first, so the same instance can get a listener and then be cast
    // for the field. The description string names both the field and the method so a missing-view
    // error says what depends on it.
    view = Utils.findRequiredView(source, R.id.ll_thumbnailIntroduce, "field 'thumbnailIntroduceLayout' and method 'click'");
    target.thumbnailIntroduceLayout = Utils.castView(view, R.id.ll_thumbnailIntroduce, "field 'thumbnailIntroduceLayout'", LinearLayout.class);
    thumbnailIntroduceLayoutView = view;
    // Debouncing drops rapid repeat clicks, so a double tap does not call click() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The NBS enter and exit calls bracket the handler so the instrumentation can measure the
        // time spent in click().
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // All four listeners call the same method, so click() has to tell the views apart by their
        // id.
        target.click(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_introduce, "field 'introduceLayout' and method 'click'");
    target.introduceLayout = Utils.castView(view, R.id.ll_introduce, "field 'introduceLayout'", LinearLayout.class);
    introduceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.click(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.progressWidget = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressWidget'", ProgressWidget.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'recyclerView'", RecyclerView.class);
    target.trueNameTv = Utils.findRequiredViewAsType(source, R.id.tv_columnName_true, "field 'trueNameTv'", TextView.class);
    target.detailRl = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'detailRl'", RelativeLayout.class);
    // Method-only binding: the back view gets a listener but is never assigned to a field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.click(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_closeIntroduce, "method 'click'");
    closeIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.click(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnDetailActivity target = this.target;
    // Reads target into a local first so it can be nulled at once, making a second call fail fast
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views, so later use of them fails
    // with a null reference.
    target.appBarLayout = null;
    target.columnNameTv = null;
    target.introduceTv = null;
    target.thumbnailIntroduceTv = null;
    target.thumbnailIntroduceLayout = null;
    target.introduceLayout = null;
    target.smartRefreshLayout = null;
    target.progressWidget = null;
    target.recyclerView = null;
    target.trueNameTv = null;
    target.detailRl = null;

    // Listeners are removed because each anonymous listener holds the activity through the
    // captured target.
    thumbnailIntroduceLayoutView.setOnClickListener(null);
    thumbnailIntroduceLayoutView = null;
    introduceLayoutView.setOnClickListener(null);
    introduceLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeIntroduceView.setOnClickListener(null);
    closeIntroduceView = null;
  }
}
