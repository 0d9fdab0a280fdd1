/*
 * Robolectric tests for a product's comments tab, the form for writing a comment, and saving a
 * comment after the user has left. They read and change the server's comment data, the JSON object
 * `server.comments.data` with its "comments" array, to set up cases and to check what the app
 * sent. The form is driven through its LLContainer children: the EditText fields in order and a
 * ScoreRangeView at child index 1. `comments` finds the tab among the details fragment's child
 * fragments, and `submitComment` fills the one field a save needs before submitting.
 */
package co.lorrelio.gerad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import co.lorrelio.gerad.category.comment.FragmentCommentCompose;
import co.lorrelio.gerad.category.comment.FragmentComments;
import co.lorrelio.gerad.category.productDetails.FragmentProductDetails;
import co.lorrelio.gerad.components.ScoreRangeView;
import co.lorrelio.gerad.main.ActivityMain;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CommentsTest extends ShopTest {

    @Test
    public void commentsTabListsApprovedCommentsWithScoresAndReplies() {
        ActivityMain main = startApp();
        View comments = comments(openProduct(main, 0, 0));
        RecyclerView list = comments.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        // The first product shows exactly one comment.
        assertEquals(1, list.getAdapter().getItemCount());
        waitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("علی رضایی", ((TextView) row.findViewById(R.id.txtCusName)).getText().toString());
        assertEquals("اندازه و دوخت خوبی دارد.", ((TextView) row.findViewById(R.id.txtComment)).getText().toString());
        // The more button expands a section; `texts` collects every text in it, however deeply
        // nested.
        row.findViewById(R.id.btnMore).performClick();
        List<String> more = texts(row.findViewById(R.id.TLMoreSection));
        assertTrue(more.containsAll(List.of("راضی هستم", "پارچه خنک", "کیفیت")));
        // With comments loaded, the send-comment button is on show.
        assertTrue(shown(comments.findViewById(R.id.sendComment)));

        // With the "plan" entry removed from the server's comment data, the next product's tab
        // shows the empty-state error and hides the send button.
        server.comments.data.remove("plan");
        View none = comments(openProduct(main, 0, 1));
        TextView error = none.findViewById(R.id.txtError);
        waitUntil(() -> shown(error));
        assertEquals("تاکنون نظری برای این محصول ثبت نشده است.", error.getText().toString());
        assertFalse(shown(none.findViewById(R.id.sendComment)));
    }

    @Test
    public void composedCommentIsCheckedThenStoredForApproval() {
        ActivityMain main = startApp();
        FragmentProductDetails details = openProduct(main, 0, 0);
        View send = comments(details).findViewById(R.id.sendComment);
        waitUntil(() -> shown(send));
        send.performClick();
        idle();
        LinearLayout form = ((FragmentCommentCompose) shownFragment(main)).getView().findViewById(R.id.LLContainer);
        // Collects only the EditText children in order, skipping other views such as the score
        // control.
        List<EditText> fields = new ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i) instanceof EditText) fields.add((EditText) form.getChildAt(i));
        assertEquals(3, fields.size());
        View submit = shownFragment(main).getView().findViewById(R.id.txtBtnSubmit);

        // Submitting an empty form is refused locally, with the toast for the required comment
        // text.
        submit.performClick();
        assertEquals("بخش متن نظر الزامی می باشد.", ShadowToast.getTextOfLatestToast());

        ScoreRangeView quality = (ScoreRangeView) form.getChildAt(1);
        waitUntil(() -> quality.getWidth() > 0);
        // Touches the score control one pixel from its right edge; the saved comment's first score
        // of 4 below comes from this touch.
        quality.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, quality.getWidth() - 1, 1, 0));
        // the view reports its score when drawn, which the host leaves to a screen frame
        quality.draw(new Canvas(Bitmap.createBitmap(quality.getWidth(), quality.getHeight(), Bitmap.Config.ARGB_8888)));
        fields.get(0).setText("رنگ ثابت");
        fields.get(0).performClick();
        fields.get(1).setText("جنس پارچه عالی است.");
        submit.performClick();
        // A successful save returns to the same details fragment.
        waitUntil(() -> shownFragment(main) == details);

        JsonArray all = server.comments.data.getAsJsonArray("comments");
        // The new comment is expected to be appended, so it is the last element.
        JsonObject saved = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("1001", saved.get("subjectCode").getAsString());
        // The saved comment's `showAccept` is false; the toast below says it shows only after
        // approval.
        assertFalse(saved.get("showAccept").getAsBoolean());
        assertEquals(4, saved.getAsJsonArray("ref1").get(0).getAsJsonObject().get("point").getAsInt());
        // `ref2` holds the first field's text and `ref3` the second's, each as the first reply
        // entry.
        assertEquals("رنگ ثابت", saved.getAsJsonArray("ref2").get(0).getAsJsonObject().get("replyDes").getAsString());
        assertEquals("جنس پارچه عالی است.", saved.getAsJsonArray("ref3").get(0).getAsJsonObject().get("replyDes").getAsString());
        assertEquals("نظر شما با موفقیت ثبت گردید و پس از تایید نمایش داده خواهد شد.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentSavedAfterTheUserLeftTheFormLeavesTheAppAsItIs() {
        ActivityMain main = startApp();
        FragmentProductDetails details = openProduct(main, 0, 0);
        View send = comments(details).findViewById(R.id.sendComment);
        waitUntil(() -> shown(send));
        // Counts stored comments first, since each of the two submissions below must add exactly
        // one.
        int stored = server.comments.data.getAsJsonArray("comments").size();

        // back out of the loading dialog and the form before the server answers
        submitComment(main, send);
        // Cancels the loading dialog while the request is still pending.
        ShadowDialog.getLatestDialog().cancel();
        main.onBackPressed();
        // Runs the pending back navigation now, so `shownFragment` below reflects it.
        main.getSupportFragmentManager().executePendingTransactions();
        waitUntil(() -> "نظر شما با موفقیت ثبت گردید و پس از تایید نمایش داده خواهد شد.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored + 1, server.comments.data.getAsJsonArray("comments").size());
        // The late answer still shows its toast, but must not move the screen away from the
        // details fragment the user went back to.
        assertSame(details, shownFragment(main));

        // the app's screen goes away before the server answers
        submitComment(main, send);
        // Destroys the main activity while the second request is pending; the comment must still
        // be stored, and the wait must end without a crash.
        mainScreen.pause().stop().destroy();
        waitUntil(() -> !loading());
        assertEquals(stored + 2, server.comments.data.getAsJsonArray("comments").size());
    }

    /** Opens the comment form, writes the comment's text and submits it. */
    private void submitComment(ActivityMain main, View send) {
        send.performClick();
        idle();
        LinearLayout form = shownFragment(main).getView().findViewById(R.id.LLContainer);
        List<EditText> fields = new ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i) instanceof EditText) fields.add((EditText) form.getChildAt(i));
        // Only the second field is filled, and that alone is enough for a save, as the stored
        // count checks.
        fields.get(1).setText("جنس پارچه عالی است.");
        shownFragment(main).getView().findViewById(R.id.txtBtnSubmit).performClick();
    }

    /** The comments tab of a product's details. */
    private View comments(FragmentProductDetails details) {
        // Looks among the product details fragment's child fragments and fails the test if none is
        // the comments tab.
        for (Fragment child : details.getChildFragmentManager().getFragments())
            if (child instanceof FragmentComments) return child.getView();
        throw new AssertionError("no comments tab");
    }

    /**
     * Walks the tree depth first, adding a TextView's own text before its children's texts.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
