/*
 * Constant holder with no behaviour. Each value is spelled exactly like its constant's name, so
 * game code can compare against the same literal.
 */
package com.pribevan.mars.platform;

/** The events that the SDK sends to the game on target "1". */
public class MarsPlatform {
    public static final String MARS_PLATFORM_MSG_LOGIN_SUCCESS = "MARS_PLATFORM_MSG_LOGIN_SUCCESS";
    public static final String MARS_PLATFORM_MSG_BIND_SUCCESS = "MARS_PLATFORM_MSG_BIND_SUCCESS";
    public static final String MARS_PLATFORM_MSG_UNBIND_SUCCESS = "MARS_PLATFORM_MSG_UNBIND_SUCCESS";
    public static final String MARS_PLATFORM_MSG_NEED_RELOGIN = "MARS_PLATFORM_MSG_NEED_RELOGIN";
    /**
     * PasswordVersionConfirmListener sends this with the server's error string as its only
     * argument.
     */
    public static final String MARS_PLATFORM_MSG_PASSWORD_HAD_BEEN_MODIFIED = "MARS_PLATFORM_MSG_PASSWORD_HAD_BEEN_MODIFIED";
    public static final String MARS_PLATFORM_MSG_AGREEMENT_DECLINED = "MARS_PLATFORM_MSG_AGREEMENT_DECLINED";
    /**
     * VerifyCodePlatform.onReply sends this or VERIFY_CODE_RESULT with two string arguments: the
     * verify type and the error code.
     */
    public static final String MARS_PLATFORM_MSG_VERIFY_CODE_SENT = "MARS_PLATFORM_MSG_VERIFY_CODE_SENT";
    public static final String MARS_PLATFORM_MSG_VERIFY_CODE_RESULT = "MARS_PLATFORM_MSG_VERIFY_CODE_RESULT";
    public static final String MARS_PLATFORM_MSG_ERROR = "MARS_PLATFORM_MSG_ERROR";
}
