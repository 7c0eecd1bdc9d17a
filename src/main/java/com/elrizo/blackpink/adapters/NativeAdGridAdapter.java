/*
 * Wraps another RecyclerView adapter and inserts StartApp native ad cells among its items, turning
 * each position of this adapter into either an ad slot or a position in the wrapped adapter.
 * isAdPosition decides which positions hold ads, toWrappedPosition maps the rest, and getItemCount
 * adds the ad slots to the wrapped count. Instances come only from Builder, whose Config holds the
 * interval, the first ad position, the layouts and the context. Ad cells are built by
 * createAdHolder and filled asynchronously by loadAd through one shared StartAppNativeAd.
 */
package com.elrizo.blackpink.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.rockerhieu.rvadapter.RecyclerViewAdapterWrapper;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/**
 * A wrapping adapter that inserts a {@link RecyclerView.ViewHolder} with a StartApp native ad
 * every certain number of items, starting at a certain position.
 * <p>
 * At the moment only one type of ad is supported.
 */
public class NativeAdGridAdapter extends RecyclerViewAdapterWrapper {

    /**
     * View type for ad cells. It must differ from every view type the wrapped adapter returns, or
     * onCreateViewHolder would build an ad cell for that type.
     */
    private static final int AD_TYPE = 900;

    /**
     * One ad object serves all ad cells, and each listener reads its current native ads when a
     * load completes.
     */
    private StartAppNativeAd nativeAd;
    private final Config config;

    private NativeAdGridAdapter(Config config) {
        super(config.adapter);
        this.config = config;
        // Both span steps do nothing unless Config holds a GridLayoutManager.
        checkSpanCount();
        configureSpanLookup();
        nativeAd = new StartAppNativeAd(config.context);
    }

    private static class Config {
        boolean enabled;
        int interval;
        int firstAdPosition;
        int layoutRes;
        int containerId;
        RecyclerView.Adapter adapter;
        GridLayoutManager layoutManager;
        Context context;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // A list no longer than firstAdPosition, including an empty one, gets no ads.
        if (count <= config.firstAdPosition) return count;
        // The interval must be above zero here, or the division throws. With interval 4, first ad
        // 2 and 10 wrapped items, this gives 10 + 10 / 4 + 1 = 13 positions.
        count += count / config.interval + 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (isAdPosition(position)) {
            return AD_TYPE;

        }
        // Non-ad positions take their type from the wrapped adapter at the mapped position.
        return super.getItemViewType(toWrappedPosition(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is rechecked through getItemViewType, so the same position test decides both
        // creation and binding.
        if (getItemViewType(position) == AD_TYPE) {
            bindAdHolder(holder);
        } else {
            super.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {
            return createAdHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    // Maps a position of this adapter to the position in the wrapped adapter, skipping ad slots.
    private int toWrappedPosition(int adapterPosition) {
        // Past the first ad, one more slot is subtracted for it. With interval 4 and first ad 2,
        // position 5 maps to 5 - 1 - 1 = 3, after the ads at 2 and 4.
        if (adapterPosition > config.firstAdPosition) {
            return adapterPosition - ((adapterPosition + 1) / (config.interval + 1)) - 1;
        }
        // Before the first ad, (position + 1) / (interval + 1) stays zero for positions below the
        // interval, so with interval 4, positions 0 and 1 map unchanged.
        return adapterPosition - (adapterPosition + 1) / (config.interval + 1);
    }


    private boolean isAdPosition(int adapterPosition) {
        // The first ad sits exactly at firstAdPosition. Later ads fall where position + 1 is a
        // multiple of interval + 1, beyond firstAdPosition, as toWrappedPosition and getItemCount
        // count them. With interval 4 and first ad 2, that gives 2, 4, 9, 14 and so on.
        if (adapterPosition >= config.firstAdPosition) {

            if (adapterPosition == config.firstAdPosition) return true;
            if ((adapterPosition + 1) % (config.interval + 1) == 0) return true;
        }

        return false;
    }

    /**
     * Inflates the outer layout named in Config, adds a native_ads_grid card inside the view found
     * by containerId, and wraps the whole tree, so the lookups in AdViewHolder reach the views in
     * the card. The root of the card layout must be a CardView or the cast fails.
     */
    private RecyclerView.ViewHolder createAdHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(config.layoutRes, parent, false);
        ViewGroup adContainer = (ViewGroup) layout.findViewById(config.containerId);
        CardView adItem = (CardView) inflater.inflate(R.layout.native_ads_grid, parent, false);
        adContainer.addView(adItem);
        return new AdViewHolder(layout);
    }

    private void checkSpanCount() {
        if (config.layoutManager == null) return;
        int spanCount = config.layoutManager.getSpanCount();
        // A span count of 2 with interval 4 passes, while interval 3 throws
        // IllegalArgumentException.
        if (config.interval % spanCount != 0) {
            throw new IllegalArgumentException(String.format(
                    "The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                    config.interval, spanCount));
        }
    }

    private void bindAdHolder(RecyclerView.ViewHolder holder) {
        // Load an ad only if this holder does not show one yet.
        AdViewHolder adHolder = (AdViewHolder) holder;
        if (!adHolder.loaded) {
            loadAd(adHolder);
        }
    }

    /**
     * Requests one ad with its bitmaps downloaded automatically, and the views are updated in the
     * listener once the ad arrives.
     */
    private void loadAd(final AdViewHolder holder) {

        final AdEventListener listener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
                final NativeAdDetails details;
                // Only the first native ad is used. With none, the cell stays as inflated and
                // loaded stays false, so the next bind asks again.
                if (ads.size() > 0) {
                    details = ads.get(0);
                } else {
                    details = null;
                }

                if (details != null) {
                    details.sendImpression(config.context);

                    holder.title.setEnabled(true);
                    holder.artwork.setEnabled(true);
                    holder.adContainer.setVisibility(View.VISIBLE);
                    holder.title.setText(details.getTitle());
                    holder.rating.setText(String.valueOf(Math.abs(details.getRating())));
                    holder.category.setText(details.getCategory());
                    holder.artwork.setImageBitmap(details.getImageBitmap());
                    holder.loaded = true;
                }
                // The listener is attached whether or not an ad arrived, and without details a
                // click does nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (details != null) {
                            details.sendClick(config.context);
                        }
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                // On failure the holder stays unloaded, so binding it again starts a new request.
                Log.d("NATIVE ADS STARTAPP", ad.getErrorMessage());

            }

        };
        nativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(3), listener);


    }

    /**
     * The loaded flag stays with the holder through recycling, so a reused ad cell keeps its old
     * ad instead of loading a new one.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView rating;
        TextView category;
       LinearLayout adContainer;
        ImageView artwork;
        boolean loaded;

        AdViewHolder(View itemView) {
            super(itemView);
             adContainer=(LinearLayout) itemView.findViewById(R.id.ad_container);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            rating= (TextView) itemView.findViewById(R.id.tv_duration);
            category= (TextView) itemView.findViewById(R.id.tv_tag);
            artwork= (ImageView) itemView.findViewById(R.id.tv_artwork);
            loaded = false;
        }
    }

    /**
     * Wraps the existing lookup of the grid. Positions that are not ads take one span each, and ad
     * positions get whatever the original lookup returns for them.
     */
    private void configureSpanLookup() {
        if (config.layoutManager == null) return;
        final GridLayoutManager.SpanSizeLookup originalLookup = config.layoutManager.getSpanSizeLookup();
        config.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!isAdPosition(position)) {
                    return 1;
                }

                return originalLookup.getSpanSize(position);
            }
        });
    }

    public static class Builder {

        private final Config config;

        private Builder(Config config) {
            this.config = config;
        }

        /**
         * Sets the default ad layout and container and leaves interval and firstAdPosition at
         * zero. setAdInterval must give a positive interval before build if the list can grow past
         * the first ad position.
         */
        public static Builder create(Context context, RecyclerView.Adapter adapter) {
            Config config = new Config();
            config.context = context;
            config.adapter = adapter;
            config.layoutRes = R.layout.item_facebook_native_ad;
            config.containerId = R.id.ad_container;
            config.enabled = false;
            return new Builder(config);
        }

        public Builder setAdInterval(int value) {
            config.interval = value;
            return this;
        }
        public Builder setFirstAdPosition(int value) {
            config.firstAdPosition = value;
            return this;
        }

        /**
         * The built adapter shares the Config of this builder, so setter calls made after build
         * change it too.
         */
        public NativeAdGridAdapter build() {
            return new NativeAdGridAdapter(config);
        }
    }
}
