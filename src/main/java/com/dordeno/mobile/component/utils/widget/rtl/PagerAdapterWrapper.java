/*
 * Wraps a PagerAdapter and forwards page creation, removal, titles, widths, positions, state
 * saving and update bracketing straight to it, without changing any position or result. Only
 * observer handling stays local: observers register on the wrapper's own DataSetObservable, not on
 * the wrapped adapter. A change therefore reaches those observers only through this wrapper's
 * notifyDataSetChanged, which tells the wrapped adapter first and then the pager and the local
 * observers. Every method passes its start time to Tracer.recordMethodTime before returning.
 */
package com.dordeno.mobile.component.utils.widget.rtl;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.velnonex.trace.Tracer;

class PagerAdapterWrapper extends PagerAdapter {
    /**
     * Fixed at construction and not null-checked, so a null adapter fails on the first forwarded
     * call.
     */
    private final PagerAdapter innerAdapter;
    /**
     * Holds the observers registered on the wrapper, kept apart from any observers of the wrapped
     * adapter.
     */
    private final DataSetObservable observable = new DataSetObservable();

    protected PagerAdapterWrapper(PagerAdapter adapter) {
        super();
        long currentTimeMillis = System.currentTimeMillis();
        this.innerAdapter = adapter;
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "<init>", "(LPagerAdapter;)V", currentTimeMillis);
    }

    /**
     * Returns the same adapter object that was passed to the constructor.
     */
    public PagerAdapter getInnerAdapter() {
        long currentTimeMillis = System.currentTimeMillis();
        PagerAdapter adapter = innerAdapter;
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "getInnerAdapter", "()LPagerAdapter;", currentTimeMillis);
        return adapter;
    }

    @Override
    public int getCount() {
        long currentTimeMillis = System.currentTimeMillis();
        // The page count is the wrapped adapter's count, so the wrapper never adds or hides pages.
        int count = innerAdapter.getCount();
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "getCount", "()I", currentTimeMillis);
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = innerAdapter.isViewFromObject(view, o);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "isViewFromObject", "(LView;LObject;)Z", currentTimeMillis);
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        long currentTimeMillis = System.currentTimeMillis();
        CharSequence title = innerAdapter.getPageTitle(position);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "getPageTitle", "(I)LCharSequence;", currentTimeMillis);
        return title;
    }

    @Override
    public float getPageWidth(int position) {
        long currentTimeMillis = System.currentTimeMillis();
        float width = innerAdapter.getPageWidth(position);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "getPageWidth", "(I)F", currentTimeMillis);
        return width;
    }

    @Override
    public int getItemPosition(Object object) {
        long currentTimeMillis = System.currentTimeMillis();
        // Passed through unchanged, so any POSITION_NONE or POSITION_UNCHANGED decision belongs to
        // the wrapped adapter.
        int itemPosition = innerAdapter.getItemPosition(object);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "getItemPosition", "(LObject;)I", currentTimeMillis);
        return itemPosition;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        long currentTimeMillis = System.currentTimeMillis();
        // The position is handed on as given; no index mapping happens in this class.
        Object item = innerAdapter.instantiateItem(container, position);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "instantiateItem", "(LViewGroup;I)LObject;", currentTimeMillis);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        long currentTimeMillis = System.currentTimeMillis();
        innerAdapter.destroyItem(container, position, object);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "destroyItem", "(LViewGroup;ILObject;)V", currentTimeMillis);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        long currentTimeMillis = System.currentTimeMillis();
        innerAdapter.setPrimaryItem(container, position, object);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "setPrimaryItem", "(LViewGroup;ILObject;)V", currentTimeMillis);
    }

    /**
     * The inner adapter is told of the change, then the pager and the observers registered on this
     * wrapper are notified.
     */
    @Override
    public void notifyDataSetChanged() {
        long currentTimeMillis = System.currentTimeMillis();
        innerAdapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
        observable.notifyChanged();
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "notifyDataSetChanged", "()V", currentTimeMillis);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        long currentTimeMillis = System.currentTimeMillis();
        // Observers go only to the local observable, so a notifyDataSetChanged called directly on
        // the wrapped adapter does not reach them.
        observable.registerObserver(observer);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "registerDataSetObserver", "(LDataSetObserver;)V", currentTimeMillis);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        long currentTimeMillis = System.currentTimeMillis();
        observable.unregisterObserver(observer);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "unregisterDataSetObserver", "(LDataSetObserver;)V", currentTimeMillis);
    }

    @Override
    public Parcelable saveState() {
        long currentTimeMillis = System.currentTimeMillis();
        // Saving and restoring are left entirely to the wrapped adapter; the wrapper has no state
        // of its own to save.
        Parcelable state = innerAdapter.saveState();
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "saveState", "()LParcelable;", currentTimeMillis);
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        innerAdapter.restoreState(state, loader);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "restoreState", "(LParcelable;LClassLoader;)V", currentTimeMillis);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        long currentTimeMillis = System.currentTimeMillis();
        // startUpdate and finishUpdate are forwarded one to one, so the wrapped adapter sees the
        // same bracket around each batch of instantiateItem and destroyItem calls.
        innerAdapter.startUpdate(container);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "startUpdate", "(LViewGroup;)V", currentTimeMillis);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        long currentTimeMillis = System.currentTimeMillis();
        innerAdapter.finishUpdate(container);
        Tracer.recordMethodTime(PagerAdapterWrapper.class, "finishUpdate", "(LViewGroup;)V", currentTimeMillis);
    }
}
