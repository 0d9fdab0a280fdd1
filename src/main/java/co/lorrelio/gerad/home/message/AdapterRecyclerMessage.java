/*
 * Binds each Message to an inflated row_message row with its title, its text, fixed icons and a
 * go-to strip whose label and icon depend on the message target. onBindViewHolder fills the row
 * and then calls the holder's bind, which routes taps on the row to the OnItemClickListener given
 * by the owner. insert and remove change the backing list in place and notify only the affected
 * position.
 */
package co.lorrelio.gerad.home.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.Message;

import java.util.Collections;
import java.util.List;

public class AdapterRecyclerMessage extends RecyclerView.Adapter<AdapterRecyclerMessage.MyViewHolder> {
    /**
     * The constructor replaces this with the caller's list reference. insert and remove therefore
     * change the caller's list, which must be mutable.
     */
    private List<Message> list = Collections.emptyList();
    private final OnItemClickListener listener;
    Context context;

    public interface OnItemClickListener {
        void onItemClick(Message item);
    }

    public AdapterRecyclerMessage(List<Message> list, Context context, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, leaving the row with whatever was
        // set before the failure.
        try {
            holder.txtTitle.setText(list.get(position).getTitle());
            holder.txtMessage.setText(list.get(position).getMessage());

            holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_message2));
            holder.imgArrowGoTo.setBackground(context.getResources().getDrawable(R.drawable.ic_arrow_left));
            // TARGET_MESSAGE rows hide the go-to strip. Every other target shows it, even one that
            // none of the branches below matches.
            if(list.get(position).getTarget().equals(list.get(position).TARGET_MESSAGE())){
                holder.layoutGoTo.setVisibility(View.GONE);
            }else{
                holder.layoutGoTo.setVisibility(View.VISIBLE);
            }
            String goToLabel = "";

            // The label is the gotoTarget string, a space, then the section title. For example, a
            // TARGET_CART message gets gotoTarget + " " + title_cart with the cart icon. A target
            // that matches no branch leaves the label empty and imgGoTo's background as it was.
            if (list.get(position).getTarget().equals(list.get(position).TARGET_HOME())) {
                goToLabel = context.getResources().getString(R.string.gotoTarget) +" "+context.getResources().getString(R.string.title_home);
                holder.imgGoTo.setBackground(context.getResources().getDrawable(R.drawable.ic_icons_home));
            }else if(list.get(position).getTarget().equals(list.get(position).TARGET_CATEGORY())){
                goToLabel = context.getResources().getString(R.string.gotoTarget) +" "+ context.getResources().getString(R.string.title_category);
                holder.imgGoTo.setBackground(context.getResources().getDrawable(R.drawable.ic_icons_category));
            }else if(list.get(position).getTarget().equals(list.get(position).TARGET_CART())){
                goToLabel = context.getResources().getString(R.string.gotoTarget) +" "+context.getResources().getString(R.string.title_cart);
                holder.imgGoTo.setBackground(context.getResources().getDrawable(R.drawable.ic_icons_cart));
            }else if(list.get(position).getTarget().equals(list.get(position).TARGET_CLUB())){
                goToLabel = context.getResources().getString(R.string.gotoTarget) +" "+ context.getResources().getString(R.string.title_account);
                holder.imgGoTo.setBackground(context.getResources().getDrawable(R.drawable.ic_icons_account));
            }else if(list.get(position).getTarget().equals(list.get(position).TARGET_WEB())){
                goToLabel = context.getResources().getString(R.string.gotoTarget) +" "+context.getResources().getString(R.string.title_webSite);
                holder.imgGoTo.setBackground(context.getResources().getDrawable(R.drawable.ic_internet));
            }else{

            }

            holder.txtGoTo.setText(goToLabel);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // bind sets a second click listener on the same itemView. It replaces the empty one
            // above, so taps reach listener with this row's message.
            holder.bind(list.get(position), listener);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {

        // Every position uses the one row layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Holds the row_message child views, looked up once for each inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtMessage;
        ImageView imageView;
        TextView txtGoTo;
        ImageView imgGoTo;
        ImageView imgArrowGoTo;
        RelativeLayout layoutGoTo;

        MyViewHolder(@NonNull View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtMessage = view.findViewById(R.id.txtMessage);
            imageView = view.findViewById(R.id.imageView);
            txtGoTo = view.findViewById(R.id.txtGoTo);
            imgGoTo = view.findViewById(R.id.imgGoTo);
            imgArrowGoTo = view.findViewById(R.id.imgArrowGoTo);
            layoutGoTo = view.findViewById(R.id.layoutGoTo);

        }

        private void bind(final Message item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * position must be from 0 to the list size. notifyItemInserted updates just that row instead
     * of rebinding all of them.
     */
    public void insert(int position, Message data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(Message data) {
        // indexOf matches by equals and takes the first match. data must be in the list, because
        // -1 here makes list.remove throw.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public List<Message> getList() {
        try {
            // Returns the live backing list rather than a copy, or null if it is null.
            if (list != null) return list;
        } catch (Exception ex) {
        }
        return null;
    }


}
