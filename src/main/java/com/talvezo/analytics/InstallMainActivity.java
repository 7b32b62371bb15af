/*
 * Connects to the Play Install Referrer service and passes the result to a Unity object named
 * "Analytics" through UnitySendMessage. Start builds the static client and opens an asynchronous
 * connection, using the shared static instance as listener. The library then calls
 * onInstallReferrerSetupFinished, which on OK sends the referrer string and the install-begin and
 * click timestamps, and otherwise sends a status word to ProcessURL. Start must run before that
 * callback, since the callback reads the client that Start stores.
 */
package com.talvezo.analytics;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class InstallMainActivity extends UnityPlayerActivity implements InstallReferrerStateListener  {


    /**
     * Created with new rather than by the activity lifecycle; it serves only as the callback
     * target.
     */
    static public InstallMainActivity mInstallMainActivity = new InstallMainActivity();
    /**
     * Shared by Start and the callback, and null until Start runs.
     */
    static InstallReferrerClient mReferrerClient;


    static public void Start(Context mainActivity)
    {
        Log.i("Examplesoft","###Created Examplesoft Analytics FORCED!!");
        mReferrerClient=InstallReferrerClient.newBuilder(mainActivity).build();

        // The connection is asynchronous, so the result arrives later through
        // onInstallReferrerSetupFinished.
        mReferrerClient.startConnection(mInstallMainActivity);

        // Sent before setup finishes, so ProcessURL first gets STARTCONNECTION and later a status
        // or referrer string.
        UnityPlayer.UnitySendMessage("Analytics","ProcessURL","STARTCONNECTION");
    }



    @Override
    public void onInstallReferrerSetupFinished(int responseCode)
    {
        Log.i("Examplesoft","###Setup Complete Examplesoft Analytics!!");
        UnityPlayer.UnitySendMessage("Analytics","ProcessURL","DONESETUP!!!");

        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                Log.i("Examplesoft", "Analytics### OK!!");
                try {
                Log.v("Examplesoft", "InstallReferrer conneceted");
                ReferrerDetails response = mReferrerClient.getInstallReferrer();


                UnityPlayer.UnitySendMessage("Analytics","ProcessURL",response.getInstallReferrer());
                // UnitySendMessage takes only strings, so each seconds value is concatenated onto
                // an empty string; for example 42 becomes "42".
                UnityPlayer.UnitySendMessage("Analytics","ProcessInstallTime",""+response.getInstallBeginTimestampSeconds());
                UnityPlayer.UnitySendMessage("Analytics","ProcessClickTime",""+response.getReferrerClickTimestampSeconds());
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("Analytics","ProcessURL","SERVICE_DISCONNECTED");
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                Log.i("Examplesoft","Analytics### DEVELOPER_ERROR!!");
                UnityPlayer.UnitySendMessage("Analytics","ProcessURL","DEVELOPER_ERROR");
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                Log.i("Examplesoft","Analytics### FEATURE_NOT_SUPPORTED!!");
                UnityPlayer.UnitySendMessage("Analytics","ProcessURL","FEATURE_NOT_SUPPORTED");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                Log.i("Examplesoft","Analytics### SERVICE_UNAVAILABLE!!");
                UnityPlayer.UnitySendMessage("Analytics","ProcessURL","SERVICE_UNAVAILABLE");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                Log.i("Examplesoft","Analytics### SERVICE_DISCONNECTED!!");
                UnityPlayer.UnitySendMessage("Analytics","ProcessURL","SERVICE_DISCONNECTED");
                break;
            default:
                Log.i("Examplesoft","Analytics### NANI!!");
                UnityPlayer.UnitySendMessage("Analytics","ProcessURL","DEFAULT_NANI?");
                break;


        }
        // Runs after every response code, so the client is released after a single result.
        mReferrerClient.endConnection();

    }

    @Override
    public void onInstallReferrerServiceDisconnected()
    {

        // Only logged: nothing is sent to Unity and no reconnect is tried.
        Log.i("Examplesoft","Analytics### Disconnected!!");
    }
}
