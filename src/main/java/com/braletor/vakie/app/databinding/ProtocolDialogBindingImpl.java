/*
 * Binds the protocol dialog layout, which has no data variables. The static table gives each of
 * the eight identified views a slot number, and the public constructor asks the binding library to
 * fill a nine-slot array from the root view. The private constructor hands slots 1 to 8 to the
 * parent fields and keeps slot 0 as the root card. The dirty flag only records whether a pass is
 * pending, and executeBindings just clears it.
 */
package com.braletor.vakie.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.braletor.vakie.app.R;
import com.velnonex.trace.Tracer;

public class ProtocolDialogBindingImpl extends ProtocolDialogBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root card, which
     * is why the array has nine slots (0 to 8).
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        long t_1 = System.currentTimeMillis();
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.scr_content, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.ll_user_reply, 4);
        sViewsWithIds.put(R.id.ll_button, 5);
        sViewsWithIds.put(R.id.tv_disagree, 6);
        sViewsWithIds.put(R.id.btn_agree, 7);
        sViewsWithIds.put(R.id.btn_ok, 8);
        Tracer.logTiming(ProtocolDialogBindingImpl.class, "<clinit>", "()V", t_1);
    }
    private final CardView rootCard;

    public ProtocolDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array is filled before this(...) so that the private constructor can cast its
        // entries; its size must cover every slot listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
        long t_1 = System.currentTimeMillis();
        Tracer.logTiming(ProtocolDialogBindingImpl.class, "<init>", "(LDataBindingComponent;LView;)V", t_1);
    }
    private ProtocolDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes follow sViewsWithIds, e.g. R.id.btn_agree maps to 7, so bindings[7] becomes
        // btnAgree; changing a slot there means changing the index here. The local field count is
        // 0 because nothing observable is tracked.
        super(bindingComponent, root, 0
            , (Button) bindings[7]
            , (Button) bindings[8]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[4]
            , (NestedScrollView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            );
        long t_2 = System.currentTimeMillis();
        this.rootCard = (CardView) bindings[0];
        // The root's layout tag is cleared before setRootTag attaches this binding to the root
        // view.
        this.rootCard.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass of executeBindings.
        invalidateAll();
        Tracer.logTiming(ProtocolDialogBindingImpl.class, "<init>", "(LDataBindingComponent;LView;[LObject;)V", t_2);
    }

    @Override
    public void invalidateAll() {
        long t_1 = System.currentTimeMillis();
        synchronized(this) {
                // Plain assignment, not OR: any earlier value, including the all-ones start value,
                // is replaced by flag 0 alone.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
        Tracer.logTiming(ProtocolDialogBindingImpl.class, "invalidateAll", "()V", t_1);
    }

    @Override
    public boolean hasPendingBindings() {
        long t_1 = System.currentTimeMillis();
        try {
            synchronized(this) {
                // Pending as long as any bit is set; executeBindings resets the field to 0.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        } finally {
            Tracer.logTiming(ProtocolDialogBindingImpl.class, "hasPendingBindings", "()Z", t_1);
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered (local field count 0).
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no variables there is nothing to apply; clearing the flags under the lock is what
        // makes hasPendingBindings report false afterwards.
        long t_1 = System.currentTimeMillis();
        synchronized(this) {
            mDirtyFlags = 0;
        }
        Tracer.logTiming(ProtocolDialogBindingImpl.class, "executeBindings", "()V", t_1);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
