/*
 * Runs interaction forms through the app under Robolectric, one test per group of question types.
 * answer builds a seed from HEAD plus a form 5 holding the given questions, opens it through the
 * interactions list of a reused InteractionListFragmentTest, and waits for the first question.
 * question waits for the fragment bound to the view model's current question, and next taps its
 * Next button; a refused answer shows up as an unchanged current index. submitted skips started
 * activities until the thank-you screen and returns the answers the server stored. pickDate,
 * pickTime and pickUsers drive the pickers those questions open.
 */
package app.department.search;

import static app.interaction.list.InteractionListFragmentTest.current;
import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.IdRes;
import app.StringIds;
import app.chat.ui.PeopleTesting;
import app.chat.ui.UserListFragment;
import app.interaction.list.InteractionListFragment;
import app.interaction.list.InteractionListFragmentTest;

import com.cybenex.hemediapicker.TestMediaStore;
import com.cybenex.hemediapicker.album.app.album.SelcetedListActivity;
import com.cybenex.interactions.NewInteraction.activities.InteractionActivity;
import com.cybenex.interactions.NewInteraction.activities.SignatureActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;
import com.cybenex.users.activities.UserListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

import sdk.core.picker.MediaPickerTest;

/**
 * The question types of an interaction answered from the interactions menu, each group of types in one form:
 * what each takes as its answer, what it refuses (with the app's message) and what it sends on submit.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {

    /**
     * The start of the seed: a hub, three users (so the people search can list at least two), and
     * a data object with one interactions menu entry. It is left open; answer appends the forms
     * and closes data and the root with "}}".
     */
    public static final String HEAD = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"},"
            + " {\"id\": 8, \"email\": \"bob@acme.test\", \"firstName\": \"Bob\", \"lastName\": \"Ray\", \"langCode\": \"en\"},"
            + " {\"id\": 9, \"email\": \"cat@acme.test\", \"firstName\": \"Cat\", \"lastName\": \"Fox\", \"langCode\": \"en\"}],"
            + " \"data\": {\"menu\": [{\"id\": 4, \"label\": \"Surveys\", \"appMenuType\": 3, \"order\": 1}],";

    /**
     * Reused for its server, its list helpers and its teardown, which stops that server after each
     * test.
     */
    public final InteractionListFragmentTest lists = new InteractionListFragmentTest();

    @After
    public void tearDown() {
        // Stops the server that answer started through lists.
        lists.tearDown();
    }

    /** Logs in, opens the interactions menu and the form with the questions given, and waits for the first. */
    public InteractionActivity answer(String questions) throws Exception {
        // All questions go into one section in the given order, so the current index counts them
        // from 0 in that order.
        String form = "{\"id\": 5, \"title\": \"Pulse\", \"section\": [{\"questions\": [" + questions + "]}]}";
        // Adds the forms listing and the form itself as the forms/5 collection, then closes the
        // seed.
        InteractionListFragment fragment = lists.openInteractions(HEAD + " \"forms\": " + InteractionListFragmentTest.forms(1)
                + ", \"forms/5\": " + form + "}}");
        // The list rows only exist once the cached interactions have loaded.
        idleUntil("the list", () -> fragment.viewModel.getCachedInteractions() != null);
        InteractionListFragmentTest.list(fragment).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the intent; Robolectric does not launch it, so the form activity
        // is built from that intent and set up here.
        InteractionActivity activity = Robolectric.buildActivity(InteractionActivity.class, nextStarted(fragment.getActivity())).setup().get();
        lists.awaitFirstQuestion(activity);
        return activity;
    }

    /** The screen of the current question, once it shows. */
    public static <T> T question(InteractionActivity activity, Class<T> type) throws InterruptedException {
        // Besides the class, the fragment's QUESTION_DETAILS argument must be the very object the
        // view model holds as current; this keeps a fragment of the same class left from the
        // previous question from matching, as with the three text questions in a row in the last
        // test.
        idleUntil("a " + type.getSimpleName(), () -> type.isInstance(current(activity)) && current(activity).getView() != null
                && current(activity).getArguments().getParcelable("QUESTION_DETAILS") == activity.viewModel.getCurrentQuestion());
        return type.cast(current(activity));
    }

    public static void next(InteractionActivity activity) {
        // Idling runs the validation and any move to the next question before the caller checks
        // the index.
        current(activity).getView().findViewById(IdRes.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answers the submission sent, once the thank-you screen opens. */
    public JsonArray submitted(InteractionActivity activity) throws InterruptedException {
        // The loop ends on the first started activity that is the thank-you screen; a picker
        // started earlier in the test is skipped here.
        Intent next;
        do {
            // the pickers this screen started come first
            next = nextStarted(activity);
        } while (!SurveyThankYouActivity.class.getName().equals(next.getComponent().getClassName()));
        // Each test submits form 5 once, so the first stored submission is the one this test made.
        return lists.server.collection("forms/5/submissions").get(0).getAsJsonArray("answers");
    }

    /**
     * Returns the first answer with the question id, or null when the question sent nothing, which
     * some tests check for.
     */
    public static JsonObject answerTo(JsonArray answers, int questionId) {
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getAsJsonObject().get("questionId").getAsInt() == questionId) {
                return answers.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void dropdownWithItsCommentBoxSkipOfYesNoAndSlider() throws Exception {
        // A mandatory dropdown with a comment box, an optional yes/no, and a mandatory slider on a
        // scale of 1 to 5.
        InteractionActivity activity = answer(
                "{\"id\": 61, \"questionText\": \"Colour\", \"questionType\": 5, \"mandatory\": true, \"includeComment\": true,"
                        + " \"answers\": [{\"id\": 611, \"title\": \"Red\"}, {\"id\": 612, \"title\": \"Blue\"}]},"
                        + "{\"id\": 62, \"questionText\": \"Happy?\", \"questionType\": 4},"
                        + "{\"id\": 63, \"questionText\": \"How much?\", \"questionType\": 10, \"mandatory\": true, \"scaleMin\": 1, \"scaleMax\": 5}");
        DropdownQuestionFragment dropdown = question(activity, DropdownQuestionFragment.class);
        // Two answers plus the leading hint row give 3.
        assertEquals("the hint row leads the answers", 3, dropdown.spAnswers.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(activity);
        // With only the hint row selected, Next is refused and the form stays on the first
        // question.
        assertEquals("the hint row is not an answer", 0, activity.viewModel.getCurrentIndex());
        assertNotNull("the comment box is shown", dropdown.commentView);
        dropdown.commentView.getEtAnswerInput().setText("Bright");
        // Selection 1 is the first real answer, id 611, after the hint row at 0; the submission
        // check below relies on this.
        dropdown.spAnswers.setSelection(1);
        PeopleTesting.layout(activity);
        shadowOf(Looper.getMainLooper()).idle();
        next(activity);

        ChoiceQuestionFragment yesNo = question(activity, ChoiceQuestionFragment.class);
        // The optional yes/no offers Skip; skipping it sends no answer, which is why only 2
        // answers are submitted.
        assertEquals(View.VISIBLE, yesNo.btnSkip.getVisibility());
        yesNo.btnSkip.performClick();

        SliderQuestionFragment slider = question(activity, SliderQuestionFragment.class);
        next(activity);
        // The slider is index 2, so an unchanged index means the empty slider was refused.
        assertEquals("a mandatory slider left alone is refused", 2, activity.viewModel.getCurrentIndex());
        PeopleTesting.layout(activity);
        View bar = slider.slider.getFluidSlider();
        // Touches at 70% of the bar's width; the expected value is then read back from the slider
        // rather than worked out, so the check does not depend on how a position maps onto the
        // scale.
        float x = bar.getWidth() * 0.7f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        assertTrue(slider.slider.isValueSelected());
        String value = slider.slider.getSelectedVal();
        next(activity);

        JsonArray answers = submitted(activity);
        assertEquals(answers.toString(), 2, answers.size());
        JsonObject colour = answerTo(answers, 61);
        assertEquals(611, colour.getAsJsonArray("answerIds").get(0).getAsInt());
        assertEquals("Bright", colour.get("comment").getAsString());
        assertEquals(value, answerTo(answers, 63).get("value").getAsString());
    }

    @Test
    public void anOptionalYesNoOrPickLeftUnchosenSendsItsComment() throws Exception {
        // Both questions are optional and both allow comments, but no choice is made in either.
        InteractionActivity activity = answer(
                "{\"id\": 64, \"questionText\": \"Happy?\", \"questionType\": 4, \"includeComment\": true},"
                        + "{\"id\": 82, \"questionText\": \"Who helped?\", \"questionType\": 7, \"includeComment\": true, \"numberOfItemsPick\": 1, \"totalNumberOfItemPick\": 2}");
        ChoiceQuestionFragment yesNo = question(activity, ChoiceQuestionFragment.class);
        // no choice made, only the comment typed
        yesNo.commentView.getEtAnswerInput().setText("Not sure yet");
        // Next is accepted on an optional question with only a comment typed.
        next(activity);
        PickQuestionFragment pick = question(activity, PickQuestionFragment.class);
        pick.commentView.getEtAnswerInput().setText("The whole team");
        next(activity);

        JsonArray answers = submitted(activity);
        JsonObject happy = answerTo(answers, 64);
        assertNotNull("the comment is sent without a choice", happy);
        assertEquals("Not sure yet", happy.get("comment").getAsString());
        // The pick question likewise sends an answer carrying only its comment.
        assertEquals("The whole team", answerTo(answers, 82).get("comment").getAsString());
    }

    @Test
    public void dateTimeAndDateTimeAnswersInTheirFormats() throws Exception {
        // Subtype 1 asks for a date, 2 for a time, and 3 for a date and a time together.
        InteractionActivity activity = answer(
                "{\"id\": 71, \"questionText\": \"When?\", \"questionType\": 6, \"questionSubType\": 1, \"mandatory\": true},"
                        + "{\"id\": 72, \"questionText\": \"What time?\", \"questionType\": 6, \"questionSubType\": 2},"
                        + "{\"id\": 73, \"questionText\": \"Starting?\", \"questionType\": 6, \"questionSubType\": 3}");
        DateTimeQuestionFragment date = question(activity, DateTimeQuestionFragment.class);
        // The date-only form hides the time row.
        assertEquals(View.GONE, date.llTime.getVisibility());
        next(activity);
        assertEquals("a mandatory date left empty is refused", 0, activity.viewModel.getCurrentIndex());
        date.etDate.performClick();
        // The picker's month counts from 0, so month 11 shows as 12 in the field.
        pickDate(activity, 2026, 11, 24);
        assertEquals("2026/12/24", date.etDate.getText().toString());
        next(activity);

        DateTimeQuestionFragment time = question(activity, DateTimeQuestionFragment.class);
        // The time-only form hides the date row.
        assertEquals(View.GONE, time.llDate.getVisibility());
        time.etTime.performClick();
        pickTime(activity, 9, 30);
        next(activity);

        DateTimeQuestionFragment dateTime = question(activity, DateTimeQuestionFragment.class);
        dateTime.etDate.performClick();
        // Month 0 appears as 01 in the date-time value sent below.
        pickDate(activity, 2027, 0, 2);
        // the date picked, the time picker follows
        pickTime(activity, 18, 5);
        // The field shows 24-hour hours and minutes, while the submission below sends seconds too;
        // a date and time are joined with a T.
        assertEquals("18:05", dateTime.etTime.getText().toString());
        next(activity);

        JsonArray answers = submitted(activity);
        assertEquals("2026-12-24", answerTo(answers, 71).get("value").getAsString());
        assertEquals("09:30:00", answerTo(answers, 72).get("value").getAsString());
        assertEquals("2027-01-02T18:05:00", answerTo(answers, 73).get("value").getAsString());
    }

    /**
     * Waits for the dialog tagged DatePicker to be showing and calls its listener directly with
     * the values, as its OK button would; the idle after dismissing lets any follow-up, such as
     * the time picker of a date-time question, appear.
     */
    public static void pickDate(InteractionActivity activity, int year, int month, int day) throws InterruptedException {
        // A one-element holder, so the lambda below can hand out the dialog it found.
        DatePickerDialog[] picker = new DatePickerDialog[1];
        idleUntil("the date picker", () -> (picker[0] = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("DatePicker")) != null
                && picker[0].getDialog() != null);
        // what the picker's OK button hands on
        picker[0].getOnDateSetListener().onDateSet(picker[0], year, month, day);
        picker[0].dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same steps as pickDate for the dialog tagged TimePicker; seconds are always passed as 0.
     */
    public static void pickTime(InteractionActivity activity, int hour, int minute) throws InterruptedException {
        TimePickerDialog[] picker = new TimePickerDialog[1];
        idleUntil("the time picker", () -> (picker[0] = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("TimePicker")) != null
                && picker[0].getDialog() != null);
        picker[0].getOnTimeSetListener().onTimeSet(picker[0], hour, minute, 0);
        picker[0].dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedUsersOutsideTheMinimumAndMaximumShowTheAppsMessage() throws Exception {
        // The question's two pick limits are 2 and 3, and the refusal message below is built from
        // them.
        InteractionActivity activity = answer(
                "{\"id\": 81, \"questionText\": \"Who helped?\", \"questionType\": 7, \"numberOfItemsPick\": 2, \"totalNumberOfItemPick\": 3}");
        PickQuestionFragment pick = question(activity, PickQuestionFragment.class);
        // Picks one user through the bottom layout, fewer than the minimum of 2.
        pickUsers(activity, pick, pick.llPickBottomLayout, 0);
        next(activity);
        // The refusal appears as the app's dialog, and no submission reaches the server.
        assertEquals(activity.getString(StringIds.number_of_items_to_pick, 3, 2), dialogMessage());
        assertTrue(lists.server.collection("forms/5/submissions").isEmpty());

        // The second opener adds one more user; the 2 ids sent show the earlier pick was kept.
        pickUsers(activity, pick, pick.llPickUser, 1);
        next(activity);
        JsonArray answers = submitted(activity);
        assertEquals(answers.toString(), 2, answerTo(answers, 81).getAsJsonArray("userIds").size());
    }

    /** Opens the user picker from the question, picks the rows at the positions and hands the picks back. */
    public static void pickUsers(InteractionActivity activity, PickQuestionFragment pick, View opener, int... positions) throws Exception {
        // The question starts the user list for a result, which is read from the shadow, then
        // built and set up by hand.
        opener.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserListActivity.class.getName(), request.intent.getComponent().getClassName());
        UserListActivity picker = Robolectric.buildActivity(UserListActivity.class, request.intent).setup().get();
        UserListFragment people = picker.fragment;
        ((SearchView) picker.findViewById(IdRes.svUserSearch)).setQuery("acme", false);
        idleUntil("the people", () -> people.searchResults.size() >= 2);
        for (int position : positions) {
            PeopleTesting.row(picker, people.searchRecyclerView, position).performClick();
        }
        people.doneButton.performClick();
        // Hands the picker's result intent back to the form activity as an OK result, as the
        // finished picker would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void aSignatureIsDrawnUploadedAndSent() throws Exception {
        // A plain welcome question comes first, so the signature is at index 1.
        InteractionActivity activity = answer(
                "{\"id\": 90, \"questionText\": \"Welcome\", \"questionType\": 1},"
                        + "{\"id\": 91, \"questionText\": \"Sign here\", \"questionType\": 11, \"mandatory\": true}");
        next(activity);
        SignatureQuestionFragment signature = question(activity, SignatureQuestionFragment.class);
        next(activity);
        assertEquals("a mandatory signature is refused without one", 1, activity.viewModel.getCurrentIndex());
        signature.btnClickToSign.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignatureActivity.class.getName(), request.intent.getComponent().getClassName());

        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, request.intent).setup().get();
        PeopleTesting.layout(pad);
        long now = SystemClock.uptimeMillis();
        // A down, a move and an up draw one stroke, so saving has a drawing to write.
        pad.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.signatureView.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 120, 20, 0));
        pad.btnSave.performClick();
        assertTrue(pad.isFinishing());
        String signUrl = shadowOf(pad).getResultIntent().getStringExtra("sign_url");
        // The result carries a file URL whose file is non-empty.
        assertTrue(signUrl, signUrl.startsWith("file://") && new File(signUrl.substring("file://".length())).length() > 0);

        // Delivers the pad's result to the form, which then shows the signature and its close
        // button.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        assertEquals(signUrl, signature.signatureUrl);
        assertEquals(View.VISIBLE, signature.ivClose.getVisibility());
        next(activity);

        JsonArray answers = submitted(activity);
        // Submitting uploads the drawing once, and the answer sends the stored media key as its
        // signature URL.
        assertEquals("the drawing was uploaded", 1, lists.server.collection("media").size());
        assertEquals(lists.server.collection("media").get(0).get("key").getAsString(), answerTo(answers, 91).get("signatureUrl").getAsString());
    }

    @Test
    public void anUploadPickedThroughTheMediaPickerIsPostedAndSent() throws Exception {
        // An upload question with subtype 1, mandatory, after the welcome question.
        InteractionActivity activity = answer(
                "{\"id\": 90, \"questionText\": \"Welcome\", \"questionType\": 1},"
                        + "{\"id\": 95, \"questionText\": \"A photo of the site\", \"questionType\": 12, \"questionSubType\": 1, \"mandatory\": true}");
        next(activity);
        UploadQuestionFragment upload = question(activity, UploadQuestionFragment.class);
        next(activity);
        assertEquals("a mandatory upload is refused without a file", 1, activity.viewModel.getCurrentIndex());

        // Sets up the media picker helper on this app, a folder of device files, and the form
        // activity as the screen that opens the picker.
        MediaPickerTest device = new MediaPickerTest();
        device.app = RuntimeEnvironment.getApplication();
        device.folder = new File(device.app.getFilesDir(), "device");
        device.dashboard = activity;
        // Registers the test media store under the MediaStore authority, so the picker's queries
        // see the file added below.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        device.grantStorage();
        File photo = device.image("Camera", "site.png", 0);
        upload.uploadView.getRlTapToAdd().performClick();
        // Opens album 1, selects its item 0 and confirms with Done, which returns the photo to the
        // question.
        SelcetedListActivity selected = device.select(device.album(1), 0);
        selected.findViewById(IdRes.btnDone).performClick();
        idleUntil("the photo to come back", () -> upload.uploadView.getMedia() != null && !upload.uploadView.getMedia().isEmpty());
        next(activity);

        JsonArray answers = submitted(activity);
        assertEquals("the photo was posted to media", 1, lists.server.collection("media").size());
        // The photo is posted to media once, and the answer's value is its stored key.
        assertEquals(lists.server.collection("media").get(0).get("key").getAsString(), answerTo(answers, 95).get("value").getAsString());
        // The picked file is still on disk after the upload.
        assertTrue(photo.exists());
    }

    @Test
    public void phoneAndLettersOnlyAnswersAreCheckedAndAnOptionalEmptyOneIsNotSent() throws Exception {
        // Subtype 2 checks a phone number, subtype 3 allows letters only, and the optional third
        // question is left empty.
        InteractionActivity activity = answer(
                "{\"id\": 101, \"questionText\": \"Your phone\", \"questionType\": 2, \"questionSubType\": 2},"
                        + "{\"id\": 102, \"questionText\": \"Your town\", \"questionType\": 2, \"questionSubType\": 3},"
                        + "{\"id\": 103, \"questionText\": \"Anything else?\", \"questionType\": 3}");
        TextQuestionFragment phone = question(activity, TextQuestionFragment.class);
        // Text with no digits is refused as a phone number, and the field shows the app's phone
        // error.
        phone.etAnswerInput.getEditText().setText("call me");
        next(activity);
        assertEquals(0, activity.viewModel.getCurrentIndex());
        assertEquals(activity.getString(app.R.string.error_invalid_phone), String.valueOf(phone.etAnswerInput.inputLayout.getError()));
        phone.etAnswerInput.getEditText().setText("+44 20 7946 0958");
        next(activity);

        TextQuestionFragment town = question(activity, TextQuestionFragment.class);
        // A digit makes the letters-only answer invalid; without it the answer passes.
        town.etAnswerInput.getEditText().setText("Leeds 2");
        next(activity);
        assertEquals(1, activity.viewModel.getCurrentIndex());
        assertEquals(activity.getString(app.R.string.error_letters_only), String.valueOf(town.etAnswerInput.inputLayout.getError()));
        town.etAnswerInput.getEditText().setText("Leeds");
        next(activity);

        question(activity, TextQuestionFragment.class);
        assertEquals(2, activity.viewModel.getCurrentIndex());
        // Next on the empty optional question goes straight to submission, which sends only the 2
        // answers given.
        next(activity);

        JsonArray answers = submitted(activity);
        assertEquals(answers.toString(), 2, answers.size());
        assertEquals("+44 20 7946 0958", answerTo(answers, 101).get("value").getAsString());
        assertEquals("Leeds", answerTo(answers, 102).get("value").getAsString());
        assertFalse(answers.toString().contains("\"questionId\":103"));
    }
}
