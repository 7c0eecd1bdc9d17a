/*
 * Shows a list of CategoryData items in a RecyclerView grid, one data_item_grid cell per item with
 * a name and an artwork image. RecyclerView calls onCreateViewHolder and onBindViewHolder, which
 * forward to createHolder and bindHolder. Each new ArtworkHolder stores an ImageRequestFactory for
 * its context in the adapter-wide imageHelper, and bindHolder then uses it to draw the
 * placeholder. Clicks on a cell go to the listener set through setClickListener.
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
import com.elrizo.blackpink.connection.CategoryData;
import com.elrizo.blackpink.utils.ImageRequestFactory;
import com.elrizo.blackpink.utils.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DataGridAdapter extends RecyclerView.Adapter{
    private List<CategoryData> items;
    private OnItemClickListener clickListener;
    /**
     * Replaced by each ArtworkHolder constructor, so it is set before any bind, because
     * RecyclerView creates a holder before binding it.
     */
    private ImageRequestFactory imageHelper;


    /**
     * The list is kept by reference, not copied, so later changes to it show only after the caller
     * notifies the adapter.
     */
    public DataGridAdapter(List<CategoryData> items) {
        this.items = items;
    }



    public ArtworkHolder createHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
        .inflate(R.layout.data_item_grid, parent, false);

        return new ArtworkHolder(view);
    }

    class ArtworkHolder extends RecyclerView.ViewHolder{
        private final Context context;
        ImageView artwork;
        TextView name;
        ArtworkHolder(View view) {
            super(view);
            context=view.getContext();
            imageHelper=new ImageRequestFactory(context);
            artwork = (ImageView) view.findViewById(R.id.data_artwork);
            name = (TextView) view.findViewById(R.id.data_name);

        }


    }
    public void bindHolder(ArtworkHolder holder, final int position) {
        CategoryData item = items.get(position);
        String imageDest=item.getImage();
        String name =item.getName();

        holder.name.setText(name);

        // The placeholder shows the name's first two characters, or fewer for a shorter name.
        Drawable img= imageHelper.createRequest(item.getName().substring(0, Math.min(2, item.getName().length())));
        holder.artwork.setImageDrawable(img);
        // An empty address keeps the generated drawable. Otherwise Picasso loads into the same
        // view, showing transparency while loading and if loading fails.
        if (!imageDest.equals("")) {
            Picasso.with(holder.artwork.getContext())
                    .load(imageDest)
                    .error(android.R.color.transparent)
                    .placeholder(android.R.color.transparent)
                    .into(holder.artwork);
        }

        // The position is captured at bind time, but the listener field is read at click time, so
        // a listener set after binding still receives clicks.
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
        bindHolder((ArtworkHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
