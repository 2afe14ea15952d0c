/*
 * Holds one flag, mRefreshChatState, set by the constructor in a public field.
 */
package com.nornetia.ui.event;

public class RefreshUserLoggedEvent {
    public boolean mRefreshChatState;

    public RefreshUserLoggedEvent(boolean refreshChatState) {
        mRefreshChatState = refreshChatState;
    }
}
