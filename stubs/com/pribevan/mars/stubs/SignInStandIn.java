package com.pribevan.mars.stubs;

import com.pribevan.mars.platform.PlatformSignIn;

/**
 * Stand-in for the platforms' sign-in services (Google Play, Facebook, Twitter, Apple, DMM: platforms 1, 3, 6, 22,
 * 23), which are not rebuilt: it signs the given user in at once and hands back a credential derived from the
 * platform and the user.
 */
public class SignInStandIn implements PlatformSignIn {
    private final String user;

    public SignInStandIn(String user) {
        this.user = user;
    }

    @Override
    public String SignIn(int platformId) {
        System.out.println("sign-in <- platform " + platformId + " signs in " + user);
        return "platform" + platformId + "-" + user;
    }

    @Override
    public void SignOut(int platformId) {
        System.out.println("sign-in <- platform " + platformId + " signs out " + user);
    }
}
