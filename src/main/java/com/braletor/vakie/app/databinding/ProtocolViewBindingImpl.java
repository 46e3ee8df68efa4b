/*
 * Binds the protocol view layout to a ProtocolDialogViewModel and adds visibility rules on top of
 * the text bindings. The constructor obtains ten view slots from the binding library, assigns them
 * to the parent fields, clears their layout tags and calls invalidateAll. setVariable forwards to
 * setViewModel, which stores the model, sets dirty flag 0, notifies observers of the viewModel
 * property and requests a rebind. executeBindings then takes and clears the flags under a lock,
 * reads the model, runs valid() on title, disagree and agree, and applies texts, styles and
 * visibility to the views.
 */
package com.braletor.vakie.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.braletor.vakie.app.BR;
import com.braletor.vakie.app.R;
import com.braletor.vakie.privacy.ProtocolTextView;
import com.velnonex.trace.Tracer;

public class ProtocolViewBindingImpl extends ProtocolViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        long t_1 = System.currentTimeMillis();
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 9 are found by id. Slots 1 to 6 carry bound values and are found through
        // their layout tags, with slot 0 as the root card.
        sViewsWithIds.put(R.id.scr_content, 7);
        sViewsWithIds.put(R.id.ll_user_reply, 8);
        sViewsWithIds.put(R.id.iv_argee, 9);
        Tracer.logTiming(ProtocolViewBindingImpl.class, "<clinit>", "()V", t_1);
    }
    private final CardView rootCard;
    private final LinearLayout llContainer;

    public ProtocolViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Size 10 covers indexes 0 to 9, the highest being iv_argee at 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
        long t_1 = System.currentTimeMillis();
        Tracer.logTiming(ProtocolViewBindingImpl.class, "<init>", "(LDataBindingComponent;LView;)V", t_1);
    }
    private ProtocolViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match its slot, e.g. R.id.ll_user_reply maps to 8, so bindings[8]
        // becomes llUserReply. The local field count is 0 because nothing observable is tracked.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[8]
            , (NestedScrollView) bindings[7]
            , (ProtocolTextView) bindings[4]
            , (ProtocolTextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            );
        long t_2 = System.currentTimeMillis();
        // Clears the slot tags on the six bound views and the root card once they are resolved;
        // views found by id are left untouched.
        this.btnAgree.setTag(null);
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        this.llContainer = (LinearLayout) bindings[3];
        this.llContainer.setTag(null);
        this.tvUserAgreement.setTag(null);
        this.tvPrivacyPolicy.setTag(null);
        this.tvContent.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start flags with flag 1 and queues the first executeBindings, so
        // the views are filled even if no model is ever set.
        invalidateAll();
        Tracer.logTiming(ProtocolViewBindingImpl.class, "<init>", "(LDataBindingComponent;LView;[LObject;)V", t_2);
    }

    @Override
    public void invalidateAll() {
        long t_1 = System.currentTimeMillis();
        synchronized(this) {
                // Plain assignment drops a pending flag 0, but executeBindings treats either bit
                // as a full rebind, so the current model is still read.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
        Tracer.logTiming(ProtocolViewBindingImpl.class, "invalidateAll", "()V", t_1);
    }

    @Override
    public boolean hasPendingBindings() {
        long t_1 = System.currentTimeMillis();
        try {
            synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        } finally {
            Tracer.logTiming(ProtocolViewBindingImpl.class, "hasPendingBindings", "()Z", t_1);
        }
    }

    @Override
    public void setViewModel(com.braletor.vakie.privacy.ProtocolDialogViewModel ViewModel) {
        long t_1 = System.currentTimeMillis();
        // The model is stored before the dirty bit is raised, so the pass started by requestRebind
        // reads this model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs observers of this binding's viewModel property, separately from scheduling the
        // view update below.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
        Tracer.logTiming(ProtocolViewBindingImpl.class, "setModel", "(LProtocolViewModel;)V", t_1);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, telling the caller that this layout does not own
        // it.
        if (BR.viewModel == variableId) {
            setViewModel((com.braletor.vakie.privacy.ProtocolDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        long t_1 = System.currentTimeMillis();
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a setViewModel arriving after
            // this point raises a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCheckBoxCheckBoxTip = null;
        com.braletor.vakie.privacy.PrivacyDialogConfig viewModelCheckBox = null;
        java.lang.String viewModelContent = null;
        boolean viewModelContentValid = false;
        boolean viewModelAgreeValid = false;
        java.lang.String viewModelDisagree = null;
        boolean viewModelDisagreeValid = false;
        java.lang.String viewModelTitle = null;
        boolean viewModelCheckBoxShowCheckBox = false;
        int viewModelTextStyleTextColorRes = 0;
        com.braletor.vakie.privacy.ProtocolStyle viewModelTextStyle = null;
        float viewModelTextStyleTextSizeSP = 0.0f;
        com.braletor.vakie.privacy.ProtocolDialogViewModel viewModel = mViewModel;
        java.lang.String viewModelAgree = null;
        boolean viewModelTitleValid = false;

        // Entered when either bit is set, e.g. 0x2 from invalidateAll gives 0x2 & 0x3 = 2. A null
        // model leaves every local at its default.
        if ((dirtyFlags & 0x3L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checkBox
                        viewModelCheckBox = viewModel.getCheckBox();
                        // read viewModel.content
                        viewModelContent = viewModel.getContent();
                        // read viewModel.disagree
                        viewModelDisagree = viewModel.getDisagree();
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                        // read viewModel.textStyle
                        viewModelTextStyle = viewModel.getTextStyle();
                        // read viewModel.agree
                        viewModelAgree = viewModel.getAgree();
                    }


                    // Without a checkbox config, showCheckBox stays false and the tip null. The
                    // valid() checks that follow run even for a null model and then receive null
                    // strings; their results set the visibility of btnAgree, tvContent and
                    // tvTitle.
                    if (viewModelCheckBox != null) {
                        // read viewModel.checkBox.showCheckBox
                        viewModelCheckBoxShowCheckBox = viewModelCheckBox.getShowCheckBox();
                        // read viewModel.checkBox.checkBoxTip
                        viewModelCheckBoxCheckBoxTip = viewModelCheckBox.getCheckBoxTip();
                    }
                    // read valid(viewModel.title)
                    viewModelTitleValid = com.braletor.vakie.privacy.StringCheckKt.valid(viewModelTitle);
                    // read valid(viewModel.disagree)
                    viewModelDisagreeValid = com.braletor.vakie.privacy.StringCheckKt.valid(viewModelDisagree);
                    // read valid(viewModel.agree)
                    viewModelAgreeValid = com.braletor.vakie.privacy.StringCheckKt.valid(viewModelAgree);


                    // Without a text style, colour resource 0 and size 0.0f are passed on to the
                    // adapters.
                    if (viewModelTextStyle != null) {
                        // read viewModel.textStyle.textColorRes
                        viewModelTextStyleTextColorRes = viewModelTextStyle.getTextColorRes();
                        // read viewModel.textStyle.textSizeSP
                        viewModelTextStyleTextSizeSP = viewModelTextStyle.getTextSizeSP();
                    }
        }
        // Each text view gets its string and then its visibility from the matching valid() result,
        // so a string is still set when valid() returns false; llContainer's visibility follows
        // showCheckBox.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAgree, viewModelDisagree);
            com.braletor.vakie.privacy.ViewBindingAdapter.setViewVisible(this.btnAgree, viewModelDisagreeValid);
            com.braletor.vakie.privacy.ViewBindingAdapter.setViewVisible(this.llContainer, viewModelCheckBoxShowCheckBox);
            com.braletor.vakie.privacy.ProtocolTextViewKt.textProtocol(this.tvUserAgreement, viewModelCheckBoxCheckBoxTip);
            // The checkbox tip and the content both go through textProtocol, and only
            // tvPrivacyPolicy takes colour and size from the text style.
            com.braletor.vakie.privacy.ProtocolTextViewKt.textProtocol(this.tvPrivacyPolicy, viewModelContent);
            com.braletor.vakie.privacy.ViewBindingAdapter.bindTextColor(this.tvPrivacyPolicy, viewModelTextStyleTextColorRes);
            com.braletor.vakie.privacy.ViewBindingAdapter.bindTextSize(this.tvPrivacyPolicy, viewModelTextStyleTextSizeSP);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, viewModelAgree);
            com.braletor.vakie.privacy.ViewBindingAdapter.setViewVisible(this.tvContent, viewModelAgreeValid);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitle);
            com.braletor.vakie.privacy.ViewBindingAdapter.setViewVisible(this.tvTitle, viewModelTitleValid);
        }
        Tracer.logTiming(ProtocolViewBindingImpl.class, "executeBindings", "()V", t_1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
