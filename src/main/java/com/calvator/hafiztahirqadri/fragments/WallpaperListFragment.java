/*
 * Shows one category's wallpapers in a two-column grid and opens WallpaperDetailActivity for the
 * tapped one. onCreate resolves the category from its position in the app config and sets the
 * activity title. onViewCreated creates the ad object through initViews and, when a position was
 * given, wires up the adapter and the click listener. Each tap increments the shared
 * Constants.pageIndex counter, and when it reaches Constants.pageLimit an interstitial from AdMob
 * or StartApp is shown, if one is ready, before the detail opens.
 */
package com.calvator.hafiztahirqadri.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.calvator.hafiztahirqadri.ApplicationSingleton.BaseApplication;
import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.adapters.WallpaperAdapter;
import com.calvator.hafiztahirqadri.activities.WallpaperDetailActivity;
import com.calvator.hafiztahirqadri.models.Category;
import com.calvator.hafiztahirqadri.utils.AdManager;
import com.calvator.hafiztahirqadri.utils.Constants;
import com.calvator.hafiztahirqadri.utils.RecyclerItemClickListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class WallpaperListFragment extends Fragment {

    /**
     * Stays -1 unless the arguments carry a position; onViewCreated builds the grid only when it
     * was set, since category is null otherwise.
     */
    private int categoryPosition = -1;
    private Category category = null;
    private RecyclerView wallpaperGrid;
    private WallpaperAdapter adapter;
    /**
     * Only one of these is assigned in initViews, chosen by the AdMob flag in the app config.
     */
    private InterstitialAd adMobInterstitial = null;
    private StartAppAd startAppAd = null;

    public static WallpaperListFragment newInstance(int categoryPosition) {

        WallpaperListFragment fragment = new WallpaperListFragment();
        Bundle args = new Bundle();
        args.putInt("category_position", categoryPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The parameters are categoryPosition then imagePosition, while openDetail takes imagePosition
     * first. Constants.pageIndex is the same static counter the video list increments, so taps on
     * both screens count toward one limit; with pageLimit 3 the third tap resets it to 0 and tries
     * an ad. Any branch without a ready ad opens the detail at once. With an ad, the detail opens
     * when the ad closes, fails or is not displayed.
     */
    public void onWallpaperClicked(final int categoryPosition, final int imagePosition) {
        Constants.pageIndex++;
        if (Constants.pageIndex == Constants.pageLimit) {
            Constants.pageIndex = 0;
            if (BaseApplication.getInstance().getConfig().getAdSettings().isAdmobEnabled()) {
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                    // The detail opens from the close or failure callback rather than right away,
                    // so it appears only once the ad is gone.
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            openDetail(imagePosition, categoryPosition);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            openDetail(imagePosition, categoryPosition);
                        }
                    });
                } else {
                    openDetail(imagePosition, categoryPosition);
                }
            } else {
                if (startAppAd != null && startAppAd.isReady()) {
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            openDetail(imagePosition, categoryPosition);
                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            openDetail(imagePosition, categoryPosition);
                        }
                    });
                } else {
                    openDetail(imagePosition, categoryPosition);
                }
            }
        } else {
            openDetail(imagePosition, categoryPosition);
        }
    }

    /**
     * Must run before wallpaperGrid is used; onViewCreated calls it first.
     */
    void initViews(View view) {
        if (BaseApplication.getInstance().getConfig().getAdSettings().isAdmobEnabled()) {
            adMobInterstitial = AdManager.getInterstitialAd(getContext(), BaseApplication.getInstance().getConfig().getAdSettings().getInterstitialAdUnitId());
        } else {
            startAppAd = AdManager.getStartAppAd(getContext());
        }
        wallpaperGrid = (RecyclerView) view.findViewById(R.id.wallpaper_grid);
    }

    /**
     * The imagePosition and catPosition extras identify the wallpaper by its index in the category
     * and the category by its index in the app config.
     */
    void openDetail(int imagePosition, int categoryPosition) {
        Intent i = new Intent(getActivity(), WallpaperDetailActivity.class);
        i.putExtra("imagePosition", imagePosition);
        i.putExtra("catPosition", categoryPosition);
        getActivity().startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("category_position")) {
            categoryPosition = getArguments().getInt("category_position");
            category = BaseApplication.getInstance().getConfig().getCategories().get(categoryPosition);
            // Sets the host activity's title as soon as the category is resolved.
            getActivity().setTitle(category.getTitle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No network check and no loading view here. AdMob loads only when neither loaded nor
        // loading, and StartApp only when not ready, so repeated resumes do not duplicate
        // requests.
        if (startAppAd != null || adMobInterstitial != null) {
            if (adMobInterstitial != null) {
                if (!adMobInterstitial.isLoaded() && !adMobInterstitial.isLoading()) {
                    adMobInterstitial.loadAd(AdManager.buildAdRequest());
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            } else if (startAppAd != null && !startAppAd.isReady()) {
                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {

                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {

                    }
                });
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        if (categoryPosition != -1) {
            adapter = new WallpaperAdapter(category.getWallpapers(), getContext());
            // Two columns; setHasFixedSize tells RecyclerView that changes to its items do not
            // change the grid's own size.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            wallpaperGrid.setLayoutManager(gridLayoutManager);
            wallpaperGrid.setHasFixedSize(true);
            wallpaperGrid.setAdapter(adapter);
            // Tap positions are passed as the image index; long presses are ignored.
            wallpaperGrid.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), wallpaperGrid, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    onWallpaperClicked(categoryPosition, position);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }
    }
}
