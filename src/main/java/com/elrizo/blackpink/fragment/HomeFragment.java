/*
 * Shows the saved favorites from the local database in a grid and opens InfoActivity for a tapped
 * entry, showing an AdMob interstitial first when one is ready. initViews creates the ad and
 * database helper, sizes the grid by screen width, and fills it through setupAdapter, which
 * refresh calls again to reload the favorites. Each favorite is turned into a TvData with a single
 * link before it is passed in the intent.
 */
package com.elrizo.blackpink.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elrizo.blackpink.R;
import com.elrizo.blackpink.activity.InfoActivity;
import com.elrizo.blackpink.adapters.TvGridAdapter;
import com.elrizo.blackpink.database.Favorite;
import com.elrizo.blackpink.database.FavoriteDbHelper;
import com.elrizo.blackpink.connection.TvData;
import com.elrizo.blackpink.utils.AppHelper;
import com.elrizo.blackpink.utils.Constant;
import com.elrizo.blackpink.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private RecyclerView recyclerView;
    TvGridAdapter adapter;
    List<Favorite> items;
    private View rootView;
    FavoriteDbHelper database;

    private InterstitialAd interstitialAd;



    /**
     * Copies title, info and image, and wraps the one stored link in a list because TvData takes a
     * list of links.
     */
    private TvData toTvData(Favorite favorite) {
        TvData data =  new TvData();

        List<String> linkList = new ArrayList<>();
        linkList.add(favorite.getTvLink());

        data.setTitle(favorite.getTvTitle());
        data.setInfo(favorite.getTvInfo());
        data.setImage(favorite.getTvImage());
        data.setLinks(linkList);

        Log.d("Data", data.getTitle());

        return data;
    }

    private void setupAdapter() {
        // Reads every favorite on each call and swaps in a new adapter; items must stay the list
        // the adapter shows, because the click handler indexes it by position.
        items = database.getAllFavorites();

        adapter = new TvGridAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setClickListener(new OnItemClickListener() {
            public void onItemClick(View view, int position) {
                Favorite tvEntry = items.get(position);
                Intent intent = new Intent(getActivity().getApplicationContext(), InfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tv_data", toTvData(tvEntry));
                startWithAd(intent);
            }
        });
    }

    private void loadInterstitialAd() {
        // Requests a new ad only when the current one is not loaded, so a ready ad is not
        // replaced.
        if(interstitialAd == null || !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void initViews() {

        // The ad object is created before loadInterstitialAd, which calls loadAd on it.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(Constant.ADMOB_ID_INTER);
        loadInterstitialAd();

        database = new FavoriteDbHelper(getActivity());
        // Both the helper and the shared DatabaseManager are set up with the activity before
        // setupAdapter reads favorites.
        FavoriteDbHelper.DatabaseManager.INSTANCE.init(getActivity());


        // The column count is the screen width in dp divided by 350, using integer division, and
        // at least 1. For example, 320 dp gives 1 column, 700 dp and 1000 dp give 2 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), Math.max(1, AppHelper.getScreenWidthDp() / 350));
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getActivity().getApplicationContext(), R.dimen.item_offset);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_tv);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(spacingItemDecoration);

        // Runs after the layout manager is set, so the first adapter has a layout to fill.
        setupAdapter();

    }


    /**
     * With a loaded ad it shows the ad and the activity starts from onAdClosed; otherwise the
     * activity starts at once. The listener is replaced on each call, so it always opens the
     * latest intent, and the load that follows asks for the next ad after one was shown.
     */
    public void startWithAd(final Intent intent) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
           interstitialAd.show();

        } else {
            startActivity(intent);
        }


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                startActivity(intent);
            }
        });

        loadInterstitialAd();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Adds the same spacing on all four sides of each item, giving twice that gap between
         * neighbours.
         */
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

    @Override
    protected void initData() {

    }

    /**
     * database is null until initViews has run, so calling this before the view exists only logs.
     */
    public void refresh() {
        if (database != null) {
            setupAdapter();
        } else {
            Log.d("ABC", "DB IS NULL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates; the grid, ad and database are set up later by initViews.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }
}
