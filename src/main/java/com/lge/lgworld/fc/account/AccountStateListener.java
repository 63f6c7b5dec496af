/*
 * Callback for a change of sign-in state; loggedIn is the new state.
 */
package com.lge.lgworld.fc.account;

public interface AccountStateListener {
    void onLoginChanged(boolean loggedIn);
}
