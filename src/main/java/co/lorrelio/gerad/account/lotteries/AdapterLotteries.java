/*
 * Shows each lottery code as a row titled by its 1-based position. A row whose code has no reward
 * shows a get-gift area, and a row whose code has one shows that reward instead. Each row reports
 * taps to the listener given at construction, passing the item and the row's view.
 */
package co.lorrelio.gerad.account.lotteries;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.LotteryCodeAppModel;

import java.util.List;

public class AdapterLotteries extends RecyclerView.Adapter<AdapterLotteries.MyViewHolder> {

    private MyClass mClass = new MyClass();
    /**
     * Kept as given, so a reward the activity sets on an item appears the next time that row is
     * bound.
     */
    private List<LotteryCodeAppModel> dataSet;
    private final OnItemClickListener listener;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtCodeValue;
        TextView txtGift;
        TextView txtGiftValue;
        RelativeLayout getGiftRelativeLayout;


        MyViewHolder(View itemView) {
            super(itemView);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            this.txtCodeValue = itemView.findViewById(R.id.txtCodeValue);
            this.txtGift = itemView.findViewById(R.id.txtGift);
            this.txtGiftValue = itemView.findViewById(R.id.txtGiftValue);
            this.getGiftRelativeLayout = itemView.findViewById(R.id.getGiftRelativeLayout);
        }

        /**
         * Done on every bind because holders are reused, so a click always reports the item now
         * shown in the row.
         */
        private void bind(final LotteryCodeAppModel item, final OnItemClickListener listener) {
            itemView.setOnClickListener(view -> listener.onItemClick(item, view));
        }
    }

    public AdapterLotteries(List<LotteryCodeAppModel> data, OnItemClickListener listener) {

        this.dataSet = data;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_lottery, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        TextView txtTitle = holder.txtTitle;
        TextView txtCodeValue = holder.txtCodeValue;
        TextView txtGift = holder.txtGift;
        TextView txtGiftValue = holder.txtGiftValue;
        RelativeLayout getGiftRelativeLayout = holder.getGiftRelativeLayout;

        LotteryCodeAppModel lottery = dataSet.get(position);
        txtTitle.setText("قرعه کشی شماره " + String.valueOf(position + 1));
        txtCodeValue.setText(lottery.lotteryCode);
        // Null and empty both count as no reward. Both branches set every visibility, so a reused
        // row never keeps state from a previous item.
        if (lottery.rewardAssign == null || lottery.rewardAssign.isEmpty()) {
            txtGift.setVisibility(View.GONE);
            txtGiftValue.setVisibility(View.GONE);
            getGiftRelativeLayout.setVisibility(View.VISIBLE);

        } else {
            txtGiftValue.setText(lottery.rewardAssign);
            txtGift.setVisibility(View.VISIBLE);
            txtGiftValue.setVisibility(View.VISIBLE);
            getGiftRelativeLayout.setVisibility(View.GONE);
        }
        holder.bind(dataSet.get(position), listener);
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Gets the row view along with the item, so the caller can update that row directly.
     */
    public interface OnItemClickListener {
        void onItemClick(LotteryCodeAppModel item, View view);
    }
}
