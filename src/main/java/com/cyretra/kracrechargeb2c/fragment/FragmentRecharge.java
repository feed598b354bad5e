package com.cyretra.kracrechargeb2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyretra.kracrechargeb2c.activity.HomeActivity;

/**
 * Its screen is not in this project; it shows its title in the home screen's title bar.
 */
public class FragmentRecharge extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeActivity.textViewToolBarTitle.setText("Recharge");
        return new View(getActivity());
    }
}
