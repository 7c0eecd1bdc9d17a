/*
 * Shows several lists of TvData as one continuous grid, keeping the lists in a LinkedHashMap keyed
 * by an int so they appear in insertion order. getItemCount sums the list sizes, and itemAt serves
 * positions from a flattened copy that is rebuilt when a position lies past its end. addSection
 * adds or replaces a list, empties that copy and refreshes the view. Each SectionHolder fills one
 * tv_item_grid cell with text and an image.
 */
package com.elrizo.blackpink.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.connection.TvData;
import com.elrizo.blackpink.utils.ImageRequestFactory;
import com.elrizo.blackpink.utils.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SectionedAdapter extends RecyclerView.Adapter{
    private LinkedHashMap<Integer, List<TvData>> sections;
    /**
     * Flattened cache of the sections, which may hold only the leading part of them. itemAt relies
     * on addSection clearing it after any change.
     */
    private List<TvData> items;
    private OnItemClickListener clickListener;
    private ImageRequestFactory imageHelper;



    public SectionedAdapter() {
        sections = new LinkedHashMap<>();
        items = new ArrayList<>();
    }

    // Flattens the sections into the item list on demand, up to the requested position.
    private TvData itemAt(int position) {
        // Rebuilds from the first section, adding whole sections until their total size passes the
        // position. With sections of 3 and 5 items and position 4, the total goes 3 and then 8, so
        // all 8 items are copied and item 4 is the second item of the second section.
        if (items.size() <= position) {
            items = new ArrayList<>();
            int refs = 0;
            for (List<TvData> section : sections.values()) {
                items.addAll(section);
                refs += section.size();

                if (refs > position) {
                    break;
                }
            }

            // With no sections this returns null, and a position at or past getItemCount throws
            // from get.
            if (items.size() > 0) {
                return items.get(position);
            } else {
                return null;
            }
        } else {
            return items.get(position);
        }
    }



    public SectionHolder createHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
        .inflate(R.layout.tv_item_grid, parent, false);

        return new SectionHolder(view);
    }

    class SectionHolder extends RecyclerView.ViewHolder{
        private final Context context;
        ImageView artwork;
        TextView name;
        TextView tag;
        TextView duration;
        SectionHolder(View view) {
            super(view);
            context=view.getContext();
            artwork = (ImageView) view.findViewById(R.id.tv_artwork);
            name = (TextView) view.findViewById(R.id.tv_name);
            tag = (TextView) view.findViewById(R.id.tv_tag);
            duration = (TextView) view.findViewById(R.id.tv_duration);
            // Replaces the adapter-wide helper with one for the context of this view, before
            // bindHolder uses it through bind.
            imageHelper=new ImageRequestFactory(context);

        }
        void bind(TvData item) {
            name.setText(item.getName());
            tag.setText(item.getTag());
            duration.setText(item.getDuration());


            String imageDest=item.getImage();
            // The placeholder shows the name's first two characters, or fewer for a shorter name.
            Drawable img= imageHelper.createRequest(item.getName().substring(0, Math.min(2, item.getName().length())));
            artwork.setImageDrawable(img);
            // Addresses containing "error" keep the generated drawable and are never loaded.
            if (!imageDest.contains("error")) {
                Picasso.with(artwork.getContext())
                        .load(imageDest)
                        .error(android.R.color.transparent)
                        .placeholder(android.R.color.transparent)
                        .into(artwork);
            }
        }
    }
    /**
     * Empties the sections and the cache without sending a change notification.
     */
    public void clear() {
        sections.clear();
        items.clear();
    }
    public void bindHolder(SectionHolder h, final int position) {
        final TvData item = itemAt(position);

        // This happens only when there are no sections, and the holder then keeps what it last
        // showed.
        if (item == null) {
            return;
        }

        h.bind(item);

        // The click reports the position captured at bind time, which is a flat index across all
        // sections.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {

                    clickListener.onItemClick(view, position);
                } else {
                    Log.d("Click", "NUll");
                }
            }
        });
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void addSection(List<TvData> section, int key) {
        // A null list is logged and ignored, leaving the data and the view unchanged.
        if (section ==null){
            Log.d("RESULT","NULL");
            return;
        }

        // A key already present gets its list replaced but keeps its original place in the order.
        // The cache is dropped, so itemAt flattens the new lists, and the whole view is refreshed.
        sections.put(key, section);
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List<TvData> section : sections.values()) {
            count += section.size();
        }

        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SectionHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
