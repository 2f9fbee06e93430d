/*
 * Keeps, per player id, the times that player last accepted the agreement and privacy pages, in a
 * SharedPreferences file named after the id. UJConfirmAgreement compares these times with the
 * update times the server sends.
 */
package com.pribevan.mars.core.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribevan.mars.core.MarsMain;

/** What the SDK keeps for one player on the device: when the player accepted the agreement and privacy pages. */
public class PlayerStorage {
    private final SharedPreferences preferences;

    private PlayerStorage(String playerId) {
        // Needs MarsMain to hold an activity. Player "123456789" uses the file
        // "MarsPlayer_123456789".
        preferences = MarsMain.Instance().GetContext().getSharedPreferences("MarsPlayer_" + playerId, Context.MODE_PRIVATE);
    }

    public static PlayerStorage forPlayer(String playerId) {
        return new PlayerStorage(playerId);
    }

    public void setAgreementTime(long time) {
        preferences.edit().putLong("AgreementTime", time).apply();
    }

    public void setPrivacyTime(long time) {
        preferences.edit().putLong("PrivacyTime", time).apply();
    }

    public long getAgreementTime() {
        // Reads 0 until set, so any positive update time counts as not yet accepted.
        return preferences.getLong("AgreementTime", 0);
    }

    public long getPrivacyTime() {
        return preferences.getLong("PrivacyTime", 0);
    }
}
