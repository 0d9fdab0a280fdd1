/*
 * Binds shop history records to invoice-style rows and adds a footer row after the last record
 * while more pages may follow. getItemViewType marks position list.size() as the footer,
 * onCreateViewHolder inflates the layout for that type, and getItemCount adds the footer slot
 * unless pageFinished(true) has been called. Each row's detail area is two parallel multi-line
 * texts, item titles and formatted prices, built line by line so they line up side by side. Row
 * clicks go to the OnItemClickListener passed in.
 */
package co.lorrelio.gerad.account.historyDetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.ShopHistoryAppModel;

import java.util.List;

public class AdapterRecyclerHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<ShopHistoryAppModel> list;
	private final OnItemClickListener listener;
	/**
	 * Footer type; record rows use the default type 0 from the superclass, so the two never clash.
	 */
	private static final int FOOTER_VIEW = 1;
	MyClass mClass = new MyClass();

	Boolean pageFinish = false;

	public AdapterRecyclerHistory(List<ShopHistoryAppModel> list, OnItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}

	/**
	 * list.size() is one past the last record, the only position that can hold the footer.
	 */
	@Override	public int getItemViewType(int position) {        if (position == list.size())            return FOOTER_VIEW;        return super.getItemViewType(position);    }

	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(v -> {               });
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == FOOTER_VIEW) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_details_footer, parent, false);
			return new FooterViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_details, parent, false);
			return new MyViewHolder(view);
		}

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		// Any exception while binding is printed and swallowed; the row then keeps whatever the
		// recycled view last showed in the fields not yet set.
		try {
			if (holder instanceof MyViewHolder) {
				((MyViewHolder) holder).txtTitle.setText("فاکتور فروش " + list.get(position).getShopName());
				((MyViewHolder) holder).txtDate.setText("تاریخ: " + list.get(position).getTranDate());
				((MyViewHolder) holder).txtSerial.setText("سریال: " + list.get(position).getSerial());

				String detailTitles = "";
				String detailPrices = "";

				// Each detail adds exactly one line to both strings, so two details give two title
				// lines beside two price lines.
				for (int i = 0; i < list.get(position).getDetails().size(); i++) {
					detailTitles += list.get(position).getDetails().get(i).getProType() + "\n";
					detailPrices += mClass.FormatNumber(Double.valueOf(list.get(position).getDetails().get(i).getTotalPriceReal())) + "\n";
				}
				// Only when the transaction type equals the title label are three summary lines
				// added, after a blank line in both strings so the columns stay aligned.
				if (list.get(position).getTranType().equals("فاکتور فروش")) {
					detailTitles += "\n" + "بن فروش: " + "\n";
					detailPrices += "\n" + mClass.FormatNumber(list.get(position).getBonSale()) + "\n";
					detailTitles += "اعتبار پرداختی: " + "\n";
					detailPrices += mClass.FormatNumber(list.get(position).getCreditPayment()) + "\n";
					detailTitles += "پرداخت نقد و پوز: " + "\n";
					detailPrices += mClass.FormatNumber(list.get(position).getUserPayment()) + "\n";
				}

				((MyViewHolder) holder).txtdetails.setText(detailTitles);
				((MyViewHolder) holder).txtdetailPrice.setText(detailPrices);

				((MyViewHolder) holder).txtdetailsAll.setText("جمع کل");
				((MyViewHolder) holder).txtdetailsPriceAll.setText(mClass.FormatNumber(list.get(position).getTotalPriceReal()) + " ریال ");

				((MyViewHolder) holder).itemView.setOnClickListener(view -> {
				});

				((MyViewHolder) holder).bind(list.get(position), listener);

			} else if (holder instanceof FooterViewHolder) {
			}
		} catch (
				Exception ex) {
			// The row is left half bound instead of crashing the list.
			ex.printStackTrace();
		}

	}

	@Override
	public int getItemCount() {
		// A null list gives no rows; an empty list gives one row, the footer, since position 0
		// equals size 0.
		if (list == null)
			return 0;
		else {
			if (list.size() == 0)
				return 1;
			else
				// one extra row for the footer while more pages may follow
				return pageFinish ? list.size() : list.size() + 1;
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	/**
	 * position must be within 0..size, or List.add throws.
	 */
	public void insert(int position, ShopHistoryAppModel item) {
		list.add(position, item);
		notifyItemInserted(position);
	}

	public void remove(ShopHistoryAppModel item) {
		// An absent item gives index -1, and list.remove(-1) throws IndexOutOfBoundsException.
		int position = list.indexOf(item);
		list.remove(position);
		notifyItemRemoved(position);
	}

	/**
	 * Only stores the flag; the caller must notify the adapter so the footer row appears or goes.
	 */
	public void pageFinished(Boolean pageFinish) {
		this.pageFinish = pageFinish;
	}

	/**
	 * Returns the adapter's own list reference, so changes made through it bypass the notify
	 * calls.
	 */
	public List<ShopHistoryAppModel> getList() {
		List<ShopHistoryAppModel> newList = null;
		try {
			if (list != null) {
				newList = list;
			}
		} catch (Exception e) {
		}
		return newList;
	}

	public interface OnItemClickListener {
		void onItemClick(ShopHistoryAppModel item);
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView txtTitle;
		TextView txtDate;
		TextView txtSerial;
		TextView txtdetails;
		TextView txtdetailPrice;
		TextView txtdetailsAll;
		TextView txtdetailsPriceAll;


		MyViewHolder(View view) {
			super(view);
			txtTitle = view.findViewById(R.id.txtTitle);
			txtDate = view.findViewById(R.id.txtDate);
			txtSerial = view.findViewById(R.id.txtSerial);
			txtdetails = view.findViewById(R.id.txtdetails);
			txtdetailPrice = view.findViewById(R.id.txtdetailPrice);
			txtdetailsAll = view.findViewById(R.id.txtdetailsAll);
			txtdetailsPriceAll = view.findViewById(R.id.txtdetailsPriceAll);
		}

		/**
		 * Replaces the empty click listener set during binding; the click passes the record bound
		 * at that moment.
		 */
		private void bind(final ShopHistoryAppModel item, final OnItemClickListener listener) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(item);
				}
			});
		}
	}

}
