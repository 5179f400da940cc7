/*
 * Shows every Image that Image.get_Images returns in a two-column grid. onCreateView inflates the
 * shared fragment layout. onActivityCreated then finds the RecyclerView and gives it a grid layout
 * manager. It fetches the images on a background thread and copies them into a final list. The
 * adapter is created and attached on the UI thread only after the copy finishes, so the grid has
 * no adapter until then. If the fetch or copy throws, the stack trace is printed and no adapter is
 * ever set.
 */
package com.caltaria.wallpaper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltaria.wallpaper.Image;
import com.caltaria.wallpaper.R;
import com.caltaria.wallpaper.adapters.RecyclerViewAdapter;

import java.util.ArrayList;

public class Fragment_all extends Fragment {
    private RecyclerView.Adapter mAdapter;
    RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState){
        return  inflater.inflate(R.layout.fragment,container,false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // RecyclerView
        recyclerView = getView().findViewById(R.id.recyclerView);
        // A span count of 2 places items two per row, so 5 images fill three rows with the last
        // row half empty.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        // Declared final so the anonymous Runnables can capture it. It is completely filled before
        // runOnUiThread is called, so the adapter never sees a partly built list.
        final ArrayList<Image> imagesList = new ArrayList<>();

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    ArrayList<Image> ls_img = Image.get_Images(getContext());
                    Log.d("sura", String.valueOf(ls_img.size()));
                    for (int i = 0; i < ls_img.size(); i++) {
                        imagesList.add(ls_img.get(i));
                    }
                    // RecyclerView may only be changed on the main thread, so the adapter is
                    // attached through runOnUiThread rather than from the worker.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            mAdapter = new RecyclerViewAdapter(imagesList);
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
