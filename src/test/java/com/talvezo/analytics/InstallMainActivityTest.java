package com.talvezo.analytics;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.vending.PlayStore;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallMainActivityTest {
    /**
     * The Play Store hands back this value, and it must come back unchanged inside the ProcessURL
     * message.
     */
    private static final String REFERRER = "utm_source=news&utm_medium=banner";
    private static final String STARTCONNECTION = "Analytics.ProcessURL(STARTCONNECTION)";
    private static final String DONESETUP = "Analytics.ProcessURL(DONESETUP!!!)";

    private final Application application = RuntimeEnvironment.getApplication();
    private InstallMainActivity activity;

    @Before
    public void launchTheGame() {
        activity = Robolectric.buildActivity(InstallMainActivity.class).setup().get();
    }

    /** Starts the plugin as the game's Unity script does and returns what Unity received. */
    private List<String> start() {
        InstallMainActivity.Start(activity);
        // Idling runs whatever the start and the service binding queued on the main looper, so the
        // log is complete before it is read.
        ShadowLooper.idleMainLooper();
        return unityReceived();
    }

    private static List<String> unityReceived() {
        // Only the UnityPlayer tag counts, and each entry reads gameObject.method(message), in the
        // order it was logged.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(log -> log.msg).collect(toList());
    }

    @Test
    public void referrerAndTimesReachUnityThenTheConnectionEnds() {
        // Click is 1700000000 and install begin is 1700000123; the install time is expected before
        // the click time.
        PlayStore.install(application, new PlayStore.ReferrerService(REFERRER, 1700000000L, 1700000123L));

        assertEquals(List.of(STARTCONNECTION, DONESETUP,
                "Analytics.ProcessURL(" + REFERRER + ")",
                "Analytics.ProcessInstallTime(1700000123)",
                "Analytics.ProcessClickTime(1700000000)"), start());
        // After the referrer is delivered the client is no longer ready, so the connection was
        // ended.
        assertFalse(InstallMainActivity.mReferrerClient.isReady());
    }

    @Test
    public void setupFailuresReachUnityWithoutReferrer() {
        // With no Play Store installed, DONESETUP arrives before STARTCONNECTION, unlike the
        // success case.
        assertEquals(List.of(DONESETUP, "Analytics.ProcessURL(FEATURE_NOT_SUPPORTED)", STARTCONNECTION),
                start());

        // Clearing the log keeps the first start's messages out of the second assertion.
        ShadowLog.clear();
        PlayStore.install(application, new PlayStore.ReferrerService(REFERRER, 1L, 2L));
        // The Play Store is installed, but binding to its service fails.
        shadowOf(application).declareComponentUnbindable(PlayStore.REFERRER_SERVICE);
        assertEquals(List.of(DONESETUP, "Analytics.ProcessURL(SERVICE_UNAVAILABLE)", STARTCONNECTION),
                start());
    }

    @Test
    public void rareSetupCodesReachUnityByName() {
        // Only the three direct callbacks below are compared, so the start's messages are cleared.
        start();
        ShadowLog.clear();
        InstallMainActivity.mInstallMainActivity.onInstallReferrerSetupFinished(InstallReferrerResponse.DEVELOPER_ERROR);
        InstallMainActivity.mInstallMainActivity.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_DISCONNECTED);
        InstallMainActivity.mInstallMainActivity.onInstallReferrerSetupFinished(InstallReferrerResponse.PERMISSION_ERROR);

        // PERMISSION_ERROR reaches Unity as DEFAULT_NANI?, not by its name.
        assertEquals(List.of(DONESETUP, "Analytics.ProcessURL(DEVELOPER_ERROR)",
                DONESETUP, "Analytics.ProcessURL(SERVICE_DISCONNECTED)",
                DONESETUP, "Analytics.ProcessURL(DEFAULT_NANI?)"), unityReceived());
    }

    @Test
    public void playStoreFailureLeavesUnityWithoutReferrer() {
        PlayStore.install(application, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) throws RemoteException {
                throw new RemoteException("Play Store failed");
            }
        });

        // The thrown RemoteException reaches Unity as SERVICE_DISCONNECTED, and no times are sent.
        assertEquals(List.of(STARTCONNECTION, DONESETUP, "Analytics.ProcessURL(SERVICE_DISCONNECTED)"), start());
    }

    @Test
    public void serviceDisconnectSendsNothingToUnity() {
        InstallMainActivity.mInstallMainActivity.onInstallReferrerServiceDisconnected();

        assertEquals(List.of(), unityReceived());
    }
}
