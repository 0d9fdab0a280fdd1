/*
 * Wraps an AlertDialog holding a search box and a list backed by AdapterFilter, in which the user
 * ticks options of one filter type. Typing, or pressing the search key, runs the adapter's Filter.
 * Remove-all clears every tick and empties the search box, which through the text watcher restores
 * the full list. Both pressing submit and cancelling hand the adapter's checked items to the
 * OnSubmitClickedListener set with setOnSubmit.
 */
package co.lorrelio.gerad.category.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import co.lorrelio.gerad.R;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.FilterAttributesItems;

import java.util.List;

public class DialogFilter {

    /**
     * Receives the checked items, taken from the full option list regardless of the current
     * search.
     */
    interface OnSubmitClickedListener {
        void onSubmitClicked(List<FilterAttributesItems> selectedItems);
    }

    private OnSubmitClickedListener onSubmitClicked;

    private TextView titleTextView;
    private TextView submitTextView;
    private TextView btnRemoveAllTextView;
    private EditText searchEditText;
    private ListView listView;
    private AlertDialog dialog;
    private AdapterFilter adapter;

    private List<FilterAttributesItems> allFilterItems;
    private List<FilterAttributesItems> selectedFilterItems;

    public DialogFilter() { }

    DialogFilter(Context context, List<FilterAttributesItems> allFilterItems, List<FilterAttributesItems> selectedFilterItems) {
        this.allFilterItems = allFilterItems;
        this.selectedFilterItems = selectedFilterItems;

        // The context must be an AppCompatActivity, or this cast fails.
        AppCompatActivity activity = (AppCompatActivity) context;

        dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(true);

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_filter, null);

        titleTextView = dialogView.findViewById(R.id.titleTextView);
        searchEditText = dialogView.findViewById(R.id.searchEditText);
        listView = dialogView.findViewById(R.id.listView);
        submitTextView = dialogView.findViewById(R.id.submitTextView);
        btnRemoveAllTextView = dialogView.findViewById(R.id.btnRemoveAllTextView);

        adapter = new AdapterFilter(context, R.layout.row_filter_item, allFilterItems, selectedFilterItems);
        listView.setAdapter(adapter);
        // Check state is kept in the adapter's own map, not in the ListView's choice tracking.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        btnRemoveAllTextView.setOnClickListener(v -> {
            adapter.clearCheckedList();
            // Setting empty text fires onTextChanged, so the filter restores the whole list.
            searchEditText.setText("");
        });

        submitTextView.setOnClickListener(view -> {
            // hide rather than dismiss keeps the same dialog and its ticks for the next show.
            dialog.hide();

            if (onSubmitClicked == null) return;

            onSubmitClicked.onSubmitClicked(adapter.getCheckedItems());
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // getFilter builds a new Filter on every call. Filtering runs off the main thread,
                // and publishResults then swaps the adapter's visible list.
                adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed; any other editor action falls through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                adapter.getFilter().filter(searchEditText.getText().toString());
                Helper.hideKeyboard(activity);
                return true;
            }
            return false;
        });

        dialog.setView(dialogView);
        setPosition(Gravity.CENTER);

        // Cancelling, for example by touching outside or pressing back, reports the current ticks
        // just as submit does.
        dialog.setOnCancelListener(dialogInterface -> onSubmitClicked.onSubmitClicked(adapter.getCheckedItems()));

    }

    public void setOnSubmit(OnSubmitClickedListener onSubmitClicked) {
        this.onSubmitClicked = onSubmitClicked;
    }

    public void setTitle(String txtTitle) {
        titleTextView.setText(txtTitle);
    }

    public void setTitle(int titleId) {
        titleTextView.setText(titleId);
    }

    public void setPosition(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    public void show() {
        // A null or empty option list never opens the dialog.
        if (allFilterItems != null && !allFilterItems.isEmpty()) {
            dialog.show();
        }
    }

    public void hide() {
        dialog.hide();
    }

    public Boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
