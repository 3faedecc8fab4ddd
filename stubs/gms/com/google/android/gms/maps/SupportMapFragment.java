/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * InfoTram calls. It draws no map: its view is a plain area, and its GoogleMap keeps
 * what is put on it.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(0xE0, 0xEE, 0xD8));
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
