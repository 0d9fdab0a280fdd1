/*
 * Shows vouchers as rows of a single view type: title, serial, expiry date and a value whose unit
 * and icon depend on etebarCode. onBindViewHolder sets every field on each bind so recycled rows
 * carry nothing over, and bind forwards a row click with that row's entry to the
 * OnItemClickListener. The list is held by reference; insert and remove edit it in place and
 * notify the matching position.
 */
package co.lorrelio.gerad.account.historyDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.CreditViewModel;

import java.util.List;

public class AdapterRecyclerVoucher extends RecyclerView.Adapter<AdapterRecyclerVoucher.MyViewHolder> {

	private List<CreditViewModel> list;
	private final OnItemClickListener listener;
	/**
	 * Used to look up the voucher icon drawables during binding.
	 */
	Context context;

	public AdapterRecyclerVoucher(List<CreditViewModel> list, Context context, OnItemClickListener listener) {
		this.list = list;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_voucher_details, parent, false);
		return new MyViewHolder(view);

	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {

		// A failure while binding is printed and swallowed, leaving the row partly filled.
		try {
			holder.txtTitle.setText(list.get(position).etebarTypeDes);
			holder.txtSerial.setText("سریال  : ");
			holder.txtSerialValue.setText(String.valueOf(list.get(position).etebarSerial));
			holder.txtDate.setText("تاریخ انقضا  : ");
			holder.txtDateValue.setText(list.get(position).expireDate);

			// Codes 1 and 2 show the value in rials and codes 3 and 4 as a percentage, each with
			// its own icon. Any other code clears the value fields and icon, so a recycled view
			// shows none of the previous voucher's values.
			if (list.get(position).etebarCode == 1) {
				holder.txtValue.setText("ارزش  : ");
				holder.txtValueValue.setText(list.get(position).etebarPrice + " ریال ");
				holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_voucher1));
			} else if (list.get(position).etebarCode == 2) {
				holder.txtValue.setText("ارزش  : ");
				holder.txtValueValue.setText(list.get(position).etebarPrice + " ریال ");
				holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_voucher2));
			} else if (list.get(position).etebarCode == 3) {
				holder.txtValue.setText("ارزش  : ");
				holder.txtValueValue.setText(list.get(position).etebarPrice + " % ");
				holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_voucher3));
			} else if (list.get(position).etebarCode == 4) {
				holder.txtValue.setText("ارزش  : ");
				holder.txtValueValue.setText(list.get(position).etebarPrice + " % ");
				holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.ic_voucher4));
			} else {
				holder.txtValue.setText("");
				holder.txtValueValue.setText("");
				holder.imageView.setBackground(null);
			}

			// Overwritten straight away by bind, which sets the working click listener.
			holder.itemView.setOnClickListener(view -> {
			});

			holder.bind(list.get(position), listener);

		} catch (
				Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public int getItemCount() {

		// No null check, so the list passed to the constructor must not be null.
		return list.size();

	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	/**
	 * position must be within 0..size, or List.add throws.
	 */
	public void insert(int position, CreditViewModel item) {
		list.add(position, item);
		notifyItemInserted(position);
	}

	public void remove(CreditViewModel item) {
		// An item not in the list gives -1, and list.remove(-1) throws IndexOutOfBoundsException.
		int position = list.indexOf(item);
		list.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * Returns the same list the adapter binds from, not a copy.
	 */
	public List<CreditViewModel> getList() {
		List<CreditViewModel> newList = null;
		try {
			if (list != null) {
				newList = list;
			}
		} catch (Exception e) {
		}
		return newList;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row uses one layout, so a single type is reported for all positions.
		return 0;
	}

	public interface OnItemClickListener {
		void onItemClick(CreditViewModel item);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {

		TextView txtTitle, txtDate, txtSerial, txtValue, txtDateValue, txtSerialValue, txtValueValue;
		ImageView imageView;

		MyViewHolder(View view) {
			super(view);
			txtTitle = view.findViewById(R.id.txtTitle);
			txtDate = view.findViewById(R.id.txtDate);
			txtSerial = view.findViewById(R.id.txtSerial);
			txtValue = view.findViewById(R.id.txtValue);
			txtDateValue = view.findViewById(R.id.txtDateValue);
			txtSerialValue = view.findViewById(R.id.txtSerialValue);
			txtValueValue = view.findViewById(R.id.txtValueValue);
			imageView = view.findViewById(R.id.imageView);
		}

		/**
		 * The listener gets the entry captured at bind time, so a recycled view always reports its
		 * current entry.
		 */
		private void bind(final CreditViewModel item, final OnItemClickListener listener) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(item);
				}
			});
		}
	}

}
