/*
 * Lets the customer spend club points on the order. On view creation it asks the getCredit
 * endpoint for the account balance. A non-zero balance is shown and stored in score; a zero
 * balance, an unsuccessful result, a parse exception or a network error swaps the input for the
 * no-score message. A TextWatcher on the input clears any amount above score. The parent
 * FragmentCreditAndDiscount reads the chosen amount through getSelectedClubCredit when the invoice
 * is submitted.
 */
package co.lorrelio.gerad.cart.creditAndDiscount;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class FragmentClubCredit extends Fragment {

    private TextView txtScore, txtNoScore;
    private EditText scoreEditText;
    private MyClass mClass;
    /**
     * Balance loaded from the server. It stays 0 until a successful response with a non-zero value
     * arrives, so before then the watcher rejects every positive entry.
     */
    private int score = 0;

    public FragmentClubCredit() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_club_credit, container, false);

        mClass = new MyClass();
        txtScore = view.findViewById(R.id.txtScore);
        txtNoScore = view.findViewById(R.id.txtNoScore);
        scoreEditText = view.findViewById(R.id.inputScoreEditText);
        scoreEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty check also ends the second pass caused by setText("") below, because
                // clearing the field fires afterTextChanged again with empty text.
                if (scoreEditText.getText().toString().isEmpty()) {
                    return;
                }
                int enteredScore = Integer.parseInt(scoreEditText.getText().toString());
                // Example: with score 120, typing 150 shows the limit toast and clears the field.
                // Typing 120 is kept, because the test is strictly greater than.
                if (enteredScore > score) {
                    mClass.toast(getContext(), "امتیاز انتخابی شما بیش از حد مجاز می باشد.");
                    scoreEditText.setText("");
                }
            }
        });

        // Get current credit amount
        HashMap<String, String> parameters = new HashMap<>();
        VolleyHelper request = new VolleyHelper();
        request.GetByToken(TyamApp.BaseUri + "v1.0/account/getCredit", TyamApp.JWT_Token,
                parameters, getContext(), new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {

                        try {
                            Gson g = new Gson();
                            TypeToken token = new TypeToken<Result<String>>() {
                            };
                            // The body is read as a Result wrapper whose payload is the balance as
                            // a string. A malformed body or a non-numeric payload throws and goes
                            // to the catch below.
                            Result<String> result = g.fromJson(response.toString(), token.getType());
                            if (result.getIs_success()) {
                                String scoreText = result.getResult();
                                // A balance of exactly "0" is handled like a failure, so the input
                                // is hidden and no club credit can be entered.
                                if (!scoreText.equals("0")) {
                                    txtScore.setText("شما دارای " + scoreText + " امتیاز می باشید.");
                                    score = Integer.parseInt(scoreText);
                                } else {
                                    showError();
                                }
                            } else {
                                showError();
                            }
                        } catch (Exception ex) {
                            showError();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        showError();
                    }
                });


        return view;

    }

    /**
     * This is the single outcome for every failed or zero-balance case: the balance text and input
     * are hidden and only the no-score message shows.
     */
    private void showError() {
        txtScore.setVisibility(View.GONE);
        scoreEditText.setVisibility(View.GONE);
        txtNoScore.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 0 when this tab's view was never created (scoreEditText is still null) or when the
     * field is empty, so in those cases the invoice carries no club credit payment.
     */
    public int getSelectedClubCredit() {

        if (scoreEditText == null) {
            return 0;
        }

        String val = scoreEditText.getText().toString();
        if (val.isEmpty()) {
            return 0;
        }

        return Integer.parseInt(val);
    }

}
