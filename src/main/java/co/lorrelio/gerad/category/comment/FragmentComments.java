/*
 * Lists the comments already posted for one product and, when the server offers an active comment
 * plan, enables a button that opens the compose form. Two GET requests run in a chain: the
 * product's comments first, then the active plan, which starts from both the success and the error
 * path of the first. The list is only built after the second reply, so the adapter gets the plan's
 * score range. setProductDetails must run before the view is created, because the first request
 * reads productCode at once.
 */
package co.lorrelio.gerad.category.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.core.Framework;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.core.SharedPrefrence;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.main.ActivityMain;
import co.lorrelio.gerad.model.CommentViewModel;
import co.lorrelio.gerad.model.CustomerCommentViewModel;
import co.lorrelio.gerad.model.ProductDetailsAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentComments extends Fragment {

    private TextView txtError;
    private RecyclerView recyclerView;
    private Button btnSendComment;
    private ProductDetailsAppModel productDetails;
    /**
     * Starts empty and is replaced only by a successful first reply, so a failed fetch leads to
     * the no-comments message.
     */
    private List<CustomerCommentViewModel> comments;
    /**
     * Stays null until a plan arrives; while null, the send button stays hidden and the list uses
     * the fallback score range.
     */
    private CommentViewModel commentModel;

    private AdapterComments adapterComments;

    private VolleyHelper volleyHelper;

    public void setProductDetails(ProductDetailsAppModel productDetails){
        this.productDetails = productDetails;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comments, container, false);

        txtError = view.findViewById(R.id.txtError);

        volleyHelper = new VolleyHelper();

        recyclerView = view.findViewById(R.id.recyclerView);

        btnSendComment = view.findViewById(R.id.sendComment);
        // Hidden until the plan request returns a model, so the compose form always gets a
        // non-null plan.
        btnSendComment.setVisibility(View.INVISIBLE);
        btnSendComment.setOnClickListener((v)->{
            showCommentCompose();
        });

        comments = new ArrayList<>();

        // Runs on every view creation, so coming back to this screen fetches the comments again.
        getProductComments();

        return view;
    }

    private void getProductComments(){

        displayProgressDialog();

        Map<String, String> params = new HashMap<>();
        params.put("SubjectCode", String.valueOf(productDetails.productCode));

        volleyHelper.GetByToken(
                TyamApp.BaseUri + "v1.0/comment/getCustomerComment",
                TyamApp.JWT_Token,
                params,
                getContext(),
                new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<Result<List<CustomerCommentViewModel>>>() {}.getType();
                        Result<List<CustomerCommentViewModel>> res = gson.fromJson(response.toString(), type);
                        if (res.getIs_success()){
                            comments = res.getResult();
                        }
                        else {
                            displayErrorMessage(Helper.breakLineStrings(res.getItems_errors()));
                        }

                        // The plan request runs after either outcome of this one, so the button
                        // and the list still get their chance.
                        activeCommentCompose();
                    }

                    @Override
                    public void onError(String message) {
                        displayErrorMessage(message);
                        activeCommentCompose();
                    }
                }
        );
    }

    private void activeCommentCompose(){
        // The stored username is decrypted before its null check below.
        String username = SharedPrefrence.getStringPref(getContext(), "Username");
        username = Framework.Decrypt(username, TyamApp.Encryptionkey);
        String club_code = SharedPrefrence.getStringPref(getContext(), "Club_code");
        Map<String, String> params = new HashMap<>();
        params.put("LangId", "1");
        params.put("SubjectCategory", "کالا");
        params.put("ProductCreativity", productDetails.creativityCode);
        // The club code is "1" when there is no username and "0" when the stored code is empty;
        // otherwise the stored code is sent as is.
        if (username == null) {
            club_code = "1";
        } else {
            if (club_code.equals("")) {
                club_code = "0";
            }
        }
        params.put("ClubCustomerCode", club_code);

        volleyHelper.GetByToken(
                TyamApp.BaseUri + "v1.0/comment/getActiveComment",
                TyamApp.JWT_Token,
                params,
                getContext(),
                new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<Result<CommentViewModel>>() {
                        }.getType();
                        Result<CommentViewModel> res = gson.fromJson(response.toString(), type);
                        if (res.getIs_success()) {
                            commentModel = res.getResult();
                        } else {
                            displayErrorMessage(Helper.breakLineStrings(res.getItems_errors()));
                        }

                        // A failed reply leaves commentModel as it was, which is null on a first
                        // load.
                        if (commentModel != null){
                            btnSendComment.setVisibility(View.VISIBLE);
                        }

                        // The list is built only now, because its score range comes from
                        // commentModel, or from the fallback range when no plan came.
                        onProductCommentsResponse();
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(String message) {
                        displayErrorMessage(message);
                        onProductCommentsResponse();
                        hideProgressDialog();
                    }
                }
        );
    }

    private void displayProgressDialog()
    {
    }

    private void hideProgressDialog()
    {
    }

    /**
     * Later messages overwrite earlier ones in the same view, including the no-comments text.
     */
    private void displayErrorMessage(String message) {
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(message);
    }

    private void onProductCommentsResponse()
    {
        if (comments.size() == 0){
            displayErrorMessage("تاکنون نظری برای این محصول ثبت نشده است.");
        }
        else {

            // Without a plan the adapter gets the fallback range from 1 to 4.
            int scoreRangeStart = commentModel == null ? 1 : commentModel.scoreRangeStart;
            int scoreRangeEnd = commentModel == null ? 4 : commentModel.scoreRangeEnd;

            adapterComments = new AdapterComments(comments,scoreRangeStart,scoreRangeEnd,getActivity(),null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapterComments);
        }
    }

    /**
     * Passes the product and the plan to the compose form and shows it through ActivityMain, so
     * the host activity must be an ActivityMain.
     */
    private void showCommentCompose(){
        FragmentCommentCompose fragmentCommentCompose = new FragmentCommentCompose();
        fragmentCommentCompose.setModels(productDetails,commentModel);

        FragmentActivity activity = getActivity();
        if (activity !=null){
            ((ActivityMain) activity).showFragment(fragmentCommentCompose,ActivityMain.CATEGORY);
        }
    }
}
