/*
 * Shows every Favourite stored in Realm as a row with its name, and passes row taps to a
 * FavouriteClickListener. The rows come from RealmBackedAdapter, whose constructor calls
 * queryItems once. Because hasHeader and hasFooter both return false, adapter positions map
 * straight onto the query results.
 */
package com.dorlaTor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlaTor.R;
import com.dorlaTor.object.realtime.Favourite;

import io.realm.Realm;
import io.realm.RealmResults;

public class FavouritesAdapter extends RealmBackedAdapter<Favourite, RecyclerView.ViewHolder> {

	private Context context;
	private LayoutInflater inflater;

	private FavouriteClickListener listener;

	public interface FavouriteClickListener {
		void onItemClick(View view, int position);
	}

	public FavouritesAdapter(Context context, Realm realm, FavouriteClickListener listener) {
		// The base constructor calls queryItems before context and listener are assigned, so
		// queryItems must not use those fields.
		super(realm);

		this.context = context;
		this.listener = listener;

		inflater = LayoutInflater.from(context);
	}

	@Override
	protected RealmResults<Favourite> queryItems(Realm realm) {
		return realm.where(Favourite.class).findAll();
	}

	public FavouriteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_favourite, parent, false);
		return new FavouriteViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
		FavouriteViewHolder holder = (FavouriteViewHolder) vh;

		Favourite item = getItem(position);

		holder.nameText.setText(item.getName());
		// The tag holds the Favourite itself, so a listener can read it back from the clicked
		// view. The position passed to the listener is the one captured when the row was bound.
		holder.rippleContainer.setTag(item);
		holder.rippleContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onItemClick(view, position);
			}
		});

	}

	public static class FavouriteViewHolder extends RecyclerView.ViewHolder {

		public View container;
		public View rippleContainer;
		public TextView nameText;

		public FavouriteViewHolder(View itemView) {
			super(itemView);

			rippleContainer = itemView.findViewById(R.id.row_favourite_ripple_container);
			nameText = (TextView) itemView.findViewById(R.id.row_favourite_name);
			container = itemView.findViewById(R.id.row_favourite_container);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public boolean hasHeader() {
		return false;
	}

	@Override
	public boolean hasFooter() {
		return false;
	}

}
