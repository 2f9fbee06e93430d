/*
 * Builds the main login screen: one sign-in button tied to a platform ID chosen at construction,
 * plus a list of the other enabled platforms. Button touches reach loginWithPlatform through
 * PlatformClickHandler, and list taps go through PlatformItemClickListener. loginWithPlatform
 * rejects unregistered platforms and asks for confirmation through ClearLoginInfoConfirmAction
 * when stored login info exists. Otherwise it calls startPlatformLogin, which dispatches to
 * LoginMgr by ID. The constructor records lastOrientation so that LoginListScrollListener only
 * touches the arrows that were fetched.
 */
package com.pribevan.mars.view.frame.login;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevan.mars.MarsDefine;
import com.pribevan.mars.MarsDefines;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjMaterialAlertDialog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.common.utils.WaitProgressManager;
import com.pribevan.mars.platform.PlatformMgr;
import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.frame.base.BaseFrameView;
import com.pribevan.mars.view.rview.UJAccountBindingItemAdapter;
import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;
import com.pribevan.mars.view.rview.delegate.PlatformItemDelegate;
import com.pribevan.mars.view.rview.singledata.SinglePlatformItem;

import java.util.ArrayList;
import java.util.List;

public class LoginMainFrameView extends BaseFrameView
{
    /**
     * Set to 3 when MarsDefines enables platform 3, otherwise 9. It is fixed for the frame's
     * lifetime and never repeated in the list below.
     */
    final int signInPlatformId;

    private final ImageButton signInButton;
    /**
     * Only the arrows for the orientation at construction are fetched: left and right in
     * landscape, down in portrait. The others stay null.
     */
    ImageView leftArrow;
    ImageView rightArrow;
    ImageView downArrow;
    /**
     * Stays 0 until the end of the constructor, then holds the orientation the arrows were fetched
     * for.
     */
    int lastOrientation = 0;
    UJAccountBindingItemAdapter platformAdapter = null;

    private final UJRViewAdapterBase.OnItemClickListener itemClickListener = wrapClickListener(new PlatformItemClickListener(this));

    public LoginMainFrameView(Object[] openParams)
    {
        super("view_login_main", openParams);
        signInButton = (ImageButton)findViewByName("mainSignInButton");
        if (MarsDefines.isPlatformEnabled(3))
        {
            signInPlatformId = 3;
            signInButton.setImageDrawable(UjTools.GetImageResource("butn_26_02"));
        }
        else
        {
            signInPlatformId = 9;
            signInButton.setImageDrawable(UjTools.GetImageResource("butn_07_1"));
        }
        if (!FrameManager.getInstance().isChangeAccountMode())
        {
            setTitleText(UjTools.GetStringResource("main_title"));
        }
        else
        {
            setTitleText(UjTools.GetStringResource("main_changeaccount"));
        }

        List<SinglePlatformItem> listItem = new ArrayList<>();
        // When platform 9 is enabled and not on the button, it goes first in the list. Example:
        // with 3 and 9 both enabled, the button uses 3 and the list starts with 9. With 3
        // disabled, 9 is on the button and absent from the list.
        if (MarsDefines.isPlatformEnabled(9) && (9 != signInPlatformId))
        {
            listItem.add(new SinglePlatformItem(9));
        }
        // Covers IDs 0 through 29, skipping 3 because it can only appear on the button and 9
        // because it is handled above.
        for (int nIndex = 0; nIndex < 30; ++nIndex)
        {
            if ((nIndex != 3) && 
                    MarsDefines.isPlatformEnabled(nIndex) && 
                    (nIndex != 9))
            {
                listItem.add(new SinglePlatformItem(nIndex));
            }
        }
        RecyclerView view = (RecyclerView)findViewByName("list_menu");
        
        platformAdapter = new UJAccountBindingItemAdapter(MarsMain.Instance().GetContext(), listItem);
        platformAdapter.addItemViewDelegate(new PlatformItemDelegate());
        platformAdapter.setOnItemClickListener(itemClickListener);
        platformAdapter.setRecyclerView(view);
        // Landscape sizes items by width (0.22) and uses the left and right arrows. Portrait sizes
        // them by height (0.6) and uses the down arrow.
        if (UjTools.getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
        {
            platformAdapter.setItemWidthPercent(0.22f);
            leftArrow = (ImageView)findViewByName("imgLeft");
            rightArrow = (ImageView)findViewByName("imgRight");
        }
        else
        {
            platformAdapter.setItemHeightPercent(0.6f);
            downArrow = (ImageView)findViewByName("imgDown");
        }
        view.setAdapter(platformAdapter);
        view.addOnScrollListener(new LoginListScrollListener(this));
        // Recorded after the arrows are fetched, so LoginListScrollListener can tell which arrow
        // fields are set.
        lastOrientation = UjTools.getOrientation();
        bindSignInTouch();
        onInitialized();
    }

    final void loginWithPlatform(int platformID)
    {
        // Platform 9 skips the PlatformMgr registration check. Any other unregistered ID gets a
        // warning log, a toast and no login.
        if ((platformID != 9) && !PlatformMgr.Instance().isRegister(platformID))
        {
            UjLog.LogWarn("Platform[" + platformID + "] not initialized yet.");
            UjTools.SafeToast(UjTools.GetStringResource("sns_platform_not_exists"));
            return;
        }
        // Without stored login info, the login starts at once. Otherwise a confirmation dialog
        // opens, and the platform ID is kept in ClearLoginInfoConfirmAction for the dialog to act
        // on.
        if (!LoginMgr.Instance().HasInfoForLogin())
        {
            startPlatformLogin(platformID);
        }
        else
        {
            ClearLoginInfoConfirmAction confirmAction = new ClearLoginInfoConfirmAction(this, platformID);
            UjMaterialAlertDialog.getInstance().createAlert(
                            UjTools.GetStringResource("ClearLoginInfoTitle"),
                            UjTools.GetStringResource("ClearLoginInfoMessage"),
                            "MarsWidget.Light.Dialog.Danger",
                            confirmAction
                    ).setPositiveButton(UjTools.GetStringResource("UjAlertDialogConfirm"))
                    .setNeutralButton(UjTools.GetStringResource("UjAlertDialogCancel")).show();
        }
    }

    final void startPlatformLogin(int platformID)
    {
        // Non-9 platforms show a progress message that dismisses itself after 1500 ms, and their
        // login closes the login screens when it succeeds. Platform 9 instead posts its login to
        // the UI thread.
        if (platformID != 9)
        {
            LoginMgr.Instance().SetIsUJLoginUI(true);
            WaitProgressManager.Instance().ShowMessage(UjTools.GetStringResource("GetingUserData"));
            WaitProgressManager.Instance().Dismiss(1500);
        }

        // IDs with no case here start no login, although for them the progress message above has
        // already been shown and set to dismiss.
        switch (platformID)
        {
            case 3:
            {
                LoginMgr.Instance().LoginByGooglePlay();
                break;
            }
            case 1:
            {
                // USE_PRIBEVAN_FACEBOOK chooses between two LoginMgr entry points for this ID.
                if (MarsDefine.USE_PRIBEVAN_FACEBOOK)
                {
                    LoginMgr.Instance().LoginByPribevanFacebook();
                }
                else
                {
                    LoginMgr.Instance().LoginByFacebook();
                }
                break;
            }
            case 9:
            {
                MarsMain.Instance().GetActivity().runOnUiThread(new PribeVanLoginRunnable(this));
                break;
            }
            case 6:
            {
                LoginMgr.Instance().LoginByTwitter();
                break;
            }
            case 23:
            {
                LoginMgr.Instance().LoginByApple();
                break;
            }
            case 22:
            {
                LoginMgr.Instance().LoginBySNS(22, false);
                break;
            }
            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindSignInTouch()
    {
        // The sign-in button responds through a touch listener built from wrapTouchCallback and
        // PlatformClickHandler rather than through a click listener. The lint suppression covers
        // that touch listener.
        signInButton.setOnTouchListener(wrapTouchCallback(new PlatformClickHandler(this)));
    }

    @Override
    protected void onReshow(Object[] openParams)
    {
    }
    @Override
    public void onResume()
    {
        // The back button is visible only in change-account mode with stored login info. If either
        // is missing it is set INVISIBLE, which keeps its space.
        setBackButtonVisibility((LoginMgr.Instance().HasInfoForLogin() && FrameManager.getInstance().isChangeAccountMode()) ? View.VISIBLE : View.INVISIBLE);
    }
    @Override
    public void onHide()
    {
    }
    @Override
    public boolean shouldBlockBack()
    {
        // Back presses are never blocked on this screen.
        return false;
    }
    @Override
    public void onDestroy()
    {
    }
}
