/*
 * Hosts the main screen: a three-page ViewPager holding the category, TvList and HomeFragment
 * pages in that order. Tab icons, drawer items and the back key switch between the pages. After
 * the first styling in onCreate, onPageSelected restyles the three tabs and the title, so every
 * page change keeps them in step. The activity also sets up StartApp and a banner ad according to
 * Constant.ADS_TYPE and shows an optional one-time message. As the service's listener, it puts
 * result text into the title and refreshes the favorites page when the service finishes.
 */
package com.elrizo.blackpink.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elrizo.blackpink.R;
import com.elrizo.blackpink.adapters.FragmentTabAdapter;
import com.elrizo.blackpink.database.FavoriteDbHelper;
import com.elrizo.blackpink.fragment.CategoryFragment;
import com.elrizo.blackpink.fragment.HomeFragment;
import com.elrizo.blackpink.fragment.TvListFragment;
import com.elrizo.blackpink.service.ServiceListener;
import com.elrizo.blackpink.utils.AppHelper;
import com.elrizo.blackpink.utils.Constant;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener,View.OnClickListener,ServiceListener {
    private AdView bannerAd;
    private ImageView dataTab;
    private ImageView favTab;
    private ImageView homeTab;
    FavoriteDbHelper favorites;
    private ImageView searchIcon;
    /**
     * Treated as the favorites page: it is the third page, and onFinished refreshes it.
     */
    private HomeFragment favoritesFragment;
    private TextView titleView;
    private ViewPager pager;
    /**
     * Tab tints: colorAccent for the current page, translucent white for the others.
     */
    private int selectedColor;
    private int unselectedColor;
    private DrawerLayout drawer;
    ProgressDialog loadingDialog;
    /**
     * Constructed with the activity as soon as the instance exists, before onCreate, and used in
     * onPause and onResume whatever ADS_TYPE is.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    private void setupProgressDialog() {
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage("Loading...");
    }

    private void setupBannerAd() {
            if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
                LinearLayout layoutAdview = (LinearLayout) findViewById(R.id.adView);
                bannerAd = new AdView(this);
                bannerAd.setAdUnitId(Constant.ADMOB_ID_BANNER);
                bannerAd.setAdSize(AdSize.SMART_BANNER);
                layoutAdview.addView(bannerAd);
                AdRequest request = new AdRequest.Builder().build();
                bannerAd.loadAd(request);
            } else {
                Banner startAppBanner = new Banner(this);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adView);
                linearLayout.addView(startAppBanner);
            }
    }

   /**
    * Shows the message at most once while Constant.firstRun stays false, because the flag is
    * cleared before the dialog is even built. The dialog is posted to the main looper and appears
    * two seconds later. Its OK button opens Constant.INFO_LINK in whatever app handles
    * ACTION_VIEW, only when the link contains "http", and then dismisses the dialog.
    */
   public void showFirstRunDialog(String msg) {
       if (Constant.firstRun) {
           Constant.firstRun = false;
           final AlertDialog.Builder dlg = new AlertDialog.Builder(this);
           dlg.setTitle(getString(R.string.app_name));
           dlg.setMessage(msg);
           dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface iface, int i) {
                   if(Constant.INFO_LINK.contains("http")) {
                       Intent intent = new Intent(Intent.ACTION_VIEW);
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       intent.setData(Uri.parse(Constant.INFO_LINK));
                       startActivity(intent);
                   }
                   iface.dismiss();
               }
           });
           Handler handler = new Handler(Looper.getMainLooper());
           handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   dlg.show();
               }
           },2000);

       }
   }

    /**
     * From any page but the first, Back only scrolls smoothly to page 0; on page 0 it asks before
     * exiting. Yes clears SplashActivity.launched, lets StartApp handle the back press when AdMob
     * is not the ad type, and finishes the activity; No only closes the dialog.
     */
    public void onBackPressed() {
        if (this.pager.getCurrentItem() != 0) {
            this.pager.setCurrentItem(0, true);
            return;
        }
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage("Are you sure want to exit this application?");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                SplashActivity.launched = false;
                if (!Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
                    StartAppAd.onBackPressed(getApplicationContext());
                }
                MainActivity.this.finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alertDialog.show();
    }

    /**
     * Tab ids map to pager pages 1, 2 and 0. The menu and search icons act without changing page,
     * and unknown ids are ignored. Any real page change fires onPageSelected, which restyles the
     * tabs.
     */
    public void onClick(View v) {
        int item;
        switch (v.getId()) {
            case R.id.tv_data_fragment:
                item = 1;
                break;
            case R.id.tv_fav_fragment:
                item = 2;
                break;
            case R.id.tv_home_fragment:
                item = 0;
                break;
            case R.id.tv_menu:
                this.drawer.openDrawer(GravityCompat.START);
                return;
            case R.id.tv_search:
                startActivity(new Intent(this, SearchActivity.class));
                return;
            default:
                return;
        }
        this.pager.setCurrentItem(item);

    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        this.drawer.closeDrawers();
        this.handler.postDelayed(new Runnable() {
            public void run() {
                menuItem.setChecked(false);
            }
        }, 500);
        switch (menuItem.getItemId()) {
            case R.id.action_about:
                AppHelper.showToast(this, "Under Depelovement");
                return true;
            case R.id.action_all:
                this.pager.setCurrentItem(1);
                return true;
            case R.id.action_cat:
                this.pager.setCurrentItem(0);
                return true;
            case R.id.action_favorites:
                this.pager.setCurrentItem(2);
                return true;
            default:
                return false;
        }
    }

    /**
     * StartAppSDK is initialised on every start, even with AdMob, where only the StartApp splash
     * is turned off.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        favorites = new FavoriteDbHelper(this);
        StartAppSDK.init(this, Constant.STARTAPP_ID, new SDKAdPreferences()
                .setAge(Constant.STARTAPP_AGE)
                .setGender(SDKAdPreferences.Gender.MALE), false);
        if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
            StartAppAd.disableSplash();
        }
        loadingDialog = new ProgressDialog(this);
        setupProgressDialog();
        this.pager = (ViewPager) findViewById(R.id.viewpager);
        ImageView menuIcon = (ImageView) findViewById(R.id.tv_menu);
        this.searchIcon = (ImageView) findViewById(R.id.tv_search);
        this.dataTab = (ImageView) findViewById(R.id.tv_data_fragment);
        this.favTab = (ImageView) findViewById(R.id.tv_fav_fragment);
        this.homeTab = (ImageView) findViewById(R.id.tv_home_fragment);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        TvListFragment tvListFragment = new TvListFragment();
        this.favoritesFragment = new HomeFragment();
        CategoryFragment categoryFragment = new CategoryFragment();
        // The fragments already exist at this point, but when isReady() returns false, onCreate
        // stops here. Listeners, the pager adapter, the service listener and the banner are then
        // left unset.
        if (!isReady()) {
            return;
        }
        navigationView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.navigation_header, navigationView, false));
        this.homeTab.setOnClickListener(this);
        this.dataTab.setOnClickListener(this);
        this.favTab.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
        navigationView.setNavigationItemSelectedListener(this);
        this.selectedColor = ContextCompat.getColor(getApplicationContext(), R.color.colorAccent);
        this.unselectedColor = ContextCompat.getColor(getApplicationContext(), R.color.translucent_white);
        this.pager.addOnPageChangeListener(this);
        // The order of adding sets the page indices used by onClick, the drawer and
        // onPageSelected: 0 category, 1 TvList, 2 favorites.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(categoryFragment);
        adapter.addFragment(tvListFragment);
        adapter.addFragment(this.favoritesFragment);
        this.pager.setAdapter(adapter);
        // The pager starts on page 0, so the tab styling below is set by hand to match page 0.
        this.pager.setCurrentItem(0);
        this.dataTab.setSelected(false);
        this.homeTab.setSelected(true);
        this.favTab.setSelected(false);
        this.titleView.setText(getString(R.string.home_title));
        this.homeTab.setColorFilter(this.selectedColor);
        this.favTab.setColorFilter(this.unselectedColor);
        this.dataTab.setColorFilter(this.unselectedColor);
        // Registers this activity to receive the service's onResult and onFinished callbacks.
        getService().setListener(this);
        // An ADS_TYPE of "0" means no banner is added.
        if (!Constant.ADS_TYPE.equals("0")) {
            setupBannerAd();
        }
        if (Constant.SHOW_POP_MSG) {
            showFirstRunDialog(Constant.INFO_MESSAGE);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void onDestroy() {
        if (bannerAd!=null) bannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Only page selection matters to this activity, so the scroll callbacks are empty.
     */
    public void onPageScrollStateChanged(int state) {}
    public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}

    /**
     * Each case sets the selected flag and tint of the three tabs plus the title; favTab's tint is
     * picked inside the switch and applied after it. Example: position 2 tints dataTab and homeTab
     * translucent white and favTab colorAccent, and shows the favorites title. Positions outside 0
     * to 2 change nothing.
     */
    public void onPageSelected(int position) {
        int color;
        switch (position) {
            case 0:
                this.dataTab.setSelected(false);
                this.homeTab.setSelected(true);
                this.favTab.setSelected(false);
                this.titleView.setText(getString(R.string.home_title));
                this.dataTab.setColorFilter(this.unselectedColor);
                this.homeTab.setColorFilter(this.selectedColor);
                color = this.unselectedColor;
                break;
            case 1:
                this.dataTab.setSelected(true);
                this.favTab.setSelected(false);
                this.homeTab.setSelected(false);
                this.titleView.setText(getString(R.string.latest_title));
                this.dataTab.setColorFilter(this.selectedColor);
                this.homeTab.setColorFilter(this.unselectedColor);
                color = this.unselectedColor;
                break;
            case 2:
                this.dataTab.setSelected(false);
                this.homeTab.setSelected(false);
                this.favTab.setSelected(true);
                this.titleView.setText(getString(R.string.fav_title));
                this.dataTab.setColorFilter(this.unselectedColor);
                this.homeTab.setColorFilter(this.unselectedColor);
                color = this.selectedColor;
                break;
            default:
                return;
        }
        this.favTab.setColorFilter(color);
    }

    /**
     * startAppAd is paused and resumed even when AdMob is the ad type; bannerAd exists only when
     * setupBannerAd built an AdMob banner.
     */
    public void onPause() {
        startAppAd.onPause();
        if (bannerAd!=null) bannerAd.pause();
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
        if (bannerAd!=null)bannerAd.resume();
    }

    @Override
    public void onResult(String text) {
        this.titleView.setText(text);
    }

    @Override
    public void onFinished() {
        if (this.favoritesFragment != null) {
            this.favoritesFragment.refresh();
        }
    }
}
