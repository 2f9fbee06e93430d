package com.pribevan.mars.net;

public class NetworkDefine {
    public enum AgentID {
        MarsAgent
    }

    // Account requests of the MarsAgent; their replies carry a "status". The three logins need no session.
    public static final int LOGIN_BY_HASH_ACCOUNT = 30;
    public static final int LOGIN_BY_PASSWORD = 31;
    public static final int LOGIN_BY_PLATFORM = 32;
    public static final int BIND_PLATFORM = 33;
    public static final int UNBIND_PLATFORM = 34;
    /** Creates the order of a purchase; the other billing requests keep the ids that GoogleBillingManager writes. */
    public static final int CREATE_ORDER = 52;
    /** Sends a verify code to an address, and checks the code that the player types. */
    public static final int SEND_VERIFY_CODE = 40;
    public static final int CHECK_VERIFY_CODE = 41;
    /** The reply id of a server error, with its code under "0". */
    public static final int SERVER_ERROR = 56;
}
