/*
 * Binds a list of Image entries to grid rows. Each row shows the entry's wl_url in a
 * SimpleDraweeView. Tapping a row opens activity_open_image with that URL. The list and the
 * Context are held in static fields so that the static ItemViewHolder's click handler can reach
 * them. The constructor sets the list and onCreateViewHolder sets the Context, so a click depends
 * on at least one row having been created. Building another instance of this adapter replaces the
 * list that every existing holder reads.
 */
package com.caltaria.wallpaper.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.caltaria.wallpaper.Image;
import com.caltaria.wallpaper.R;
import com.caltaria.wallpaper.activity_open_image;

import java.util.ArrayList;

public class RecyclerViewAdapter_variety extends RecyclerView.Adapter<RecyclerViewAdapter_variety.ItemViewHolder> {

    static ArrayList<Image> mArrayList;
    static Context context;


    public RecyclerViewAdapter_variety(ArrayList<Image> arrayList)
    {
        mArrayList = arrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_row, parent, false);
        // Saved statically because onClick runs inside the static holder, which has no other route
        // to a Context for starting the activity.
        context = parent.getContext();
        return new ItemViewHolder(v);
    }



    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Image data = mArrayList.get(position);
        Log.d("send",data.wl_url);
        final Uri uri=Uri.parse(data.wl_url);
        holder.imgView.setImageURI(uri);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SimpleDraweeView imgView;

        public ItemViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            imgView = v.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while the holder is detached or awaiting
            // a layout update. Indexing the list with -1 would throw, so the click is ignored
            // instead.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Image item = mArrayList.get(getAdapterPosition());
            // Pass the clicked image's URL to the full image screen
            Intent intent = new Intent(context, activity_open_image.class);
            intent.putExtra("Imageurl", item.wl_url);
            context.startActivity(intent);

        }
    }
}
