/*
 * Binds the protocol fragment layout to a ProtocolDialogViewModel. The constructor gets eleven
 * view slots from the binding library, hands them to the parent fields, clears their layout tags,
 * and calls invalidateAll to schedule a first rebind. Setting the viewModel variable stores the
 * model and sets dirty flag 0, while invalidateAll sets flag 1. executeBindings takes and clears
 * both flags under a lock, then reads the model's strings, checkbox config and text style and
 * pushes them into the views through binding adapters.
 */
package com.braletor.vakie.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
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

public class ProtocolFragmentBindingImpl extends ProtocolFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        long t_1 = System.currentTimeMillis();
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without a bound value are listed here (slots 7 to 10). Slots 1 to 6 receive
        // values in executeBindings and are found by the library through their layout tags; slot 0
        // is the root card.
        sViewsWithIds.put(R.id.scr_content, 7);
        sViewsWithIds.put(R.id.ll_user_reply, 8);
        sViewsWithIds.put(R.id.iv_argee, 9);
        sViewsWithIds.put(R.id.divider, 10);
        Tracer.logTiming(ProtocolFragmentBindingImpl.class, "<clinit>", "()V", t_1);
    }
    private final CardView rootCard;
    private final LinearLayout llContainer;

    public ProtocolFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The slot count 11 covers indexes 0 to 10, the highest being the divider at 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
        long t_1 = System.currentTimeMillis();
        Tracer.logTiming(ProtocolFragmentBindingImpl.class, "<init>", "(LDataBindingComponent;LView;)V", t_1);
    }
    private ProtocolFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes must match both sViewsWithIds and the layout's slot tags, e.g. bindings[7] is
        // the NestedScrollView because R.id.scr_content maps to 7.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (View) bindings[10]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[8]
            , (NestedScrollView) bindings[7]
            , (ProtocolTextView) bindings[4]
            , (ProtocolTextView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            );
        long t_2 = System.currentTimeMillis();
        // The views that carry bound values had slot tags, and these are cleared once the views
        // are resolved; divider, ivAgree, llUserReply and scrContent were found by id and are left
        // untouched.
        this.tvAgree.setTag(null);
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        // llContainer has no public field; it is kept only so executeBindings can set its
        // visibility from the checkbox config.
        this.llContainer = (LinearLayout) bindings[3];
        this.llContainer.setTag(null);
        this.tvUserAgreement.setTag(null);
        this.tvPrivacyPolicy.setTag(null);
        this.tvContent.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with flag 1 and queues the first executeBindings, so
        // the views are filled even before a model is set.
        invalidateAll();
        Tracer.logTiming(ProtocolFragmentBindingImpl.class, "<init>", "(LDataBindingComponent;LView;[LObject;)V", t_2);
    }

    @Override
    public void invalidateAll() {
        long t_1 = System.currentTimeMillis();
        synchronized(this) {
                // Sets only flag 1 (0x2) and drops a flag 0 set earlier by setVariable, yet no
                // update is lost, because executeBindings rebinds from the current model when
                // either bit is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
        Tracer.logTiming(ProtocolFragmentBindingImpl.class, "invalidateAll", "()V", t_1);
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
            Tracer.logTiming(ProtocolFragmentBindingImpl.class, "hasPendingBindings", "()Z", t_1);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is accepted; any other id returns false, so the caller knows this
        // layout does not own the variable. A null model is stored as given and later leaves every
        // bound view at its default value.
        if (BR.viewModel == variableId) {
            this.mViewModel = (com.braletor.vakie.privacy.ProtocolDialogViewModel) variable;
            synchronized(this) {
                // OR keeps a pending flag 1 from invalidateAll. The lock pairs with the one in
                // executeBindings, so a set that arrives during a pass raises a bit for the next
                // pass.
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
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
            // Copying and zeroing in one locked step means any flag set after this point survives
            // for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCheckBoxCheckBoxTip = null;
        com.braletor.vakie.privacy.PrivacyDialogConfig viewModelCheckBox = null;
        java.lang.String viewModelContent = null;
        boolean viewModelCheckBoxShowCheckBox = false;
        int viewModelTextStyleTextColorRes = 0;
        com.braletor.vakie.privacy.ProtocolStyle viewModelTextStyle = null;
        float viewModelTextStyleTextSizeSP = 0.0f;
        java.lang.String viewModelTitle = null;
        // Read once into a local, so the whole pass uses one model even if setVariable swaps it
        // meanwhile.
        com.braletor.vakie.privacy.ProtocolDialogViewModel viewModel = mViewModel;
        java.lang.String viewModelDisagree = null;
        java.lang.String viewModelAgree = null;

        // Bit 0 (model set) and bit 1 (full invalidation) both lead here; e.g. after setVariable
        // alone dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the model is read.
        if ((dirtyFlags & 0x3L) != 0) {

                    // With a null model every local keeps its default: null strings, false for the
                    // checkbox, colour resource 0 and size 0.0f. Those defaults are still pushed
                    // to the views below.
                    if (viewModel != null) {
                        // read viewModel.checkBox
                        viewModelCheckBox = viewModel.getCheckBox();
                        // read viewModel.content
                        viewModelContent = viewModel.getContent();
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                        // read viewModel.textStyle
                        viewModelTextStyle = viewModel.getTextStyle();
                        // read viewModel.disagree
                        viewModelDisagree = viewModel.getDisagree();
                        // read viewModel.agree
                        viewModelAgree = viewModel.getAgree();
                    }


                    // A missing checkbox config leaves showCheckBox false and the tip null, so
                    // llContainer receives false for its visibility.
                    if (viewModelCheckBox != null) {
                        // read viewModel.checkBox.showCheckBox
                        viewModelCheckBoxShowCheckBox = viewModelCheckBox.getShowCheckBox();
                        // read viewModel.checkBox.checkBoxTip
                        viewModelCheckBoxCheckBoxTip = viewModelCheckBox.getCheckBoxTip();
                    }


                    // Without a text style the colour resource stays 0 and the size 0.0f, and
                    // bindTextColor and bindTextSize receive those values.
                    if (viewModelTextStyle != null) {
                        // read viewModel.textStyle.textColorRes
                        viewModelTextStyleTextColorRes = viewModelTextStyle.getTextColorRes();
                        // read viewModel.textStyle.textSizeSP
                        viewModelTextStyleTextSizeSP = viewModelTextStyle.getTextSizeSP();
                    }
        }
        // Same mask as above, so values are applied exactly when they were read; all six bound
        // views are updated on each pass rather than only the changed ones.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAgree, viewModelDisagree);
            com.braletor.vakie.privacy.ViewBindingAdapter.setViewVisible(this.llContainer, viewModelCheckBoxShowCheckBox);
            // The checkbox tip and the main content both go through textProtocol into
            // ProtocolTextViews, and the content view then also takes its colour and size from the
            // text style.
            com.braletor.vakie.privacy.ProtocolTextViewKt.textProtocol(this.tvUserAgreement, viewModelCheckBoxCheckBoxTip);
            com.braletor.vakie.privacy.ProtocolTextViewKt.textProtocol(this.tvPrivacyPolicy, viewModelContent);
            com.braletor.vakie.privacy.ViewBindingAdapter.bindTextColor(this.tvPrivacyPolicy, viewModelTextStyleTextColorRes);
            com.braletor.vakie.privacy.ViewBindingAdapter.bindTextSize(this.tvPrivacyPolicy, viewModelTextStyleTextSizeSP);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, viewModelAgree);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitle);
        }
        Tracer.logTiming(ProtocolFragmentBindingImpl.class, "executeBindings", "()V", t_1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
