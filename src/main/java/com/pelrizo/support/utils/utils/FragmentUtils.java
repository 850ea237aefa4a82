package com.pelrizo.support.utils.utils;

import androidx.fragment.app.Fragment;

public final class FragmentUtils {
    private FragmentUtils() {
    }

    /**
     * True when the fragment can no longer touch its views or activity.
     */
    public static boolean isFragmentUnavailable(Fragment fragment) {
        // A fragment without a view, such as one whose view was destroyed, counts as unavailable
        // even while added.
        return fragment == null || !fragment.isAdded() || fragment.isRemoving() || fragment.getActivity() == null
                || fragment.getActivity().isFinishing() || fragment.getView() == null;
    }
}
