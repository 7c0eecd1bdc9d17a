/*
 * Shows the details of one TvData item passed in the launching intent, and lets the user play it
 * or toggle it as a favorite. The play button resolves the item's first link on a background task.
 * It then picks a player intent from the resolved address and routes it through a rewarded AdMob
 * or StartApp ad, chosen by Constant.ADS_TYPE, before playback starts. Favorite state lives in
 * FavoriteDbHelper, keyed by the item's title for lookup and removal, and each change calls the
 * app service's notifyListeners. Ad objects created in onCreate are paused, resumed and destroyed
 * along with the activity.
 */
package com.elrizo.blackpink.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.elrizo.blackpink.R;
import com.elrizo.blackpink.application.AppManager;
import com.elrizo.blackpink.connection.TvData;
import com.elrizo.blackpink.database.Favorite;
import com.elrizo.blackpink.database.FavoriteDbHelper;
import com.elrizo.blackpink.utils.AppHelper;
import com.elrizo.blackpink.utils.Constant;
import com.elrizo.blackpink.utils.ImageRequestFactory;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class InfoActivity extends AppCompatActivity {
    /**
     * Its icon mirrors the favorite state: ic_loves when the item is stored, ic_loves_first when
     * it is not.
     */
    private FloatingActionButton loveButton;
    /**
     * Created and configured in onCreate, and shown while a link is being resolved.
     */
    ProgressDialog progressDialog;
    private ImageRequestFactory thumbnailLoader;
    private AdView adView;
    FavoriteDbHelper favorites;
    private RewardedVideoAd rewardedAd;
    private StartAppAd startAppAd;
    /**
     * Both are copied from tvItem in onCreate; title is also the key used to find and delete the
     * favorite.
     */
    public String imageUrl, title;
    /**
     * Static, so it holds the last address passed to playVideo, including null, for the class
     * rather than for one instance.
     */
    public static String videoUrl;
    /**
     * Set from tvItem in onCreate; the click handlers call isEmpty on it, so it must not be null.
     */
    public List<String> links;
    /**
     * Each tap asks the database for the current state instead of keeping it in a field, so the
     * toggle always follows what isFavorite reports.
     */
    private View.OnClickListener onLoveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFavorite()) {
                removeFavorite();
                loveButton.setImageResource(R.drawable.ic_loves_first);
            } else {
                addFavorite();
                loveButton.setImageResource(R.drawable.ic_loves);
            }
        }
    };
    /**
     * Deserialized from the "tv_data" extra; onCreate reads it at once, so the activity needs that
     * extra to start.
     */
    public TvData tvItem;
    private View.OnClickListener onPlayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String message = getString(R.string.cell_network);
            // Only the first link is ever played. With no links, there is no address to resolve,
            // and the video error is shown.
            final String url = links.isEmpty() ? null : links.get(0);
            // On mobile data the user must confirm first, and Cancel makes no request. Wi-Fi,
            // other network types or no network go straight to resolving.
            if (isMobileNetwork()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(InfoActivity.this);
                alertDialog.setMessage(message);
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        fetchAndPlay(url);
                    }
                });
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                alertDialog.show();
            } else {
                fetchAndPlay(url);
            }
        }
    };

    // Resolves the stream address in the background, then starts playback.
    @SuppressLint("StaticFieldLeak")
    private void fetchAndPlay(final String url) {
        // The Integer parameter goes unused: execute() passes none, and the address comes from the
        // captured url.
        AsyncTask<Integer, Void, String> asyncTask = new AsyncTask<Integer, Void, String>() {
            // A plain helper, not an AsyncTask override; doInBackground delegates to it so the
            // redirect lookup runs off the main thread.
            protected String resolveUrl(Integer... params) {
                return AppHelper.resolveRedirect(url);
            }

            // Runs on the main thread through onPostExecute. A non-null address starts playback
            // 500 milliseconds after the dialog is dismissed; null goes to playVideo at once,
            // which shows the error dialog.
            protected void handleResult(final String result) {
                progressDialog.dismiss();
                if (result != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            playVideo(result);
                        }
                    }, 500);
                } else {
                    progressDialog.dismiss();
                    // playVideo shows the video error for a null address.
                    playVideo(result);
                }
            }

            protected String doInBackground(Integer... params) {
                return resolveUrl(params);
            }

            protected void onPostExecute(String result) {
                handleResult(result);
            }

            // The dialog appears before the background work starts. Cancelling it with Back only
            // hides it, and the result is still delivered and played.
            protected void onPreExecute() {
                progressDialog.show();
                super.onPreExecute();
            }
        };
        asyncTask.execute();
    }

    private void playVideo(String link) {
        videoUrl = link;
        if (videoUrl != null) {
            String ext = (videoUrl.contains("m3u8")) ? "m3u8" : "mp4";
            Intent intent = createPlayIntent(videoUrl, ext);
            playWithAds(intent);

        }else {
            if (!isFinishing()) {
                AppHelper.showMessageDialog(false,"Oops! Video Error", "Movies Error!", InfoActivity.this);

            }
        }
    }

    /**
     * Addresses containing "vnd.youtube" go to whatever app handles ACTION_VIEW, in a new task
     * with a fullscreen hint. Every other address opens PlayerActivity with the address as data
     * plus the extension and title extras.
     */
    private Intent createPlayIntent(String url, String ext) {
        Intent intent;
        if (!url.contains("vnd.youtube")) {
            intent = new Intent(getBaseContext(), PlayerActivity.class)
                       .setData(Uri.parse(url))
                       .setAction("com.google.android.exoplayer.demo.action.VIEW")
                       .putExtra("extension", ext)
                       .putExtra("movie_title", title);
        } else {
            intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("force_fullscreen", true);
        }
        return intent;
    }

    /**
     * Any ad type other than the AdMob string takes the StartApp path.
     */
    private void playWithAds(Intent intent) {
        if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
            showAdmobRewardAd(intent);
        } else {
            showStartAppAd(intent);
        }
    }

    /**
     * If a rewarded ad is loaded, it is shown and the player starts from onRewardedVideoAdClosed;
     * otherwise the player starts at once. The listener is set again on every call, replacing the
     * previous one, so the close callback uses the intent from the most recent call.
     */
    private void showAdmobRewardAd(final Intent intent) {
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else {
            startActivity(intent);
        }
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            boolean rewarded = false;
            @Override
            public void onRewarded(RewardItem item) {
                // The reward only prompts the user; playback still waits for the ad to close.
                AppHelper.showToast(InfoActivity.this,"Press Close or Back Button to watch the video");

            }
            @Override
            public void onRewardedVideoAdClosed() {
                startActivity(intent);
            }
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {}
            @Override
            public void onRewardedVideoAdLeftApplication() {Log.d("ADS", "onRewardedVideoAdLeftApplication");
            }
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("ADS", "onRewardedVideoAdLoaded");
            }
            @Override
            public void onRewardedVideoAdOpened() {
                Log.d("ADS", "onRewardedVideoAdOpened");
            }
            @Override
            public void onRewardedVideoStarted() {
                Log.d("ADS", "onRewardedVideoStarted");
            }
        });
    }

    /**
     * A new StartAppAd is built for each play request, separate from the startAppAd field. The
     * player starts when the rewarded video completes, or straight away if no ad can be loaded.
     */
    private void showStartAppAd(final Intent intent) {
        final StartAppAd ad = new StartAppAd(this);
        ad.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                startActivity(intent);
            }
        });
        ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad2) {
                ad.showAd();
            }
            @Override
            public void onFailedToReceiveAd(Ad ad2) {
               startActivity(intent);
            }

        });
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same icon mapping as onLoveClick; onCreate calls it to set the starting icon.
     */
    private void updateLoveIcon(boolean isFavorite) {
        if (isFavorite) {
            loveButton.setImageResource(R.drawable.ic_loves);
        } else {
            loveButton.setImageResource(R.drawable.ic_loves_first);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters here: tvItem must be read before title, links and the favorite lookup, and
     * favorites must exist before updateLoveIcon(isFavorite()) runs.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail);
        progressDialog = new ProgressDialog(this);
        setupProgressDialog();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_tv_detail);
        thumbnailLoader = new ImageRequestFactory(getApplicationContext());
        tvItem = (TvData) getIntent().getSerializableExtra("tv_data");
        title = tvItem.getTitle();
        imageUrl = tvItem.getImageUrl();
        links = tvItem.getLinks();
        favorites = new FavoriteDbHelper(this);
        FloatingActionButton playButton = (FloatingActionButton) findViewById(R.id.fabPlay);
        playButton.setOnClickListener(this.onPlayClick);
        this.loveButton = (FloatingActionButton) findViewById(R.id.fabLove);
        this.loveButton.setOnClickListener(this.onLoveClick);
        updateLoveIcon(isFavorite());
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bindViews();
        // An ADS_TYPE of "0" skips all ad setup and leaves rewardedAd, startAppAd and adView null;
        // onPause and onResume check startAppAd and adView for null.
        if (!Constant.ADS_TYPE.equals("0")) {
            if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
                // The rewarded ad is requested once here; later play taps only check isLoaded and
                // do not request another.
                rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
                loadRewardedAd();
            } else {
                startAppAd = new StartAppAd(this);
                StartAppSDK.init(this, Constant.STARTAPP_ID, new SDKAdPreferences()
                        .setAge(Constant.STARTAPP_AGE)
                        .setGender(SDKAdPreferences.Gender.MALE), false);
            }
            setupBannerAd();
        }
    }

    /**
     * Requests a rewarded ad under Constant.ADMOB_ID_REWARDED. The result arrives later, so
     * showAdmobRewardAd shows it only if isLoaded is already true at tap time.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(Constant.ADMOB_ID_REWARDED, adRequest);
    }

    /**
     * Fills the adView layout with either an AdMob smart banner, loaded with a fresh request, or a
     * StartApp Banner view that is only added to the layout here.
     */
    private void setupBannerAd() {
        if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
            LinearLayout layoutAdview = (LinearLayout) findViewById(R.id.adView);
            adView = new AdView(this);
            adView.setAdUnitId(Constant.ADMOB_ID_BANNER);
            adView.setAdSize(AdSize.SMART_BANNER);
            layoutAdview.addView(adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            Banner startAppBanner = new Banner(this);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adView);
            linearLayout.addView(startAppBanner);
        }
    }

    private void bindViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_name);
        HtmlTextView tvInfo = (HtmlTextView) findViewById(R.id.tv_info);
        ImageView tvIcon = (ImageView) findViewById(R.id.tv_artwork);
        // The generated placeholder uses the first two title characters, or fewer for a shorter
        // title. Picasso replaces the placeholder only when the image URL does not contain "error".
        tvIcon.setImageDrawable(thumbnailLoader.createRequest(tvItem.getTitle().substring(0, Math.min(2, tvItem.getTitle().length()))));
        if (!tvItem.getImageUrl().contains("error")) {
            Picasso.with(tvIcon.getContext())
                    .load(tvItem.getImageUrl())
                    .error(android.R.color.transparent)
                    .placeholder(android.R.color.transparent)
                    .into(tvIcon);
        }
        tvTitle.setText(title);
        // The info text is rendered as HTML rather than as plain text.
        tvInfo.setHtml(tvItem.getInfo());
    }

    /**
     * Back can cancel the dialog, but a touch outside it cannot.
     */
    private void setupProgressDialog() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
    }

    // True only when the active connection is mobile data, not Wi-Fi.
    private boolean isMobileNetwork() {
        // A missing ConnectivityManager is treated like having no active network, so playback
        // proceeds without the mobile-data prompt.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            networkInfo = null;
        }
        if (networkInfo == null) {
            return false;
        }
        // Any type other than Wi-Fi and mobile, such as Ethernet, counts as not mobile.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * adView is null unless the AdMob banner was set up, hence the check before destroying it.
     */
    public void onDestroy() {
        if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
            rewardedAd.destroy(this);
        }
        if (adView!=null) adView.destroy();
        super.onDestroy();
    }

    /**
     * Ads are paused before super.onPause, and in onResume they are resumed before super.onResume.
     */
    public void onPause() {
        if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
            rewardedAd.pause(this);
        } else if (startAppAd != null) {
            startAppAd.onPause();
        }
        if (adView!=null) adView.pause();
        super.onPause();
    }

    protected void onResume() {
        Log.d("tvDetail","onResume() was called");
        if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
            rewardedAd.resume(this);
        } else if (startAppAd != null) {
            startAppAd.onResume();
        }
        if (adView!=null) adView.resume();
        super.onResume();
    }

    public void addFavorite() {
        // Only the first link is stored with the favorite, or none when the item has no links.
        favorites.insertFavorite(new Favorite(tvItem.getId(), tvItem.getTitle(), tvItem.getImageUrl(),tvItem.getInfo(),links.isEmpty() ? null : links.get(0)));
        // Listeners are notified only after the insert, so any that reload favorites see the new
        // row.
        AppManager.getInstance().getService().notifyListeners();
        showToast(tvItem.getTitle() + " Added to Favorite");
    }

    public void removeFavorite() {
        // The title is passed as it is: deleteFavorite binds it as a parameter.
        favorites.deleteFavorite(title);
        AppManager.getInstance().getService().notifyListeners();
        showToast(title + " Removed!");
    }

    /**
     * Any non-empty result from searchFavorites(title) counts as a favorite, however many rows
     * match.
     */
    public boolean isFavorite() {
        return favorites.searchFavorites(title).size()!=0;
    }
}
