// Stand-in for Google Play services maps (not served by the registry): the fragment holding a map.
// Its view is an empty grey area; getMapAsync hands over the stand-in GoogleMap once the fragment is
// attached (at once when it already is).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks)
            callback.onMapReady(map);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (isAdded())
            callback.onMapReady(map);
        else
            pending.add(callback);
    }
}
