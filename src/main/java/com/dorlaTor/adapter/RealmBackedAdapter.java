package com.dorlaTor.adapter;

import android.support.v7.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * Realm results with an optional header at position 0 and an optional footer after the data. With
 * both and 3 items: 0 is the header, 1 to 3 are items, 4 is the footer, and the count is 5.
 */
public abstract class RealmBackedAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	protected RealmResults<T> items;

	public RealmBackedAdapter(Realm realm) {
		// Called from this constructor before subclass fields are assigned, so queryItems must not
		// use them.
		items = queryItems(realm);
	}

	/**
	 * Implement to return your own query
	 * @param realm The realm instance to query on
	 * @return realm query results
	 */
	protected abstract RealmResults<T> queryItems(Realm realm);

	/**
	 * @return true if this adapter has a header
	 */
	public abstract boolean hasHeader();

	/**
	 * @return true if this adapter has a footer
	 */
	public abstract boolean hasFooter();

	public enum ViewType {
		HEADER, ITEM, FOOTER
	}

	public int getHeaderCount() {
		return hasHeader() ? 1 : 0;
	}

	public int getFooterCount() {
		return hasFooter() ? 1 : 0;
	}

	public boolean isHeaderPosition(int pos) {
		return hasHeader() && pos < 1;
	}

	public boolean isFooterPosition(int pos) {
		return hasFooter() && pos >= (getDataCount() + getHeaderCount());
	}

	@Override
	public final int getItemViewType(int position) {
		if (isHeaderPosition(position)) {
			return ViewType.HEADER.ordinal();
		} else if (isFooterPosition(position)) {
			return ViewType.FOOTER.ordinal();
		} else {
			return ViewType.ITEM.ordinal();
		}
	}

	public T getItem(int position) {
		// Returns null for the header, the footer or empty results. Data positions are shifted
		// down by the header count.
		if (isHeaderPosition(position) || isFooterPosition(position) || items.isEmpty()) {
			return null;
		}
		return items.get(position - getHeaderCount());
	}

	@Override
	public final int getItemCount() {
		return getHeaderCount() + getDataCount() + getFooterCount();
	}

	public final int getDataCount() {
		return items.size();
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

}
