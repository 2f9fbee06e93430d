/*
 * Looks up its views by name in the given layout, wires the copy-ID button and shows the app's own
 * launcher icon. On API 26 and up it also sets up auto-sized warning text, then fills the fields
 * for the first time. refreshInfo reads LoginMgr on every call. A bound account shows the display
 * name and small icon of the last login platform; an unbound one shows the guest text and the icon
 * for type 0. Both show the player ID. isInfoVisible and shouldShowWarning are hooks that
 * subclasses override to change how the warning bar behaves.
 */
package com.pribevan.mars.view.frame.cast;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.frame.base.CopyAccountIdClickListener;
import com.pribevan.mars.view.rview.singledata.SinglePlatformItem;

/**
 * Shows the player's name, platform icon, ID and an unbound-account warning. It is refreshed on
 * construction, on reshow and on resume.
 */
public class AccountInfoFrame extends InfoFrameBase {
    protected final float lowAlpha = 0.16f;
    protected final float highAlpha = 0.32f;

    public final MaterialTextView userNameText;
    protected final MaterialTextView accountIdText;
    protected final MaterialTextView warningText;
    protected final MaterialButton copyIdButton;
    protected final AppCompatImageView appIconImage;
    protected final AppCompatImageView platformIconImage;
    protected final ConstraintLayout warningBar;

    public AccountInfoFrame(String layoutName, Object[] param) {
        super(layoutName, param);

        // The layout must provide all seven names, because each view is used without a null check.
        userNameText = (MaterialTextView) findViewByName("textUserName");
        accountIdText = (MaterialTextView) findViewByName("textAccountID");
        warningText = (MaterialTextView) findViewByName("warning_textView");
        copyIdButton = (MaterialButton) findViewByName("accountIdCopyButton");
        appIconImage = (AppCompatImageView) findViewByName("ImgAppIcon");
        platformIconImage = (AppCompatImageView) findViewByName("imgPlatformIcon");
        warningBar = (ConstraintLayout) findViewByName("warningBar_section");

        // The listener is given this frame and wrapped by the base class's click wrapper.
        copyIdButton.setOnClickListener(wrapClickListener(new CopyAccountIdClickListener(this)));

        try {
            // Shows the host app's own icon, looked up by its package name.
            appIconImage.setImageDrawable(MarsMain.Instance().GetContext().getPackageManager().getApplicationIcon(MarsMain.Instance().GetContext().getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the image keeps whatever the layout set.
            e.printStackTrace();
        }

        // Uniform auto-size needs API 26 (O), matching the @RequiresApi on the method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setupAutoSizeText();

        // Runs only after every view is bound, because it touches five of them.
        refreshInfo();
    }

    @Override
    protected void onReshow(Object[] param) {
        // The base reshow runs first, then the fields are reloaded from LoginMgr.
        super.onReshow(param);
        refreshInfo();
    }

    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void setupAutoSizeText() {
        // Warning text sizes between 8 and 50 sp in steps of 1.
        warningText.setAutoSizeTextTypeUniformWithConfiguration(8, 50, 1, TypedValue.COMPLEX_UNIT_SP);
    }


    /**
     * Returns pixels, as TextView.getTextSize does, not sp.
     */
    protected float getAccountIdTextSize() {
        return accountIdText.getTextSize();
    }

    /**
     * Hook: true keeps the warning bar visible. Hiding it uses INVISIBLE, so it still takes up its
     * space in the layout.
     */
    protected boolean isInfoVisible(){
        return true;
    }


    /**
     * Hook: warn only while no platform is bound.
     */
    protected boolean shouldShowWarning() {
        return !LoginMgr.Instance().IsBindAnyPlatform();
    }

    protected void refreshInfo() {
        warningBar.setVisibility(isInfoVisible() ? View.VISIBLE : View.INVISIBLE);
        if (LoginMgr.Instance().IsBindAnyPlatform()) {
            int lastLoginType = LoginMgr.Instance().GetLastLoginPlatformType();
            userNameText.setText(LoginMgr.Instance().getPlatformDisplayName(lastLoginType));
            platformIconImage.setImageDrawable(UjTools.GetImageResource(SinglePlatformItem.getPlatformSmallIconName(lastLoginType)));
            // When a platform is bound and no warning is wanted, the warning text is blanked;
            // otherwise it keeps the layout's text.
            if (!shouldShowWarning()) {
                warningText.setText("");
            }
        } else {
            userNameText.setText(UjTools.GetStringResource("text_guest"));
            // Platform type 0 supplies the icon name used for guests.
            platformIconImage.setImageDrawable(UjTools.GetImageResource(SinglePlatformItem.getPlatformSmallIconName(0)));
        }

        // The player ID is shown in both cases.
        accountIdText.setText(LoginMgr.Instance().GetPlayerID());
    }

    @Override
    protected void onResume() {
        // Reloads on resume, so binding changes made while the frame was away show up.
        refreshInfo();
    }
}
