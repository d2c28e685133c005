package com.calvator.hafiztahirqadri.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.ApplicationSingleton.BaseApplication;
import com.calvator.hafiztahirqadri.activities.MainActivity;
import com.calvator.hafiztahirqadri.activities.WallpaperDetailActivity;
import com.calvator.hafiztahirqadri.adapters.CategoryAdapter;
import com.calvator.hafiztahirqadri.adapters.SliderAdapter;
import com.calvator.hafiztahirqadri.interfaces.AdsCallback;
import com.calvator.hafiztahirqadri.models.Category;
import com.calvator.hafiztahirqadri.models.SliderItem;
import com.calvator.hafiztahirqadri.utils.AdManager;
import com.calvator.hafiztahirqadri.utils.AppActions;
import com.calvator.hafiztahirqadri.utils.Constants;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * Home screen. It shows the category grid and, when the config has slider items, an auto-advancing
 * slider.
 */
public class CategoryFragment extends Fragment {

    private List<Category> categoryList;
    private GridView categoryGrid;
    private CategoryAdapter gridAdapter;
    private List<SliderItem> sliderItems;
    private AdsCallback listener;
    ViewPager viewPager;
    SliderAdapter sliderAdapter;
    CirclePageIndicator indicator;
    RelativeLayout sliderLayout;
    private InterstitialAd interstitialAd = null;
    private StartAppAd startAppAd = null;

    public CategoryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_category, container, false);
    }


    /**
     * categoryList and sliderItems must already be set, which onViewCreated does. With no slider
     * items, the slider is hidden and no timer is started.
     */
    void initViews(View view) {
        categoryGrid = (GridView) view.findViewById(R.id.main_category_grid_view);
        viewPager = (ViewPager) view.findViewById(R.id.main_slider);
        sliderLayout = (RelativeLayout) view.findViewById(R.id.main_slider_layout);
        indicator = (CirclePageIndicator) view.findViewById(R.id.main_slider_indicator);
        gridAdapter = new CategoryAdapter(getActivity(), categoryList);
        categoryGrid.setAdapter(gridAdapter);
        if (BaseApplication.getInstance().getConfig().getAdSettings().isAdmobEnabled())
            interstitialAd = AdManager.getInterstitialAd(getContext(), BaseApplication.getInstance().getConfig().getAdSettings().getInterstitialAdUnitId());
        else
            startAppAd = AdManager.getStartAppAd(getContext());
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The counter is bumped before openCategoryWithAd compares it with pageLimit. It
                // is shared with VideoListFragment.
                Constants.pageIndex = Constants.pageIndex + 1;
                openCategoryWithAd(position);
            }
        });
        if (sliderItems == null || sliderItems.isEmpty()) {
            sliderLayout.setVisibility(View.GONE);
        } else {
            sliderLayout.setVisibility(View.VISIBLE);
            sliderAdapter = new SliderAdapter(sliderItems, getContext());
            viewPager.setAdapter(sliderAdapter);
            indicator.setViewPager(viewPager);
            startAutoSlide();
        }
    }

    /**
     * The action depends on the category type. Type 5 opens a video list by position, in one of
     * two variants. Type 6 opens the category's link. Type 4 opens wallpapers. Any other type does
     * nothing. position indexes the same config list the grid shows.
     */
    void openCategory(int position) {
        Category category = BaseApplication.getInstance().getConfig().getCategories().get(position);
        Fragment fragment;
        String tag;
        if (category.getType() == 5) {

            if (category.isAlternateVideoList()) {
                fragment = VideoListFragment2.newInstanceByPosition(position);
            } else {
                fragment = VideoListFragment.newInstanceAtPosition(position);
            }
            tag = "videolistfraagment";
        } else if (category.getType() == 6) {
            AppActions.openLink(category.getLink(), getActivity());
            return;
        } else if (category.getType() == 4) {
            // A single wallpaper skips the list and opens the detail screen at image index 0.
            if (category.getWallpapers().size() > 1) {
                fragment = WallpaperListFragment.newInstance(position);
                tag = "wallpaperlistfraagment";
            } else {
                Intent intent = new Intent(getActivity(), WallpaperDetailActivity.class);
                intent.putExtra("imagePosition", 0);
                intent.putExtra("catPosition", position);
                getActivity().startActivity(intent);
                return;
            }
        } else {
            return;
        }
        ((MainActivity) getActivity()).showFragment(fragment, tag);
    }

    /**
     * The ad gating is the same as in VideoListFragment.startWithAd. The category opens after the
     * ad, or immediately when no ad is ready.
     */
    void openCategoryWithAd(final int position) {
        // an interstitial is shown once every pageLimit openings
        if (Constants.pageIndex == Constants.pageLimit) {
            Constants.pageIndex = 0;
            if (BaseApplication.getInstance().getConfig().getAdSettings().isAdmobEnabled()) {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                openCategory(position);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                openCategory(position);
                            }
                        });
                    } else {
                        openCategory(position);
                    }
                } else {
                    openCategory(position);
                }
            } else {
                if (startAppAd != null) {
                    if (startAppAd.isReady()) {
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                openCategory(position);
                            }

                            @Override
                            public void adDisplayed(Ad ad) {

                            }

                            @Override
                            public void adClicked(Ad ad) {
                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {
                                openCategory(position);
                            }
                        });
                    } else {
                        openCategory(position);
                    }
                } else {
                    openCategory(position);
                }
            }

        } else {
            openCategory(position);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both lists are read from config before initViews, which uses them to build the grid and
        // the slider.
        this.categoryList = BaseApplication.getInstance().getConfig().getCategories();
        this.sliderItems = BaseApplication.getInstance().getConfig().getSliderItems();
        initViews(view);
    }


    /**
     * The interstitial is reloaded only when it is neither loaded nor loading, so repeated resumes
     * do not issue overlapping requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.app_name));
        if (startAppAd != null || interstitialAd != null) {
            if (interstitialAd != null) {
                if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
                    interstitialAd.loadAd(AdManager.buildAdRequest());
                }
            } else if (startAppAd != null) {
                if (!startAppAd.isReady())
                    startAppAd.loadAd();
            }
        }
    }

    /**
     * The host activity must implement AdsCallback. If it does not, attaching fails with a
     * ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (context instanceof Activity) {
            try {
                listener = (AdsCallback) context;
            } catch (ClassCastException castException) {
                throw new ClassCastException(activity.toString() + " must implement AdsCallback");
            }
        }
    }


    Handler sliderHandler = null;
    Runnable sliderRunnable = null;

    /**
     * The null checks ensure only one timer runs at a time, so repeated calls do not stack. Every
     * 5000 ms the slider advances one page, and the runnable reposts itself each time. Example
     * with 3 items: 0, 1, 2, 0.
     */
    void startAutoSlide() {
        if (sliderHandler == null && sliderRunnable == null) {
            sliderHandler = new Handler();
            sliderRunnable = new Runnable() {
                @Override
                public void run() {
                    int currentPage = viewPager.getCurrentItem();
                    int nextPage = currentPage;
                    // Using >= also wraps an index that is past the end back to 0.
                    if (viewPager.getCurrentItem() >= sliderItems.size() - 1) {
                        nextPage = 0;
                    } else {
                        nextPage++;
                    }
                    viewPager.setCurrentItem(nextPage, true);
                    sliderHandler.postDelayed(this, 5000);
                }
            };
            sliderHandler.postDelayed(sliderRunnable, 5000);
        }

    }

    /**
     * Stops the slider with its view. The timer is dropped, so startAutoSlide starts a new one
     * when the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sliderHandler != null) {
            sliderHandler.removeCallbacks(sliderRunnable);
            sliderHandler = null;
            sliderRunnable = null;
        }
    }


}
