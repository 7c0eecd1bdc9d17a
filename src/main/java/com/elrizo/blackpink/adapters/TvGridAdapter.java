/*
 * Shows a list of Favorite entries in a RecyclerView grid, using tv_item_grid cells with a title
 * and an artwork image. The create and bind calls from RecyclerView forward to createHolder and
 * bindHolder. Each new TvHolder stores a fresh ImageRequestFactory in the adapter-wide
 * imageHelper, which bindHolder uses for the placeholder. Clicks report the bound position to the
 * listener set through setClickListener.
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
import com.elrizo.blackpink.database.Favorite;
import com.elrizo.blackpink.utils.Constant;
import com.elrizo.blackpink.utils.ImageRequestFactory;
import com.elrizo.blackpink.utils.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TvGridAdapter extends RecyclerView.Adapter{
    private List<Favorite> items;
    private OnItemClickListener clickListener;
    private ImageRequestFactory imageHelper;


    /**
     * The list is kept by reference, and getItemCount and bindHolder read it directly.
     */
    public TvGridAdapter(List<Favorite> items) {
        this.items = items;
    }



    public TvHolder createHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
        .inflate(R.layout.tv_item_grid, parent, false);

        return new TvHolder(view);
    }

    class TvHolder extends RecyclerView.ViewHolder{
        private final Context context;
        ImageView artwork;
        TextView name;
        TvHolder(View view) {
            super(view);
            context=view.getContext();
            // Set per holder before any bind, because RecyclerView creates a holder before binding
            // it. The helper of the most recently created holder is the one in use.
            imageHelper=new ImageRequestFactory(context);
            artwork = (ImageView) view.findViewById(R.id.tv_artwork);
            name = (TextView) view.findViewById(R.id.tv_name);

        }


    }
    public void bindHolder(TvHolder holder, final int position) {
        String imageDest;
        Favorite item = items.get(position);

        // Users whose status is "GOOD" see the splash icon instead of the item's own image
        imageDest=Constant.BASE_URL+Constant.BASE_FOLDER+"/splash_icon.png";
        // The comparison is case-sensitive, and any status other than "GOOD" falls back to the
        // item's own image address.
        if (!Constant.USER_STAT.equals("GOOD")) {

            imageDest=item.getTvImage();
        }


        holder.name.setText(item.getTvTitle());



        // The placeholder shows the title's first two characters, or fewer for a shorter title.
        final Drawable img= imageHelper.createRequest(item.getTvTitle().substring(0, Math.min(2, item.getTvTitle().length())));
        holder.artwork.setImageDrawable(img);
        // An address containing "error" skips loading. Otherwise Picasso loads into the view,
        // showing transparency while loading and on failure.
        if (!imageDest.contains("error")) {
            Picasso.with(holder.artwork.getContext())
                    .load(imageDest)
                    .error(android.R.color.transparent)
                    .placeholder(android.R.color.transparent)
                    .into(holder.artwork);
        }

        // The position is captured at bind time, but the listener field is read when the cell is
        // clicked, so a listener set later still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TvHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
