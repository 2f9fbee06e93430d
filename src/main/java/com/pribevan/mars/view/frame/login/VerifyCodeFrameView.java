/*
 * Shows a verification-code entry screen of CODE_LENGTH boxes for one of three channels, chosen by
 * the static verifyCodeType. An input field with its cursor hidden collects the characters, and
 * updateCodeViews copies them into the visible boxes of the active channel. The constructor reads
 * a per-channel delay and, when it is positive, runs a ResendCountDownTimer with the reget button
 * disabled. restartResendTimer repeats that for later resends. setupCallbacks installs the
 * channel's static arrival callback, which onDestroy clears again together with the timer.
 */
package com.pribevan.mars.view.frame.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pribevan.mars.TelephoneVerify.TelephoneVerify;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.mail.MailVerify;
import com.pribevan.mars.mail.MoJoyMailVerify;
import com.pribevan.mars.platform.MailVerifyPlatform;
import com.pribevan.mars.platform.MoJoyPlatform;
import com.pribevan.mars.platform.TelephoneVerifyPlatform;
import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.frame.base.BaseFrameView;
import com.pribevan.mars.view.frame.viewcomponent.VerifyCodeEditText;
import com.pribevan.mars.view.frame.viewcomponent.VerifyCodeTextView;

public class VerifyCodeFrameView extends BaseFrameView
{
    /**
     * Email and MoJoy share the email boxes and prefix view. Phone uses its own boxes and hides
     * the re-enter button.
     */
    public enum VerifyCodeType
    {
        Email,
        Phone,
        MoJoy,
    }
    /**
     * This static field is read by the constructor, loadResendTime, startResendTimer,
     * setupCallbacks and submitCode. It must be set before construction, because a switch on a
     * null enum throws a NullPointerException.
     */
    public static VerifyCodeType verifyCodeType;

    public interface SubmitCallback
    {
        void onSubmit(String code);
    }
    /**
     * Only the Phone branch of setupCallbacks points this at the newest instance; onDestroy releases it.
     */
    public static SubmitCallback callback;

    /**
     * Points at emailCodeViews or phoneCodeViews, depending on verifyCodeType. updateCodeViews
     * writes characters only into this array.
     */
    final VerifyCodeTextView[] activeCodeViews;
    // --- Control (Widget)
    final MaterialButton regetCodeButton;
    final MaterialButton reEnterEmailButton;
    final VerifyCodeEditText codeInput;

    private final MaterialTextView addressInfoText;
    private final ConstraintLayout emailContainer;
    private final ConstraintLayout  phoneContainer;
    /**
     * Box IDs are these prefixes followed by 0 through CODE_LENGTH - 1, for example
     * emailVerifyCodeTextView_0 to emailVerifyCodeTextView_5.
     */
    private final String emailVerifyCodePrefix = "emailVerifyCodeTextView_";
    private final String phoneVerifyCodePrefix = "phoneVerifyCodeTextView_";

    private final VerifyCodeTextView[] emailCodeViews;
    private final VerifyCodeTextView[] phoneCodeViews;
    private final VerifyCodeTextView emailPrefixView;

    public final String address;

    /**
     * Starts false. updateCodeViews changes box focus only while it is true.
     */
    boolean focusEnabled = false;
    /**
     * The delay in seconds, going by the * 1000 conversion in startResendTimer. A value of 0 means
     * no countdown.
     */
    long resendTime = 0;
    /**
     * Cleared each time a new countdown starts.
     */
    boolean timerPending = false;

    /**
     * CODE_LENGTH sizes both box arrays, the input length filter and the code that submitCode
     * sends.
     */
    final int CODE_LENGTH = 6;// 你介面上有幾個框
    /**
     * Non-null while a countdown exists. startResendTimer will not build a second one while it is
     * set.
     */
    private CountDownTimer resendTimer = null;

    public VerifyCodeFrameView(Object[] openParams) {
        super("view_verify_code", openParams);

        // 通用
        setTitleText(UjTools.GetStringResource("verifyCode_view_title"));
        addressInfoText = (MaterialTextView) findViewByName("addressInfoTextView");
        regetCodeButton = (MaterialButton) findViewByName("buttonRegetCode");
        reEnterEmailButton = (MaterialButton) findViewByName("buttonReEnterEmail");
        codeInput = (VerifyCodeEditText)findViewByName("verify_code_input_filed");

        // Both sets of boxes are looked up whatever the channel. The switch below then hides the
        // container that is not used.
        emailCodeViews = new VerifyCodeTextView[CODE_LENGTH];
        phoneCodeViews = new VerifyCodeTextView[CODE_LENGTH];
        
        for (int i = 0; i < CODE_LENGTH; i++) {
            emailCodeViews[i] = (VerifyCodeTextView) findViewByName(emailVerifyCodePrefix + i);
            phoneCodeViews[i] = (VerifyCodeTextView) findViewByName(phoneVerifyCodePrefix + i);
        }
        emailPrefixView = (VerifyCodeTextView) findViewByName("emailVerifyCodePrefixTextView");
        emailContainer = (ConstraintLayout) findViewByName("Email_VerifyCode_ConstraintLayout");
        phoneContainer = (ConstraintLayout) findViewByName("Phone_VerifyCode_ConstraintLayout");
        codeInput.setCursorVisible(false);// 小白棒不顯示
        // The length filter blocks input past CODE_LENGTH characters, so submitCode's length check
        // can only fail for a code that is too short.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // loadResendTime must run before startResendTimer, which reads resendTime, and both need
        // verifyCodeType to be set already.
        bindListeners();
        loadResendTime();
        startResendTimer();
        setupCallbacks();

        // MoJoy falls through to the Email case. The two differ only in which cache supplies the
        // address and the prefix.
        switch (verifyCodeType)
        {
            case MoJoy:
            case Email:
                emailPrefixView.applyPrefixStyle();
                phoneContainer.setVisibility(View.INVISIBLE);
                activeCodeViews = emailCodeViews;
                address = verifyCodeType == VerifyCodeType.Email ? MailVerify.GetEmailAddressCache() : MoJoyMailVerify.GetEmailAddressCache();
                if (verifyCodeType == VerifyCodeType.Email) { showMailPrefix(); } else { showMoJoyPrefix(); }
                break;
            case Phone:
                emailContainer.setVisibility(View.INVISIBLE);
                reEnterEmailButton.setVisibility(View.INVISIBLE);
                activeCodeViews = phoneCodeViews;
                address = TelephoneVerify.GetPhoneNumberCache();
                break;
            default:
                UjLog.LogErr("Error, The Verify Code Type value is not define !");
                // With no matching type, activeCodeViews is null, and the empty address makes the
                // info text show the failure message.
                activeCodeViews = null;
                address = "";
                break;
        }
        // 都做完後再賦值
        addressInfoText.setText(address.equals("") ? "Load address cache failed." : address);
    }

    final void restartResendTimer()
    {
        // The old timer is cancelled and set to null first, because startResendTimer does nothing
        // while resendTimer is non-null.
        if (resendTimer != null) 
        {
            resendTimer.cancel();
            resendTimer = null;
        }
        // The delay is read again, so a value the platform has changed since the last start takes
        // effect.
        loadResendTime();
        startResendTimer();
    }

    private void showMoJoyPrefix()
    {
        emailPrefixView.setText(MoJoyMailVerify.GetPrefixCache());
    }

    final void submitCode(String code)
    {
        InputMethodManager imm = (InputMethodManager)MarsMain.Instance().GetActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the length check, so a rejected code still closes it.
        if (imm.isActive()) 
        { // 隱藏軟鍵盤
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Only a code of exactly CODE_LENGTH characters is sent. For example, "12345" logs an
        // error and no request goes out.
        if (code.length() == CODE_LENGTH)
        {
            // Each channel sends the code to its own platform singleton through RequestVerify.
            switch (verifyCodeType)
            {
                case MoJoy:
                    MoJoyPlatform.Instance().RequestVerify(code);
                    break;
                case Email:
                    MailVerifyPlatform.Instance().RequestVerify(code);
                    break;
                case Phone:
                    TelephoneVerifyPlatform.Instance().RequestVerify(code);
                    break;
                default:
                    UjLog.LogErr("[VerifyCodeView] - doVerify Verify Code Type value is not define !");
                    break;
            }
        }
        else
        {
            UjLog.LogErr("[VerifyCodeView] - doVerify code length is not " + CODE_LENGTH);
        }
    }

    private void loadResendTime() {
        switch (verifyCodeType) {
            case MoJoy:
                resendTime = MoJoyPlatform.Instance().GetVerifyCodeResendTime();
                break;
            case Email:
                resendTime = MailVerifyPlatform.Instance().GetVerifyCodeResendTime();
                break;
            case Phone:
                // Phone reads the code's expiry time rather than a resend time.
                resendTime = TelephoneVerifyPlatform.Instance().GetVerifyCodeExpiryTime();
                break;
            // An unknown type leaves resendTime at its previous value.
            default:
                UjLog.LogErr("[VerifyCodeView] - Resend time set error, because Verify Code Type value is not define !");
                break;
        }

        // A nonzero delay gets one extra second. For example, 60 becomes 61, and startResendTimer
        // then counts down (61 + 1) * 1000 = 62000 ms in 1000 ms ticks. Zero stays zero, so no
        // timer starts.
        if (resendTime != 0) {
            resendTime += 1;
        }
    }

    final void updateRegetText(String resendText) {
        String regetText = UjTools.GetStringResource("verifyCode_Reget");
        // An empty resendText leaves just the verifyCode_Reget label. Otherwise the text is
        // appended with no separator.
        if (!resendText.equals("")) {
            regetText += resendText;
        }
        regetCodeButton.setText(regetText);
    }

    private void bindListeners() {
        codeInput.addTextChangedListener(new CodeInputWatcher(this));
        codeInput.setOnFocusChangeListener(new CodeInputFocusListener(this));
        regetCodeButton.setOnClickListener(wrapClickListener(new RegetCodeClickListener(this)));
        reEnterEmailButton.setOnClickListener(wrapClickListener(new ReEnterEmailClickListener(this)));
        SetRootBtnBackOnClicklistener(wrapClickListener(new TitleBarBackClickListener(this)));
    }

    final void showMailPrefix()
    {
        emailPrefixView.setText(MailVerify.GetPrefixCache());
    }

    final void updateCodeViews()
    {
        // Each box shows the matching character of the input, or is blanked. For example, "123"
        // fills boxes 0 to 2, clears boxes 3 to 5 and, with focus enabled, focuses box 3.
        String code = codeInput.getText().toString();
        for (int i = 0; i < CODE_LENGTH; i++) 
        {
            if (focusEnabled) 
            {
                // the box for the next digit gets the focus; 999 means no box when the code is full
                int focusHere = (code.length() + 1 <= CODE_LENGTH) ? code.length() : 999;
                activeCodeViews[i].setFocus(i == focusHere);
            }
            if (i < code.length()) 
            {
                activeCodeViews[i].setText(String.valueOf(code.charAt(i)));
            } 
            else 
            {
                activeCodeViews[i].setText("");
            }
        }
    }

    final boolean isFeatureEnabled() {
        return FrameManager.getInstance().checkCondition(121);
    }

    private void startResendTimer()
    {
        if (resendTimer == null) {
            // A zero or negative delay creates no timer and leaves the buttons as they were.
            if (resendTime > 0)
            {
                UjLog.LogErr("[Verify Code View] - Timer create.");

                // During the countdown the reget button is disabled, and for the email-style
                // channels the re-enter button is hidden.
                regetCodeButton.setEnabled(false);
                if ((verifyCodeType == VerifyCodeType.Email) || (verifyCodeType == VerifyCodeType.MoJoy)) {
                    reEnterEmailButton.setVisibility(View.INVISIBLE);
                }

                timerPending = false;
                resendTimer = new ResendCountDownTimer(this, (resendTime + 1) * 1000, 1000);
    
                resendTimer.start();
            }
            else
            {
                UjLog.LogInfo("[VerifyCodeView] - Timer is not init, because resend time is zero.");
            }
        }
        else
        {
            UjLog.LogErr("[VerifyCodeView] - CountDownTimer init error maybe already have instance!");
        }
    }

    private void setupCallbacks() {
        // Each channel replaces only its own static arrival callback, with one bound to this view.
        switch (verifyCodeType) {
            case MoJoy:
                MoJoyMailVerify.Callback = new MoJoyVerifyArrivedCallback(this);
                break;
            case Email:
                MailVerify.Callback = new MailVerifyArrivedCallback(this);
                break;
            case Phone:
                TelephoneVerify.Callback = new PhoneVerifyArrivedCallback(this);
                callback = new PhoneSubmitCallback(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Cancelling stops the countdown from ticking after the view is destroyed. The field
        // itself is not set to null here.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // Only one verify frame is shown at a time, so the static callbacks point at this view: release them.
        MoJoyMailVerify.Callback = null;
        MailVerify.Callback = null;
        TelephoneVerify.Callback = null;
        callback = null;
    }
	@Override
	protected void onResume()
	{
	}
}
