package com.elrizo.blackpink.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.elrizo.blackpink.application.AppManager;
import com.elrizo.blackpink.connection.ApiClient;
import com.elrizo.blackpink.connection.CallInfo;
import com.elrizo.blackpink.service.tvService;
import com.elrizo.blackpink.utils.AppHelper;
import com.elrizo.blackpink.utils.Constant;

/**
 * Entry screen. It makes sure tvService is started and bound, loads the server settings into
 * Constant, and then hands off to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Static, so it outlives this instance within the process. It is set once the first launch
     * gets past the relaunch check in onCreate.
     */
    public static boolean launched = false;
    private ServiceConnection serviceConnection;

    /**
     * With no service registered yet, this starts the service, binds it one second later and checks
     * the server status after that. AppManager only receives the service in
     * TvServiceConnection.onServiceConnected. With a service already present, the status check
     * runs once and this screen finishes at once.
     */
    private void checkServiceReady() {
        if (AppManager.getService() == null) {
            startTvService();

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bindTvService();
                }
            }, 1000);
            // Runs at 1500 ms, 500 ms after the delayed bind fires, so Constant is requested once
            // the start-and-bind branch has bound the service.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkServerStatus();
                }
            }, 1500);
        } else {
            checkServerStatus();
            finish();
        }
    }

    /**
     * Starts the tvService.
     */
    private void startTvService() {
        Intent serviceIntent = new Intent(this, tvService.class);
        startService(serviceIntent);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The connection is kept so
     * onDestroy can unbind it.
     */
    private void bindTvService() {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, tvService.class);
        serviceConnection = new TvServiceConnection();
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Copies the "msg" and "url" extras into Constant before MainActivity starts. A "msg" clears
     * INFO_LINK first, so a "url" in the same bundle is kept but an older link is not.
     */
    private void openMainActivity() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.getString("msg") != null) {
                Constant.SHOW_POP_MSG = true;
                Constant.INFO_LINK = "";
                Constant.INFO_MESSAGE = extras.getString("msg");
            }
            if (extras.getString("url") != null) {
                Constant.INFO_LINK = extras.getString("url");
            }
        }

        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    void checkServerStatus() {
        ApiClient.getApi().getCallInfo(Constant.CHECK_URL).enqueue(new Callback<CallInfo>() {
            @Override
            public void onResponse(Call<CallInfo> call, Response<CallInfo> response) {
                CallInfo callInfo = response.body();
                // MainActivity only opens after Constant has been filled. An empty result shows
                // the dialog and leaves this screen in place; a screen that already finished, as
                // when the service was present, shows none, since its window is gone.
                if (callInfo != null) {
                    Constant.USER_STAT = callInfo.user_status;
                    Constant.INFO_MESSAGE = callInfo.info_message;
                    Constant.INFO_LINK = callInfo.info_link;
                    Constant.SHOW_POP_MSG = callInfo.show_pop;
                    Constant.ADS_TYPE = callInfo.ads_type;
                    Constant.VID_WIDTH = callInfo.vid_column_width;

                    // Ad settings are copied only when ads_type is not "0"; otherwise Constant
                    // keeps its earlier ad values. ads_type must be non-null here.
                    if (!callInfo.ads_type.equals("0")) {
                        Constant.ADS_REWARD = callInfo.ads_reward;
                        Constant.ADMOB_ID_BANNER = callInfo.admob_banner;
                        Constant.ADMOB_ID_INTER = callInfo.admob_inter;
                        Constant.ADMOB_ID_REWARDED = callInfo.admob_rewarded;
                        Constant.STARTAPP_ID = callInfo.startapp_id;
                    }

                    openMainActivity();
                } else if (!isFinishing()) {
                    AppHelper.showMessageDialog(true, "Oops! Unable to Connect!", "Network Error!", SplashActivity.this);
                }
            }

            @Override
            public void onFailure(Call<CallInfo> call, Throwable t) {
                if (!isFinishing()) AppHelper.showMessageDialog(true, "Oops! Unable to Connect! Please try again", "Network Error!", SplashActivity.this);
                Log.d("ERROR", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // On a relaunch with REORDER_TO_FRONT after the first launch, only the "url" extra is
        // forwarded to a viewer and this screen closes. Service and server setup are skipped.
        if (launched && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            if (extras != null && extras.getString("url") != null) {
                String url = extras.getString("url");

                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                viewIntent.setData(Uri.parse(url));
                startActivity(viewIntent);
            }
            finish();
            return;
        }
        launched = true;
        checkServiceReady();
    }

    @Override
    protected void onDestroy() {
        // A screen left before the delayed bind and status check ran drops them. Unbinds only when
        // bindTvService ran. Unbinding a connection that was never bound throws
        // IllegalArgumentException.
        handler.removeCallbacksAndMessages(null);
        if (null != serviceConnection) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    private class TvServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Assumes tvService's onBind returns a LocalBinder. A disconnect leaves the stored
            // service in AppManager.
            tvService.LocalBinder binder = (tvService.LocalBinder) iBinder;
            tvService service = binder.getService();
            AppManager.setService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

}
