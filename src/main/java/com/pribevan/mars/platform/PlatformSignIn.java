package com.pribevan.mars.platform;

/** A platform's sign-in (Google Play, Facebook, ...), which the game's build hands to PlatformMgr. */
public interface PlatformSignIn {
    /** Signs in and returns the credential that the game server checks, or null when the sign-in fails. */
    String SignIn(int platformId);

    void SignOut(int platformId);
}
