package com.adobe.mellaria.ui.fragments;

import android.app.Fragment;

/**
 * Common base of the app's platform fragments (home, agreement list, send sections).
 */
public class BaseFragment extends Fragment {
}
