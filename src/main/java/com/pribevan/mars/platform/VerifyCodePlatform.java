package com.pribevan.mars.platform;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.net.NetworkManager;
import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.frame.login.VerifyCodeFrameView;

import org.json.JSONObject;

/**
 * A verify code sent to the player's address (mail or phone number) by the game server, and the check of the code
 * that the player types in VerifyCodeFrameView (frame 102). Replies carry the error under "0", the type under "1",
 * and for a sent code its prefix, resend time and expiry time (seconds) under "2" to "4".
 */
public abstract class VerifyCodePlatform {
    public interface CodeArrivedCallback {
        void onCodeArrived();
    }

    private final int type;
    private final VerifyCodeFrameView.VerifyCodeType frameType;
    private String address = "";
    private String prefix = "";
    private long resendTime = 0;
    private long expiryTime = 0;

    protected VerifyCodePlatform(int type, VerifyCodeFrameView.VerifyCodeType frameType) {
        this.type = type;
        this.frameType = frameType;
    }

    /** The callback that the open frame registered for new codes, or null. */
    protected abstract CodeArrivedCallback callback();

    /** Has the server send a new code to address. */
    public void SendVerifyCode(String address) {
        this.address = address;
        send(NetworkDefine.SEND_VERIFY_CODE, new String[]{String.valueOf(type), address});
    }

    public void RequestVerify(String code) {
        send(NetworkDefine.CHECK_VERIFY_CODE, new String[]{String.valueOf(type), address, code});
    }

    private void send(int requestId, String[] params) {
        if (NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, requestId, params) != 0) {
            UjTools.SafeToast(UjTools.GetStringResource("verifyCode_send_fail"));
        }
    }

    public String GetAddress() {
        return address;
    }

    public String GetPrefix() {
        return prefix;
    }

    public long GetVerifyCodeResendTime() {
        return resendTime;
    }

    public long GetVerifyCodeExpiryTime() {
        return expiryTime;
    }

    /** A reply of the server to SEND_VERIFY_CODE or CHECK_VERIFY_CODE. */
    public static void onReply(int replyId, JSONObject reply) {
        int type = reply.optInt("1");
        VerifyCodePlatform platform = type == 0 ? MailVerifyPlatform.Instance() : type == 1 ? MoJoyPlatform.Instance() : TelephoneVerifyPlatform.Instance();
        int error = reply.optInt("0");
        if (replyId == NetworkDefine.SEND_VERIFY_CODE && error == 0) {
            platform.prefix = reply.optString("2");
            platform.resendTime = reply.optLong("3");
            platform.expiryTime = reply.optLong("4");
            VerifyCodeFrameView.verifyCodeType = platform.frameType;
            FrameManager.getInstance().openFrame(102);
            if (platform.callback() != null) {
                platform.callback().onCodeArrived();
            }
        } else if (replyId == NetworkDefine.CHECK_VERIFY_CODE && error == 0) {
            FrameManager.getInstance().closeFrame(102);
        } else {
            UjTools.SafeToast(UjTools.GetStringResource(replyId == NetworkDefine.SEND_VERIFY_CODE ? "verifyCode_send_fail" : "verifyCode_wrong"));
        }
        String event = replyId == NetworkDefine.SEND_VERIFY_CODE ? MarsPlatform.MARS_PLATFORM_MSG_VERIFY_CODE_SENT : MarsPlatform.MARS_PLATFORM_MSG_VERIFY_CODE_RESULT;
        MarsMain.Instance().SendMessage("1", event, new String[]{String.valueOf(type), String.valueOf(error)});
    }
}
