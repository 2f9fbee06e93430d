/*
 * Validates the account ID and password typed into an AccountLoginFrame, and starts a password
 * login only when both checks pass.
 */
package com.pribevan.mars.view.frame.login;

import android.view.View;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjTools;

import java.util.Objects;

class LoginButtonListener implements View.OnClickListener
{
    final AccountLoginFrame frame;
    LoginButtonListener(AccountLoginFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public void onClick(View v)
    {
        // requireNonNull turns a null getText() into a NullPointerException rather than letting a
        // null string through.
        String accountId = Objects.requireNonNull(frame.accountIdInput.getText()).toString();
        String password = Objects.requireNonNull(frame.passwordInput.getText()).toString();
        boolean hasError = false;
        // Both checks always run, so a bad ID and a bad password show their errors together.
        if (!UjTools.CheckPlayerIdFormat(accountId))
        {
            frame.accountIdLayout.setError(UjTools.GetStringResource("MailAPI_WrongAccountFormat"));
            hasError = true;
        }
        if (!UjTools.CheckPasswordFormat(password)) {
            frame.passwordLayout.setError(UjTools.GetStringResource("PasswordFormatError"));
            hasError = true;
        }

        if (!hasError) // 如果都没有错误，则开始发起登入
        {
            // The UI flag is set before the login call.
            LoginMgr.Instance().SetIsUJLoginUI(true);
            LoginMgr.Instance().LoginByPlayerIDWithPassword(accountId, password);
        }
    }
}
