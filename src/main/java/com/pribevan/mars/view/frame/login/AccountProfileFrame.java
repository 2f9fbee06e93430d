/*
 * Shows the account-management screen as a RecyclerView of user-center rows and routes taps on
 * those rows. The constructor collects the enabled row indices and builds the adapter with its
 * delegate and click listener. It then sizes the rows for the current orientation, attaches the
 * list, and finishes with onInitialized. Taps on the collection, memory, achievement and birthday
 * rows start a hash-account login that records the follow-up action, but only while the user is
 * not logged in. The register row opens a frame chosen by the client UI type, and onReshow and
 * onResume both redraw the rows through refreshItems.
 */
package com.pribevan.mars.view.frame.login;

import android.content.res.Configuration;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevan.mars.MarsDefine;
import com.pribevan.mars.MarsDefines;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.FrameManager;
import com.pribevan.mars.view.frame.cast.AccountInfoFrame;
import com.pribevan.mars.view.rview.UJUserCenterItemAdapter;
import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;
import com.pribevan.mars.view.rview.base.UJRViewItemDivider;
import com.pribevan.mars.view.rview.delegate.UserCenterItemDelegate;
import com.pribevan.mars.view.rview.singledata.SingleUserCenterItem;

import java.util.ArrayList;
import java.util.List;

public class AccountProfileFrame extends AccountInfoFrame
{
    final ImageView arrowDown;

    /**
     * Stays null until the constructor builds it, which is why refreshItems checks for null before
     * using it.
     */
    UJUserCenterItemAdapter itemAdapter = null;
    private final UJRViewAdapterBase.OnItemClickListener itemClickListener = wrapClickListener(new UJRViewAdapterBase.OnItemClickListener()
    {
        @Override
        public void OnClicked(int position, int itemType)
        {
            // Row types with no case here do nothing. The register row is the only one that acts
            // whether or not the user is logged in.
            switch (itemType)
            {
                case SingleUserCenterItem.ITEM_TYPE_COL_CONFIG:
                {
                    loginWhenNotLoggedIn(LoginMgr.ActionAfterLogin.OpenCollection);
                    break;
                }
                case SingleUserCenterItem.ITEM_TYPE_MEMORY:
                {
                    loginWhenNotLoggedIn(LoginMgr.ActionAfterLogin.OpenMemory);
                    break;
                }
                case SingleUserCenterItem.ITEM_TYPE_ACHIEVEMENT:
                {
                    loginWhenNotLoggedIn(LoginMgr.ActionAfterLogin.OpenAchievement);
                    break;
                }
                case SingleUserCenterItem.ITEM_TYPE_BIRTHDAY:
                {
                    loginWhenNotLoggedIn(LoginMgr.ActionAfterLogin.OpenBirthdayDate);
                    break;
                }
                case SingleUserCenterItem.ITEM_TYPE_REGISTER:
                {
                    openAccountProfile();
                    break;
                }
                default:
                    break;
            }
        }
    });

    public AccountProfileFrame(Object[] openParams)
    {
        super("view_account_management", openParams);

        setTitleText(UjTools.GetStringResource("title_acc_profile"));
        arrowDown = (ImageView)findViewByName("imgDown");
        List<SingleUserCenterItem> listItem = new ArrayList<>();
        // Walks row indices 0 through 13 and keeps only the ones MarsDefines enables, so list
        // positions shift when a row is disabled. For example, with index 2 off, index 3 appears
        // at position 2.
        for (int nIndex = 0; nIndex < 14; ++nIndex)
        {
            if (MarsDefines.isUserCenterItemEnabled(nIndex))
            {
                SingleUserCenterItem item = new SingleUserCenterItem(nIndex);
                // Only rows 9, 10 and 11 get enableLinkedStatus set to true. Every other row keeps
                // whatever SingleUserCenterItem gives it.
                if (nIndex == 9 || nIndex == 10 || nIndex == 11)
                {
                    item.enableLinkedStatus = true;
                }
                listItem.add(item);
            }
        }
        RecyclerView view = (RecyclerView)findViewByName("list_menu");
        itemAdapter = new UJUserCenterItemAdapter(MarsMain.Instance().GetContext(), listItem);
        itemAdapter.addItemViewDelegate(new UserCenterItemDelegate(getContentView()));
        itemAdapter.setOnItemClickListener(itemClickListener);

        // Landscape rows take 0.32 of the height, twice the portrait value of 0.16.
        if (UjTools.getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
        {
            itemAdapter.setItemHeightPercent(0.32f);
        }
        else
        {
            itemAdapter.setItemHeightPercent(0.16f);
        }
        view.addItemDecoration(new UJRViewItemDivider(MarsMain.Instance().GetContext()));
        view.setAdapter(itemAdapter);
        view.addOnScrollListener(new AccountListScrollListener(this));
        
        // With motion-event splitting turned off, one multi-finger gesture cannot reach two rows
        // at once, so two row taps cannot fire together.
        view.setMotionEventSplittingEnabled(false);
        onInitialized();
    }

    private void loginWhenNotLoggedIn(LoginMgr.ActionAfterLogin actionAfterLogin)
    {
        // Only the NOT_LOGIN state starts a login. In any other state the call returns without
        // doing anything, so these rows have no effect here for a logged-in user.
        if (LoginMgr.Instance().GetLoginState().equals(LoginMgr.LoginState.NOT_LOGIN))
        {
            // The UI flag and the follow-up action are stored before LoginByHashAccountId, so both
            // are already set when the login runs.
            LoginMgr.Instance().SetIsUJLoginUI(true);
            LoginMgr.Instance().SetActionAfterLogin(actionAfterLogin);
            LoginMgr.Instance().LoginByHashAccountId();
        }
    }
    private void refreshItems()
    {
        if (itemAdapter != null)
        {
            // An empty list skips the redraw. Otherwise notifyDataSetChanged redraws every row
            // rather than only the changed ones.
            if (itemAdapter.getItemCount() > 0)
            {
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    final void openAccountProfile()
    {
        // A CLIENT_UI_TYPE of 1 opens frame 114, and any other value opens 109.
        if (MarsDefine.CLIENT_UI_TYPE == 1)
        {
            FrameManager.getInstance().openFrame(114);
        } else
        {
            FrameManager.getInstance().openFrame(109);
        }
    }

    @Override
    protected void onReshow(Object[] openParams)
    {
        // Ignores openParams and only redraws the existing rows.
        refreshItems();
    }

    /**
     * Refreshes rows on resume, as onReshow does, so they reflect state that changed while the
     * frame was hidden.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        refreshItems();
    }
}
