/*
 * Feeds a RecyclerView with rows from a caller-supplied list of Data, each showing a title and an
 * icon background, and reports row taps to the OnItemClickListener given at construction. The
 * adapter keeps the caller's list by reference, so insert and remove change that same list and
 * then notify the view of the one affected position.
 */
package co.lorrelio.gerad.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.R;

import java.util.Collections;
import java.util.List;

public class AdapterRecycler extends RecyclerView.Adapter<AdapterRecycler.MyViewHolder> {

    private List<Data> list = Collections.emptyList();
    private final OnItemClickListener listener;

    /**
     * The list passed here replaces the empty default, and insert and remove need it to be
     * mutable.
     */
    public AdapterRecycler( List<Data> list,OnItemClickListener listener) {
        this.list = list ;
        this.listener=listener;
    }

    /**
     * Every row uses one view type, so onCreateViewHolder can ignore viewType.
     */
    @Override
    public int getItemViewType(int position) {

            return 0;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_account, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.lbl.setText(list.get(position).getTitle());
        holder.image.setBackground(list.get(position).getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // bind installs the click listener that reports this row's item, and because a view keeps
        // one click listener it replaces the empty one set just above.
        holder.bind(list.get(position),listener);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lbl;
        ImageView image;

        MyViewHolder(View itemView) {
            super(itemView);
            lbl = itemView.findViewById(R.id.lbl);
            image = itemView.findViewById(R.id.image);
        }

        private void bind(final Data item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }




    /**
     * position must be between 0 and the list size inclusive, and the notify call lets the view
     * animate just the new row.
     */
    public void insert(int position, Data data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * data must be in the list, because indexOf gives -1 for an absent item and removing at -1
     * throws.
     */
    public void remove(Data data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the adapter's own list, not a copy, or null when the field is null.
     */
    public List<Data>  getList(){
        List<Data> l=null;
        try{
            if (list!=null)
                l=list;
        }catch (Exception e){}
        return l;

    }

    public interface OnItemClickListener {
        void onItemClick(Data item);
    }

}
