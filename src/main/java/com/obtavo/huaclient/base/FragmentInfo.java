package com.obtavo.huaclient.base;

/**
 * Names a fragment to navigate to (see BaseFragment.getNavigtionUpToFragment).
 */
public class FragmentInfo {
}
