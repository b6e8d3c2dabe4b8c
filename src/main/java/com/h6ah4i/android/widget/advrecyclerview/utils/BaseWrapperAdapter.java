/*
 * Wraps another RecyclerView adapter and delegates holder creation, binding, counts, ids, view
 * types and view lifecycle callbacks to it. Change notifications from the wrapped adapter reach
 * this wrapper through a BridgeObserver, which holds the wrapper only weakly. The observer calls
 * package-private final methods, and each one dispatches to an overridable onHandle hook whose
 * default re-issues the same notification to this adapter's own observers. Moves are accepted only
 * for one item at a time.
 */
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Forwards adapter calls to the wrapped adapter mWrappedAdapter. Changes it reports come back through the hook
 * methods below, which subclasses may override to change what is passed on.
 */
public class BaseWrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * An empty payload list tells the wrapped adapter to do a full bind. Collections.emptyList is
     * immutable, so nothing may add to it.
     */
    protected static final List<Object> FULLUPDATE_PAYLOADS = Collections.<Object>emptyList();

    /**
     * Most callbacks check isWrappedAdapterAlive first. onCreateViewHolder, getItemId and
     * getItemViewType call this field without that check, so they need it to be non-null.
     */
    private RecyclerView.Adapter<VH> mWrappedAdapter;
    /**
     * The wrapped adapter's observer list holds the observer strongly, but the observer refers
     * back to this wrapper weakly, so the wrapped adapter does not keep the wrapper reachable.
     */
    private BridgeObserver mBridgeObserver;

    public BaseWrapperAdapter(RecyclerView.Adapter<VH> adapter) {
        mWrappedAdapter = adapter;
        mBridgeObserver = new BridgeObserver<>(this);

        // The observer is registered in the constructor, so every change the wrapped adapter
        // reports from this point on reaches the hooks below.
        mWrappedAdapter.registerAdapterDataObserver(mBridgeObserver);
        // Calls super directly, so the value is recorded here only and is not pushed back into mWrappedAdapter
        // as the override below would do.
        super.setHasStableIds(mWrappedAdapter.hasStableIds());
    }

    public boolean isWrappedAdapterAlive() {
        return (mWrappedAdapter != null);
    }

    public RecyclerView.Adapter<VH> getWrappedAdapter() {
        return mWrappedAdapter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (this.isWrappedAdapterAlive()) {
            mWrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (this.isWrappedAdapterAlive()) {
            mWrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        if (this.isWrappedAdapterAlive()) {
            mWrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        if (this.isWrappedAdapterAlive()) {
            mWrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(VH holder) {
        if (this.isWrappedAdapterAlive()) {
            mWrappedAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Unlike the constructor, this also pushes the value into the wrapped adapter, so both
        // report the same setting.
        super.setHasStableIds(hasStableIds);

        if (this.isWrappedAdapterAlive()) {
            mWrappedAdapter.setHasStableIds(hasStableIds);
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return mWrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Routes through the payload form with the empty list FULLUPDATE_PAYLOADS, so only the three-argument bind
        // needs overriding.
        this.onBindViewHolder(holder, position, FULLUPDATE_PAYLOADS);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (this.isWrappedAdapterAlive()) {
            // Payloads are passed on unchanged. An empty list means a full rebind, and a non-empty
            // list allows a partial update.
            mWrappedAdapter.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        if (this.isWrappedAdapterAlive()) {
            // Returns 0 when there is no wrapped adapter.
            return mWrappedAdapter.getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return mWrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mWrappedAdapter.getItemViewType(position);
    }

    // The following hooks run when the wrapped adapter reports a change;
    // by default they pass the change on to this adapter's own observers.

    protected void onHandleWrappedAdapterChanged() {
        // By default, a full change in the wrapped adapter becomes a full change here.
        notifyDataSetChanged();
    }

    protected void onHandleWrappedAdapterItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    protected void onHandleWrappedAdapterItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // The payload is kept, so observers can still do a partial rebind instead of a full one.
        notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    protected void onHandleWrappedAdapterItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    protected void onHandleWrappedAdapterItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /**
     * Only a single moved item is supported.
     */
    protected void onHandleWrappedAdapterRangeMoved(int fromPosition, int toPosition, int itemCount) {
        // For example, a report with fromPosition 2, toPosition 5 and itemCount 3 throws with
        // "actual: 3" rather than being split into single moves.
        if (itemCount != 1) {
            throw new IllegalStateException("itemCount should be always 1  (actual: " + itemCount + ")");
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * These final, package-private entry points are what BridgeObserver calls. Subclasses can only
     * change the behaviour through the onHandle hooks.
     */
    final void onWrappedAdapterChanged() {
        onHandleWrappedAdapterChanged();
    }

    final void onWrappedAdapterItemRangeChanged(int positionStart, int itemCount) {
        onHandleWrappedAdapterItemRangeChanged(positionStart, itemCount);
    }


    final void onWrappedAdapterItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onHandleWrappedAdapterItemRangeChanged(positionStart, itemCount, payload);
    }

    final void onWrappedAdapterItemRangeInserted(int positionStart, int itemCount) {
        onHandleWrappedAdapterItemRangeInserted(positionStart, itemCount);
    }

    final void onWrappedAdapterItemRangeRemoved(int positionStart, int itemCount) {
        onHandleWrappedAdapterItemRangeRemoved(positionStart, itemCount);
    }

    final void onWrappedAdapterRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onHandleWrappedAdapterRangeMoved(fromPosition, toPosition, itemCount);
    }

    /**
     * Static, so the observer carries no hidden reference to the wrapper; the WeakReference is the
     * only link between them.
     */
    private static final class BridgeObserver<VH extends RecyclerView.ViewHolder> extends RecyclerView.AdapterDataObserver {
        private WeakReference<BaseWrapperAdapter<VH>> mRefHolder;

        public BridgeObserver(BaseWrapperAdapter<VH> adapter) {
            mRefHolder = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged() {
            // get returns null once the wrapper has been garbage collected. The notification is
            // then dropped, and the observer stays registered on the wrapped adapter.
            final BaseWrapperAdapter<VH> adapter = mRefHolder.get();
            if (adapter != null) {
                adapter.onWrappedAdapterChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            final BaseWrapperAdapter<VH> adapter = mRefHolder.get();
            if (adapter != null) {
                adapter.onWrappedAdapterItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            final BaseWrapperAdapter<VH> adapter = mRefHolder.get();
            if (adapter != null) {
                adapter.onWrappedAdapterItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            final BaseWrapperAdapter<VH> adapter = mRefHolder.get();
            if (adapter != null) {
                adapter.onWrappedAdapterItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            final BaseWrapperAdapter<VH> adapter = mRefHolder.get();
            if (adapter != null) {
                adapter.onWrappedAdapterItemRangeRemoved(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            final BaseWrapperAdapter<VH> adapter = mRefHolder.get();
            if (adapter != null) {
                adapter.onWrappedAdapterRangeMoved(fromPosition, toPosition, itemCount);
            }
        }
    }
}
