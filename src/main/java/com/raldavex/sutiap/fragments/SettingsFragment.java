/*
 * Sets up the settings screen: onCreateView inflates the layout, prepares a progress dialog and
 * alert builder, reads the user's server URL from the logged-in details and then calls
 * initializeUi. Click handling is wired later in onActivityCreated through uIOnClickActions; both
 * hooks have empty bodies.
 */
package com.raldavex.sutiap.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldavex.sutiap.R;
import com.raldavex.sutiap.utils.APSharedPreferences;
import com.raldavex.sutiap.utils.ConnectionDetector;

public class SettingsFragment extends Fragment {


    AlertDialog.Builder alertDialog;
    ProgressDialog progressDialog;
    ConnectionDetector connectionDetector;

    String userServerUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings, null);

        // The connection detector is created only when arguments were passed; otherwise the field
        // stays null.
        if (getArguments() != null) {
            connectionDetector = new ConnectionDetector(getActivity());
        }


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        alertDialog = new AlertDialog.Builder(getActivity());
        userServerUrl = APSharedPreferences.getLoggedInUserDetails(getActivity()).getuserServerURL();
        initializeUi(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the views built there exist when click actions are attached.
        uIOnClickActions();
    }

    public void initializeUi(View view){

    }

    /**
     * This method are the on click actions on Ui Elements.
     */
    public void uIOnClickActions() {



    }

}
