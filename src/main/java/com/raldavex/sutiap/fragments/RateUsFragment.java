package com.raldavex.sutiap.fragments;

import android.support.v4.app.Fragment;

/**
 * Has no onCreateView, so it shows no layout of its own.
 */
public class RateUsFragment extends Fragment {


    public RateUsFragment() {
        // Required empty public constructor
    }

}
