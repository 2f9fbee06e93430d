/*
 * Builds the rows of the account-binding list. Each row shows the platform's icon and name through
 * PlatformItemDelegate.bindPlatform, and LoginMgr's current link state decides the status text and
 * the button label. A click on the button calls onUnbindClicked or onBindClicked, which subclasses
 * supply. The state is read only when the row is bound, so after a bind or unbind the row keeps
 * its old text and action until the adapter binds it again.
 */
package com.pribevan.mars.view.rview.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pribevan.mars.R;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.view.rview.base.UJRViewAdapterBase;
import com.pribevan.mars.view.rview.singledata.SinglePlatformItem;

/** A binding row: the platform, whether it is linked, and a button that binds or unbinds it. */
public abstract class AccountBindingItemDelegate implements UJRViewAdapterBase.ItemViewDelegate<SinglePlatformItem> {
    /**
     * Called with the row's platform id when a platform that is not yet linked has its button
     * pressed.
     */
    protected abstract void onBindClicked(int platformId);

    /**
     * Called with the row's platform id when a linked platform has its button pressed.
     */
    protected abstract void onUnbindClicked(int platformId);

    @Override
    public View createRow(ViewGroup parent) {
        // The row is created without attaching it to the parent, because RecyclerView adds it
        // itself; the adapter base then resizes it through its layout params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_binding, parent, false);
    }

    @Override
    public void bindRow(View row, SinglePlatformItem item) {
        PlatformItemDelegate.bindPlatform(row, item);
        // Read at each bind, so the row reflects LoginMgr as it is when the row is shown or
        // reused.
        boolean linked = LoginMgr.Instance().IsBindPlatform(item.platformId);
        ((TextView) row.findViewById(R.id.textLinkedStatus)).setText(UjTools.GetStringResource(linked ? "text_linked" : "text_not_linked"));
        Button button = row.findViewById(R.id.buttonBind);
        button.setText(UjTools.GetStringResource(linked ? "text_unbind" : "text_bind"));
        // A new listener is made on every bind, so a reused row never keeps the platform or state
        // of the item it showed before.
        button.setOnClickListener(new BindButtonListener(this, item.platformId, linked));
    }

    /**
     * Holds the state seen at bind time; a click acts on that state even if the link has changed
     * since.
     */
    private static class BindButtonListener implements View.OnClickListener {
        private final AccountBindingItemDelegate delegate;
        private final int platformId;
        private final boolean linked;

        BindButtonListener(AccountBindingItemDelegate delegate, int platformId, boolean linked) {
            this.delegate = delegate;
            this.platformId = platformId;
            this.linked = linked;
        }

        @Override
        public void onClick(View v) {
            if (linked) {
                delegate.onUnbindClicked(platformId);
            } else {
                delegate.onBindClicked(platformId);
            }
        }
    }
}
