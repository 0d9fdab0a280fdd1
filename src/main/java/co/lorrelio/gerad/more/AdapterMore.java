/*
 * Binds DataModel entries to row_more rows in a RecyclerView; each row shows an icon and a label
 * and runs its callback on tap. The adapter works on the caller's own list, and insert and remove
 * send the matching notify call so only that row is redrawn.
 */
package co.lorrelio.gerad.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.R;

import java.util.List;

public class AdapterMore extends RecyclerView.Adapter<AdapterMore.MyViewHolder> {

    private List<DataModel> list;

    /**
     * Keeps the given list by reference; it must not be null, because getItemCount calls size on
     * it.
     */
    public AdapterMore(List<DataModel> list) {
        this.list = list;
    }

    public int getItemViewType(int pos) {
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DataModel data = list.get(position);
        holder.image.setImageDrawable(data.image);
        holder.text.setText(data.text);
        if (data.clickListener != null) {
            holder.itemView.setOnClickListener(view -> data.clickListener.onItemClick());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void insert(int position, DataModel data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * The first equal entry is removed; DataModel keeps the default equals, so that means the same
     * instance. An absent entry gives -1, and remove(-1) throws.
     */
    public void remove(DataModel data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the very list the adapter uses, or null if it has none; changes made through it skip
     * the notify calls.
     */
    public List<DataModel> getList() {
        List<DataModel> list = null;
        try {
            if (this.list != null) {
                list = this.list;
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView text;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }
}
