/*
 * Declares the eight views of the protocol view layout and a protected ProtocolDialogViewModel
 * slot, plus an abstract setViewModel through which the subclass stores the model and schedules a
 * rebind. The subclass resolves the views and passes them to the constructor in parameter order.
 * It later reads mViewModel when it applies bindings.
 */
package com.braletor.vakie.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.braletor.vakie.privacy.ProtocolDialogViewModel;
import com.braletor.vakie.privacy.ProtocolTextView;
import com.velnonex.trace.Tracer;

public abstract class ProtocolViewBinding extends ViewDataBinding {
  public final Button btnAgree;

  public final ImageView ivAgree;

  public final LinearLayout llUserReply;

  public final NestedScrollView scrContent;

  public final ProtocolTextView tvUserAgreement;

  public final ProtocolTextView tvPrivacyPolicy;

  public final TextView tvContent;

  public final TextView tvTitle;

  /**
   * Null until setViewModel runs; the subclass treats null as no data and applies default values.
   */
  protected ProtocolDialogViewModel mViewModel;

  protected ProtocolViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAgree, ImageView ivAgree, LinearLayout llUserReply, NestedScrollView scrContent,
      ProtocolTextView tvUserAgreement, ProtocolTextView tvPrivacyPolicy, TextView tvContent,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // Timed from after super returns, so only the field assignments are measured.
    long t_1 = System.currentTimeMillis();
    this.btnAgree = btnAgree;
    this.ivAgree = ivAgree;
    this.llUserReply = llUserReply;
    this.scrContent = scrContent;
    this.tvUserAgreement = tvUserAgreement;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    Tracer.logTiming(ProtocolViewBinding.class, "<init>", "(LObject;LView;ILButton;LImageView;LLinearLayout;LNestedScrollView;LProtocolTextView;LProtocolTextView;LTextView;LTextView;)V", t_1);
  }

  /**
   * Typed entry point for the model; in the subclass, setVariable with the viewModel id routes
   * here as well, so both paths behave the same.
   */
  public abstract void setViewModel(ProtocolDialogViewModel viewModel);
}
