package com.briteza.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * The adapter that DF_GridView shows: a row per header, the wrapped adapter's items, empty cells
 * up to the end of the last items row when footers follow, then a row per footer. A header or
 * footer fills its row's first cell (at the grid's full width) and empty cells fill the rest.
 */
class HeaderGridAdapter extends BaseAdapter implements WrapperListAdapter {
    final DF_GridView gridView;
    private final ListAdapter adapter;

    /**
     * adapter is never null: DF_GridView sets a null adapter without wrapping it.
     */
    HeaderGridAdapter(DF_GridView gridView, ListAdapter adapter) {
        this.gridView = gridView;
        this.adapter = adapter;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    private int getHeaderCount() {
        // Every header takes a whole row: 2 headers at 3 columns are 6 cells.
        return gridView.headers.size() * gridView.getColumnCount();
    }

    /** Empty cells after the items, so that the footers start a new row. */
    private int getPaddingCount() {
        int columns = gridView.getColumnCount();
        int rest = adapter.getCount() % columns;
        // 7 items at 3 columns leave 1 in the last row, so 2 fillers; without footers the row
        // stays short.
        return gridView.footers.isEmpty() || rest == 0 ? 0 : columns - rest;
    }

    @Override
    public int getCount() {
        // 1 header, 7 items, 2 fillers and 1 footer at 3 columns make 3 + 7 + 2 + 3 = 15 cells.
        return getHeaderCount() + adapter.getCount() + getPaddingCount()
                + gridView.footers.size() * gridView.getColumnCount();
    }

    /**
     * The header or footer whose row holds this position and starts with it, or null for an item
     * or an empty cell.
     */
    private DF_GridView.FixedCell getFixedCell(int position) {
        int columns = gridView.getColumnCount();
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            // Only a header row's first cell returns its header; the other cells of that row get
            // fillers.
            return position % columns == 0 ? gridView.headers.get(position / columns) : null;
        }
        // Negative for positions among the items and fillers.
        int footerPosition = position - headerCount - adapter.getCount() - getPaddingCount();
        if (footerPosition >= 0 && footerPosition % columns == 0) {
            return gridView.footers.get(footerPosition / columns);
        }
        return null;
    }

    /** The wrapped adapter's position for this position, or -1 outside the items. */
    private int getItemPosition(int position) {
        int itemPosition = position - getHeaderCount();
        return itemPosition >= 0 && itemPosition < adapter.getCount() ? itemPosition : -1;
    }

    @Override
    public Object getItem(int position) {
        int itemPosition = getItemPosition(position);
        if (itemPosition >= 0) {
            return adapter.getItem(itemPosition);
        }
        DF_GridView.FixedCell cell = getFixedCell(position);
        return cell != null ? cell.data : null;
    }

    @Override
    public long getItemId(int position) {
        int itemPosition = getItemPosition(position);
        return itemPosition >= 0 ? adapter.getItemId(itemPosition) : -1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False once any header or footer exists, because fillers and unselectable rows are
        // disabled.
        return gridView.headers.isEmpty() && gridView.footers.isEmpty() && adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        int itemPosition = getItemPosition(position);
        if (itemPosition >= 0) {
            return adapter.isEnabled(itemPosition);
        }
        DF_GridView.FixedCell cell = getFixedCell(position);
        // Fillers and the rest of a header or footer row are never enabled, so taps on them do
        // nothing.
        return cell != null && cell.selectable;
    }

    @Override
    public int getViewTypeCount() {
        // Header, footer and filler cells use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which is outside
        // this count, so no extra type is added.
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int itemPosition = getItemPosition(position);
        // Header, footer and empty cells are never recycled as item views.
        return itemPosition >= 0 ? adapter.getItemViewType(itemPosition)
                : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemPosition = getItemPosition(position);
        if (itemPosition >= 0) {
            return adapter.getView(itemPosition, convertView, parent);
        }
        DF_GridView.FixedCell cell = getFixedCell(position);
        if (cell != null) {
            // The same frame comes back on every call, so the header's view keeps one parent.
            return cell.container;
        }
        // A new filler each time, since these cells are never recycled.
        return gridView.new RowFiller(parent.getContext(), position % gridView.getColumnCount());
    }

    /** The grid also hears the wrapped adapter's own change notices. */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // Mirrors the registration, so the wrapped adapter also drops the grid's observer.
        adapter.unregisterDataSetObserver(observer);
    }
}
