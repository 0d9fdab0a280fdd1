/*
 * RecyclerView adapter that shows CategoryAppModel rows in the row_category2 layout. Each row
 * shows its nodeText as the title and an image that Picasso loads from a URL built from that
 * title. The adapter keeps the list it is given and edits it in place through insert and remove,
 * notifying the RecyclerView of each change. Row taps reach the OnItemClickListener passed to the
 * constructor, along with the row's model.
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
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.CategoryAppModel;

import com.squareup.picasso.Picasso;

import java.net.URL;
import java.util.List;

public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.MyViewHolder> {

    private List<CategoryAppModel> list;
    private final OnItemClickListener listener;
    private Activity activity;



    public interface OnItemClickListener {
        void onItemClick(CategoryAppModel r);
    }



    public AdapterCategory(List<CategoryAppModel> list, Activity a, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
        activity = a;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category2, parent, false);
        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(MyViewHolder h, int position) {

        h.txtTitle.setText(list.get(position).nodeText);



        String uriImage = "";
        try {
            // The URL is derived from the title: nodeText "Shoes" gives BaseWebSiteUri +
            // "/content/img/category/Shoes.jpg". If building the URL throws, the exception is
            // swallowed and uriImage keeps its initial value.
            uriImage = new URL(TyamApp.BaseWebSiteUri+"/content/img/category/"+list.get(position).nodeText+".jpg").toString();
        }
        catch (Exception e) { }




        // Picasso scales the image to 500x750 and centerCrop fills that box, cropping any
        // overflow. ic_loader shows while loading and ic_camera_no shows if the load fails.
        Picasso.with(activity)
                .load(uriImage)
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

        // bind sets the row's click listener last, replacing the one set just above, so a tap
        // reports this position's model; a recycled holder is rebound with its new model.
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


    /**
     * pos must be in 0..size(). Later items shift down one place, and notifyItemInserted updates
     * only that row.
     */
    public void insert(int pos, CategoryAppModel r) {
        list.add(pos, r);
        notifyItemInserted(pos);
    }


    public void remove(CategoryAppModel r) {
        // r must be present. indexOf matches by equals and takes the first match, and an absent r
        // gives -1, which makes list.remove throw.
        int position = list.indexOf(r);
        list.remove(position);
        notifyItemRemoved(position);
    }


    public List<CategoryAppModel> getList() {
        try {
            return list != null ? list : null;
        }
        catch (Exception e) {
            return null;
        }
    }



    class MyViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        TextView txtTitle;
        ImageView image;



        MyViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            image = itemView.findViewById(R.id.image);
        }



        private void bind(final CategoryAppModel r, final OnItemClickListener listener) {
            itemView.setOnClickListener(v -> listener.onItemClick(r));
        }
    }
}
