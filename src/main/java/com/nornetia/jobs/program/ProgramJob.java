/*
 * Builds the queue job that sends a program's favorite flag to the browse API. It posts
 * AddFavoriteEvent or RemoveFavoriteEvent, chosen by the flag sent, with the id and whether the
 * call succeeded. DeleteProgramEvent and UpdateProgramEvent are outcome holders that no job in
 * this class posts. UpdateProgramEvent carries only the program, with no success flag.
 */
package com.nornetia.jobs.program;

import com.nornetia.jobs.BaseJob;
import com.nornetia.model.program.ProgramPreview;
import com.nornetia.model.program.UserProgram;

public class ProgramJob extends BaseJob {

    private ProgramJob(Work work) {
        super(work);
    }

    /**
     * Favorites belong to the source program: its id is sent, with the isFavorite already
     * flipped by the caller, and comes back in the event.
     */
    public static ProgramJob setFavoriteProgram(ProgramPreview program, long userTargetId) {
        // Subscribers must compare the event's id with getSourceId, because that is what the event
        // holds. userTargetId goes to the server unchanged.
        return new ProgramJob(setFavorite(ProgramPreview.TYPE, program.getSourceId(), program.isFavorite, userTargetId, AddFavoriteEvent::new, RemoveFavoriteEvent::new));
    }

    public static class AddFavoriteEvent {
        public long mProgramId;
        public boolean mIsSuccessful;

        public AddFavoriteEvent(long programId, boolean isSuccessful) {
            mProgramId = programId;
            mIsSuccessful = isSuccessful;
        }
    }

    public static class RemoveFavoriteEvent {
        public long mProgramId;
        public boolean mIsSuccessful;

        public RemoveFavoriteEvent(long programId, boolean isSuccessful) {
            mProgramId = programId;
            mIsSuccessful = isSuccessful;
        }
    }

    public static class DeleteProgramEvent {
        public boolean mIsSuccessful;
        public long mProgramId;

        public DeleteProgramEvent(boolean isSuccessful, long programId) {
            mIsSuccessful = isSuccessful;
            mProgramId = programId;
        }
    }

    public static class UpdateProgramEvent {
        public UserProgram mProgram;

        public UpdateProgramEvent(UserProgram program) {
            mProgram = program;
        }
    }
}
