// Stand-in for the Play Store's install referrer service (a device service, not rebuilt here): a
// binder that answers the Install Referrer library with the values it was given, and what puts it
// on Robolectric's device where the library looks for it. Test sources only.
package com.android.vending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.shadows.ShadowPackageManager;

public class PlayStore {
    public static final ComponentName REFERRER_SERVICE = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
    /** The oldest Play Store (8.3.73) that serves install referrers. */
    static final int REFERRER_VERSION_CODE = 80837300;

    public static class ReferrerService extends IGetInstallReferrerService.Stub {
        private final Bundle details = new Bundle();

        public ReferrerService(String referrer, long clickSeconds, long installBeginSeconds) {
            details.putString("install_referrer", referrer);
            details.putLong("referrer_click_timestamp_seconds", clickSeconds);
            details.putLong("install_begin_timestamp_seconds", installBeginSeconds);
        }

        @Override
        public Bundle c(Bundle request) {
            return new Bundle(details);
        }
    }

    /** Installs the Play Store on the device, with service answering its referrer binds. */
    public static void install(Application application, IBinder service) {
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = REFERRER_SERVICE.getPackageName();
        store.versionCode = REFERRER_VERSION_CODE;
        packageManager.installPackage(store);

        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = REFERRER_SERVICE.getPackageName();
        resolved.serviceInfo.name = REFERRER_SERVICE.getClassName();
        packageManager.addResolveInfoForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
                        .setComponent(REFERRER_SERVICE),
                resolved);
        shadowOf(application).setComponentNameAndServiceForBindService(REFERRER_SERVICE, service);
    }
}
