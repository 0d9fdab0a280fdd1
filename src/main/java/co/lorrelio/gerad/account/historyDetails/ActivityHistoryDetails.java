/*
 * Shows one of two lists, chosen by the int "id" extra: a paged shop history or a voucher list.
 * Data is requested through PresenterHistory, which answers through ResponseHistoryDetails,
 * ResponseCustomerVoucher or handelError. For history, the scroll listener asks for pageNo when
 * the last row comes into view, and the loading flag blocks further scroll requests until a
 * response or error clears it. Each non-empty page is appended to listShopHistoryAppModels, a new
 * adapter is set over the whole list, and the saved layout state restores the scroll position. An
 * empty page, or an error once rows exist, marks the history finished.
 */
package co.lorrelio.gerad.account.historyDetails;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Persian;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.model.CreditViewModel;
import co.lorrelio.gerad.model.ShopHistoryAppModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryDetails extends Persian implements Contract.ViewHistoryDetails {

	PresenterHistory presenter;
	RecyclerView mRecyclerView;
	MyClass mClass = new MyClass();
	AdapterShopHistory adapter;
	AdapterRecyclerVoucher adapterVoucher;
	LinearLayoutManager layoutManager;
	RelativeLayout LayoutItem;
	/**
	 * Layout state captured before each page request and restored after the new adapter is set, so
	 * rows already seen stay in place.
	 */
	Parcelable recyclerViewState;
	/**
	 * Next history page to ask for, starting at 1; it only advances in ResponseHistoryDetails on a
	 * non-empty page, so an empty or failed page is never skipped past.
	 */
	int pageNo = 1;
	int perPage = 10;
	/**
	 * Set by an empty page or by an error after rows exist; it stops scroll-triggered loads and
	 * tells the adapter to drop its footer row.
	 */
	Boolean pageFinish = false;
	int id = 0;

	List<ShopHistoryAppModel> listShopHistoryAppModels = new ArrayList<>();
	List<CreditViewModel> listCreditViewModel = new ArrayList<>();

	int visibleItemCount;
	int totalItemCount;
	int pastVisiblesItems;
	/**
	 * True from a scroll-triggered request until a non-empty page or an error clears it; an empty
	 * page leaves it set, but pageFinish blocks further loads anyway.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_details);

		presenter = new PresenterHistory();
		presenter.AttachView(this);

		LayoutItem = findViewById(R.id.LayoutItem);
		mRecyclerView = findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);

		TextView txtToolbar = findViewById(R.id.txtToolbar);
		Bundle bundle = getIntent().getExtras();
		// Without extras the activity finishes and id stays 0, so neither list branch below runs.
		if (bundle != null) {
			id = bundle.getInt("id");
		} else {
			finish();
		}
		// 101: shop history, 107: vouchers
		if (id == 101) {
			txtToolbar.setText(R.string.shop_history);
			presenter.RequestHistoryDetails(this, pageNo, perPage);
			layoutManager.scrollToPositionWithOffset(0, 0);
			mRecyclerView.setLayoutManager(layoutManager);
			// Saved after scrolling to the top, so restoring it after the first page keeps the
			// list at its start.
			recyclerViewState = mRecyclerView.getLayoutManager().onSaveInstanceState();

		} else if (id == 107) {
			txtToolbar.setText(R.string.vouchers);
			mRecyclerView.setLayoutManager(layoutManager);
			presenter.RequestCustomerVoucher(this);

		}
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls can trigger a load.
				if (dy > 0) {
					visibleItemCount = layoutManager.getChildCount();
					totalItemCount = layoutManager.getItemCount();
					pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
					if (!loading && !pageFinish) {
						// Example: 10 rows loaded, 4 on screen, first visible at 6 gives 6 + 4 =
						// 10 >= 10, so the next page is requested.
						if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
							loading = true;
							recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
							if (id == 101) {
								presenter.RequestHistoryDetails(ActivityHistoryDetails.this, pageNo, perPage);
							} else if (id == 107) {
							}
						}
					}
				}
			}
		});//end class scroll
	}

	@Override
	public void ResponseHistoryDetails(List<ShopHistoryAppModel> list, int pageNo, int perPage) {
		// An empty page means there is no more history, so the adapter is told to hide its footer
		// row.
		if (list.size() == 0) {
			pageFinish = true;
			adapter.pageFinished(pageFinish);
			adapter.notifyDataSetChanged();
		} else {
			pageFinish = false;
			loading = false;
			// this.pageNo is the field; the parameter of the same name is ignored here.
			this.pageNo++;
			listShopHistoryAppModels.addAll(list);
			// The adapter is rebuilt over the full accumulated list, then the state saved before
			// the request puts the scroll position back.
			setRecycler(listShopHistoryAppModels);
			mRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
		}
	}

	@Override
	public void ResponseCustomerVoucher(List<CreditViewModel> list) {
		setRecycler(list, false);
	}

	@Override
	public void handelError(String error, int pageNo, int perPage) {
		loading = false;
		// With no rows loaded, the list is swapped for LayoutItem; with rows present, the error
		// just ends paging.
		if (listShopHistoryAppModels.size() < 1) {
			LayoutItem.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		} else {
			pageFinish = true;
			adapter.pageFinished(pageFinish);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void setRecycler(final List<ShopHistoryAppModel> list) {
		adapter = new AdapterShopHistory(list, getBaseContext(), (item, position) -> {
		});
		// The cast fails if the animator is null or of another type; the exception is swallowed so
		// the adapter is still set.
		try {
			((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		} catch (Exception e) {
		}
		mRecyclerView.setAdapter(adapter);
	}

	private void setRecycler(final List<CreditViewModel> list, Boolean isSearch) {
		adapterVoucher = new AdapterRecyclerVoucher(list, ActivityHistoryDetails.this, new AdapterRecyclerVoucher.OnItemClickListener() {
			@Override
			public void onItemClick(CreditViewModel item) {
				Log.i("", "");
			}
		});
		mRecyclerView.setAdapter(adapterVoucher);
	}

}
