/*
 * Shows the agreement and privacy documents one panel at a time in a web view, with the agree
 * button starting disabled and a countdown label shown for each panel. Four positional parameters
 * arrive in the constructor and again in onReshow: a show-agreement flag, a show-privacy flag, an
 * agreement URL and a privacy URL. The agreement panel takes priority; after it is agreed the
 * privacy panel follows if it is flagged. Helper listener, timer and web client classes are handed
 * this frame and reach its package-private buttons, countdownText, closeFrame and
 * onAgreementResult. Agreeing saves or continues the login path, while declining zeroes stored
 * update times in PlayerStorage.
 */
package com.pribevan.mars.view.frame.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pribevan.mars.MarsDefine;
import com.pribevan.mars.agreement.UJConfirmAgreement;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.storage.PlayerStorage;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.view.UJWebViewBase;
import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.frame.base.WebContentFrame;
import com.pribevan.mars.view.frame.web.chrome.PhotoPickerBridge;

public class ReconfirmAgreementFrame extends WebContentFrame {
    private final int maxCountdown = 5;
    /**
     * Cleared by onHide, so a later reshow must pass the flags again or no panel is shown.
     */
    private boolean showAgreement, showPrivacy;
    /**
     * An empty string means showPanel falls back to the language-specific setting URL.
     */
    private String agreementUrl = "", privacyUrl = "";
    private UJWebViewBase webView = null;
    Button agreeButton = null, declineButton = null;
    TextView countdownText = null;

    enum Panel
    {
        None,
        Agreement,
        Privacy
    }
    /**
     * Stays None until showPanel runs; it picks which stored time saveCurrentPanelTime and
     * clearLastUpdateTime touch, and with None neither one writes anything.
     */
    private Panel currentPanel = Panel.None;
    private View.OnClickListener closeListener = wrapClickListener(new ReconfirmCloseClickListener(this));
    View.OnKeyListener backKeyListener = new ReconfirmKeyListener(this);
    View.OnClickListener agreeListener = wrapClickListener(new ReconfirmAgreeClickListener(this));
    View.OnClickListener declineListener = new ReconfirmDeclineClickListener(this);
    View.OnKeyListener webKeyListener = new ReconfirmWebKeyListener(this);
    UJWebViewBase.LoadCallback webCallback = new ReconfirmWebCallback(this);
    /**
     * Total length is AGREEMENT_COUNTDOWN seconds converted to milliseconds with a one-second
     * tick, so a value of 10 gives 10000 ms and ten ticks. It is built during field
     * initialization, before the views are looked up.
     */
    CountDownTimer countdownTimer = new ReconfirmCountdownTimer(this, MarsDefine.AGREEMENT_COUNTDOWN * 1000, 1000L);

    public ReconfirmAgreementFrame(Object[] infoObj) {
        super("view_reconfirm_agreement", infoObj);

        needsReport = false;

        // Missing trailing elements keep the field defaults, false flags and empty URLs. A null
        // element at index 0 or 1 throws on unboxing, and a value of the wrong type throws
        // ClassCastException.
        if(null != infoObj) {
            if(infoObj.length > 0) {
                showAgreement = (boolean)infoObj[0];
            }
            if(infoObj.length > 1) {
                showPrivacy = (boolean)infoObj[1];
            }
            if(infoObj.length > 2) {
                agreementUrl = (String)infoObj[2];
            }
            if(infoObj.length > 3) {
                privacyUrl = (String)infoObj[3];
            }
        }

        UjLog.LogInfo("ReadmeFrameView : , " + showAgreement + ", " + showPrivacy);

        webView = (UJWebViewBase) findViewByName("webview");
        if(null == webView) {
            UjLog.LogErr("!!!!! webView not found");
        }
        webView.getSettings().setJavaScriptEnabled(true);

        agreeButton = (Button) findViewByName("readme_ask_agree");
        declineButton = (Button) findViewByName("readme_ask_decline");
        countdownText = (TextView) findViewByName("text_countdown");
        countdownText.setVisibility(View.VISIBLE);
        // Agree starts disabled; showPanel disables it again for every panel it shows.
        agreeButton.setEnabled(false);
        setBackButtonVisibility(View.INVISIBLE);
        setCloseButtonVisibility(View.INVISIBLE);
        // The root back button runs the same listener as the decline button.
        SetRootBtnBackOnClicklistener(declineListener);
        rootView.setOnKeyListener(backKeyListener);

        // Listeners and button text are wired only when at least one panel is requested; with both
        // flags false no page loads and the buttons get no listeners.
        if(showAgreement || showPrivacy) {
            agreeButton.setOnClickListener(agreeListener);
            declineButton.setOnClickListener(declineListener);
            declineButton.setText(UjTools.GetStringResource("readme_decline"));
            agreeButton.setEnabled(false);
            agreeButton.setText(UjTools.GetStringResource("readme_agree"));
            webView.setLoadCallback(webCallback, 10);
            webView.setOnKeyListener(webKeyListener);
            webView.setVerticalFadingEdgeEnabled(true);
            webView.setHorizontalFadingEdgeEnabled(true);
        }

        UjLog.LogDebug("ReadmeFrameView: " + showAgreement + ", " + showPrivacy);

        if(showAgreement) {
            showPanel(Panel.Agreement);
        } else if(showPrivacy) {
            showPanel(Panel.Privacy);
        }

        onInitialized();

        applyLayout();

        // Set the page display language to the same as the preset language
        UjTools.SetSDKLanguage(UjTools.GetSDKLanguage(), false);
    }

    @Override
    protected void onReshow(Object[] infoObj) {
        if(null != infoObj) {
            if(infoObj.length > 0) {
                showAgreement = (boolean)infoObj[0];
            }
            if(infoObj.length > 1) {
                showPrivacy = (boolean)infoObj[1];
            }
            if(infoObj.length > 2) {
                agreementUrl = (String)infoObj[2];
            }
            if(infoObj.length > 3) {
                privacyUrl = (String)infoObj[3];
            }
        }

        // Picks the panel with the same priority as the constructor, but unlike the constructor it
        // wires no listeners.
        if(showAgreement) {
            showPanel(Panel.Agreement);
        } else if(showPrivacy) {
            showPanel(Panel.Privacy);
        }
    }

    @Override
    public boolean isReusable() {
        return false;
    }

    @Override
    protected void onHide() {
        // Cancelling keeps a running countdown from ticking while the frame is hidden.
        countdownTimer.cancel();

        showPrivacy = false;
        showAgreement = false;
    }

    /**
     * Writes 0 as the stored time for the given panel of the current player. It returns with a
     * warning when LoginMgr has no login info, and does nothing for Panel.None.
     */
    private void clearLastUpdateTime(Panel panel) {

        if (!LoginMgr.Instance().HasInfoForLogin()) {
            UjLog.LogWarn("clear last update time failed!!!");
            return;
        }
        switch(panel) {
            case Agreement:
                PlayerStorage.forPlayer(LoginMgr.Instance().GetPlayerID()).setAgreementTime(0);
                break;
            case Privacy:
                PlayerStorage.forPlayer(LoginMgr.Instance().GetPlayerID()).setPrivacyTime(0);
                break;
        }
    }

    /**
     * Agreeing on the agreement panel while privacy is pending moves on to privacy and returns
     * early, so the action is not reset. Any other agree follows the stored action. A decline
     * closes the frame, zeroes the stored time for the declined panel and the pending privacy
     * panel after it, and reports the decline.
     * Every path except the early return resets the action to NONE.
     */
    void onAgreementResult(boolean agree) {
        if (agree) {
            if (currentPanel == Panel.Agreement && showPrivacy) {
                showPanel(Panel.Privacy);
                return;
            } else {
                switch(UJConfirmAgreement.Instance().getAction())
                {
                    case ACTION_AGREEMENT_OPEN_USER_CENTER_PANEL:
                        saveCurrentPanelTime();
                        // The current panel's update time is saved before frame 111 is shown, and
                        // this frame is not closed on this path.
                        FrameManager.getInstance().showFrameWithOptions(111, false, true, false, null);
                        break;
                    default:
                        closeFrame();
                        // Passes the new-account flag from LoginMgr into the hash-account login.
                        LoginMgr.Instance().LoginByHashAccountId(LoginMgr.Instance().IsNewAccount());
                        break;
                }
            }
        } else {
            // Privacy still pending after the declined agreement stays unaccepted too.
            if (currentPanel == Panel.Agreement && showPrivacy) {
                clearLastUpdateTime(Panel.Privacy);
            }
            closeFrame();

            // currentPanel still names the declined panel here, because onHide does not reset it.
            clearLastUpdateTime(currentPanel);

            UJConfirmAgreement.Instance().onDeclined();
        }

        UJConfirmAgreement.Instance().setAction(UJConfirmAgreement.ActionConfirmAgreement.ACTION_AGREEMENT_NONE);
    }

    /**
     * Cancels any running countdown, restores the button labels, disables agree and shows the
     * countdown label before loading the page. The agreement panel uses the "UserRule" setting
     * when no agreement URL was given, and the privacy panel uses "PrivacyPolicy". A new web view
     * client and chrome client are installed on every call. Panel.None loads nothing but still
     * resets the buttons.
     */
    private void showPanel(Panel panel) {
        UjLog.LogDebug("RequestShowPanel: " + panel.toString());
        currentPanel = panel;

        countdownTimer.cancel();

        agreeButton.setText(UjTools.GetStringResource("readme_agree"));
        declineButton.setText(UjTools.GetStringResource("readme_decline"));
        agreeButton.setEnabled(false);
        countdownText.setVisibility(View.VISIBLE);

        if(panel == Panel.Agreement) {
            String showWebUrl = agreementUrl.equals("") ? UjTools.GetMarsSettingWithSDKLanguage("UserRule") : agreementUrl;
            webView.loadUrl(showWebUrl);
            setTitleText(UjTools.GetStringResource("readmetitle_agreement"));
        } else if(panel == Panel.Privacy) {
            String showWebUrl = privacyUrl.equals("") ? UjTools.GetMarsSettingWithSDKLanguage("PrivacyPolicy") : privacyUrl;
            webView.loadUrl(showWebUrl);
            setTitleText(UjTools.GetStringResource("readmetitle_privacy"));
        }

        webView.setWebViewClient(new ReconfirmWebViewClient(this));

        webView.setWebChromeClient(new PhotoPickerBridge());
    }

    final void closeFrame() {
        // Closing is done by asking FrameManager to show frame 0 with no parameters.
        FrameManager.getInstance().showFrame(0, null);
    }

    /**
     * Stores the update time reported by UJConfirmAgreement for the current panel. Unlike
     * clearLastUpdateTime it does not first check HasInfoForLogin.
     */
    private void saveCurrentPanelTime() {
        if(currentPanel == Panel.Agreement) {
            PlayerStorage.forPlayer(LoginMgr.Instance().GetPlayerID()).setAgreementTime(UJConfirmAgreement.Instance().getAgreementUpdateTime());
        } else if(currentPanel == Panel.Privacy) {
            PlayerStorage.forPlayer(LoginMgr.Instance().GetPlayerID()).setPrivacyTime(UJConfirmAgreement.Instance().getPrivacyUpdateTime());
        }
    }
}
