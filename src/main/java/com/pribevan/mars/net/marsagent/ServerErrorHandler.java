/*
 * Turns server error replies into user feedback and client messages. handleReplyError takes a
 * reply whose "reply" id equals NetworkDefine.SERVER_ERROR and reads a numeric code from key "0".
 * It shows a toast and logs a localized string for that code, and for some codes it changes
 * LoginMgr's login state or asks for a relogin. Except for code 32, it then forwards the code to
 * MarsMain as MARS_PLATFORM_MSG_ERROR. handleAccountStatus does the same for a "status" field and
 * branches further on "platformErrorCode" for status 41004. Both methods are static and hold no
 * state; what they share is LoginMgr's login state and MarsMain's message channel "1".
 */
package com.pribevan.mars.net.marsagent;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjMaterialAlertDialog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.platform.FacebookPlatform;
import com.pribevan.mars.platform.MarsPlatform;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerErrorHandler {
    /**
     * Expects "reply" and "0" to be numeric strings; key "1" is read only for codes 21 and 28.
     * Each matched code toasts and logs one resource string, and some also post extra messages
     * before the common error message at the end.
     */
    public static void handleReplyError(JSONObject jobj) {
        try {
            int replyID = Integer.parseInt(jobj.getString("reply"));
            if (replyID == NetworkDefine.SERVER_ERROR) {
                // The same key "0" is kept as raw text so the code can be passed on verbatim in
                // messages. For example, "10" makes the toast read LoginFail + ":10" and becomes
                // the single argument of the final error message.
                String server_func_error = jobj.getString("0");
                int errorCode = Integer.parseInt(jobj.getString("0"));
                // Each code matches at most one branch, so a code gets exactly one toast. Codes
                // not listed fall through to the UnResolvedError branch, which appends the number.
                if (errorCode == 21) {
                    String err = jobj.getString("1");
                    UjLog.LogErr("Server表格錯誤 : " + err);
                } else if (errorCode == 23) {
                    UjTools.SafeToast(UjTools.GetStringResource("PlayerIdInvalid"));
                    UjLog.LogErr(UjTools.GetStringResource("PlayerIdInvalid"));
                } else if (errorCode == 24) {
                    UjTools.SafeToast(UjTools.GetStringResource("PlayerIdFormError"));
                    UjLog.LogErr(UjTools.GetStringResource("PlayerIdFormError"));
                } else if (errorCode == 22) {
                    UjTools.SafeToast(UjTools.GetStringResource("PlayerIdNotFound"));
                    UjLog.LogErr(UjTools.GetStringResource("PlayerIdNotFound"));
                } else if (errorCode == 12) {
                    UjTools.SafeToast(UjTools.GetStringResource("SessionTimeOut"));
                    UjLog.LogErr(UjTools.GetStringResource("SessionTimeOut"));
                } else if (errorCode == 20) {
                    UjTools.SafeToast(UjTools.GetStringResource("ServerInMaintain"));
                    UjLog.LogErr(UjTools.GetStringResource("ServerInMaintain"));
                } else if (errorCode == 28) {
                    String auth = jobj.getString("1");
                    UjTools.SafeToast(UjTools.GetStringResource("RedisAuthError"));
                    UjLog.LogErr(UjTools.GetStringResource("RedisAuthError") + " : " + auth);
                } else if (errorCode == 30) {
                    UjTools.SafeToast(UjTools.GetStringResource("VersionNotMatch"));
                    UjLog.LogErr(UjTools.GetStringResource("VersionNotMatch"));
                } else if (errorCode == 17) {
                    UjTools.SafeToast(UjTools.GetStringResource("IllegalSession"));
                    UjLog.LogErr(UjTools.GetStringResource("IllegalSession"));
                    // Code 17 marks the login as DUPLICATE before asking for a relogin, so the
                    // state is already set when the relogin message is handled.
                    LoginMgr.Instance().CurrentLoginState = LoginMgr.LoginState.DUPLICATE;
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_NEED_RELOGIN, new String[] {Integer.toString(errorCode)});
                }
                else if (errorCode == 19) {
                    UjTools.SafeToast(UjTools.GetStringResource("IllegalPasskey"));
                    UjLog.LogErr(UjTools.GetStringResource("IllegalPasskey"));
                    // Code 19 follows the same relogin path as 17 but marks the state DIRTY
                    // instead, which lets the two cases be told apart after the relogin request.
                    LoginMgr.Instance().CurrentLoginState = LoginMgr.LoginState.DIRTY;
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_NEED_RELOGIN, new String[] {Integer.toString(errorCode)});
                }
                else if (errorCode == 10) {
                    // Unlike most branches, this toast and log append the raw code text, so the
                    // user sees LoginFail followed by ":" and the code.
                    UjTools.SafeToast(UjTools.GetStringResource("LoginFail") + ":" + server_func_error);
                    UjLog.LogErr(UjTools.GetStringResource("LoginFail") + ":" + server_func_error);
                } else if (errorCode == 32) {
                    UjTools.SafeToast(UjTools.GetStringResource("PasswordVersionErr"));
                    UjLog.LogErr(UjTools.GetStringResource("PasswordVersionErr"));

                    //在登入介面時跳出確認對話框，否則通知遊戲端密碼已被修改
                    if (LoginMgr.Instance().IsLoginUI()) {
                        // The listener is given the code text as its argument; what happens on
                        // confirm is decided in PasswordVersionConfirmListener.
                        PasswordVersionConfirmListener passwordVersionConfirmListener = new PasswordVersionConfirmListener(server_func_error);
                        String dialogTitle = UjTools.GetStringResource("PasswordVersionErr");
                        String dialogMessage = "";
                        // The dialog has a title but an empty message, and it only offers a
                        // confirm button.
                        UjMaterialAlertDialog.getInstance().createOnlyConfirmDialog(dialogMessage,
                                dialogTitle, passwordVersionConfirmListener).show();
                    }
                    else {
                        MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_PASSWORD_HAD_BEEN_MODIFIED, new String[]{server_func_error});
                    }

                    // Returning here skips the generic MARS_PLATFORM_MSG_ERROR below, so for code
                    // 32 the client gets either the dialog or the password-modified message, never
                    // both.
                    return;

                } else if (errorCode == 25) {
                    UjTools.SafeToast(UjTools.GetStringResource("VoiceSystemAlertTitle") + ":" + server_func_error);
                    UjLog.LogErr(UjTools.GetStringResource("VoiceSystemAlertTitle") + ":" + server_func_error);
                } else if (errorCode == 29) {
                    UjTools.SafeToast(UjTools.GetStringResource("MailAPI_AccountLock"));
                    UjLog.LogErr(UjTools.GetStringResource("MailAPI_AccountLock"));
                    // Code 29 requests a relogin like 17 and 19 but leaves CurrentLoginState
                    // unchanged.
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_NEED_RELOGIN, new String[] {Integer.toString(errorCode)});
                } else {
                    UjTools.SafeToast(UjTools.GetStringResource("UnResolvedError") + Integer.toString(errorCode));
                    UjLog.LogErr(UjTools.GetStringResource("UnResolvedError") + Integer.toString(errorCode));
                }

                // Reached by every code except 32, so the client gets the error code after any
                // relogin message already sent for codes 17, 19 and 29.
                MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{server_func_error});

            } else {
                // A reply with another id is only logged at info level; no toast and no message
                // are sent.
                UjLog.LogInfo("reply id : " + Integer.toString(replyID) + " is Run in error handler... NG!!");
            }
        } catch (JSONException e) {
            // A missing or non-string key ends handling here, so the client gets no error message
            // for that reply.
            e.printStackTrace();
        }
    }
    /**
     * Reads "status". 0 returns at once with no message. Known codes toast and log, then send a
     * one-value error message at the end. Status 41004 instead sends its own two-value message and
     * returns.
     */
    public static void handleAccountStatus(JSONObject jObj) {
        try{
        // Any exception, including a non-numeric "status", is caught below, so no error message is
        // sent for such input.
        int status = Integer.parseInt(jObj.getString("status"));

        // Zero counts as success, so this early return is the only path that sends nothing to
        // MarsMain when parsing succeeds.
        if(status == 0){
            return;
        }else if(status == 41001){
            UjLog.LogErr("STATUS_INPUT_PARAMS_ERROR (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("AccountIdFormError"));
        } else if (status == 41002) {
            UjLog.LogErr("STATUS_PARAM_COUNT_ERROR (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("AccountIdCountError"));
        } else if (status == 41003) {
            UjLog.LogErr("STATUS_GET_ACCOUNT_ID_FAIL (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("AccountIdInvalid"));
        } else if (status == 41004) {
            UjLog.LogErr("STATUS_GET_PLATFORM_MGR_EXCEPTION (code = " + status + ")");
            // For status 41004 a "platformErrorCode" key is required; without it the exception
            // handler ends the call and no message is sent.
            int errCode = Integer.parseInt(jObj.getString("platformErrorCode"));

            // 平台錯誤只送出平台錯誤碼訊息，不再送出下方的通用錯誤訊息
            switch(errCode){
                case 1:
                    UjLog.LogErr("STATUS_GET_PASSWORD_ENTITY_FAIL (code = " + errCode + ")");
                    // Every case in this switch sends the pair (status, platform code), for
                    // example ["41004", "2"], so the client can tell platform failures apart from
                    // plain status errors.
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{Integer.toString(status), Integer.toString(errCode)});
                    UjTools.SafeToast(UjTools.GetStringResource("AccountInvalid"));
                    return;
                case 2:
                    UjLog.LogErr("STATUS_CHECK_PASSWORD_FAIL (code = " + errCode + ")");
                    UjTools.SafeToast(UjTools.GetStringResource("AccountPasswordError"));
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{Integer.toString(status), Integer.toString(errCode)});
                    return;
                case 3:
                    UjLog.LogErr("STATUS_BLOCKED_TEMPORARILY (code = " + errCode + ")");
                    // The remaining time is used only when the key is present; otherwise a fixed
                    // AccountBlocked text is shown.
                    if (jObj.has("unlockTimeLeft") && jObj.getString("unlockTimeLeft") != null){
                        // The value is divided by 60 with integer division and then 1 is added, so
                        // the shown number always rounds up. For example, 125 becomes 2 + 1 = 3,
                        // 120 becomes 3, and 0 becomes 1.
                        UjTools.SafeToast(UjTools.GetStringResource("AccountBlocked_FrontString") + " " + ((jObj.getInt("unlockTimeLeft") / 60) + 1) + " " + UjTools.GetStringResource("AccountBlocked_BackString"));
                    }
                    else{
                        UjTools.SafeToast(UjTools.GetStringResource("AccountBlocked"));
                    }
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{Integer.toString(status), Integer.toString(errCode)});
                    return;
                case 4:
                    UjLog.LogErr("STATUS_PARAM_ERROR (code = " + errCode + ")");
                    UjTools.SafeToast(UjTools.GetStringResource("ParamError"));
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{Integer.toString(status), Integer.toString(errCode)});
                    return;
                case 5:
                    UjLog.LogErr("STATUS_AUTH_FAIL (code = " + errCode + ")");
                    UjTools.SafeToast(UjTools.GetStringResource("CommunityAuthFail"));
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{Integer.toString(status), Integer.toString(errCode)});
                    return;
                case 6:
                    UjLog.LogErr("STATUS_ACCOUNT_IS_LOCKED (code = " + errCode + ")");
                    UjTools.SafeToast(UjTools.GetStringResource("MailAPI_AccountLock"));
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{Integer.toString(status), Integer.toString(errCode)});
                    return;
                case 190:
                    UjLog.LogErr("STATUS_FACEBOOK_NOT_AUTH (code = " + errCode + ")");
                    UjTools.SafeToast(UjTools.GetStringResource("CommunityAuthFail"));
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{Integer.toString(status), Integer.toString(errCode)});
                    // "platformId" is optional. A non-integer value throws and is caught below,
                    // but by then the toast and error message have already been sent.
                    if(jObj.has("platformId")){
                        int platformId = jObj.getInt("platformId");
                        // Only platform ids 1 and 16 trigger a Facebook logout; any other id keeps
                        // the session.
                        if(platformId == 1 || platformId == 16){
                            FacebookPlatform.LogOut();
                        }
                    }
                    return;
                case 7:
                    UjLog.LogErr("STATUS_ACCOUNT_IS_RESET (code = " + errCode + ")");
                    UjTools.SafeToast(UjTools.GetStringResource("account_is_rest"));
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[] {Integer.toString(status), Integer.toString(errCode)});
                    return;
                // Unknown platform codes still send the two-value message, so every 41004 reply
                // that parses ends in exactly one error message.
                default:
                    UjLog.LogErr("STATUS_UNDEFINED_ERROR (code = " + errCode + ")");
                    UjTools.SafeToast(UjTools.GetStringResource("UnResolvedError") + errCode);
                    MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{Integer.toString(status), Integer.toString(errCode)});
                    return;
            }
        } else if(status == 41005){
            UjLog.LogErr("STATUS_GET_UNKNOWN_EXCEPTION (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("UnknowError"));
        } else if (status == 36001) {
            UjLog.LogErr("STATUS_INPUT_BIND_PARAMS_ERROR (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("ParamError"));
        } else if (status == 36002) {
            UjLog.LogErr("STATUS_PARAM_BIND_COUNT_ERROR (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("ParamError"));
        } else if (status == 36003) {
            UjLog.LogErr("STATUS_ALREADY_BIND (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("AlreadyBind"));
        } else if (status == 36007) {
            UjLog.LogErr("STATUS_ALREADY_BIND_OTHER (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("AlreadyBindOther"));
        } else if (status == 36004) {
            UjLog.LogErr("STATUS_UNKNOWN_BIND_OPTION (code = " + status + ")");
            // The three bind-failure statuses share one resource string and append the status, so
            // the toast shows, for example, BindFail + " : 36005".
            UjTools.SafeToast(UjTools.GetStringResource("BindFail") + " : " + status);
        } else if (status == 36005) {
            UjLog.LogErr("STATUS_CREATE_PLAYER_ENTITY_FAIL (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("BindFail") + " : " + status);
        } else if (status == 36006) {
            UjLog.LogErr("STATUS_EXECUTE_FUNCTION_FAIL (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("BindFail") + " : " + status);
        } else if (status == 71001) {
            UjLog.LogErr("STATUS_PASSWORD_FORMAT_INVALID (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("PasswordFormatError"));
        } else if (status == 71002) {
            UjLog.LogErr("STATUS_PASSWORD_NOT_MATCH (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("PasswordNotMatch"));
        } else if (status == 71003) {
            UjLog.LogErr("STATUS_PASSWORD_IS_EMPTY (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("PasswordIsEmpty"));
        } else if (status == 71004) {
            UjLog.LogErr("STATUS_PLAYER_ID_NOT_EXISTS (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("AccountInvalid"));
        } else if (status == 36008) {
            UjLog.LogErr("STATUS_UNBIND_ACCOUNT_NOT_MATCH (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("UnbindAccountNotMatch"));
        } else if (status == 36009) {
            UjLog.LogErr("STATUS_UNBIND_UID_NOT_MATCH (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("UnbindUIdNotMatch"));
        } else if (status == 36010) {
            UjLog.LogErr("STATUS_NOT_BIND (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("UnbindAccountNotBind"));
        } else if (status == 36011) {
            UjLog.LogErr("STATUS_ACCOUNT_ALREADY_BIND_OTHER_SNS (code = " + status + ")");
            UjTools.SafeToast(UjTools.GetStringResource("AlreadyBindOtherSNS"));
        }

            // Reached for every non-zero status other than 41004, including statuses with no
            // branch above. Those send this message without any toast or log.
            MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_ERROR, new String[]{Integer.toString(status)});

        }catch(Exception e){
            // Catching Exception stops any parse or lookup failure from reaching the caller; the
            // failure is only printed.
            e.printStackTrace();
        }
    }
}
