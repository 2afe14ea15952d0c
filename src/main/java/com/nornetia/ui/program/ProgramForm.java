/*
 * The two overloads taking a ProgramPreview name the screen after program.name; the UserProgram
 * overload passes null, so the screen falls back to the activity's title.
 */
package com.nornetia.ui.program;

import android.os.Bundle;

import com.nornetia.model.program.ProgramPreview;
import com.nornetia.model.program.UserProgram;
import com.nornetia.model.user.User;
import com.nornetia.ui.generic.ItemNameFragment;

/**
 * A program: shows its name.
 */
public class ProgramForm extends ItemNameFragment {

    public static Bundle createBundle(UserProgram userProgram, User user, boolean isMine, long userTargetId) {
        // A null name makes ItemNameFragment show the activity title instead.
        return createNameBundle(null);
    }

    public static Bundle createBundle(ProgramPreview program, String originalPlanDate, long userTargetId) {
        return createNameBundle(program.name);
    }

    public static Bundle createBundle(ProgramPreview program, long userTargetId) {
        return createNameBundle(program.name);
    }
}
