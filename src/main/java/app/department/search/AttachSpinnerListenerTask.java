/*
 * Runnable that the dropdown fragment posts one second after setting the spinner adapter; it
 * attaches the fragment's selection listener to the answer spinner.
 */
package app.department.search;

public class AttachSpinnerListenerTask implements Runnable {

    public final DropdownQuestionFragment fragment;

    public AttachSpinnerListenerTask(DropdownQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.spAnswers.setOnItemSelectedListener(fragment.itemSelectedListener);
    }
}
