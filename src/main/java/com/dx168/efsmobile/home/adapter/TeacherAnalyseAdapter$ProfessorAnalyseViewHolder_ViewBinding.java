/*
 * Binds a TeacherAnalyseAdapter row holder. It looks up nine view fields by id in the row and
 * wires the row root so that a click calls the holder's showDetail. Each lookup is required, so a
 * layout missing an id fails at bind time with an exception naming the field or method. unbind
 * clears the fields and detaches the click listener, and may be called only once.
 */
package com.dx168.efsmobile.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TeacherAnalyseAdapter$ProfessorAnalyseViewHolder_ViewBinding implements Unbinder {
  private TeacherAnalyseAdapter.ProfessorAnalyseViewHolder target;

  /**
   * Root view kept so that unbind can remove the click listener it received.
   */
  private View clRootView;

  @UiThread
  public TeacherAnalyseAdapter$ProfessorAnalyseViewHolder_ViewBinding(final TeacherAnalyseAdapter.ProfessorAnalyseViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivMsjpLqzfNum = Utils.findRequiredViewAsType(source, R.id.iv_msjp_lqzf_num, "field 'ivMsjpLqzfNum'", ImageView.class);
    target.tvMsjpLqzfNum = Utils.findRequiredViewAsType(source, R.id.tv_msjp_lqzf_num, "field 'tvMsjpLqzfNum'", TextView.class);
    target.mAuthorPhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_author_photo, "field 'mAuthorPhotoIv'", ImageView.class);
    target.mAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mAuthorNameTv'", TextView.class);
    target.mAuthorTagTv = Utils.findRequiredViewAsType(source, R.id.tv_author_tag, "field 'mAuthorTagTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mReadNumTv = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'mReadNumTv'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
    view = Utils.findRequiredView(source, R.id.cl_root, "method 'showDetail'");
    clRootView = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // current one, so a quick double tap calls showDetail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The enter and exit instrumentation calls bracket showDetail, so the click is recorded
        // around the handler.
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.showDetail();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherAnalyseAdapter.ProfessorAnalyseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMsjpLqzfNum = null;
    target.tvMsjpLqzfNum = null;
    target.mAuthorPhotoIv = null;
    target.mAuthorNameTv = null;
    target.mAuthorTagTv = null;
    target.mTitleTv = null;
    target.mTimeTv = null;
    target.mReadNumTv = null;
    target.mBottomLine = null;

    // Detaching the listener drops the anonymous listener's reference to the holder, along with
    // the view reference.
    clRootView.setOnClickListener(null);
    clRootView = null;
  }
}
