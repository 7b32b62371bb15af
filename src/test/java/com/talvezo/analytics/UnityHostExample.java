package com.talvezo.analytics;

import com.android.vending.PlayStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does what Unity does with the plugin on a device, and prints each message that Unity
 * receives. With -Dreferrer (and -Dclick, -Dinstall in seconds) the device has a Play Store that
 * holds that referrer; without it the device has none. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void launchTheGame() {
        ShadowLog.stream = System.out;
        String referrer = System.getProperty("referrer");
        if (referrer != null) {
            PlayStore.install(RuntimeEnvironment.getApplication(),
                    new PlayStore.ReferrerService(referrer,
                            Long.getLong("click", 0), Long.getLong("install", 0)));
        }
        InstallMainActivity activity =
                Robolectric.buildActivity(InstallMainActivity.class).setup().get();
        InstallMainActivity.Start(activity);
        ShadowLooper.idleMainLooper();
    }
}
