/*
 * RecyclerView adapter for CategoryViewModel rows in the row_category layout. Each row shows
 * getTitle() and an image that Picasso loads straight from getImage(). It holds the list passed to
 * the constructor, which replaces the empty default. insert and remove edit that list in place,
 * each with a matching notify call. A row tap calls the constructor's OnItemClickListener with
 * that row's model.
 */
package co.lorrelio.gerad.category;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.CategoryViewModel;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class AdapterCategory2 extends RecyclerView.Adapter<AdapterCategory2.MyViewHolder> {

    private List<CategoryViewModel> list = Collections.emptyList();
    private final OnItemClickListener listener;
    private Activity activity;



    public interface OnItemClickListener {
        void onItemClick(CategoryViewModel r);
    }



    public AdapterCategory2(List<CategoryViewModel> list, Activity a, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
        activity = a;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category, parent, false);
        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(MyViewHolder h, int position) {

        h.lbl.setText(list.get(position).getTitle());


        // The image path comes straight from the model. Picasso resizes it to 500x750,
        // center-crops it, and swaps in ic_camera_no if the load fails.
        Picasso.with(activity)
                .load(list.get(position).getImage())
                .resize(500,750)
                .error(R.drawable.ic_camera_no)
                .placeholder(R.drawable.ic_loader)
                .centerCrop()
                .into(h.image);

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // bind installs the click listener after the one above, so a tap goes to listener with the
        // model for this position.
        h.bind(list.get(position), listener);

    }



    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
    }


    public void insert(int pos, CategoryViewModel r) {
        // pos must be in 0..size(), and the list passed in must support add.
        list.add(pos, r);
        notifyItemInserted(pos);
    }


    public void remove(CategoryViewModel r) {
        // indexOf matches by equals, so r must be in the list; -1 would make remove throw
        // IndexOutOfBoundsException.
        int position = list.indexOf(r);
        list.remove(position);
        notifyItemRemoved(position);
    }


    public List<CategoryViewModel> getList() {
        try {
            return list != null ? list : null;
        }
        catch (Exception e) {
            return null;
        }
    }



    class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView lbl;
        ImageView image;



        MyViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            lbl = itemView.findViewById(R.id.lbl);
            image = itemView.findViewById(R.id.image);
        }



        private void bind(final CategoryViewModel r, final AdapterCategory2.OnItemClickListener listener) {
            // The lambda captures r, so each click reports the model this holder was last bound
            // to.
            itemView.setOnClickListener(v -> listener.onItemClick(r));
        }
    }
}
