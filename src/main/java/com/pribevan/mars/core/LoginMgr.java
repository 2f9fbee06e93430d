/*
 * Runs the player's account flow. The login, bind and unbind methods get a credential where one is
 * needed, then send a request through NetworkManager. onAccountReply later reads loginPlatformType
 * and keepNewAccount, which the sending call set, and writes the results to the "MarsLoginInfo"
 * preferences. A login reply may stop at the agreement check. Otherwise it marks the login a
 * success, closes the login frames, tells the game, and runs any pending ActionAfterLogin once.
 * Every preference read needs MarsMain to hold an activity already.
 */
package com.pribevan.mars.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribevan.mars.agreement.UJConfirmAgreement;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.net.NetworkManager;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.platform.PlatformMgr;
import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.rview.singledata.SingleUserCenterItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The player's login: the login info saved on the device, the login state, and the login, bind and unbind
 * requests to the game server. Their replies come back through onAccountReply, on the main thread.
 */
public class LoginMgr {
    public enum LoginState {
        NOT_LOGIN, LOGIN_SUCCESS, DUPLICATE, DIRTY
    }

    /** What runs after the next successful login. */
    public enum ActionAfterLogin {
        ACTION_BINDFACEBOOK, ACTION_BINDGOOGLE, ACTION_BINDTWITTER, ACTION_BINDDMM, ACTION_BINDAPPLE,
        ACTION_UNBINDFACEBOOK, ACTION_UNBINDGOOGLE, ACTION_UNBINDTWITTER, ACTION_UNBINDDMM, ACTION_UNBINDAPPLE,
        OpenCollection, OpenMemory, OpenAchievement, OpenBirthdayDate
    }

    private static final LoginMgr _instance = new LoginMgr();
    /**
     * In this class, only a login reply that passes the agreement check sets LOGIN_SUCCESS, and
     * only ClearLoginInfo sets NOT_LOGIN again.
     */
    public LoginState CurrentLoginState = LoginState.NOT_LOGIN;
    /**
     * While true, a successful login closes frames 100 and 101. That close and every bind or
     * unbind reply set it back to false.
     */
    private boolean isLoginUI = false;
    private boolean isNewAccount = false;
    /**
     * Set on each LoginByHashAccountId call and ORed into the reply's newAccount flag.
     */
    private boolean keepNewAccount = false;
    /**
     * The platform of the login in flight. sendLogin writes it and onAccountReply reads it; 0
     * means the hash account.
     */
    private int loginPlatformType = 0;
    /**
     * Taken and cleared by the next login that succeeds.
     */
    private ActionAfterLogin actionAfterLogin = null;

    public static LoginMgr Instance() {
        return _instance;
    }

    /**
     * Holds the keys "PlayerID", "HashAccount", "BindPlatforms" and "LastLoginPlatform".
     */
    private SharedPreferences loginInfo() {
        return MarsMain.Instance().GetContext().getSharedPreferences("MarsLoginInfo", Context.MODE_PRIVATE);
    }

    public LoginState GetLoginState() {
        return CurrentLoginState;
    }

    /**
     * True once a login reply has saved a player id, and false again after ClearLoginInfo.
     */
    public boolean HasInfoForLogin() {
        return !GetPlayerID().isEmpty();
    }

    public String GetPlayerID() {
        return loginInfo().getString("PlayerID", "");
    }

    /** Whether the last login created the account. */
    public boolean IsNewAccount() {
        return isNewAccount;
    }

    public boolean IsBindAnyPlatform() {
        return !loginInfo().getString("BindPlatforms", "").isEmpty();
    }

    public boolean IsBindPlatform(int platformId) {
        // Commas are wrapped around both sides so that only whole ids match. With stored "13,3", a
        // check for 1 looks for ",1," in ",13,3," and finds nothing.
        return ("," + loginInfo().getString("BindPlatforms", "") + ",").contains("," + platformId + ",");
    }

    /** The platform of the last login or bind by a platform; 9 for player id and password, 0 for none. */
    public int GetLastLoginPlatformType() {
        return loginInfo().getInt("LastLoginPlatform", 0);
    }

    /**
     * Labels the platform ids this class uses; any other id gives "".
     */
    public CharSequence getPlatformDisplayName(int platformType) {
        switch (platformType) {
            case 1:
                return "Facebook";
            case 3:
                return "Google Play";
            case 6:
                return "Twitter";
            case 9:
                return "Player ID";
            case 22:
                return "DMM";
            case 23:
                return "Apple";
            default:
                return "";
        }
    }

    public void SetIsUJLoginUI(boolean isLoginUI) {
        this.isLoginUI = isLoginUI;
    }

    public boolean IsLoginUI() {
        return isLoginUI;
    }

    public void SetActionAfterLogin(ActionAfterLogin actionAfterLogin) {
        this.actionAfterLogin = actionAfterLogin;
    }

    /** Forgets the saved login info, so that the next login makes or finds another account. */
    public void ClearLoginInfo() {
        // This also removes HashAccount, so the next guest login makes a new UUID.
        loginInfo().edit().clear().apply();
        CurrentLoginState = LoginState.NOT_LOGIN;
        NetworkManager.getInstance().setSession(null);
    }

    public void LoginByHashAccountId() {
        // Resetting to 0 keeps a fresh guest login from being reported under an earlier login's
        // platform. The one-argument form keeps whatever value is held.
        loginPlatformType = 0;
        LoginByHashAccountId(false);
    }

    /**
     * Logs in with the device's hash account; a device without one makes it, and the server makes its account.
     * Called alone, it logs in again to finish the last login (after the agreement): it keeps that login's platform,
     * and newAccount keeps the account reported as new when this login finds the account that an earlier one made.
     */
    public void LoginByHashAccountId(boolean newAccount) {
        String hashAccount = loginInfo().getString("HashAccount", "");
        if (hashAccount.isEmpty()) {
            // Made once per install; later logins send the stored value.
            hashAccount = UUID.randomUUID().toString();
            loginInfo().edit().putString("HashAccount", hashAccount).apply();
        }
        keepNewAccount = newAccount;
        // Passing loginPlatformType back stores it unchanged.
        sendLogin(loginPlatformType, NetworkDefine.LOGIN_BY_HASH_ACCOUNT, new String[]{hashAccount});
    }

    public void LoginByPlayerIDWithPassword(String playerId, String password) {
        // Type 9 is the one getPlatformDisplayName shows as "Player ID".
        sendLogin(9, NetworkDefine.LOGIN_BY_PASSWORD, new String[]{playerId, password});
    }

    public void LoginByGooglePlay() {
        loginByPlatform(3);
    }

    public void LoginByFacebook() {
        loginByPlatform(1);
    }

    /** Signs in through the same Facebook sign-in as LoginByFacebook. */
    public void LoginByPribevanFacebook() {
        loginByPlatform(1);
    }

    public void LoginByTwitter() {
        loginByPlatform(6);
    }

    public void LoginByApple() {
        loginByPlatform(23);
    }

    public void LoginBySNS(int platformId, boolean autoLogin) {
        loginByPlatform(platformId);
    }

    public void BindByFacebook() {
        bind(1);
    }

    public void BindByGooglePlay() {
        bind(3);
    }

    public void BindByTwitter() {
        bind(6);
    }

    public void BindByApple() {
        bind(23);
    }

    public void BindBySNS(int platformId, int bindOption, String[] extra) {
        bind(platformId);
    }

    public void UnBindFacebook() {
        unbind(1);
    }

    public void UnBindGooglePlay() {
        unbind(3);
    }

    public void UnBindTwitter() {
        unbind(6);
    }

    public void UnBindApple() {
        unbind(23);
    }

    public void UnBindSNS(int platformId, String[] extra) {
        unbind(platformId);
    }

    private void loginByPlatform(int platformId) {
        // When signIn returns null, nothing is sent and the game hears nothing from here.
        String credential = signIn(platformId);
        if (credential != null) {
            sendLogin(platformId, NetworkDefine.LOGIN_BY_PLATFORM, new String[]{String.valueOf(platformId), credential});
        }
    }

    private void bind(int platformId) {
        String credential = signIn(platformId);
        if (credential != null) {
            send(NetworkDefine.BIND_PLATFORM, new String[]{String.valueOf(platformId), credential});
        }
    }

    private void unbind(int platformId) {
        // Unbinding sends only the platform id and needs no sign-in.
        send(NetworkDefine.UNBIND_PLATFORM, new String[]{String.valueOf(platformId)});
    }

    private String signIn(int platformId) {
        // An unregistered platform gets a toast with the "sns_platform_not_exists" text (or that
        // name where no string exists) and returns null.
        if (!PlatformMgr.Instance().isRegister(platformId)) {
            UjLog.LogWarn("Platform[" + platformId + "] not initialized yet.");
            UjTools.SafeToast(UjTools.GetStringResource("sns_platform_not_exists"));
            return null;
        }
        String credential = PlatformMgr.Instance().SignIn(platformId);
        if (credential == null) {
            UjLog.LogWarn("Platform[" + platformId + "] sign-in failed.");
        }
        return credential;
    }

    private void sendLogin(int platformType, int requestId, String[] params) {
        // Set before sending so that the reply is stored under this request's platform. A second
        // login sent before the first reply arrives replaces it.
        loginPlatformType = platformType;
        send(requestId, params);
    }

    private void send(int requestId, String[] params) {
        // Any result other than 0 counts as not sent. The failure is only logged, and no reply
        // will follow.
        if (NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, requestId, params) != 0) {
            UjLog.LogErr("account request " + requestId + " not sent");
        }
    }

    /** A login, bind or unbind reply; ServerErrorHandler has already reported a status other than 0. */
    public void onAccountReply(int replyId, JSONObject reply) throws JSONException {
        // A non-zero status leaves the stored info, the session and the state as they were.
        if (reply.getInt("status") != 0) {
            return;
        }
        JSONArray platforms = reply.getJSONArray("platforms");
        // Each successful reply rewrites the bind list from the server's array, so [1,3] becomes
        // "1,3".
        SharedPreferences.Editor editor = loginInfo().edit().putString("BindPlatforms", platforms.join(","));
        if (replyId == NetworkDefine.BIND_PLATFORM || replyId == NetworkDefine.UNBIND_PLATFORM) {
            int platformId = reply.getInt("platformId");
            boolean bound = replyId == NetworkDefine.BIND_PLATFORM;
            // Binding 6 makes 6 the last platform. Unbinding 3 when 3 was last, with [1] left,
            // makes it 1; with none left, optInt(0) gives 0. Unbinding any other platform keeps
            // the last one.
            if (bound || platformId == GetLastLoginPlatformType()) {
                editor.putInt("LastLoginPlatform", bound ? platformId : platforms.optInt(0));
            }
            editor.apply();
            isLoginUI = false;
            // refresh redraws the open frames for the new bind state.
            FrameManager.getInstance().refresh();
            MarsMain.Instance().SendMessage("1", bound ? MarsPlatform.MARS_PLATFORM_MSG_BIND_SUCCESS
                    : MarsPlatform.MARS_PLATFORM_MSG_UNBIND_SUCCESS, new String[]{String.valueOf(platformId)});
            return;
        }
        String playerId = reply.getString("playerId");
        editor.putString("HashAccount", reply.getString("hashAccount")).putString("PlayerID", playerId);
        // A guest login (type 0) keeps the previous LastLoginPlatform.
        if (loginPlatformType != 0) {
            editor.putInt("LastLoginPlatform", loginPlatformType);
        }
        editor.apply();
        // The session is set before the agreement check, so it is in place even when the login
        // stops there.
        NetworkManager.getInstance().setSession(reply.getString("session"));
        // While keepNewAccount is true, a reply whose newAccount is false still reports the
        // account as new ("1").
        isNewAccount = reply.getBoolean("newAccount") || keepNewAccount;
        // A player who has not accepted the current agreement does so first; accepting logs in again.
        if (UJConfirmAgreement.Instance().confirmIfUpdated(playerId, reply.optLong("agreementTime"), reply.optLong("privacyTime"))) {
            // Returning here leaves the state unchanged and sends no message, and actionAfterLogin
            // stays pending for the next login.
            return;
        }
        CurrentLoginState = LoginState.LOGIN_SUCCESS;
        if (isLoginUI) {
            isLoginUI = false;
            FrameManager.getInstance().closeFrame(100);
            FrameManager.getInstance().closeFrame(101);
        }
        // The arguments are the player id, the platform type, and "1" or "0" for a new account.
        MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS,
                new String[]{playerId, String.valueOf(loginPlatformType), isNewAccount ? "1" : "0"});

        ActionAfterLogin action = actionAfterLogin;
        // Cleared before it runs, so a reply that the action itself causes cannot run it again.
        actionAfterLogin = null;
        if (action != null) {
            runActionAfterLogin(action);
        }
    }

    private void runActionAfterLogin(ActionAfterLogin action) {
        switch (action) {
            case ACTION_BINDFACEBOOK:
                BindByFacebook();
                break;
            case ACTION_BINDGOOGLE:
                BindByGooglePlay();
                break;
            case ACTION_BINDTWITTER:
                BindByTwitter();
                break;
            case ACTION_BINDDMM:
                // DMM (22) has no dedicated bind or unbind method, so it goes through the SNS
                // forms.
                BindBySNS(22, 0, new String[0]);
                break;
            case ACTION_BINDAPPLE:
                BindByApple();
                break;
            case ACTION_UNBINDFACEBOOK:
                UnBindFacebook();
                break;
            case ACTION_UNBINDGOOGLE:
                UnBindGooglePlay();
                break;
            case ACTION_UNBINDTWITTER:
                UnBindTwitter();
                break;
            case ACTION_UNBINDDMM:
                UnBindSNS(22, null);
                break;
            case ACTION_UNBINDAPPLE:
                UnBindApple();
                break;
            default:
                // The Open* actions open the page of the account menu's item that set them.
                SingleUserCenterItem item = new SingleUserCenterItem(action == ActionAfterLogin.OpenCollection ? SingleUserCenterItem.ITEM_TYPE_COL_CONFIG
                        : action == ActionAfterLogin.OpenMemory ? SingleUserCenterItem.ITEM_TYPE_MEMORY
                        : action == ActionAfterLogin.OpenAchievement ? SingleUserCenterItem.ITEM_TYPE_ACHIEVEMENT : SingleUserCenterItem.ITEM_TYPE_BIRTHDAY);
                // Frame 120 receives the page URL, the menu title and the layout name
                // "view_webview_embedded".
                FrameManager.getInstance().openFrame(120, new String[]{item.getPageUrl(), item.getMenuTitle(), "view_webview_embedded"});
                break;
        }
    }
}
