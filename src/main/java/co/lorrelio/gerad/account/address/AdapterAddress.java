/*
 * Shows a list of saved addresses as cards in a RecyclerView and forwards row taps, long presses
 * and the delete and edit buttons to four listeners supplied by the caller. The adapter keeps the
 * caller's list reference rather than a copy, so insert and remove change that same list and then
 * notify the RecyclerView of the affected position. getList hands back that same reference.
 */
package co.lorrelio.gerad.account.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.UserAddressesViewModel;

import java.util.List;

public class AdapterAddress extends RecyclerView.Adapter<AdapterAddress.MyViewHolder> {

    private Context context;
    private List<UserAddressesViewModel> list;
    private MyClass mClass;
    //Listeners
    private final OnItemClickListener itemListener;
    private OnItemLongClickListener itemLongListener;
    private OnDeleteClickListner deleteListener;
    private OnEditClickListener editListener;


    public AdapterAddress(List<UserAddressesViewModel> list, Context context, OnItemClickListener itemListener,
                          OnItemLongClickListener itemLongListener, OnDeleteClickListner deleteListener,
                          OnEditClickListener editListener) {
        this.list = list;
        this.context = context;
        this.itemListener = itemListener;
        this.itemLongListener = itemLongListener;
        this.deleteListener = deleteListener;
        this.editListener = editListener;
        mClass = new MyClass();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single row_address_details layout, so one constant view type is
        // enough and onCreateViewHolder ignores viewType.
        return 0;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //Inflate the layout
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_address_details, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int i) {
        UserAddressesViewModel address = list.get(i);
        holder.txtTitle.setText(address.addressName);
        holder.txtName.setText(address.firstName + " " + address.lastName);
        holder.txtPhone.setText(address.phone);
        holder.txtPostalCode.setText(address.zipCode);
        // Joins the parts with " - ", so a state "A", city "B" and street "C" display as "A - B -
        // C".
        holder.txtAddress.setText(address.stateDes + " - " + address.cityDes + " - " + address.address);

        // Listeners are attached again on each bind, capturing the row's current address, so a
        // recycled holder reports the item it now shows rather than the one it was first bound to.
        holder.bind(list.get(i), itemListener, itemLongListener, deleteListener, editListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView txtTitle;
        TextView txtName;
        TextView txtPhone;
        TextView txtPostalCode;
        TextView txtAddress;
        ImageView btnDelete;
        TextView btnEdit;

        MyViewHolder(View v) {
            super(v);
            cv = v.findViewById(R.id.cv);

            txtTitle = v.findViewById(R.id.txtTitle);
            txtName = v.findViewById(R.id.txtName);
            txtPhone = v.findViewById(R.id.txtPhone);
            txtPostalCode = v.findViewById(R.id.txtPostalCode);
            txtAddress = v.findViewById(R.id.txtAddress);

            btnDelete = v.findViewById(R.id.btnDelete);
            btnEdit = v.findViewById(R.id.btnEdit);
        }

        /**
         * The lambdas call the listeners without null checks, so each of the four listeners given
         * to the constructor must be non-null before any row is tapped.
         */
        private void bind(final UserAddressesViewModel address, final OnItemClickListener itemListener,
                          final OnItemLongClickListener itemLongListener, final OnDeleteClickListner deleteListener,
                          final OnEditClickListener editListener) {
            itemView.setOnClickListener(v -> itemListener.onItemClick(address));
            // Returning true consumes the long press, so releasing it is not also taken as a click.
            itemView.setOnLongClickListener(v -> {
                itemLongListener.onItemLongClick(address);
                return true;
            });
            btnDelete.setOnClickListener(v -> deleteListener.onDeleteClick(address));
            btnEdit.setOnClickListener(v -> editListener.onEditClick(address));
        }
    }

    /**
     * position must lie between 0 and the list size inclusive, otherwise List.add throws
     * IndexOutOfBoundsException before any notification is sent.
     */
    public void insert(int position, UserAddressesViewModel address) {
        list.add(position, address);
        notifyItemInserted(position);
    }

    public void insert(UserAddressesViewModel address) {
        list.add(address);
        // The appended item sits at size()-1; indexOf, which compares with equals, returns that
        // index only when no earlier element is equal to it.
        notifyItemInserted(list.indexOf(address));
    }

    /**
     * An address no longer in the list, such as one removed by an earlier tap, is left alone.
     */
    public void remove(UserAddressesViewModel address) {
        // indexOf gives -1 for an absent address, which the next line turns into a no-op instead
        // of a failing remove.
        int position = list.indexOf(address);
        if (position == -1) return;
        list.remove(position);
        notifyItemRemoved(position);
    }

    public List<UserAddressesViewModel> getList() {
        // Returns the adapter's own list, or null when the adapter was built with a null list.
        List<UserAddressesViewModel> result = null;
        try {
            if (list != null) {
                result = list;
            }
        } catch (Exception ex) {

        }
        return result;
    }

    //Listeners
    public interface OnItemClickListener {
        void onItemClick(UserAddressesViewModel address);
    }

    public interface OnDeleteClickListner {
        void onDeleteClick(UserAddressesViewModel address);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(UserAddressesViewModel address);
    }

    public interface OnEditClickListener {
        void onEditClick(UserAddressesViewModel address);
    }
}
