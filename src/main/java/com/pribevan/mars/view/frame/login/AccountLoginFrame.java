/*
 * Native login screen built from the view_account_login layout. The constructor looks up the two
 * text inputs and their layouts, then wires the login button.
 */
package com.pribevan.mars.view.frame.login;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.frame.base.BaseFrameView;

/** Login with player id and password. */
public class AccountLoginFrame extends BaseFrameView {
    final TextInputEditText accountIdInput;
    final TextInputEditText passwordInput;
    final TextInputLayout accountIdLayout;
    final TextInputLayout passwordLayout;

    public AccountLoginFrame(Object[] params) {
        super("view_account_login", params);
        setTitleText(UjTools.GetStringResource("title_account_login"));
        // The casts assume the layout defines each of these names with the matching Material
        // widget type.
        accountIdInput = (TextInputEditText) findViewByName("accountIdInput");
        passwordInput = (TextInputEditText) findViewByName("passwordInput");
        accountIdLayout = (TextInputLayout) findViewByName("accountIdLayout");
        passwordLayout = (TextInputLayout) findViewByName("passwordLayout");
        // The listener is passed through the inherited wrapClickListener rather than being set
        // directly.
        findViewByName("buttonLogin").setOnClickListener(wrapClickListener(new LoginButtonListener(this)));
        // Runs last, after every field is assigned and the button is wired.
        onInitialized();
    }
}
