package com.lorrilio.melody.twentynine;

import android.app.Fragment;

/**
 * The base of the app's pages: the title that MainActivity shows for the page, and the page's own
 * answer to the back key.
 */
public abstract class BaseFragment extends Fragment {

    public String mTitle = null;

    public abstract void onBackPressed();
}
