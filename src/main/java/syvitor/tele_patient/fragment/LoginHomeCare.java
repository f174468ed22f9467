package syvitor.tele_patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import syvitor.tele_patient.R;

/**
 * Handles Home care login for the application
 */
public class LoginHomeCare extends Fragment {
    /**
     * Stays null until onCreateView runs; after that it holds the activity the view was created
     * in.
     */
    public Context base_ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        base_ctx = getActivity();
        return inflater.inflate(R.layout.fragment_login_home_care, container, false);
    }
}
