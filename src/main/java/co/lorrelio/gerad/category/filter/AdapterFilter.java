/*
 * Backs a searchable multi-select list of filter options. getView draws each visible item as a
 * CheckedTextView whose state comes from checkedList, a map keyed by item key rather than by
 * position. The Filter swaps the visible list between the full backup and case-insensitive
 * substring matches, while check states stay in the map, so ticks survive searching. The
 * constructor first marks every key unchecked and then ticks the pre-checked keys. getCheckedItems
 * later reads the map back against the full list.
 */
package co.lorrelio.gerad.category.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.FilterAttributesItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterFilter extends  ArrayAdapter<FilterAttributesItems> implements Filterable {


    /**
     * Items currently displayed; publishResults replaces this after each filter pass, and getCount
     * and getView read it.
     */
    private List<FilterAttributesItems> data;
    private List<FilterAttributesItems> preCheckedData;
    /**
     * Full list used as the search source and for clearing and collecting checks; it starts as the
     * same list object that was passed in as data.
     */
    private List<FilterAttributesItems> dataBackup;
    /**
     * Check state per item key; items that share a key also share one entry.
     */
    private HashMap<String, Boolean> checkedList;


    public AdapterFilter(
            @NonNull Context context,
            int resource,
            @NonNull List<FilterAttributesItems> data,
            List<FilterAttributesItems> preCheckedData) {
        super(context, resource, data);
        this.data = data;
        this.dataBackup = data;
        this.preCheckedData = preCheckedData;
        checkedList = new HashMap<>();
        // Order matters: clearing first gives every key an entry, so the pre-checked keys then
        // override only their own entries.
        clearCheckedList();
        setPreviouslyCheckedData();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constrain, FilterResults results) {
                data = (List<FilterAttributesItems>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constrain) {
                FilterResults results = new FilterResults();
                final List<FilterAttributesItems> list = new ArrayList<>();

                if (dataBackup == null) {
                    dataBackup = new ArrayList<>(data);
                }

                // A null or empty query restores the whole backup list. Otherwise both sides are
                // lowercased, so the query "re" keeps "Red" and "Dark red".
                if (constrain != null && constrain.length() != 0) {
                    String filter = constrain.toString().toLowerCase();
                    for (int i = 0; i < dataBackup.size(); i++) {
                        final FilterAttributesItems f = dataBackup.get(i);

                        if (f.value.toLowerCase().contains(filter.toString())) {
                            // Matches are new items carrying only value and key; the key is enough
                            // because check state lives in checkedList.
                            list.add(new FilterAttributesItems() {{
                                value = f.value;
                                key = f.key;
                            }});
                        }

                    }
                    results.count = list.size();
                    results.values = list;
                } else {
                    results.count = dataBackup.size();
                    results.values = dataBackup;
                }

                return results;
            }

        };
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused; a row is inflated only when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_item, parent, false);
        }

        CheckedTextView itemCheckedTextView = convertView.findViewById(R.id.itemCheckedTextView);
        itemCheckedTextView.setText(data.get(position).value);

        String itemKey = data.get(position).key;
        itemCheckedTextView.setChecked(checkedList.get(itemKey));

        // Each bind sets a new listener that replaces the one from the row's earlier position, so
        // a click toggles the key shown now and updates the view without a full refresh.
        itemCheckedTextView.setOnClickListener(view -> {
            checkedList.put(itemKey, !checkedList.get(itemKey));
            itemCheckedTextView.setChecked(checkedList.get(itemKey));
        });

        return convertView;
    }

    public void clearCheckedList() {
        // Resets every key in the full list, including ones hidden by the current search.
        for (int i = 0; i < dataBackup.size(); i++) {
            String key = dataBackup.get(i).key;
            checkedList.put(key, false);
        }

        notifyDataSetChanged();
    }

    /**
     * Only adds ticks. Keys of pre-checked items that are absent from the full list still get
     * entries, but they are never shown or returned.
     */
    public void setPreviouslyCheckedData () {
        if (preCheckedData != null && preCheckedData.size() != 0) {
            for (int i = 0; i < preCheckedData.size(); i++) {
                String key = preCheckedData.get(i).key;
                checkedList.put(key, true);
            }

            notifyDataSetChanged();
        }
    }

    public List<FilterAttributesItems> getCheckedItems() {
        List<FilterAttributesItems> selectedItems = new ArrayList<>();

        // Walks the full list, not the filtered one, so checked items hidden by a search are still
        // returned, in list order, as the original objects.
        for (int i = 0; i < dataBackup.size(); i++) {
            if (checkedList.get(dataBackup.get(i).key)) {
                selectedItems.add(dataBackup.get(i));
            }
        }

        return selectedItems;
    }

}
