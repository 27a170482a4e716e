/*
 * Binds each cursor row to an item_index view showing its keyword and highlights the one row set
 * by updataSelectedPos. Both getItemId and getView restore the cursor position after CursorAdapter
 * moves it, so callers keep whatever row they moved to.
 */
package com.sun.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sun.cidian.hanyingsiyong.R;

/**
 * One row per keyword of the cursor; the selected row gets a light blue background.
 */
public class IndexListAdapter extends CursorAdapter {
	/**
	 * -1 matches no cursor position, so no row is highlighted before the first call to
	 * updataSelectedPos.
	 */
	private int selectedPos = -1;

	public IndexListAdapter(Context context, Cursor c) {
		// autoRequery is false, so the list changes only when a new cursor is handed in.
		super(context, c, false);
	}

	public void updataSelectedPos(int pos) {
		selectedPos = pos;
		// Redraws the rows so the old highlight clears and the new one shows.
		notifyDataSetChanged();
	}

	/**
	 * The screens read the row their cursor points at, so looking up a row's id or view leaves the
	 * cursor where it was.
	 */
	@Override
	public long getItemId(int position) {
		// CursorAdapter moves the cursor to position before reading. Without the restore, a redraw
		// between a screen's moveToPosition and its read would shift the row read.
		int current = getCursor().getPosition();
		long id = super.getItemId(position);
		getCursor().moveToPosition(current);
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int current = getCursor().getPosition();
		View view = super.getView(position, convertView, parent);
		getCursor().moveToPosition(current);
		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_index, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView keyword = (TextView) view.findViewById(R.id.kwyword);
		keyword.setText(cursor.getString(cursor.getColumnIndex("keyword")));
		// CursorAdapter has moved the cursor to this row before binding, so its position is the
		// row's own.
		view.setBackgroundColor(cursor.getPosition() == selectedPos ? 0xffbbddff : Color.WHITE);
	}
}
