/*
 * Builds a comment form for one product from a comment plan and sends the answers to the server as
 * one JSON post. setModels must run before the view is created; without both models onCreateView
 * returns the bare layout with no inputs and no submit listener. Each Ref3 plan item gets a score
 * slider, each Ref4 item a tag input that gathers replies into its own container, and each Ref5
 * item a free-text box. The current values sit in three lists indexed like the plan lists, and
 * saveCustomerComment reads them back in that same order to build Ref1, Ref2 and Ref3 records.
 */
package co.lorrelio.gerad.category.comment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import co.lorrelio.core.MyClass;
import co.lorrelio.core.Network.VolleyHelper;
import co.lorrelio.core.Network.VolleyResponseListener;
import co.lorrelio.gerad.R;
import co.lorrelio.gerad.TyamApp;
import co.lorrelio.gerad.components.ScoreRangeView;
import co.lorrelio.gerad.helper.Helper;
import co.lorrelio.gerad.model.CommentViewModel;
import co.lorrelio.gerad.model.CustomerCommentRef1ViewModel;
import co.lorrelio.gerad.model.CustomerCommentRef2ViewModel;
import co.lorrelio.gerad.model.CustomerCommentRef3ViewModel;
import co.lorrelio.gerad.model.CustomerCommentViewModel;
import co.lorrelio.gerad.model.ProductDetailsAppModel;
import co.lorrelio.gerad.model.Result;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that collects one customer's scores, tag replies and free-text answers for a product and
 * submits them in a single request.
 */
public class FragmentCommentCompose extends Fragment {

    private ProductDetailsAppModel productDetails;
    private CommentViewModel commentModel;
    /**
     * One score per Ref3 plan item, at the same index as siteCommentsPlanning_Ref3; the slider
     * listeners overwrite entries in place.
     */
    private List<Integer> inputScores;
    /**
     * The tag container of each Ref4 plan item, at the same index as siteCommentsPlanning_Ref4;
     * its children are the replies that will be sent.
     */
    private List<LinearLayout> inputTags;
    /**
     * Latest text of each Ref5 box, at the same index as siteCommentsPlanning_Ref5; an entry stays
     * null until the user types in that box.
     */
    private List<String> ref5Inputs;

    private MyClass myClass;
    private VolleyHelper volleyHelper;

    /**
     * Must be called before the fragment's view is created, since onCreateView builds every input
     * from these two models.
     */
    public void setModels(ProductDetailsAppModel productDetails, CommentViewModel commentModel){
        this.productDetails = productDetails;
        this.commentModel = commentModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.actionbar_comment_compose,container,false);

        // With either model missing, the helper objects and lists stay null and the submit button
        // has no listener, so nothing can be sent.
        if (productDetails != null && commentModel != null){

            volleyHelper = new VolleyHelper();
            myClass = new MyClass();

            TextView btnSubmit = view.findViewById(R.id.txtBtnSubmit);
            btnSubmit.setOnClickListener((v)->{
                saveCustomerComment();
            });

            // Integer division picks the starting score from the range end only: an end of 5 gives
            // 5 / 2 + 1 = 3, and an end of 4 also gives 3. scoreRangeStart plays no part here.
            final int defaultScore = commentModel.scoreRangeEnd / 2 + 1;

            inputScores = new ArrayList<>();
            inputTags = new ArrayList<>();
            ref5Inputs = new ArrayList<>();

            LinearLayout linearLayout = view.findViewById(R.id.LLContainer);

            TextView txtToolbar = view.findViewById(R.id.txtToolbar);
            // The toolbar shows the first product description, so productDes must hold at least
            // one entry.
            txtToolbar.setText(productDetails.productDes.get(0).proDes);

            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"iran_sans_fa_num.ttf");

            for (int i = 0; i < commentModel.siteCommentsPlanning_Ref3.size(); i++) {
                final CommentViewModel.SiteCommentsPlanning_Ref3ViewModel itemRef3 = commentModel.siteCommentsPlanning_Ref3.get(i);

                // Index i equals the list's current size, so this appends and keeps the list
                // aligned with the plan.
                inputScores.add(i,defaultScore);

                TextView txtv = new TextView(getContext());
                txtv.setText(itemRef3.subBody + ": " + String.valueOf(inputScores.get(i)));
                txtv.setTextColor(getResources().getColor(R.color.textColorPrimary));
                txtv.setTextSize(15);
                txtv.setTypeface(typeface);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,Helper.dpToPx(15),0,0);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                txtv.setLayoutParams(params);

                linearLayout.addView(txtv);

                ScoreRangeView scoreRangeView = new ScoreRangeView(getContext());
                scoreRangeView.setScore(defaultScore);
                // A final copy of i for the listener, which runs after the loop has moved on.
                final int scoreIndex = i;
                // Writing into inputScores is what lets the submit step read the latest score; the
                // label is rebuilt from the same stored value.
                scoreRangeView.setOnScoreChangeListener((value)->{
                    inputScores.set(scoreIndex,value);
                    txtv.setText(itemRef3.subBody + ": " + String.valueOf(inputScores.get(scoreIndex)));
                });

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        Helper.dpToPx(200),
                        Helper.dpToPx(33));
                params2.gravity = Gravity.CENTER_HORIZONTAL;
                scoreRangeView.setLayoutParams(params2);

                linearLayout.addView(scoreRangeView);
            }

            for (int i = 0; i < commentModel.siteCommentsPlanning_Ref4.size(); i++) {
                final CommentViewModel.SiteCommentsPlanning_Ref4ViewModel itemRef4 = commentModel.siteCommentsPlanning_Ref4.get(i);

                TextView txtv = new TextView(getContext());
                txtv.setText(itemRef4.description);
                txtv.setTextColor(getResources().getColor(R.color.colorAccent));
                txtv.setTextSize(15);
                txtv.setTypeface(typeface);

                LinearLayout.LayoutParams txtlp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                txtlp.setMargins(0,Helper.dpToPx(30),0,0);
                txtlp.gravity = Gravity.START;
                txtv.setLayoutParams(txtlp);

                linearLayout.addView(txtv);


                // Entry box for one Ref4 item; text typed here becomes a tag only through
                // addReplyTag.
                EditText editText = new EditText(getContext());
                editText.setTextDirection(View.TEXT_DIRECTION_RTL);
                editText.setTextSize(15);
                editText.setTypeface(typeface);
                editText.setSingleLine(true);
                editText.setLines(1);
                editText.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.background_edittext2));
                editText.setPadding(Helper.dpToPx(10),0,Helper.dpToPx(15),0);
                editText.setCompoundDrawablePadding(Helper.dpToPx(5));
                editText.setMinHeight(Helper.dpToPx(45));
                editText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.ic_add2),null,null,null);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,Helper.dpToPx(10),0,0);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                editText.setLayoutParams(params);

                linearLayout.addView(editText);


                // Holds the tags of this Ref4 item below its entry box; the child count is checked
                // against maxReplyCount.
                LinearLayout inputTagsLayout = new LinearLayout(getContext());
                inputTagsLayout.setOrientation(LinearLayout.VERTICAL);
                inputTagsLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                linearLayout.addView(inputTagsLayout);

                // Losing focus also fires the click listener, so text left in the box is turned
                // into a tag without a tap.
                editText.setOnFocusChangeListener((v,hasFocus)->{
                    if (hasFocus){
                        editText.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.background_edittext));
                    }
                    else {
                        editText.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.background_edittext2));
                        editText.callOnClick();
                    }
                });

                // A tap on the box runs addReplyTag, which may add a tag or do nothing.
                editText.setOnClickListener((v)->{
                    addReplyTag(editText,inputTagsLayout,itemRef4,typeface,v);
                });

                // Stored at index i so saveCustomerComment can pair this container with the Ref4
                // item of the same index.
                inputTags.add(i,inputTagsLayout);
            }


            for (int i = 0; i < commentModel.siteCommentsPlanning_Ref5.size(); i++) {
                final CommentViewModel.SiteCommentsPlanning_Ref5ViewModel itemRef5 = commentModel.siteCommentsPlanning_Ref5.get(i);
                // A null placeholder reserves the slot for set() in the text watcher and marks the
                // box as unanswered.
                ref5Inputs.add(i,null);

                EditText userInput = new EditText(getContext());
                userInput.setHint(itemRef5.title);
                userInput.setTextDirection(View.TEXT_DIRECTION_RTL);
                userInput.setTextSize(15);
                userInput.setTypeface(typeface);
                userInput.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.background_edittext2));

                userInput.setOnFocusChangeListener((v,hasFocus)->{
                    if (hasFocus){
                        userInput.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.background_edittext));
                    }
                    else {
                        userInput.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.background_edittext2));
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Only this exact type value gives a multi-line box of 8 to 15 lines, top-aligned;
                // any other value gives a single-line box. type must not be null, as equals is
                // called on it.
                if (itemRef5.type.equals("چند خط")){

                    userInput.setSingleLine(false);
                    userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    userInput.setPadding(Helper.dpToPx(15),Helper.dpToPx(10),Helper.dpToPx(15),Helper.dpToPx(10));
                    userInput.setMinLines(8);
                    userInput.setMaxLines(15);

                    params.setMargins(0,Helper.dpToPx(30),0,0);
                    userInput.setGravity(Gravity.TOP);

                }
                else {
                    userInput.setSingleLine(true);
                    userInput.setLines(1);
                    userInput.setPadding(Helper.dpToPx(15),0,Helper.dpToPx(15),0);
                    userInput.setMinHeight(Helper.dpToPx(45));

                    params.setMargins(0,Helper.dpToPx(20),0,0);
                    params.gravity = Gravity.START;
                }

                userInput.setLayoutParams(params);
                // A final copy of i for the text watcher, which runs after the loop has moved on.
                final int inputIndex = i;
                userInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The whole text is stored after each edit; clearing the box stores an
                        // empty string, which validation treats like null.
                        ref5Inputs.set(inputIndex, userInput.getText().toString());
                    }
                });

                linearLayout.addView(userInput);
            }
        }
        return view;
    }

    /**
     * Moves the typed text into a new removable tag when the box is not empty and the item has
     * fewer tags than maxReplyCount; otherwise the text stays in the box. With maxReplyCount 3 and
     * three tags shown, a fourth is refused.
     */
    public void addReplyTag(EditText editText, LinearLayout inputTagsLayout, CommentViewModel.SiteCommentsPlanning_Ref4ViewModel itemRef4, Typeface typeface,View v){

        if (!editText.getText().toString().isEmpty() && inputTagsLayout.getChildCount() < itemRef4.maxReplyCount) {

            TextView inputTag = new TextView(getContext());
            inputTag.setText(editText.getText());
            // The box is cleared once its text is in the tag, so the focus-loss click does not add
            // it a second time.
            editText.setText(null);
            inputTag.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_round_gray2));
            inputTag.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_close2), null, null, null);
            inputTag.setCompoundDrawablePadding(Helper.dpToPx(10));
            inputTag.setPadding(Helper.dpToPx(10), Helper.dpToPx(7), Helper.dpToPx(15), Helper.dpToPx(7));
            inputTag.setTypeface(typeface);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, Helper.dpToPx(10), 0, 0);
            params.gravity = Gravity.START;
            inputTag.setLayoutParams(params);

            inputTagsLayout.addView(inputTag);

            // Tapping a tag removes it, which frees a slot under maxReplyCount and drops that
            // reply from the submission.
            inputTag.setOnClickListener((v1) -> {
                inputTagsLayout.removeView(v1);
            });
        }
    }

    /**
     * Validates the Ref5 answers, then converts the three input lists into records and posts them.
     * The loading indicator appears only after validation passes.
     */
    private void saveCustomerComment(){
        List<CustomerCommentRef1ViewModel> ref1 = new ArrayList<>();
        List<CustomerCommentRef2ViewModel> ref2 = new ArrayList<>();
        List<CustomerCommentRef3ViewModel> ref3 = new ArrayList<>();


        for (int i = 0; i < commentModel.siteCommentsPlanning_Ref5.size(); i++) {
            CommentViewModel.SiteCommentsPlanning_Ref5ViewModel itemRef5 = commentModel.siteCommentsPlanning_Ref5.get(i);

            // The loop stops at the first required item that is null or empty and returns, so no
            // request is sent and no records are used.
            if (itemRef5.isRequirement == true){
                if (ref5Inputs.get(i) == null || ref5Inputs.get(i).isEmpty()){
                    displayErrorMessage("بخش " + itemRef5.title + " الزامی می باشد.");
                    return;
                }
            }

            CustomerCommentRef3ViewModel custCom3 = new CustomerCommentRef3ViewModel();
            custCom3.commentPlanningRadif = itemRef5.radif;
            custCom3.refSerial = itemRef5.refSerial;
            custCom3.title = itemRef5.title;
            // Optional items left untouched send a null replyDes.
            custCom3.replyDes = ref5Inputs.get(i);
            ref3.add(custCom3);
        }

        // Every later path through the request ends in displayErrorMessage, which hides this
        // indicator again.
        myClass.showLoading(getContext(),"در حال ثبت نظر...");

        for (int i = 0; i < commentModel.siteCommentsPlanning_Ref3.size(); i++) {
            CommentViewModel.SiteCommentsPlanning_Ref3ViewModel itemRef3 = commentModel.siteCommentsPlanning_Ref3.get(i);
            CustomerCommentRef1ViewModel custCom1 = new CustomerCommentRef1ViewModel();
            custCom1.planningReplyRadif = itemRef3.radif;
            // A slider the user never moved sends the default score from onCreateView.
            custCom1.point = inputScores.get(i);
            custCom1.refSerial = itemRef3.refSerial;
            custCom1.stdCode = itemRef3.stdCode;
            custCom1.subBody = itemRef3.subBody;
            ref1.add(custCom1);
        }

        for (int i = 0; i < commentModel.siteCommentsPlanning_Ref4.size(); i++) {
            CommentViewModel.SiteCommentsPlanning_Ref4ViewModel itemRef4 = commentModel.siteCommentsPlanning_Ref4.get(i);
            LinearLayout inputTagsLayout = inputTags.get(i);

            // Each tag left in the container becomes one record, numbered from 1 in display order
            // per item; two tags give radif 1 and 2.
            for (int j = 0; j < inputTagsLayout.getChildCount(); j++) {
                // Only addReplyTag adds children to these containers, and it adds TextViews, which
                // is what this cast needs.
                TextView inputTag = (TextView) inputTagsLayout.getChildAt(j);

                CustomerCommentRef2ViewModel custCom2 = new CustomerCommentRef2ViewModel();
                custCom2.userIdeaPlanningRadif = itemRef4.radif;
                custCom2.description = itemRef4.description;
                custCom2.radif = j + 1;
                custCom2.refSerial = itemRef4.refSerial;
                custCom2.replyDes = inputTag.getText().toString();
                ref2.add(custCom2);
            }
        }

        CustomerCommentViewModel customerComment = new CustomerCommentViewModel();
        customerComment.ref1 = ref1;
        customerComment.ref2 = ref2;
        customerComment.ref3 = ref3;
        // The subject is the product code as text, and its description is the same first entry
        // shown in the toolbar.
        customerComment.subjectCode = String.valueOf(productDetails.productCode);
        customerComment.subjectDes = productDetails.productDes.get(0).proDes;
        customerComment.planningSerial = commentModel.serial;

        // Posted with the JWT token, and the reply is read as a Result holding a Boolean.
        volleyHelper.PostJsonByToken(
                TyamApp.BaseUri + "v1.0/comment/saveCustomerCommentApp",
                TyamApp.JWT_Token,
                new Gson().toJson(customerComment),
                getContext(),
                new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<Result<Boolean>>() {}.getType();
                        Result<Boolean> res = gson.fromJson(response.toString(),type);
                        // There are three outcomes: a true result shows the confirmation and
                        // leaves the screen; a false result asks for a retry; a failed call shows
                        // the server's item errors joined by Helper.breakLineStrings.
                        if (res.getIs_success()){
                            if (res.getResult()){
                                displayErrorMessage("نظر شما با موفقیت ثبت گردید و پس از تایید نمایش داده خواهد شد.");
                                // After a successful save the screen is closed through the back
                                // action, unless the user has left it already.
                                if (isVisible())
                                    getActivity().onBackPressed();
                            }
                            else {
                                displayErrorMessage("ثبت نظر با خطا مواجه گردید، لطفا دوباره تلاش نمایید.");
                            }
                        }
                        else {
                            displayErrorMessage(Helper.breakLineStrings(res.getItems_errors()));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Transport errors are shown as the helper reports them, and the form
                        // stays open so the user can retry.
                        displayErrorMessage(message);
                    }
                }
        );
    }

    /**
     * Also used for the success message. It always hides the loading indicator before the toast,
     * which needs the fragment to be attached still.
     */
    public void displayErrorMessage(String message){
        myClass.hideLoading(getContext());
        if (getContext() != null)
            myClass.toast(getContext(), message);
    }
}
