/*
 * Shows, in a two-column grid, only the Image entries whose wl_cat equals NATURE, ignoring case.
 * onCreateView inflates the shared fragment layout. onActivityCreated configures the RecyclerView
 * and fetches images with Image.get_Images on a background thread. The matching entries go into a
 * final list, and a UI-thread post then attaches a RecyclerViewAdapter_nature over that list. The
 * grid has no adapter until then. Any exception is printed and leaves the grid empty.
 */
package com.caltaria.wallpaper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaria.wallpaper.Image;
import com.caltaria.wallpaper.R;
import com.caltaria.wallpaper.adapters.RecyclerViewAdapter_nature;

import java.util.ArrayList;

public class Fragment_nature extends Fragment {
    private RecyclerView.Adapter mAdapter;
    RecyclerView recyclerView;
    String cat1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState){
        return  inflater.inflate(R.layout.fragment,container,false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = getView().findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // Written only by the worker thread and passed to the adapter after the loop completes, so
        // no element is added while the grid reads it.
        final ArrayList<Image> imagesList = new ArrayList<>();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    ArrayList<Image> ls_img = Image.get_Images(getContext());
                    for (int i = 0; i < ls_img.size(); i++) {
                        Image image=ls_img.get(i);
                        // Matching ignores case, so "Nature" passes and "Natural" does not. A null
                        // category makes this call throw, which stops the load and skips the
                        // adapter.
                        if(image.wl_cat.equalsIgnoreCase("NATURE")){
                            imagesList.add(ls_img.get(i));
                        }
                    }
                    // The adapter is attached through runOnUiThread because views may only be
                    // changed on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            mAdapter = new RecyclerViewAdapter_nature(imagesList);
                            recyclerView.setAdapter(mAdapter);

                        }});

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        thread.start();
    }


}
