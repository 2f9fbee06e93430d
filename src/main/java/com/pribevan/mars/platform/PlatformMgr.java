/*
 * Registry that maps platform ids to PlatformSignIn handlers. The game registers a handler, and
 * later sign-in and sign-out calls are routed to it with the same id passed back.
 */
package com.pribevan.mars.platform;

import java.util.HashMap;
import java.util.Map;

/** The platforms whose sign-in the game has registered, by platform id. */
public class PlatformMgr {
    private static final PlatformMgr _instance = new PlatformMgr();
    private final Map<Integer, PlatformSignIn> signIns = new HashMap<>();

    public static PlatformMgr Instance() {
        return _instance;
    }

    public void register(int platformId, PlatformSignIn signIn) {
        // Registering the same id again replaces the earlier handler.
        signIns.put(platformId, signIn);
    }

    public boolean isRegister(int platformId) {
        return signIns.containsKey(platformId);
    }

    /** Only for a registered platform. */
    public String SignIn(int platformId) {
        // An unregistered id makes get return null, so this throws a NullPointerException; SignOut
        // checks first, this does not.
        return signIns.get(platformId).SignIn(platformId);
    }

    public void SignOut(int platformId) {
        if (isRegister(platformId)) {
            signIns.get(platformId).SignOut(platformId);
        }
    }
}
