/*
 * Shows a scrolling list of YouTube videos for one category, either a playlist or a search, under
 * a header with the category title and description. onViewCreated builds the first request URL and
 * calls fetchVideos. The Retrofit response body goes to LoadVideosTask, which runs parseVideos off
 * the main thread, then shuffles the new page, appends it to the videos list and refreshes the
 * adapter. onScroll requests further pages near the end of the list using the last nextPageToken,
 * and isLoading keeps more than one page request from being started at once. Tapping a row opens
 * the full-page player, and each time the shared Constants.pageIndex counter reaches
 * Constants.pageLimit an interstitial from AdMob or StartApp is tried first.
 */
package com.calvator.hafiztahirqadri.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.calvator.hafiztahirqadri.ApplicationSingleton.BaseApplication;
import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.adapters.VideoListAdapter;
import com.calvator.hafiztahirqadri.activities.YouTubeFullPagePlayerActivity;
import com.calvator.hafiztahirqadri.models.Category;
import com.calvator.hafiztahirqadri.models.Video;
import com.calvator.hafiztahirqadri.models.VideoPage;
import com.calvator.hafiztahirqadri.utils.AdManager;
import com.calvator.hafiztahirqadri.utils.Constants;
import com.calvator.hafiztahirqadri.utils.FontCache;
import com.calvator.hafiztahirqadri.utils.NetworkUtils;
import com.calvator.hafiztahirqadri.utils.ApiClient;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment2 extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Rows backing the list adapter. onVideosLoaded only appends to this list, so rows from
     * earlier pages keep their positions.
     */
    private ArrayList<Video> videos;
    private VideoListAdapter videoAdapter;
    /**
     * Stays -1 unless onCreate finds a position in the arguments.
     */
    private int categoryPosition = -1;
    private Category category = null;
    /**
     * Last URL built by onViewCreated or onScroll; the Retry button of the error dialog requests
     * it again.
     */
    private String requestUrl = "";
    private ListView videoListView;
    private LinearLayout loadingLayout, loadMoreLayout;
    private TextView loadingText;
    /**
     * Set in onViewCreated to "Playlist" or "search". It is compared ignoring case in parseVideos
     * and onScroll to choose where the video id sits and which URL template to use.
     */
    private String categoryType = "";
    /**
     * Kept as text because it is substituted straight into the URL template; onViewCreated
     * replaces it when the category has its own limit.
     */
    private String maxResults = "50";
    private String playlistId = "";
    private String searchQuery = "";
    /**
     * True while a next-page request is outstanding, so onScroll, which fires many times during a
     * fling, does not enqueue duplicates; onVideosLoaded clears it.
     */
    private boolean isLoading = false;
    /**
     * Token from the most recently parsed response; an empty value (org.json optString gives ""
     * for a missing key) stops further paging in onScroll.
     */
    private String nextPageToken = "";
    private String pageToken = "";
    /**
     * Only one of these two is assigned in initViews, depending on whether AdMob is enabled in the
     * app config.
     */
    private InterstitialAd adMobInterstitial = null;
    private StartAppAd startAppAd = null;

    /**
     * Passes the category itself; the key must match the one read in onCreate, which checks the
     * position key first.
     */
    public static VideoListFragment2 newInstance(Category category) {

        VideoListFragment2 fragment = new VideoListFragment2();
        Bundle args = new Bundle();
        args.putSerializable("category_'object", category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes an index into the app config's category list instead; onCreate resolves it to a
     * Category.
     */
    public static VideoListFragment2 newInstanceByPosition(int position) {
        VideoListFragment2 fragment = new VideoListFragment2();
        Bundle args = new Bundle();
        args.putInt("category_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The list exists before any view, so the adapter built in initViews receives it, and
     * onVideosLoaded later appends to this same instance.
     */
    public VideoListFragment2() {
        videos = new ArrayList<>();
    }

    /**
     * Turns one YouTube Data API JSON response into a single VideoPage holding the next-page
     * token, the total result count and the videos; the returned list always has exactly one
     * element. On a JSONException the page keeps whatever was set before the failure, so a missing
     * pageInfo leaves the token set but no videos.
     */
    private ArrayList<VideoPage> parseVideos(String response) {
        Log.d("TAG", response);
        ArrayList<VideoPage> videoPages = new ArrayList<>();
        VideoPage videoPage = new VideoPage();
        // Local list that shadows the field; the field is only extended later, on the main thread,
        // in onVideosLoaded.
        ArrayList<Video> videos = new ArrayList<>();

        try {
            Video video;
            JSONObject baseObj = new JSONObject(response);

            videoPage.setNextPageToken(baseObj.optString("nextPageToken"));

            JSONObject resultInfo = baseObj.getJSONObject("pageInfo");
            videoPage.setTotalResults(resultInfo.optString("totalResults"));

            JSONArray items = baseObj.optJSONArray("items");
            JSONObject jsonObject;
            JSONObject snippet;
            for (int i = 0; i < items.length(); i++) {
                jsonObject = items.getJSONObject(i);
                video = new Video();
                snippet = jsonObject.getJSONObject("snippet");

                video.setTitle(snippet.optString("title"));
                video.setDescription(snippet.optString("description"));
                video.setPlayable(true);

                // Search results carry the id under id.videoId, playlist items under
                // snippet.resourceId.videoId; categoryType decides which shape is read.
                String videoId = categoryType.equalsIgnoreCase("search") ?
                        jsonObject.getJSONObject("id").optString("videoId") :
                        snippet.getJSONObject("resourceId").optString("videoId");

                video.setVideoId(videoId);
                // Items with an empty or missing videoId are skipped, so a page can hold fewer
                // videos than the response had items.
                if (!video.getVideoId().isEmpty()) {
                    // For id abc123 the thumbnail is imageBaseUrl followed by
                    // abc123/mqdefault.jpg.
                    video.setThumbnailUrl(Constants.imageBaseUrl + video.getVideoId() + "/mqdefault.jpg");
                    videos.add(video);
                }

                Log.d("Loop", "" + String.valueOf(i) + " " + video.getTitle());

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("TAG", response);
        }
        Log.d("Loop", "Firstly ");
        videoPage.setVideos(videos);
        Log.d("Loop", "Videos " + " " + String.valueOf(videoPage.getVideos().size()));
        videoPages.add(videoPage);
        Log.d("Loop", "Videos List " + " " + String.valueOf(videoPages.size()));

        return videoPages;
    }

    /**
     * Counterpart of showLoading: reveals the list and hides both the full-screen loading view and
     * the load-more view.
     */
    void showContent() {
        videoListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        setLoadMoreVisible(false);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick Retry or Back. Retry re-checks the
     * network and requests requestUrl again behind the loading view; if still offline it shows the
     * same builder again, which creates a fresh dialog. Back pops the fragment back stack.
     */
    android.support.v7.app.AlertDialog.Builder buildErrorDialog(String title, String message) {
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        // Set the Alert Dialog Message
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    showLoading();
                    fetchVideos(requestUrl);
                } else {
                    builder.show();
                }
            }
        });

        builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                getFragmentManager().popBackStack();
            }
        });

        return builder;
    }

    /**
     * Starts the intent directly unless the shared Constants.pageIndex has reached
     * Constants.pageLimit. In that case the counter is reset to 0, and if the enabled network has
     * an ad ready the activity starts only after the ad closes or fails. For example, with
     * pageLimit 3 the third tapped video resets the count and shows an ad. With no ready ad,
     * control falls through to the plain start at the end.
     */
    public void startActivityWithAd(final Intent intent) {
        if (Constants.pageIndex == Constants.pageLimit) {
            Constants.pageIndex = 0;
            if (BaseApplication.getInstance().getConfig().getAdSettings().isAdmobEnabled()) {
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                    // The activity starts from onAdClosed or onAdFailedToLoad, so it opens only
                    // once the ad is gone.
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            getActivity().startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            getActivity().startActivity(intent);
                        }
                    });
                    // Returning here keeps the activity from starting twice, because the listener
                    // starts it.
                    return;
                }
            } else if (startAppAd != null && startAppAd.isReady()) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        // Starting here too covers a ready ad that still could not be shown.
                        getActivity().startActivity(intent);
                    }
                });
                return;
            }
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position key wins if both keys are present; with neither key, category stays null.
        if (getArguments() != null) {
            if (getArguments().containsKey("category_position")) {
                categoryPosition = getArguments().getInt("category_position");
                // Looks the index up in the shared app config, so it must be a valid index into
                // getCategories().
                category = BaseApplication.getInstance().getConfig().getCategories().get(categoryPosition);
            } else if (getArguments().containsKey("category_'object"))
                category = (Category) getArguments().getSerializable("category_'object");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    void setLoadMoreVisible(boolean visible) {
        loadMoreLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run before showLoading, showContent or onScroll touch the views; onViewCreated calls it
     * first.
     */
    void initViews(View view) {
        if (BaseApplication.getInstance().getConfig().getAdSettings().isAdmobEnabled()) {
            adMobInterstitial = AdManager.getInterstitialAd(getContext(), BaseApplication.getInstance().getConfig().getAdSettings().getInterstitialAdUnitId());
        } else {
            startAppAd = AdManager.getStartAppAd(getContext());
        }
        // Inflated without a parent because the ListView attaches header rows itself.
        View header = getActivity().getLayoutInflater().inflate(R.layout.header_view, null);
        TextView headerTitle = (TextView) header.findViewById(R.id.header_title);
        TextView headerDesc = (TextView) header.findViewById(R.id.header_desc);
        headerTitle.setText(category.getTitle());
        headerDesc.setText(category.getDescription());

        loadMoreLayout = (LinearLayout) view.findViewById(R.id.loade_more_ln);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_view);
        videoListView = (ListView) view.findViewById(R.id.video_list_view);
        loadingText = (TextView) view.findViewById(R.id.loading_text);
        FontCache fontCache = new FontCache(getContext());
        fontCache.applyFont(loadingText, getString(R.string.font_buxton_sketch));
        fontCache.applyFont(headerTitle, getString(R.string.font_buxton_sketch));
        fontCache.applyFont(headerDesc, getString(R.string.font_buxton_sketch));

        videoAdapter = new VideoListAdapter(videos, getActivity());
        // The header occupies row 0 ahead of the videos, and both the click handler and onScroll's
        // totalItemCount include it.
        videoListView.addHeaderView(header);
        videoListView.setAdapter(videoAdapter);
        // Registers this fragment so onScroll can trigger next-page loads.
        videoListView.setOnScrollListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads load only when a network is available. AdMob loads only if it is neither loaded nor
        // loading, so repeated resumes do not restart a request. For StartApp the list stays
        // behind the loading view until the ad is received or fails.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (startAppAd != null || adMobInterstitial != null) {
                if (adMobInterstitial != null) {
                    if (!adMobInterstitial.isLoaded() && !adMobInterstitial.isLoading()) {
                        adMobInterstitial.loadAd(AdManager.buildAdRequest());
                        // This listener only forwards to the defaults; startActivityWithAd
                        // replaces it when the ad is shown.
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
                    showLoading();
                    startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            showContent();
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                            showContent();
                        }
                    });
                }
            }
        }
    }

    /**
     * Enqueues an asynchronous GET on the shared Retrofit API; on Android its callbacks run on the
     * main thread, so they can show dialogs directly. A non-2xx response shows the maintenance
     * dialog, and a 2xx body goes to LoadVideosTask for parsing off the main thread.
     */
    void fetchVideos(String url) {
        Call<String> call = ApiClient.getApi().get(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    buildErrorDialog("Server Maintenance!", "Server is under maintenance!").show();
                    return;
                }
                new LoadVideosTask().execute(response.body().toString());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // An IOException is reported as a connection problem. Any other failure is shown as
                // a server problem.
                if (t instanceof IOException) {
                    buildErrorDialog("No Internet Connection!", "Please check your internet connection!").show();
                } else {
                    buildErrorDialog("Server Maintenance!", "Server is under maintenance!").show();
                }
            }
        });
    }

    // Requests the next page once the list is scrolled close to its end
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No paging for categories that disable it, or while a page is still loading.
        if (category.isLoadMoreDisabled() || isLoading) {
            return;
        }
        if (pageToken != null && !pageToken.isEmpty()) {
            // A page is requested once the last visible row is within 5 of the end. For example,
            // with a header plus 50 videos (51 rows), that happens when firstVisibleItem +
            // visibleItemCount reaches 46.
            if (firstVisibleItem + visibleItemCount < totalItemCount - 5)
                return;
            // Builds the playlist URL for the next page from the current nextPageToken.
            requestUrl = Constants.youtubePlaylistUrl
                    .replace("{playlistId}", playlistId)
                    .replace("{Key}", Constants.youtubeApiKey)
                    .replace("{maxResults}", maxResults) + "&pageToken=" + nextPageToken;
            // Set before the request so the following scroll callbacks return early; the load-more
            // view then shows while the existing rows stay visible.
            isLoading = true;
            setLoadMoreVisible(true);
            fetchVideos(requestUrl);
        } else if (nextPageToken != null && !nextPageToken.isEmpty()) {

            if (firstVisibleItem + visibleItemCount < totalItemCount - 5)
                return;
            // Playlist categories page through the playlist template and search categories through
            // the search template, both with the same key, page size and nextPageToken.
            String url = categoryType.equalsIgnoreCase("playlist") ?
                    Constants.youtubePlaylistUrl
                            .replace("{playlistId}", playlistId)
                    : Constants.youtubeSearchUrl
                    .replace("{query}", searchQuery);
            requestUrl = url
                    .replace("{Key}", Constants.youtubeApiKey)
                    .replace("{maxResults}", maxResults) + "&pageToken=" + nextPageToken;
            isLoading = true;
            setLoadMoreVisible(true);
            fetchVideos(requestUrl);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);

        // A category-specific limit overrides the default of 50 results per page.
        if (category.hasMaxResults())
            maxResults = String.valueOf(category.getMaxResults());
        if (category.isPlaylist()) {
            categoryType = "Playlist";
            playlistId = category.getPlaylistId();
            requestUrl = Constants.youtubePlaylistUrl
                    .replace("{playlistId}", playlistId)
                    .replace("{Key}", Constants.youtubeApiKey)
                    .replace("{maxResults}", maxResults);
        } else {
            categoryType = "search";
            // Spaces become + so the query fits in the URL; "two words" becomes "two+words".
            searchQuery = category.getSearchQuery().replace(" ", "+");
            requestUrl = Constants.youtubeSearchUrl
                    .replace("{query}", searchQuery)
                    .replace("{Key}", Constants.youtubeApiKey)
                    .replace("{maxResults}", maxResults);
        }
        // The loading view stays until onVideosLoaded calls showContent, or the error dialog takes
        // over.
        showLoading();
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            fetchVideos(requestUrl);
        } else {
            buildErrorDialog("No Internet Connection!", "Please check your internet connection!").show();
        }
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions include the header row, so with one header, position 3 is videos index
                // 2.
                int index = position - videoListView.getHeaderViewsCount();
                if (index < 0) {
                    // The header view is not a video
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    final Intent intent = new Intent(getActivity(),
                            YouTubeFullPagePlayerActivity.class);
                    intent.putExtra("videoId",
                            videos.get(index).getVideoId());
                    // The shared counter is increased before startActivityWithAd compares it with
                    // pageLimit.
                    Constants.pageIndex++;
                    startActivityWithAd(intent);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called after rows are appended to videos so the list redraws with them.
     */
    public void refreshAdapter() {
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the list and the load-more view and shows the full-screen loading view; used for the
     * first load, for Retry and while a StartApp ad loads.
     */
    void showLoading() {
        videoListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        setLoadMoreVisible(false);
    }

    /**
     * Parses a response body in doInBackground and applies the result in onPostExecute on the main
     * thread, so parsing does not block the UI and the videos field is only changed on the main
     * thread.
     */
    class LoadVideosTask extends AsyncTask<String, Void, ArrayList<VideoPage>> {

        @Override
        protected ArrayList<VideoPage> doInBackground(String... responses) {
            return parseVideos(responses[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoPage> videoPages) {
            onVideosLoaded(videoPages);
        }

        protected void onVideosLoaded(ArrayList<VideoPage> videoPages) {
            showContent();
            isLoading = false;
            // An empty token, from the last page or from a parse failure before the token was
            // read, ends paging in onScroll.
            nextPageToken = videoPages.get(0).getNextPageToken();
            // Only the new page is shuffled before the append, so rows already shown do not move.
            Collections.shuffle(videoPages.get(0).getVideos());
            videos.addAll(videoPages.get(0).getVideos());
            refreshAdapter();
        }
    }

}
