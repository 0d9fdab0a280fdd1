/*
 * Binds a list of Data rows to the platform's one-line list item and passes the tapped row to a
 * listener. The holder looks up the item's text view once, when the row view is inflated. Each
 * bind then sets the title and replaces the row's click handler, so a reused view reports the row
 * it now shows.
 */
package co.lorrelio.core.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the titles of a list of Data rows and reports the row the user taps.
 */
public class AdapterRecycler extends RecyclerView.Adapter<AdapterRecycler.MyViewHolder> {

    /**
     * The list is kept as passed in, not copied, and RecyclerView only sees changes to it after
     * the adapter is notified.
     */
    private final List<Data> list;
    private final OnItemClickListener listener;

    public AdapterRecycler(List<Data> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Data item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Data item);
    }
}
