/*
 * Binds a list of Image items to rows whose SimpleDraweeView shows each item's wl_url. A tap on a
 * row starts activity_open_image carrying that URL as the "Imageurl" extra. The list and a Context
 * are static fields so the static ItemViewHolder can reach both from its click handler.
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

public class RecyclerViewAdapter_food extends RecyclerView.Adapter<RecyclerViewAdapter_food.ItemViewHolder> {
    /**
     * Static, so every instance shares this one list. Constructing another adapter replaces the
     * list that existing holders read when tapped.
     */
    static ArrayList<Image> mArrayList;
    /**
     * Assigned from the parent in onCreateViewHolder, before any holder exists that could be
     * clicked.
     */
    static Context context;


    public RecyclerViewAdapter_food(ArrayList<Image> mArrayList) {
        this.mArrayList = mArrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_row, parent, false);
        context=parent.getContext();
        ItemViewHolder mViewHolder = new ItemViewHolder(v);
        return mViewHolder;
    }
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Image data = mArrayList.get(position);
        Log.d("send", data.wl_url);
        // wl_url becomes a Uri for the drawee view, which loads and shows the image by itself.
        Uri uri = Uri.parse(data.wl_url);
        holder.imgView.setImageURI(uri);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public SimpleDraweeView imgView;

        public ItemViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            imgView = v.findViewById(R.id.imageView);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 while a layout is pending; such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Image data = mArrayList.get(getAdapterPosition());
            Intent i=new Intent(context,activity_open_image.class);
            // The key must match the one activity_open_image reads in onCreate.
            i.putExtra("Imageurl",data.wl_url);
            context.startActivity(i);
        }
    }


}
