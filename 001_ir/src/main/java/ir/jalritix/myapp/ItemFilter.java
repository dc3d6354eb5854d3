/*
 * Narrows the adapter's rows to those whose first string contains the typed text, ignoring case,
 * then swaps the result into the adapter. Filtering always scans adapter.allItems, so each query
 * starts from the full list and not from the last result.
 */
package ir.jalritix.myapp;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class ItemFilter extends Filter {
    final ListItemAdapter adapter;
    ItemFilter(ListItemAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    protected FilterResults performFiltering(CharSequence constraint) {
        // An empty constraint is contained in every string, so it keeps all rows; for example "ab"
        // keeps a row whose first entry is "CAB".
        String filterString = constraint.toString().toLowerCase();
        FilterResults results = new FilterResults();
        List<String[]> allItems = adapter.allItems;
        int count = allItems.size();
        ArrayList<String[]> filteredItems = new ArrayList<String[]>(count);
        String[] item = null;
        for (int i = 0; i < count; i++) {
            item = allItems.get(i);
            if (item[0].toLowerCase().contains(filterString)) {
                filteredItems.add(item);
            }
        }
        results.values = filteredItems;
        results.count = filteredItems.size();
        return results;
    }

    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Only items is replaced; allItems stays untouched, and notifyDataSetChanged makes the
        // list redraw from the new rows.
        adapter.items = (ArrayList<String[]>) results.values;
        adapter.notifyDataSetChanged();
    }
}
