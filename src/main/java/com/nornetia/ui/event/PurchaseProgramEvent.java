/*
 * Holds one program id, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class PurchaseProgramEvent {
    public long mProgramId;

    public PurchaseProgramEvent(long programId) {
        mProgramId = programId;
    }
}
