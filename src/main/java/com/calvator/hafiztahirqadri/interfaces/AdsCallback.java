package com.calvator.hafiztahirqadri.interfaces;

/**
 * Implemented by the activity that hosts CategoryFragment.
 */
public interface AdsCallback {
}
