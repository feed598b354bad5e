/*
 * Abstract support-library Fragment base whose onActivityCreated override only forwards to the
 * superclass, adding no behaviour.
 */
package com.cyretra.kracrechargeb2c.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
