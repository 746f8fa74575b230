/*
 * Lays a flat item list out as ListView rows with a fixed number of columns, plus an optional
 * trailing progress row that also triggers loading more. getView builds or reuses a horizontal
 * row, and fillRow fills its cells in order through the subclass's createItemView and
 * bindItemView. addAll, insert, remove and clearItems change the list under a lock and then
 * refresh the list, unless notification has been switched off.
 */
package com.lanlera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanlera.android.husky.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	private final Object lock = new Object();

	/** Whether a progress row is appended for loading more items. */
	private boolean hasMore;
	private boolean notifyOnChange = true;

	private List<T> items;
	/** The context to which this adapter belong. */
	private Context context;

	/** Receives modifications instead of {@link #items} when not null. */
	private ArrayList<T> pendingItems;

	private final boolean unused = false;

	/** the column count per row */
	private int columnCount;

	public static interface LoadMoreListener {
		public void onLoadMore();
	}

	private LoadMoreListener loadMoreListener;

	protected abstract View createItemView(int pos, T item);

	protected abstract void bindItemView(View view, int pos, T item);

	public BaseListAdapter(Context context, List<T> data) {
		this(context, data, 1);
	}

	/**
	 * Stores the given list by reference rather than copying it, so the mutation methods below
	 * also change the caller's list. columnCount must be at least 1, because getRowCount divides
	 * by it.
	 */
	public BaseListAdapter(Context context, List<T> data, int columnCount) {
		this.items = data;
		this.context = context;
		this.columnCount = columnCount;
	}

	/**
	 * Setting a listener also turns the progress row on, so reaching the end of the list calls
	 * onLoadMore.
	 */
	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
		hasMore = true;
	}

	public boolean isLoadMoreShown() {
		return hasMore;
	}

	public void showLoadMore() {
		hasMore = true;
		notifyDataSetChanged();
	}

	public void hideLoadMore() {
		hasMore = false;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return getRowCount() + (hasMore ? 1 : 0);
	}

	/**
	 * This is a ceiling division of items by columns: 7 items in 3 columns gives (7 + 2) / 3 = 3
	 * rows, and the last row holds one item; 0 items gives 0 rows.
	 */
	private int getRowCount() {
		return (getItemCount() + columnCount - 1) / columnCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getItemCount() {
		return this.items.size();
	}

	public T getEntry(int idx) {
		return items.get(idx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position just past the last item row is the progress row. Each time it is drawn, the
		// listener is asked to load more, and the one shared progress view is returned.
		if (position == getRowCount() && hasMore) {
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
			return getProgressView();
		}

		// A recycled progress view is not a row layout, so it is dropped here rather than cast to
		// LinearLayout.
		convertView = convertView == getProgressView() ? null : convertView;
		LinearLayout rowlayout = convertView != null ? (LinearLayout) convertView
				: createRow();
		fillRow(position, rowlayout);
		return rowlayout;
	}

	private void fillRow(int position, LinearLayout row) {
		// Walks the item indexes that belong to this row. rowIndex works out to i minus
		// columnCount * position, which is the cell's slot in the row. With 3 columns, row 2
		// covers items 6 to 8 in slots 0 to 2.
		for (int i = columnCount * position, stop = columnCount + i; i < stop; i++) {
			int rowIndex = i - stop + columnCount;
			if (rowIndex < row.getChildCount()) {
				// reuse the previously created cell
				FrameLayout frameLayout = (FrameLayout) row
						.getChildAt(rowIndex);
				if (i < getItemCount()) {
					View cachedView = frameLayout.getChildAt(0);
					View itemView = getOrCreateItemView(i, getEntry(i),
							cachedView);
					if (cachedView == null) {
						frameLayout.addView(itemView);
					}
					if (cachedView != null) {
						cachedView.setVisibility(View.VISIBLE);
					}
				} else {
					// On a reused row, slots past the last item are hidden with GONE rather than
					// removed, so the cell stays in place for later binds.
					View cachedView = frameLayout.getChildAt(0);
					if (cachedView != null) {
						cachedView.setVisibility(View.GONE);
					}
				}
			} else {
				// create a new cell
				FrameLayout view = new FrameLayout(context);

				// Zero width with weight 1 gives each cell an equal share of the row. Slots past
				// the last item still get an empty cell, so the filled cells keep the same width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				view.setLayoutParams(params);

				if (i < getItemCount()) {
					view.addView(getOrCreateItemView(i, getEntry(i), null));
				}
				row.addView(view);
			}
		}
	}

	private LinearLayout createRow() {
		LinearLayout rowlayout = new LinearLayout(context);
		rowlayout.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		rowlayout.setOrientation(LinearLayout.HORIZONTAL);
		return rowlayout;
	}

	/**
	 * An item view is created only when no cached one exists, but binding always runs. Subclasses
	 * must therefore set every field in bindItemView, or a reused cell shows old data.
	 */
	protected View getOrCreateItemView(int pos, T item, View view) {
		if (view == null) {
			view = createItemView(pos, item);
		}
		bindItemView(view, pos, item);
		return view;
	}

	private View progressView;

	private View getProgressView() {
		if (progressView == null) {
			progressView = LayoutInflater.from(context).inflate(
					R.layout.bucket_progress_bar, null);
		}
		return progressView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks the progress row position and type 0 marks item rows, matching the two
		// types declared above, so the two kinds of row are recycled separately.
		return position == getRowCount() ? 1 : 0;
	}

	/**
	 * Notification runs after the lock is released.
	 */
	public void addAll(Collection<? extends T> collection) {
		synchronized (lock) {
			if (pendingItems != null) {
				pendingItems.addAll(collection);
			} else {
				items.addAll(collection);
			}
		}
		if (notifyOnChange)
			notifyDataSetChanged();
	}

	public void insert(T object, int index) {
		synchronized (lock) {
			if (pendingItems != null) {
				pendingItems.add(index, object);
			} else {
				items.add(index, object);
			}
		}
		if (notifyOnChange)
			notifyDataSetChanged();
	}

	public void remove(T object) {
		synchronized (lock) {
			if (pendingItems != null) {
				pendingItems.remove(object);
			} else {
				items.remove(object);
			}
		}
		if (notifyOnChange)
			notifyDataSetChanged();
	}

	public void clearItems() {
		synchronized (lock) {
			if (pendingItems != null) {
				pendingItems.clear();
			} else {
				items.clear();
			}
		}
		if (notifyOnChange)
			notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		notifyOnChange = true;
	}

	/**
	 * Control whether methods that change the list ({@link #addAll},
	 * {@link #insert}, {@link #remove}, {@link #clearItems}) automatically call
	 * {@link #notifyDataSetChanged}. If set to false, caller must manually call
	 * notifyDataSetChanged() to have the changes reflected in the attached
	 * view.
	 * 
	 * The default is true, and calling notifyDataSetChanged() resets the flag
	 * to true.
	 * 
	 * @param notifyOnChange
	 *            if true, modifications to the list will automatically call
	 *            {@link #notifyDataSetChanged}
	 */
	public void setNotifyOnChange(boolean notifyOnChange) {
		this.notifyOnChange = notifyOnChange;
	}
}
