/*
 * Runs the lottery screen: it loads the store list, takes a store and serial, lists the matching
 * lottery codes, and fetches and reveals a gift for a code. Each request goes through the
 * presenter, and its result comes back through the Contract callbacks, which update the UI and
 * hide the loading dialog. Submit stays disabled until stores arrive, because the presenter needs
 * its stored list to turn a store name into a code. The gift reveal shows the gift card, plays a
 * timed sequence of candidate rewards, and then the submit button copies the final reward into the
 * row that was tapped.
 */
package co.lorrelio.gerad.account.lotteries;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Persian;
import co.lorrelio.gerad.Contract;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.helper.MySpinner;
import co.lorrelio.gerad.model.LotteryCodeAppModel;
import co.lorrelio.gerad.model.LotteryRewardAssignAppModel;

import java.util.List;

public class ActivityLotteries extends Persian implements Contract.ViewLotteryGifts, AdapterLotteries.OnItemClickListener {

    private PresenterLotteries presenter;
    private EditText inputCodeEditText;
    private RecyclerView mRecyclerView;
    private MyClass mClass;
    private CardView cvInputBox;
    private CardView cvGift;
    private TextView txtGift;
    private LinearLayout layoutGift;
    private Button btnSubmit;
    private Button btnGiftSubmit;
    /**
     * Set when a row without a reward is tapped, and read when the gift result arrives to record
     * the reward on that item.
     */
    private LotteryCodeAppModel selectedItem;
    private String finalReward;
    /**
     * The tapped row's view, which the gift submit button updates directly because the adapter is
     * not rebound.
     */
    private View selectedView;
    /**
     * Stays false until ResponseStoresResult runs, and decides whether cancelling the loading
     * dialog leaves the screen.
     */
    private boolean isStoresReady;
    private MySpinner storeSpinner;
    private SoundPool soundPool;
    private int crackingSoundId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actionbar_lotteries);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.presenter = new PresenterLotteries();
        this.presenter.AttachView(this);

        storeSpinner = findViewById(R.id.storeSpinner);
        inputCodeEditText = findViewById(R.id.inputCode);
        cvInputBox = findViewById(R.id.cvInputBox);
        cvGift = findViewById(R.id.cvGift);
        txtGift = findViewById(R.id.txtGift);
        layoutGift = findViewById(R.id.layoutGift);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnGiftSubmit = findViewById(R.id.btnSubmit2);
        btnSubmit.setOnClickListener(view -> {

            mClass.hideKeyboard(ActivityLotteries.this);
            mClass.showLoading(ActivityLotteries.this, "در حال دریافت لیست قرعه کشی...");

            // An empty spinner gives an empty name, which the presenter rejects with an error
            // message, and that error callback hides the loading dialog shown above.
            String selectedStore = !storeSpinner.getAdapter().isEmpty() ? storeSpinner.getSelectedItem().toString() : "";

            presenter.GetLotteries(ActivityLotteries.this, selectedStore, inputCodeEditText.getText().toString());
        });

        // Closes the gift card and writes the won reward into the tapped row. It shows the reward
        // labels and hides the get-gift area, matching how the adapter binds a row that already
        // has a reward.
        btnGiftSubmit.setOnClickListener(view -> {
            layoutGift.setVisibility(View.GONE);
            if (selectedView != null) {
                selectedView.findViewById(R.id.txtGift).setVisibility(View.VISIBLE);
                TextView txt = selectedView.findViewById(R.id.txtGiftValue);
                txt.setText(finalReward);
                txt.setVisibility(View.VISIBLE);
                selectedView.findViewById(R.id.getGiftRelativeLayout).setVisibility(View.GONE);
            }

        });

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mClass = new MyClass();
        // This loading dialog stays up until the store list or an error comes back.
        mClass.showLoading(this, this.getResources().getString(R.string.message_loading));
        cvInputBox.setVisibility(View.VISIBLE);
        layoutGift.setVisibility(View.GONE);

        //sound effects
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        crackingSoundId = soundPool.load(this, R.raw.click, 1);
        // The presenter's store list is null until ResponseStoresResult runs, so submit is enabled
        // only there.
        btnSubmit.setEnabled(false);
        mClass.getProgressDialog().getDialog().setOnCancelListener(dialogInterface -> {
            // Cancelling the dialog while stores are still loading leaves the screen, because no
            // lottery can be requested without stores.
            if (!isStoresReady)
                ActivityLotteries.this.onBackPressed();
        });
        presenter.GetStores(ActivityLotteries.this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Puts the initial focus on the list rather than on the serial input.
        findViewById(R.id.recyclerView).requestFocus();
    }


    @Override
    public void ResponseLotteriesResult(List<LotteryCodeAppModel> lotteries) {

        // A new adapter is built on each successful search, so an earlier list is replaced, not
        // merged.
        cvInputBox.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mClass.hideLoading(this);
        AdapterLotteries mAdapter = new AdapterLotteries(lotteries, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void HandleError(String message) {
        mClass.hideLoading(ActivityLotteries.this);
        mClass.toast(ActivityLotteries.this, message);
    }

    @Override
    public void ResponseStoresResult(List<String> stores) {
        isStoresReady = true;
        btnSubmit.setEnabled(true);
        storeSpinner.feed(ActivityLotteries.this, stores, "انتخاب فروشگاه");
        mClass.hideLoading(ActivityLotteries.this);
    }

    @Override
    public void onItemClick(LotteryCodeAppModel item, View view) {
        // Only codes without an assigned reward ask for a gift. Tapping a row that already shows a
        // reward does nothing.
        if (item.rewardAssign == null || item.rewardAssign.isEmpty()) {

            mClass.showLoading(ActivityLotteries.this, "در حال دریافت هدیه...");
            selectedView = view;
            selectedItem = item;
            presenter.GetGift(ActivityLotteries.this, item);
            // Hidden until the final reward is shown at the end of rotateLuckyWheel, so the user
            // cannot close the card mid-sequence.
            btnGiftSubmit.setVisibility(View.GONE);

        }
    }

    @Override
    public void ResponseGiftResult(LotteryRewardAssignAppModel lotteryRewardAssignAppModel) {
        mClass.hideLoading(this);
        rotateLuckyWheel(lotteryRewardAssignAppModel, 0, 100);
        finalReward = lotteryRewardAssignAppModel.finalReward;
        // Recording the reward on the item means a later rebind of this row shows the reward, and
        // further taps on it are ignored.
        selectedItem.rewardAssign = finalReward;
        layoutGift.setVisibility(View.VISIBLE);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.gift_anim);
        cvGift.startAnimation(myAnim);
    }

    @Override
    public void OnBackPressed() {
        onBackPressed();
    }


    /**
     * Every frame is posted right away, so each waitTime is an offset from now, not a gap after
     * the previous frame. Starting at 100 ms, the offsets run 100, 110, 121, 133, 146 and so on.
     * Each grows by 10% (truncated to int) until it reaches 2000 ms, then stays fixed. counter
     * rises once per reward and is checked only after a full pass. With 15 rewards, three passes
     * give 45 frames. With no rewards to show, only the final reward is shown.
     */
    private void rotateLuckyWheel(LotteryRewardAssignAppModel model, int counter, int waitTime) {

        for (String item : model.possibleReward) {
            counter++;
            new Handler().postDelayed(() -> {
                soundPool.play(crackingSoundId, 1, 1, 0, 0, 1);
                txtGift.setText(item);
            }, waitTime);
            if (waitTime < 2000)
                waitTime = (int) (waitTime * 1.1);
        }
        // The final-reward post uses the last offset, so it comes at or after every frame. Once
        // the 2000 ms cap is reached, it shares that offset with the last frames, and it runs last
        // because it was posted last.
        if (counter < 40 && !model.possibleReward.isEmpty()) {
            rotateLuckyWheel(model, counter, waitTime);
        } else {
            new Handler().postDelayed(() -> {
                txtGift.setText(model.finalReward);
                btnGiftSubmit.setVisibility(View.VISIBLE);
            }, waitTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in onCreate.
        soundPool.release();
    }

    @Override
    public void onBackPressed() {

        if (layoutGift.getVisibility() == View.VISIBLE) {
            btnGiftSubmit.callOnClick();
            return;
        }
        if (cvInputBox.getVisibility() == View.GONE) {

            mRecyclerView.setVisibility(View.GONE);
            cvInputBox.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }
}
