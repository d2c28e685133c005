/*
 * Hosts every screen's fragment in one container: CategoryFragment goes in first, and showFragment
 * swaps in the next screen while keeping the previous one on the back stack.
 */
package com.calvator.hafiztahirqadri.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.fragments.CategoryFragment;
import com.calvator.hafiztahirqadri.interfaces.AdsCallback;

public class MainActivity extends AppCompatActivity implements AdsCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After re-creation the fragment manager restores the fragments it held, so adding one
        // here as well would put a second CategoryFragment over the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new CategoryFragment()).commit();
        }
    }

    /**
     * Replaces the shown fragment; Back returns to the one before.
     */
    public void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
