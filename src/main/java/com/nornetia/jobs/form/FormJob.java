/*
 * Two outcome holders, one for a form update and one for a form deletion, each carrying only
 * whether it succeeded; subscribers tell them apart by their class.
 */
package com.nornetia.jobs.form;

/**
 * The outcomes of the form jobs, posted on EventBus.
 */
public class FormJob {

    public static class UpdateFormEvent {
        public boolean mIsSuccessful;

        public UpdateFormEvent(boolean isSuccessful) {
            mIsSuccessful = isSuccessful;
        }
    }

    public static class DeleteFormEvent {
        public boolean mIsSuccessful;

        public DeleteFormEvent(boolean isSuccessful) {
            mIsSuccessful = isSuccessful;
        }
    }
}
