/*
 * Builds the distance tab the same way as the area tab. It decodes the JSON array stored under
 * "DistanceList" into DistanceList objects and shows them through a DistanceAdapter in a vertical
 * RecyclerView, which is returned as the fragment's view.
 */
package com.torvavio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvavio.R;
import com.torvavio.adapter.DistanceAdapter;
import com.torvavio.model.DistanceList;
import com.torvavio.utils.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved distance measurements, as stored under "DistanceList".
 */
public class DistanceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_saved_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nothing saved, the "" default decodes to null rather than an empty list. That is
        // why the adapter gets a new ArrayList in that case.
        List<DistanceList> distanceLists = new Gson().fromJson((String) AppController.getInstance().getPrefsData("DistanceList", ""),
                new TypeToken<List<DistanceList>>() {}.getType());
        recyclerView.setAdapter(new DistanceAdapter(getActivity(), distanceLists == null ? new ArrayList<DistanceList>() : distanceLists));
        return recyclerView;
    }
}
