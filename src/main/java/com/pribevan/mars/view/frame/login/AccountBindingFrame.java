/*
 * Shows a scrolling list of account platforms that can be bound and turns a bind or unbind request
 * for a platform ID into LoginMgr calls. The constructor lets the superclass inflate the layout,
 * looks up the arrow image and list views, builds the list in initAdapter and calls onInitialized
 * last. The row delegate and scroll listener are same-package classes handed this frame, so they
 * can reach the package-private arrowImage, doBindPlatform and doUnbindPlatform. Reshow and resume
 * both rebind every row, so rows are redrawn from current data each time the frame comes back.
 */
package com.pribevan.mars.view.frame.login;

import android.content.res.Configuration;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevan.mars.MarsDefines;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.platform.GooglePlatform;
import com.pribevan.mars.view.frame.cast.AccountInfoFrame;
import com.pribevan.mars.view.rview.UJAccountBindingItemAdapter;
import com.pribevan.mars.view.rview.base.UJRViewItemDivider;
import com.pribevan.mars.view.rview.delegate.AccountBindingItemDelegate;
import com.pribevan.mars.view.rview.singledata.SinglePlatformItem;

import java.util.ArrayList;
import java.util.List;

public class AccountBindingFrame extends AccountInfoFrame {
    private UJAccountBindingItemAdapter adapter;
    /**
     * Built during field initialization, after the superclass constructor returns but before the
     * constructor body runs, so arrowImage and menuList are still null when the delegate receives
     * this frame.
     */
    private final AccountBindingItemDelegate bindingDelegate = new AccountBindingDelegate(this);

    /**
     * Package-private so the same-package helpers handed this frame can read it; assigned once
     * from the "imgDown" view.
     */
    final ImageView arrowImage;
    private final RecyclerView menuList;

    public AccountBindingFrame(Object[] params) {
        super("view_account_binding_v2", params);

        setTitleText(UjTools.GetStringResource("title_bind_account"));
        arrowImage = (ImageView) findViewByName("imgDown");
        menuList = (RecyclerView) findViewByName("list_menu");
        // Must follow the menuList lookup, because initAdapter attaches the adapter, divider and
        // scroll listener to that list.
        initAdapter();

        onInitialized();
    }

    /**
     * Each handled ID uses the same two-way pattern: when LoginMgr reports LOGIN_SUCCESS the
     * matching unbind call runs at once; otherwise the matching ACTION_UNBIND* value is stored
     * with SetActionAfterLogin and LoginByHashAccountId is started. SetIsUJLoginUI(true) is set on
     * both branches. IDs other than 1, 3, 6, 22 and 23 are only logged. Example: ID 6 while not
     * logged in stores ACTION_UNBINDTWITTER and starts the login.
     */
    final void doUnbindPlatform(int platformID) {
        UjLog.LogDebug("doUnBindPlatform : " + platformID);
        switch (platformID) {
            case 1:
                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().UnBindFacebook();
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_UNBINDFACEBOOK);
                    LoginMgr.Instance().LoginByHashAccountId();
                }
                break;
            case 3: {
                // The GooglePlatform sign-out runs before the login-state check, so it happens on
                // both branches; the Instance() result is discarded.
                GooglePlatform.Instance();
                GooglePlatform.SignOut();

                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().UnBindGooglePlay();
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_UNBINDGOOGLE);
                    LoginMgr.Instance().LoginByHashAccountId();
                }
            }
            break;
            case 6:
                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().UnBindTwitter();
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_UNBINDTWITTER);
                    LoginMgr.Instance().LoginByHashAccountId();
                }
                break;
            case 22:
                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    // ID 22 has no dedicated unbind method and goes through the generic UnBindSNS
                    // with its own ID and a null second argument.
                    LoginMgr.Instance().UnBindSNS(22, null);
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_UNBINDDMM);
                    LoginMgr.Instance().LoginByHashAccountId();
                }
                break;

            case 23:
                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().UnBindApple();
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_UNBINDAPPLE);
                    LoginMgr.Instance().LoginByHashAccountId();
                }
                break;
        }
    }

    private void refreshAdapter() {
        // Skips rebinding while the adapter is not built yet or holds no rows, which is the case
        // when no platform is enabled.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean hasTopBar() {
        return true;
    }

    /**
     * ID 3 is checked first and placed at the head of the list, and the loop over 0 to 29 skips 3
     * so it is not added twice and skips 9 so it is never listed even when enabled. Example: with
     * 1, 3 and 6 enabled the rows come out in the order 3, 1, 6.
     */
    private void initAdapter() {
        List<SinglePlatformItem> platformItems = new ArrayList<>();
        if (MarsDefines.isBindPlatformEnabled(3)) {
            platformItems.add(new SinglePlatformItem(3));
        }
        for (int i = 0; i < 30; i++) {
            if (i == 9 || i == 3) {
                continue;
            }
            if (MarsDefines.isBindPlatformEnabled(i)) {
                platformItems.add(new SinglePlatformItem(i));
            }
        }
        adapter = new UJAccountBindingItemAdapter(MarsMain.Instance().GetContext(), platformItems);
        adapter.addItemViewDelegate(bindingDelegate);
        adapter.setRecyclerView(menuList);

        // The row height fraction is doubled in landscape, 0.32 against 0.16 in portrait.
        if (UjTools.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            adapter.setItemHeightPercent(0.32F);
        } else {
            adapter.setItemHeightPercent(0.16F);
        }
        menuList.addItemDecoration(new UJRViewItemDivider(MarsMain.Instance().GetContext()));
        menuList.setAdapter(adapter);
        menuList.addOnScrollListener(new AccountBindingScrollListener(this));
        // Stops the list from splitting a multi-touch gesture across rows, so only one row
        // receives the touch at a time.
        menuList.setMotionEventSplittingEnabled(false);
    }

    /**
     * Mirrors doUnbindPlatform with the Bind* calls and ACTION_BIND* values, including the
     * GooglePlatform sign-out first for ID 3. Unhandled IDs are only logged.
     */
    final void doBindPlatform(int platformID) {
        UjLog.LogDebug("doBindPlatform : " + platformID);
        switch (platformID) {
            case 1:
                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().BindByFacebook();
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_BINDFACEBOOK);
                    LoginMgr.Instance().LoginByHashAccountId();
                }
                break;
            case 3: {
                GooglePlatform.Instance();
                GooglePlatform.SignOut();

                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().BindByGooglePlay();
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_BINDGOOGLE);
                    LoginMgr.Instance().LoginByHashAccountId();
                }
            }
            break;
            case 6:
                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().BindByTwitter();
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_BINDTWITTER);
                    LoginMgr.Instance().LoginByHashAccountId();
                }
                break;
            case 22:
                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    // ID 22 binds through the generic BindBySNS with its ID, 0 and an empty string
                    // array.
                    LoginMgr.Instance().BindBySNS(22, 0, new String[0]);
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_BINDDMM);
                    LoginMgr.Instance().LoginByHashAccountId();
                }

                break;
            case 23:
                if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.LOGIN_SUCCESS)) {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().BindByApple();
                } else {
                    LoginMgr.Instance().SetIsUJLoginUI(true);
                    LoginMgr.Instance().SetActionAfterLogin(LoginMgr.ActionAfterLogin.ACTION_BINDAPPLE);
                    LoginMgr.Instance().LoginByHashAccountId();
                }
                break;
        }
    }

    @Override
    protected void onReshow(Object[] params) {
        // The superclass hook runs first, then the rows are rebound.
        super.onReshow(params);
        refreshAdapter();
    }

    @Override
    protected void onResume() {
        // Same order as onReshow, so rows are refreshed whichever way the frame comes back.
        super.onResume();
        refreshAdapter();
    }
}
