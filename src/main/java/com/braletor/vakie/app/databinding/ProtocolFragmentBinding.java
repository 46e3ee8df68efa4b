/*
 * Declares the nine views of the protocol fragment layout as final fields, together with a
 * protected slot for the ProtocolDialogViewModel that supplies their texts. The subclass resolves
 * the views and passes them to the constructor in parameter order. It then stores the model
 * through setVariable and reads it back when it applies bindings.
 */
package com.braletor.vakie.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.braletor.vakie.privacy.ProtocolDialogViewModel;
import com.braletor.vakie.privacy.ProtocolTextView;
import com.velnonex.trace.Tracer;

public abstract class ProtocolFragmentBinding extends ViewDataBinding {
  public final TextView tvAgree;

  public final View divider;

  public final ImageView ivAgree;

  public final LinearLayout llUserReply;

  public final NestedScrollView scrContent;

  public final ProtocolTextView tvUserAgreement;

  public final ProtocolTextView tvPrivacyPolicy;

  public final TextView tvContent;

  public final TextView tvTitle;

  /**
   * Stays null until a model is supplied through setVariable; the subclass treats null as no data
   * and falls back to default values.
   */
  protected ProtocolDialogViewModel mViewModel;

  protected ProtocolFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAgree, View divider, ImageView ivAgree, LinearLayout llUserReply,
      NestedScrollView scrContent, ProtocolTextView tvUserAgreement,
      ProtocolTextView tvPrivacyPolicy, TextView tvContent, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // Timed from after super returns, so only the field assignments are measured.
    long t_1 = System.currentTimeMillis();
    this.tvAgree = tvAgree;
    this.divider = divider;
    this.ivAgree = ivAgree;
    this.llUserReply = llUserReply;
    this.scrContent = scrContent;
    this.tvUserAgreement = tvUserAgreement;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    Tracer.logTiming(ProtocolFragmentBinding.class, "<init>", "(LObject;LView;ILTextView;LView;LImageView;LLinearLayout;LNestedScrollView;LProtocolTextView;LProtocolTextView;LTextView;LTextView;)V", t_1);
  }
}
