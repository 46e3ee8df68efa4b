/*
 * Maps three dialog layouts to their data-binding classes for the Android data binding runtime,
 * and names two other mappers it should also consult. The static table turns a layout resource id
 * into a local case number from 1 to 3. getDataBinder then checks the root view's tag against that
 * layout before building the binding, and getLayoutId goes the other way, from tag to layout. Each
 * method that takes a start time hands it to Tracer just before every return or throw, so all of
 * its exits are timed.
 */
package com.braletor.vakie.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnonex.trace.Tracer;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Maps a layout resource id to a local case number. SparseIntArray.get answers 0 for an absent
     * key, so the case numbers start at 1 and 0 means the layout is not handled here.
     */
    private static final SparseIntArray layoutIds;

    static {
        long start = System.currentTimeMillis();
        // Sized for the three entries put below.
        layoutIds = new SparseIntArray(3);
        layoutIds.put(R.layout.dialog_html_protocal_layout_super, 1);
        layoutIds.put(R.layout.dialog_protocal_layout_second, 2);
        layoutIds.put(R.layout.dialog_protocal_layout_super, 3);
        Tracer.logTiming(AppDataBinderMapper.class, "<clinit>", "()V",   start);

    }

    public AppDataBinderMapper() {
        super();
        // The start time is read after super(), because the parent constructor call has to come
        // first, so the parent's work is outside this timing.
        long start = System.currentTimeMillis();
        Tracer.logTiming(AppDataBinderMapper.class, "<init>", "()V",   start);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        long start = System.currentTimeMillis();
        // For example, R.layout.dialog_protocal_layout_second gives 2. Case 2 only accepts the tag
        // layout/dialog_protocal_layout_second_0 and builds ProtocolFragmentBindingImpl, and any
        // other tag on that view throws IllegalArgumentException.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A handled layout whose root view has no tag throws here instead of returning null.
            if (tag == null) {
                RuntimeException re = new RuntimeException("view must have a tag");
                Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;LView;I)LViewDataBinding;",   start);

                throw re;
            }

            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/dialog_html_protocal_layout_super_0".equals(tag)) {
                        ViewDataBinding viewDataBinding = new com.braletor.vakie.app.databinding.ProtocolDialogBindingImpl(dataBindingComponent, view);
                        Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;LView;I)LViewDataBinding;",   start);

                        return viewDataBinding;
                    }
                    IllegalArgumentException ie = new IllegalArgumentException("The tag for dialog_html_protocal_layout_super is invalid. Received: " + tag);
                    Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;LView;I)LViewDataBinding;",   start);

                    throw ie;
                }
                case 2: {
                    if ("layout/dialog_protocal_layout_second_0".equals(tag)) {
                        ViewDataBinding viewDataBinding = new com.braletor.vakie.app.databinding.ProtocolFragmentBindingImpl(dataBindingComponent, view);
                        Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;LView;I)LViewDataBinding;",   start);

                        return viewDataBinding;
                    }
                    IllegalArgumentException ie = new IllegalArgumentException("The tag for dialog_protocal_layout_second is invalid. Received: " + tag);
                    Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;LView;I)LViewDataBinding;",   start);

                    throw ie;
                }
                case 3: {
                    if ("layout/dialog_protocal_layout_super_0".equals(tag)) {
                        ViewDataBinding viewDataBinding = new com.braletor.vakie.app.databinding.ProtocolViewBindingImpl(dataBindingComponent, view);
                          Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;LView;I)LViewDataBinding;",   start);

                        return viewDataBinding;
                    }
                    IllegalArgumentException ie = new IllegalArgumentException("The tag for dialog_protocal_layout_super is invalid. Received: " + tag);
                    Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;LView;I)LViewDataBinding;",   start);

                    throw ie;
                }
            }
        }
          // Layouts not in the table, including id 0, fall through to a null result.
          Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;LView;I)LViewDataBinding;",   start);

        return null;
    }

    /**
     * Handles multi-root layouts. A null or empty array gives null, and for a handled layout the
     * first view must carry a tag. No binding is built for any layout here, so the result is null
     * whenever nothing throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        long start = System.currentTimeMillis();
        if(views == null || views.length == 0) {
              Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;[LView;I)LViewDataBinding;",   start);

            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if(tag == null) {
                RuntimeException re = new RuntimeException("view must have a tag");
                  Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;[LView;I)LViewDataBinding;",   start);

                throw re;
            }
        }
          Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder", "(LDataBindingComponent;[LView;I)LViewDataBinding;",   start);

        return null;
    }

    /** The layout whose root carries this tag, 0 for a tag of no layout here. */
    @Override
    public int getLayoutId(String tag) {
        if ("layout/dialog_html_protocal_layout_super_0".equals(tag)) {
            return R.layout.dialog_html_protocal_layout_super;
        } else if ("layout/dialog_protocal_layout_second_0".equals(tag)) {
            return R.layout.dialog_protocal_layout_second;
        } else if ("layout/dialog_protocal_layout_super_0".equals(tag)) {
            return R.layout.dialog_protocal_layout_super;
        }
        return 0;
    }

    /**
     * Names the two binding variable ids known here and gives null for any other id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        if (localId == BR._all) {
            return "_all";
        } else if (localId == BR.viewModel) {
            return "viewModel";
        }
        return null;
    }

    /**
     * Builds a new two-element list on each call, holding the mappers of the androidx base
     * adapters and of the com.chad.library module, so that their own layouts are resolved by them
     * rather than by the table above.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        long start = System.currentTimeMillis();
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
          Tracer.logTiming(AppDataBinderMapper.class, "collectDependencies", "()LList;",   start);

        return result;
    }
}
