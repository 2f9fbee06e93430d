package com.pribevan.mars.example;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.pribevan.mars.R;
import com.pribevan.mars.billing.GoogleBillingManager;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.platform.GooglePlatform;
import com.pribevan.mars.platform.MarsPlatform;
import com.pribevan.mars.stubs.GameServer;
import com.pribevan.mars.stubs.UnrealEngineShadow;
import com.pribevan.mars.unreal.UjMarsUnrealPlugin;
import com.pribevan.mars.view.FrameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part under Robolectric as the game's Android build would, then makes the game's
 * calls. Each message that reaches the game prints as a "game <-" line. Run: mvn -q test -Dtest=GameHost
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @Test
    public void run() throws Exception {
        // The game's server (the stand-in) runs at MarsSetting.json's ServerURL.
        GameServer.start();
        // Android creates the manifest's providers at process start; Robolectric leaves that to the host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The game's build has an app icon, which the user center shows; Robolectric's package manager holds none.
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), new ColorDrawable(Color.rgb(46, 125, 50)));

        UjMarsUnrealPlugin.createPlugin(activity);
        MarsMain.Instance().SendMessage("1", "OnGameHostStarted", new String[]{"hello"});

        // The game logs the player in as a guest.
        LoginMgr.Instance().LoginByHashAccountId();
        UnrealEngineShadow.await(MarsPlatform.MARS_PLATFORM_MSG_LOGIN_SUCCESS);

        // The game starts billing and buys a product. Robolectric has no Play Store: the billing library answers
        // BILLING_UNAVAILABLE, and the game hears it.
        GoogleBillingManager.getInstance().init("key", "GooglePlay", "com.pribevan.game", "hero", 0);
        UnrealEngineShadow.await(GooglePlatform.GOOGLE_PLATFORM_INIT_FINISHED_MSG);
        GoogleBillingManager.getInstance().purchase("gem.100", "");
        UnrealEngineShadow.await(GooglePlatform.GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG);

        // The game opens the SDK's user center over its screen.
        FrameManager.getInstance().openFrame(111);
        TextView title = activity.findViewById(R.id.textTitle);
        System.out.println("screen: " + title.getText());
    }
}
