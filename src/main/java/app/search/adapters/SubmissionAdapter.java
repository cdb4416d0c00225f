/*
 * Lists interaction submissions in a RecyclerView, with an optional loading row after the last
 * submission. The loadingFooter flag adds one to the item count, and any position at or past the
 * list size is typed TYPE_LOADING, so the footer sits at index submissions.size().
 * addLoadingFooter does nothing until setLoadMoreEnabled(true) has been called, and both footer
 * methods notify only that one position. Each submission row shows the submitter's name, the
 * submission date, and one line per question with the answer text from ResultsFragment.answerText.
 */
package app.search.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.results.ResultsFragment;

import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * The submissions of an interaction: who submitted, when, and each question with its answer; while more pages
 * load, a loading row closes the list.
 */
public class SubmissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_SUBMISSION = 0;
    public static final int TYPE_LOADING = 1;

    public final Activity activity;
    public final ArrayList<SubmissionModel> submissions;
    /**
     * Gates addLoadingFooter only; turning it off does not remove a footer already shown.
     */
    public boolean loadMoreEnabled;
    /**
     * True while the footer row is counted in getItemCount; the add and remove methods check it so
     * repeated calls do not notify twice.
     */
    public boolean loadingFooter;

    public SubmissionAdapter(Activity activity, ArrayList<SubmissionModel> submissions) {
        this.activity = activity;
        this.submissions = submissions;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void addLoadingFooter() {
        if (loadMoreEnabled && !loadingFooter) {
            loadingFooter = true;
            // The footer's position equals the list size. For example, with 10 submissions the
            // footer is inserted at position 10 and getItemCount becomes 11.
            notifyItemInserted(submissions.size());
        }
    }

    public void removeLoadingFooter() {
        if (loadingFooter) {
            loadingFooter = false;
            // Uses the current list size, so the list must not change size between adding and
            // removing the footer unless those changes are notified separately.
            notifyItemRemoved(submissions.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position >= submissions.size() ? TYPE_LOADING : TYPE_SUBMISSION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            return new LoadingHolder(inflater.inflate(LayoutRes.item_load_more, parent, false));
        }
        return new SubmissionHolder(inflater.inflate(LayoutRes.item_submission, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loading rows carry no data, so binding stops here for them.
        if (!(holder instanceof SubmissionHolder)) {
            return;
        }
        SubmissionHolder row = (SubmissionHolder) holder;
        SubmissionModel submission = submissions.get(position);
        // A missing submitter or date shows as empty text, so a recycled row keeps no old values.
        row.tvSubmittedBy.setText(submission.getSubmittedBy() != null
                ? Utilities.getUserName(submission.getSubmittedBy().getFirstName(), submission.getSubmittedBy().getLastName()) : "");
        row.tvSubmittedOn.setText(submission.getSubmittedOn() == null ? "" : submission.getSubmittedOn());
        StringBuilder answers = new StringBuilder();
        if (submission.getQuestions() != null) {
            for (QuestionModel question : submission.getQuestions()) {
                // A newline goes only between entries. For example, two questions give "Q1:
                // A1\nQ2: A2" with no trailing newline, and no questions give empty text.
                if (answers.length() > 0) {
                    answers.append('\n');
                }
                answers.append(question.getQuestion()).append(": ").append(ResultsFragment.answerText(question));
            }
        }
        row.tvAnswers.setText(answers.toString());
    }

    @Override
    public int getItemCount() {
        return submissions.size() + (loadingFooter ? 1 : 0);
    }

    public static class SubmissionHolder extends RecyclerView.ViewHolder {
        public final TextView tvSubmittedBy, tvSubmittedOn, tvAnswers;

        public SubmissionHolder(@NonNull View itemView) {
            super(itemView);
            tvSubmittedBy = itemView.findViewById(IdRes.tvSubmittedBy);
            tvSubmittedOn = itemView.findViewById(IdRes.tvSubmittedOn);
            tvAnswers = itemView.findViewById(IdRes.tvSubmissionAnswers);
        }
    }

    public static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
