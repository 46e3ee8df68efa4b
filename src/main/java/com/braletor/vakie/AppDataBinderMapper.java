/*
 * Answers the data binding runtime's lookups for this module without building any binding itself.
 * Both getDataBinder overloads return null after an optional tag check, and collectDependencies
 * lists two other mappers for the runtime to consult. The tag check reads the static
 * viewTagLayouts map, which is created empty here. Each method takes a start time and passes it to
 * Tracer.logTiming before leaving, on the throwing paths as well.
 */
package com.braletor.vakie;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velnonex.trace.Tracer;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Maps a layout id to a positive value when that layout's root view must carry a tag;
     * SparseIntArray.get returns 0 for an id that was never stored, and 0 means no tag is
     * required.
     */
    private static final SparseIntArray viewTagLayouts;

    static {
        long startmSec = System.currentTimeMillis();
        viewTagLayouts = new SparseIntArray(0);
        Tracer.logTiming(AppDataBinderMapper.class, "<clinit>", "()V", startmSec);
    }

    public AppDataBinderMapper() {
        long startmSec = System.currentTimeMillis();
        Tracer.logTiming(AppDataBinderMapper.class, "<init>", "()V", startmSec);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        long startmSec = System.currentTimeMillis();
        // With the map as built here, any layoutId reads 0, so this overload skips the tag check
        // and returns null.
        if (viewTagLayouts.get(layoutId) > 0) {
            if (view.getTag() == null) {
                RuntimeException e = new RuntimeException("view must have a tag");
                // The trace call comes before the throw so that a failed lookup is recorded too; a
                // statement placed after the throw would not compile, being unreachable.
                Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder",
                        "(LDataBindingComponent;LView;I)LViewDataBinding;", startmSec);
                throw e;
            }
        }
        Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder",
                "(LDataBindingComponent;LView;I)LViewDataBinding;", startmSec);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        long startmSec = System.currentTimeMillis();
        // A null or zero-length array returns null here, before view[0] is read below, which would
        // otherwise throw.
        if (view == null || view.length == 0) {
            Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder",
                    "(LDataBindingComponent;[LView;I)LViewDataBinding;", startmSec);
            return null;
        }
        if (viewTagLayouts.get(layoutId) > 0) {
            // Only the first view of the array is checked for a tag; later views are not looked
            // at.
            if (view[0].getTag() == null) {
                RuntimeException e = new RuntimeException("view must have a tag");
                Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder",
                        "(LDataBindingComponent;[LView;I)LViewDataBinding;", startmSec);
                throw e;
            }
        }

        Tracer.logTiming(AppDataBinderMapper.class, "getDataBinder",
                "(LDataBindingComponent;[LView;I)LViewDataBinding;", startmSec);
        return null;
    }

    /** No layout of its own, so no tag names one. */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /** No BR ids of its own. */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        long startmSec = System.currentTimeMillis();
        // Sized for exactly the two mappers added below; a fresh list and fresh mapper instances
        // are built on every call.
        ArrayList<DataBinderMapper> dep = new ArrayList<DataBinderMapper>(2);
        dep.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // Fully qualified because this class has the same simple name, AppDataBinderMapper, in a
        // different package.
        dep.add(new com.braletor.vakie.app.AppDataBinderMapper());
        Tracer.logTiming(AppDataBinderMapper.class, "collectDependencies", "()LList;", startmSec);
        return dep;
    }
}
