package com.pribevan.mars.agreement;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.storage.PlayerStorage;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.view.FrameManager;

/**
 * The player's acceptance of the agreement and privacy pages. The server gives their update times with each login;
 * a player who has not accepted the current ones is asked to in ReconfirmAgreementFrame (frame 103).
 */
public class UJConfirmAgreement {
    public enum ActionConfirmAgreement {
        ACTION_AGREEMENT_NONE, ACTION_AGREEMENT_OPEN_USER_CENTER_PANEL
    }

    private static final UJConfirmAgreement _instance = new UJConfirmAgreement();
    private ActionConfirmAgreement action = ActionConfirmAgreement.ACTION_AGREEMENT_NONE;
    private long agreementUpdateTime = 0;
    private long privacyUpdateTime = 0;

    public static UJConfirmAgreement Instance() {
        return _instance;
    }

    /** What follows the player's agreement. */
    public ActionConfirmAgreement getAction() {
        return action;
    }

    public void setAction(ActionConfirmAgreement action) {
        this.action = action;
    }

    public long getAgreementUpdateTime() {
        return agreementUpdateTime;
    }

    public long getPrivacyUpdateTime() {
        return privacyUpdateTime;
    }

    /** Opens frame 103 for the pages that the player has not accepted since they were updated; false when there are none. */
    public boolean confirmIfUpdated(String playerId, long agreementUpdateTime, long privacyUpdateTime) {
        this.agreementUpdateTime = agreementUpdateTime;
        this.privacyUpdateTime = privacyUpdateTime;
        PlayerStorage storage = PlayerStorage.forPlayer(playerId);
        boolean agreement = storage.getAgreementTime() < agreementUpdateTime;
        boolean privacy = storage.getPrivacyTime() < privacyUpdateTime;
        if (agreement || privacy) {
            // Taken as accepted while shown: a decline sets the pages not yet agreed back to 0.
            storage.setAgreementTime(agreementUpdateTime);
            storage.setPrivacyTime(privacyUpdateTime);
            FrameManager.getInstance().showFrameWithOptions(103, false, false, false, new Object[]{agreement, privacy});
        }
        return agreement || privacy;
    }

    /** The player declined: the login does not finish, and the game hears it. */
    public void onDeclined() {
        MarsMain.Instance().SendMessage("1", MarsPlatform.MARS_PLATFORM_MSG_AGREEMENT_DECLINED, new String[0]);
    }
}
