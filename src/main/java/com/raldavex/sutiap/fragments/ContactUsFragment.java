package com.raldavex.sutiap.fragments;

import android.support.v4.app.Fragment;

public class ContactUsFragment extends Fragment {


    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public ContactUsFragment() {
        // Required empty public constructor
    }

}
