/*
 * Binds the ask-question screen's views to the fields of an AskQuestionActivity and sends their
 * clicks and check changes to the activity's handler methods. The constructor finds each required
 * view in the source tree and stores it on the target. For each interactive view it also keeps a
 * private reference, so that unbind can detach the listener later. Clicks on the stock, position
 * and pay views go through a debouncing listener wrapped in tracing enter/exit calls. The radio
 * buttons forward every check change straight to the activity. unbind clears everything and may
 * run only once per binding; a second call throws.
 */
package com.dx168.efsmobile.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.hdodenhof.circleimageview.CircleImageView;

public class AskQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a repeated
   * call.
   */
  private AskQuestionActivity target;

  /**
   * These references are kept apart from the target's fields so that unbind can still remove the
   * listeners set here. The three investment-scale buttons and the pay view have no target field
   * at all, so this is the only reference to them.
   */
  private View tvStockView;
  private View tvPositionView;
  private View rbIWantToBuyView;
  private View rbIMadeMoneyView;
  private View rbILostMoneyView;
  private View rbLessThan50wView;
  private View rbBetween50100wView;
  private View rbMoreThan100wView;
  private View llPayForAskView;

  @UiThread
  public AskQuestionActivity_ViewBinding(AskQuestionActivity target) {
    // Searches the window's decor view, so every id bound below must exist somewhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskQuestionActivity_ViewBinding(final AskQuestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found, and the quoted string names the field
    // in that error. A layout missing any of these views therefore fails at bind time, not later
    // at first use.
    target.ivTeacherAvatar = Utils.findRequiredViewAsType(source, R.id.iv_teacher_avatar, "field 'ivTeacherAvatar'", CircleImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherIntro = Utils.findRequiredViewAsType(source, R.id.tv_teacher_intro, "field 'tvTeacherIntro'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llTeacherInfo = Utils.findRequiredViewAsType(source, R.id.ll_teacher_info, "field 'llTeacherInfo'", LinearLayout.class);
    // The description names both the field and the handler, so an error for a missing view says
    // what depended on it.
    view = Utils.findRequiredView(source, R.id.tv_stock, "field 'tvStockt' and method 'selectStock'");
    target.tvStockt = Utils.castView(view, R.id.tv_stock, "field 'tvStockt'", TextView.class);
    tvStockView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap reaches
    // selectStock only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tracing calls bracket the handler. They are not in a finally block, so the exit call
        // is skipped if the handler throws.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.selectStock();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.etCost = Utils.findRequiredViewAsType(source, R.id.et_cost, "field 'etCost'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_position, "field 'tvPosition' and method 'selectPosition'");
    target.tvPosition = Utils.castView(view, R.id.tv_position, "field 'tvPosition'", TextView.class);
    tvPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.selectPosition();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.rgSelectQuestion = Utils.findRequiredViewAsType(source, R.id.rg_select_question, "field 'rgSelectQuestion'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_i_want_to_buy, "field 'rbIWantToBuy' and method 'selectQuestion'");
    target.rbIWantToBuy = Utils.castView(view, R.id.rb_i_want_to_buy, "field 'rbIWantToBuy'", RadioButton.class);
    rbIWantToBuyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectQuestion(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_i_made_money, "field 'rbIMadeMoney' and method 'selectQuestion'");
    target.rbIMadeMoney = Utils.castView(view, R.id.rb_i_made_money, "field 'rbIMadeMoney'", RadioButton.class);
    rbIMadeMoneyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectQuestion(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_i_lost_money, "field 'rbILostMoney' and method 'selectQuestion'");
    target.rbILostMoney = Utils.castView(view, R.id.rb_i_lost_money, "field 'rbILostMoney'", RadioButton.class);
    rbILostMoneyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectQuestion(p0,p1);
      }
    });
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'etQuestion'", EditText.class);
    target.tvTextSize = Utils.findRequiredViewAsType(source, R.id.tv_text_size, "field 'tvTextSize'", TextView.class);
    // Only a listener is bound here, with no field, so selectInvestmentScale can identify the
    // tapped button only through its p0 argument.
    view = Utils.findRequiredView(source, R.id.rb_less_than_50w, "method 'selectInvestmentScale'");
    rbLessThan50wView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectInvestmentScale(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_between_50_100w, "method 'selectInvestmentScale'");
    rbBetween50100wView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectInvestmentScale(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_more_than_100w, "method 'selectInvestmentScale'");
    rbMoreThan100wView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.selectInvestmentScale(p0,p1);
      }
    });
    // The whole pay row is the click target, debounced like the other clickable views so repeated
    // taps call payForAsk only once.
    view = Utils.findRequiredView(source, R.id.ll_pay_for_ask, "method 'payForAsk'");
    llPayForAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.payForAsk();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionActivity target = this.target;
    // this.target is cleared right after this check, so a second unbind fails here rather than
    // working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From this point the activity's view fields are null, so any code that runs after unbind and
    // touches them will get a NullPointerException.
    target.ivTeacherAvatar = null;
    target.tvTeacherName = null;
    target.tvTeacherIntro = null;
    target.ivVip = null;
    target.llRoot = null;
    target.llTeacherInfo = null;
    target.tvStockt = null;
    target.etCost = null;
    target.tvPosition = null;
    target.rgSelectQuestion = null;
    target.rbIWantToBuy = null;
    target.rbIMadeMoney = null;
    target.rbILostMoney = null;
    target.etQuestion = null;
    target.tvTextSize = null;

    // Listeners are removed through the saved references, because the target fields were just
    // nulled and three of these views never had a field.
    tvStockView.setOnClickListener(null);
    tvStockView = null;
    tvPositionView.setOnClickListener(null);
    tvPositionView = null;
    ((CompoundButton) rbIWantToBuyView).setOnCheckedChangeListener(null);
    rbIWantToBuyView = null;
    ((CompoundButton) rbIMadeMoneyView).setOnCheckedChangeListener(null);
    rbIMadeMoneyView = null;
    ((CompoundButton) rbILostMoneyView).setOnCheckedChangeListener(null);
    rbILostMoneyView = null;
    ((CompoundButton) rbLessThan50wView).setOnCheckedChangeListener(null);
    rbLessThan50wView = null;
    ((CompoundButton) rbBetween50100wView).setOnCheckedChangeListener(null);
    rbBetween50100wView = null;
    ((CompoundButton) rbMoreThan100wView).setOnCheckedChangeListener(null);
    rbMoreThan100wView = null;
    llPayForAskView.setOnClickListener(null);
    llPayForAskView = null;
  }
}
