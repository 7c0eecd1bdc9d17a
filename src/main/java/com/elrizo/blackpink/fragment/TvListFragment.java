/*
 * Shows a paged grid of TvData from the API, narrowed by the type and query arguments when they
 * are present. onCreateView reads the arguments, the base onViewCreated runs initViews, which
 * wires a SectionedAdapter inside a NativeAdGridAdapter and requests page 1, and this class's
 * onViewCreated then attaches a scroll pager that asks loadPage for currentPage + 1. Each loaded
 * page is added as one adapter section and appended to items, which the click handler indexes
 * before opening InfoActivity through startWithAd. When opened with arguments, the Back key
 * replaces it with a new CategoryFragment.
 */
package com.elrizo.blackpink.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.paginate.Paginate;
import com.elrizo.blackpink.R;
import com.elrizo.blackpink.activity.InfoActivity;
import com.elrizo.blackpink.adapters.NativeAdGridAdapter;
import com.elrizo.blackpink.adapters.SectionedAdapter;
import com.elrizo.blackpink.application.AppManager;
import com.elrizo.blackpink.connection.ApiClient;
import com.elrizo.blackpink.connection.TvData;
import com.elrizo.blackpink.utils.AppHelper;
import com.elrizo.blackpink.utils.Constant;
import com.elrizo.blackpink.utils.OnItemClickListener;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class TvListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    View rootView;
    /**
     * All loaded entries in page order, kept alongside the adapter sections; the click handler
     * reads the tapped position from it.
     */
    private List<TvData> items;
    public SectionedAdapter adapter;
    /**
     * Filled from the arguments in onCreateView; type stays null without arguments, which makes
     * loadPage leave out type and query.
     */
    String type;
    String query;
    String barTitle;
    Bundle arguments;

    ProgressDialog progressDialog;

    private void configureProgressDialog() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
    }

    /**
     * Set once a page is requested, so initViews does not ask for page 1 again when the view is
     * rebuilt.
     */
    boolean requested;

    /**
     * Reported to the scroll pager as its busy flag. It is set when a page is requested and cleared
     * when the request ends.
     */
    boolean isLoadingMore = false;

    /**
     * Last page that came back with a body; the pager asks for the page after it.
     */
    int currentPage = 1;

    private InterstitialAd interstitialAd;

    private void loadInterstitialAd() {
        if(interstitialAd == null || !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }


    @Override protected void initViews() {

        // Created here rather than in onCreateView, still before loadPage needs it.
        progressDialog = new ProgressDialog(getActivity());
        configureProgressDialog();

        items = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_tv);


        // The page sections go into this adapter, while the RecyclerView receives the ad wrapper
        // built around it.
        adapter = new SectionedAdapter();


        // Columns are the width in dp divided by Constant.VID_WIDTH, using integer division, and at
        // least 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), Math.max(1, AppHelper.getScreenWidthDp() / Constant.VID_WIDTH));
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getActivity().getApplicationContext(), R.dimen.item_offset);


        recyclerView.setLayoutManager(gridLayoutManager);
        NativeAdGridAdapter nativeAdAdapter;
        // The wrapper is built around adapter, with the first-ad position and the interval taken
        // from Constant.
        nativeAdAdapter = NativeAdGridAdapter.Builder.create(getActivity(), adapter)
                .setFirstAdPosition(Constant.STARTAPP_NATIVE_FIRST)
                .setAdInterval(Constant.STARTAPP_NATIVE_INTERVAL)
                .build();

        recyclerView.addItemDecoration(spacingItemDecoration);
        recyclerView.setAdapter(nativeAdAdapter);
        adapter.notifyDataSetChanged();
        adapter.setClickListener(new OnItemClickListener() {
            public void onItemClick(View view, int position) {
                TvData tvEntry = items.get(position);
                Intent intent = new Intent(getActivity().getApplicationContext(), InfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tv_data", tvEntry);
                startWithAd(intent);
            }
        });

        // Only the first view creation starts the initial request for page 1.
        if(!requested) {
            loadPage(Constant.JSON_FOLDER, 1);
        }

        // With ADS_TYPE "0" no interstitial is prepared; the AdMob type string sets up an AdMob
        // interstitial, and any other value initialises the StartApp SDK.
        if(!Constant.ADS_TYPE.equals("0")) {
            if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
                interstitialAd = new InterstitialAd(getActivity());
                interstitialAd.setAdUnitId(Constant.ADMOB_ID_INTER);
                loadInterstitialAd();

            } else {
                StartAppSDK.init(getActivity(), Constant.STARTAPP_ID, new SDKAdPreferences()
                        .setAge(Constant.STARTAPP_AGE)
                        .setGender(SDKAdPreferences.Gender.MALE), false);
            }
        }


    }

    /**
     * Follows the same ADS_TYPE branches as initViews: with AdMob a loaded ad is shown and the
     * activity starts when it closes, or starts at once when none is loaded; with StartApp the
     * activity starts and StartAppAd.showAd is called right after; with "0" the activity just
     * starts.
     */
    public void startWithAd(final Intent intent) {

        if(!Constant.ADS_TYPE.equals("0")) {

            if (Constant.ADS_TYPE.equals(Constant.ADMOB_TYPE_STRING)) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(intent);
                }

                // The listener is replaced on every call so that closing the ad opens the latest
                // intent.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        loadInterstitialAd();
                        startActivity(intent);
                    }
                });

                loadInterstitialAd();


            } else {
                startActivity(intent);
                StartAppAd.showAd(getActivity());
            }

        } else {
            startActivity(intent);
        }

    }

    public void loadPage(String url, final int page) {
        // For example, page 3 gives url + "&page=3", or with type "cat" and query "x" gives url +
        // "&type=cat&query=x&page=3".
        String requestUrl = url + "&page="+ page;

        if(type != null) {
            requestUrl = url + "&type="+ type+"&query="+query+"&page="+ page;
        }

        Call<List<TvData>> call =  ApiClient.getApi().getTvList(requestUrl);

        // Only the first page shows the blocking dialog; later pages load while the list stays
        // usable.
        if(progressDialog != null && page == 1) {
            progressDialog.show();
        }

        requested = true;
        // Raised before the call is queued so the pager does not ask for the same page twice.
        isLoadingMore = true;
        call.enqueue(new Callback<List<TvData>>() {
            public void onResponse(Call<List<TvData>> call, Response<List<TvData>> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    recyclerView.setVisibility(View.VISIBLE);

                    // Each page becomes its own section, added together with its page number.
                    adapter.addSection(response.body(), page);

                    items.addAll(response.body());

                    // Only a page with a body advances currentPage, so after a null body or a
                    // failure the pager asks for the same page again.
                    currentPage = page;
                } else {
                    Log.d("TV", "RESP NULL");
                }
                // Cleared last: adding the section makes the pager ask at once, which must wait
                // until currentPage is this page.
                isLoadingMore = false;
            }

            @Override
            public void onFailure(Call<List<TvData>> call, Throwable t) {
                progressDialog.dismiss();
                // Clearing the flag lets the pager retry on the next scroll.
                isLoadingMore = false;
                Log.d("ERR", String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * Adds the same spacing to all four sides of each item, so neighbours are twice that far
     * apart.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        SpacingItemDecoration(Context context, int spacingResId) {
            this(context.getResources().getDimensionPixelSize(spacingResId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    @Override protected void initData() { }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the home layout, which holds the recycler_tv grid that initViews looks up.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);

        // Kept in a field because onResume checks it to decide whether to install the Back
        // handler.
        arguments = getArguments();
        if(arguments != null) {
            type = arguments.getString("type");
            query = arguments.getString("query");
            barTitle = arguments.getString("bartitle");

            AppManager.getService().getTitleBar().setTitle(AppHelper.capitalize(barTitle));
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(arguments != null) {
            // The view must be focusable and focused for its key listener to receive the Back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts on key release only, so one press is handled once; the CategoryFragment
                    // replaces this one without a back stack entry, and returning true consumes
                    // the key.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        CategoryFragment fragment = new CategoryFragment();

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.fragment_container, fragment);
                        ft.commit();
                        return true;
                    }

                    return false;
                }
            });
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super must run first: it calls initViews, which assigns recyclerView before the pager is
        // attached to it.
        super.onViewCreated(view, savedInstanceState);

        // Paging on scroll: loads the next page, reports whether a load is running and whether all pages are loaded
        Paginate.with(recyclerView, new Paginate.Callbacks() {
            // Asks for the page after the last one loaded.
            @Override public void onLoadMore() {
                loadPage(Constant.JSON_FOLDER, currentPage + 1);
            }

            @Override public boolean isLoading() {
                return isLoadingMore;
            }

            @Override public boolean hasLoadedAllItems() {
                // Never reports an end, so the pager keeps requesting pages while scrolled to the
                // bottom.
                return false;
            }
        }).build();

    }


}
