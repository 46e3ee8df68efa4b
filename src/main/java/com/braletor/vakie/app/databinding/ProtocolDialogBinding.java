/*
 * Holds direct references to the eight views of the protocol dialog layout, so callers reach the
 * buttons, texts and scroll container without lookups. The subclass finds each view and passes it
 * into the constructor, which stores it in a final field once the base binding is set up.
 */
package com.braletor.vakie.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.velnonex.trace.Tracer;

public abstract class ProtocolDialogBinding extends ViewDataBinding {
  public final Button btnAgree;

  public final Button btnOk;

  public final LinearLayout llButton;

  public final LinearLayout llUserReply;

  public final NestedScrollView scrContent;

  public final TextView tvContent;

  public final TextView tvDisagree;

  public final TextView tvTitle;

  /**
   * Each view argument is stored unchanged, so a null passed here stays null in the matching
   * field.
   */
  protected ProtocolDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAgree, Button btnOk, LinearLayout llButton, LinearLayout llUserReply,
      NestedScrollView scrContent, TextView tvContent, TextView tvDisagree, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // The start time is taken after super returns, so the logged duration covers only the field
    // assignments.
    long t_1 = System.currentTimeMillis();
    this.btnAgree = btnAgree;
    this.btnOk = btnOk;
    this.llButton = llButton;
    this.llUserReply = llUserReply;
    this.scrContent = scrContent;
    this.tvContent = tvContent;
    this.tvDisagree = tvDisagree;
    this.tvTitle = tvTitle;
    Tracer.logTiming(ProtocolDialogBinding.class, "<init>", "(LObject;LView;ILButton;LButton;LLinearLayout;LLinearLayout;LNestedScrollView;LTextView;LTextView;LTextView;)V", t_1);
  }
}
