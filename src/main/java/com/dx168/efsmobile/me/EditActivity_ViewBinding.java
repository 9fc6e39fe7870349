/*
 * Links the views in EditActivity's layout to the activity's fields and sends clicks on the
 * avatar, nickname, reset-password and cancel-account rows to onViewClicked. The two-argument
 * constructor does the lookups, and unbind undoes them, clearing the fields and listeners. The
 * four stored row views exist only so unbind can remove their listeners.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.me.widget.MeItemLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  private View rlAvatarView;
  private View rlNicknameView;
  private View rlResetPwdView;
  private View rlUnsubscribeView;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws at once, naming the field in the message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    View view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar' and method 'onViewClicked'");
    target.rlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'rlAvatar'", MeItemLayout.class);
    rlAvatarView = view;
    // The debouncing listener drops a second click that comes before the first one has been
    // handled, so one tap cannot open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickName' and method 'onViewClicked'");
    target.rlNickName = Utils.castView(view, R.id.rl_nickname, "field 'rlNickName'", MeItemLayout.class);
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", MeItemLayout.class);
    // The reset-password and cancel-account rows have no field in the activity; only their
    // listener is set.
    view = Utils.findRequiredView(source, R.id.rl_reset_pwd, "method 'onViewClicked'");
    rlResetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_unsubscribe, "method 'onViewClicked'");
    rlUnsubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.pbLoading = null;
    target.rlAvatar = null;
    target.rlNickName = null;
    target.rlPhone = null;

    // Removing each listener frees the reference from the row view back to the activity.
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    rlResetPwdView.setOnClickListener(null);
    rlResetPwdView = null;
    rlUnsubscribeView.setOnClickListener(null);
    rlUnsubscribeView = null;
  }
}
