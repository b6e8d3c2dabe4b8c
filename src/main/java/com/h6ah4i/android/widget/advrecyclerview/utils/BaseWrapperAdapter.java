package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Forwards adapter calls to the wrapped adapter b. Changes b reports come back through the hook
 * methods below, which subclasses may override to change what is passed on.
 */
public class BaseWrapperAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Empty payload list used for binds without payloads, so the three-argument bind always gets a
     * non-null list.
     */
    protected static final List<Object> a = Collections.<Object>emptyList();

    private RecyclerView.Adapter<VH> b;
    private BridgeObserver c;

    public BaseWrapperAdapter(RecyclerView.Adapter<VH> adapter) {
        b = adapter;
        // The observer holds this wrapper only weakly, so the observer alone does not keep the
        // wrapper reachable.
        c = new BridgeObserver<>(this);

        b.a(c);
        // Calls super directly, so the value is recorded here only and is not pushed back into b
        // as the override below would do.
        super.setHasStableIds(b.e());
    }

    /**
     * Most forwarding calls are skipped when this is false.
     */
    public boolean i() {
        return (b != null);
    }

    public RecyclerView.Adapter<VH> j() {
        return b;
    }

    @Override
    public void a(RecyclerView recyclerView) {
        if (this.i()) {
            b.a(recyclerView);
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        if (this.i()) {
            b.b(recyclerView);
        }
    }

    @Override
    public void c(VH holder) {
        if (this.i()) {
            b.c(holder);
        }
    }

    @Override
    public void d(VH holder) {
        if (this.i()) {
            b.d(holder);
        }
    }

    @Override
    public void a(VH holder) {
        if (this.i()) {
            b.a(holder);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);

        if (this.i()) {
            b.setHasStableIds(hasStableIds);
        }
    }

    /**
     * Unlike the forwarding calls above, this and the id and view-type lookups need a wrapped
     * adapter.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return b.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Routes through the payload form with the empty list a, so only the three-argument bind
        // needs overriding.
        this.onBindViewHolder(holder, position, a);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (this.i()) {
            b.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        if (this.i()) {
            return b.getItemCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return b.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return b.getItemViewType(position);
    }

    // The following hooks run when the wrapped adapter reports a change;
    // by default they pass the change on to this adapter's own observers.

    protected void b() {
        notifyDataSetChanged();
    }

    protected void e(int positionStart, int itemCount) {
        b_(positionStart, itemCount);
    }

    protected void b(int positionStart, int itemCount, Object payload) {
        notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    protected void f(int positionStart, int itemCount) {
        c(positionStart, itemCount);
    }

    protected void g(int positionStart, int itemCount) {
        d(positionStart, itemCount);
    }

    /**
     * Only a single moved item is supported.
     */
    protected void b(int fromPosition, int toPosition, int itemCount) {
        if (itemCount != 1) {
            throw new IllegalStateException("itemCount should be always 1  (actual: " + itemCount + ")");
        }
        c_(fromPosition, toPosition);
    }

    /**
     * Final entry points called by the observer. Each passes its arguments unchanged to the
     * overridable hook of the same shape.
     */
    final void k() {
        b();
    }

    final void i(int positionStart, int itemCount) {
        e(positionStart, itemCount);
    }


    final void c(int positionStart, int itemCount, Object payload) {
        b(positionStart, itemCount, payload);
    }

    final void j(int positionStart, int itemCount) {
        f(positionStart, itemCount);
    }

    final void k(int positionStart, int itemCount) {
        g(positionStart, itemCount);
    }

    final void c(int fromPosition, int toPosition, int itemCount) {
        b(fromPosition, toPosition, itemCount);
    }

    /**
     * Relays the wrapped adapter's change events to the wrapper, which it holds through a weak
     * reference.
     */
    private static final class BridgeObserver<VH extends RecyclerView.ViewHolder> extends RecyclerView.AdapterDataObserver {
        private WeakReference<BaseWrapperAdapter<VH>> a;

        public BridgeObserver(BaseWrapperAdapter<VH> adapter) {
            a = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged() {
            final BaseWrapperAdapter<VH> adapter = a.get();
            // If the wrapper has already been collected, the change is dropped.
            if (adapter != null) {
                adapter.k();
            }
        }

        @Override
        public void a(int positionStart, int itemCount) {
            final BaseWrapperAdapter<VH> adapter = a.get();
            if (adapter != null) {
                adapter.i(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            final BaseWrapperAdapter<VH> adapter = a.get();
            if (adapter != null) {
                adapter.c(positionStart, itemCount, payload);
            }
        }

        @Override
        public void b(int positionStart, int itemCount) {
            final BaseWrapperAdapter<VH> adapter = a.get();
            if (adapter != null) {
                adapter.j(positionStart, itemCount);
            }
        }

        @Override
        public void c(int positionStart, int itemCount) {
            final BaseWrapperAdapter<VH> adapter = a.get();
            if (adapter != null) {
                adapter.k(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            final BaseWrapperAdapter<VH> adapter = a.get();
            if (adapter != null) {
                adapter.c(fromPosition, toPosition, itemCount);
            }
        }
    }
}
