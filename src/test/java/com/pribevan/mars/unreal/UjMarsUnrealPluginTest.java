/*
 * Checks the plug-in's start-up without TestHost. createPlugin builds one plug-in for the process
 * and gives MarsMain the first activity. It also pins the font scale to 1, so sp sizes equal dp
 * sizes. A message sent through MarsMain lands in UnrealEngineShadow.received.
 */
package com.pribevan.mars.unreal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.stubs.UnrealEngineShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UjMarsUnrealPluginTest {
    @Test
    public void pluginStartsOnceAndMessagesReachTheGame() {
        // Without TestHost, the process provider has to be set up here before the plug-in starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Setting a 1.5 font scale before the activity is built shows the plug-in resetting it:
        // the checks below expect 1.0, and 10 sp equal to 10 dp.
        RuntimeEnvironment.setFontScale(1.5f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UjMarsUnrealPlugin plugin = UjMarsUnrealPlugin.createPlugin(activity);
        // A second createPlugin with another activity returns the same plug-in and leaves MarsMain
        // on the first activity.
        assertSame(plugin, UjMarsUnrealPlugin.createPlugin(Robolectric.buildActivity(Activity.class).get()));
        assertSame(activity, MarsMain.Instance().GetActivity());
        assertEquals(1.0f, activity.getResources().getConfiguration().fontScale, 0f);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(10 * metrics.density, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, metrics), 0.01f);

        // The first argument to SendMessage appears right after "game <-" in the recorded line.
        MarsMain.Instance().SendMessage("2", "OnTest", new String[]{"a", "b"});
        assertEquals("game <- 2 OnTest [a, b]", UnrealEngineShadow.received.get(UnrealEngineShadow.received.size() - 1));
    }
}
