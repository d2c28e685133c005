/*
 * Shows one category's wallpapers in a full-screen pager and downloads the shown image to save,
 * share or apply it. onCreate reads the category and image positions from the intent. initViews
 * adds an ad banner when online, and setupPagerAndListeners fills the pager from the app config.
 * Each floating button starts its own AsyncTask: downloadBitmap fetches the bitmap off the main
 * thread, then the task hands it on the main thread to saveDownloadedImage, shareImage or
 * setAsWallpaper. Saving needs write permission, so the bitmap is kept in currentBitmap and
 * onRequestPermissionsResult can finish the same save once access is granted.
 */
package com.calvator.hafiztahirqadri.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.calvator.hafiztahirqadri.ApplicationSingleton.BaseApplication;
import com.calvator.hafiztahirqadri.R;
import com.calvator.hafiztahirqadri.adapters.WallpaperPagerAdapter;
import com.calvator.hafiztahirqadri.models.Category;
import com.calvator.hafiztahirqadri.models.Wallpaper;
import com.calvator.hafiztahirqadri.utils.AdUtils;
import com.calvator.hafiztahirqadri.utils.Constants;
import com.calvator.hafiztahirqadri.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

/**
 * Activity for showing wallpaper in detail view.
 */

public class WallpaperDetailActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private WallpaperPagerAdapter adapter;
    private FloatingActionsMenu optionsMenu;
    private FloatingActionButton downloadButton, shareButton, wallpaperButton;
    private LinearLayout bannerContainer;
    /**
     * Last downloaded bitmap, stored before the permission check so a save interrupted by the
     * permission dialog can resume with it.
     */
    private Bitmap currentBitmap;
    /**
     * Index into the configured category list, read from the intent in onCreate before the pager
     * is built.
     */
    private int catPosition;
    /**
     * Page the pager opens on; later swipes change the pager's current item, not this field.
     */
    private int imagePosition;

    /**
     * Tells the media scanner about a file saved in device memory.
     *
     * @param mediaFile - path of the media file to be scanned on device
     */
    private void scanMediaFile(String mediaFile) {

        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        MediaScannerConnection.scanFile(WallpaperDetailActivity.this,
                new String[]{mediaFile},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    // The callback only logs, and nothing waits for the scan, so callers carry on
                    // as soon as it is requested.
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Saves wallpaper to external storage
     *
     * @param image - bitmap to be saved
     * @return - saved media file
     */
    private File saveWallpaperToFile(Bitmap image) {
        // Writes the bitmap as a PNG into a folder named after the app in external storage. It
        // returns null when the write failed.
        OutputStream fOut = null;
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        // The folder sits at the external storage root, named from the app_name string plus "
        // Wallpapers". The result of mkdirs is not checked, so a missing folder shows up later as
        // an exception when the stream opens.
        File folder = new File(extStorageDirectory + "/" + getString(R.string.app_name) + " Wallpapers");
        folder.mkdirs();
        Random random = new Random();
        // nextInt(10000) gives 0 to 9999, so a name looks like <app name>-Wallpaper4821.png; when
        // the number matches an existing file, the next line deletes it and the new image takes
        // its place.
        int n = random.nextInt(10000);
        String fileName = getString(R.string.app_name) + "-Wallpaper" + n + ".png";
        final File wallpaperFile = new File(folder, fileName);
        if (wallpaperFile.exists()) wallpaperFile.delete();
        try {
            fOut = new FileOutputStream(wallpaperFile);
            // PNG is lossless, so compress ignores the quality value 90 and writes the full image.
            image.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed whether or not writing succeeded; a close error is only logged
            // and the file is still returned.
            try {
                if (fOut != null) fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return wallpaperFile;
    }

    /**
     * Saves the downloaded image, shows a notification that opens it
     * and reports the result to the user.
     */
    private void saveDownloadedImage(Bitmap imageToSave) {
        String successMessage;
        // A null bitmap means the download or decode failed, so it goes straight to the failure
        // toast.
        if (imageToSave != null) {
            currentBitmap = imageToSave;
            // Without permission this returns silently; the system dialog is already showing, and
            // a grant calls this method again.
            if (!checkStoragePermission()) {
                return;
            }
            File file = saveWallpaperToFile(imageToSave);
            if (file == null) {
                Toast.makeText(this, "Image Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            scanMediaFile(file.toString());
            // A fixed id means each new download replaces the previous download notification
            // instead of adding another.
            int notificationId = 1;
            // Below Jelly Bean no notification is posted, but the success toast still appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The file is exposed through FileProvider as a content uri so the viewing app can
                // read it under the read grant above; the authority must match a provider declared
                // for this app whose paths cover the wallpaper folder.
                intent.setDataAndType(FileProvider.getUriForFile(this, "com.calvator.hafiztahirqadri.fileprovider", file), "image/*");
                // FLAG_ONE_SHOT lets the pending intent be used only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setSmallIcon(R.mipmap.ic_notification);
                builder.setContentIntent(pendingIntent);
                builder.setSound(defaultSound);
                builder.setAutoCancel(true);
                bigPictureStyle.bigPicture(imageToSave);
                builder.setContentTitle(getString(R.string.app_name) + " Image Downloaded");
                builder.setStyle(bigPictureStyle);
                notificationManager.notify(notificationId /* ID of notification */, builder.build());
            }
            successMessage = "Image Download Successfully";
        } else {
            successMessage = "Image Download Failed";
        }
        Toast.makeText(this, successMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves a copy to the public folder first, then applies the bitmap as the system wallpaper. If
     * setBitmap throws IOException, the failure toast appears.
     */
    public void setAsWallpaper(Bitmap image) {
        if (image != null) {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
            try {
                // A null result from the save is tolerated: the scan is skipped but the wallpaper
                // is still applied.
                File file = saveWallpaperToFile(image);
                if (file != null) scanMediaFile(file.toString());
                myWallpaperManager.setBitmap(image);
                Toast.makeText(this, "Image Set As Background Successfully", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Image Set As Background Failed", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Image Set As Background Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the bitmap in the app's pictures folder for sharing.
     *
     * @return uri of the saved file, or null when saving fails
     */
    public Uri saveForSharing(Bitmap bitmap) {
        File file = null;
        try {
            //give it a name, fix extension if necessary
            file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");

            FileOutputStream out = new FileOutputStream(file);
            // The inner finally closes the stream even if compress throws; the outer catch turns
            // any IOException into a null result.
            try {
                //give it a quality, fix compression format if necessary
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } finally {
                out.close();
            }

        } catch (IOException x) {
            x.printStackTrace();
            return null;
        }

        return Uri.fromFile(file);
    }

    /**
     * Allows user to share image using third party apps.
     * User can select from wide range of applications
     *
     * @param image - image to be shared
     */
    public void shareImage(Bitmap image) {
        if (image != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The image is saved first and its uri is attached as the shared stream.
            shareIntent.putExtra(Intent.EXTRA_STREAM, saveForSharing(image));
            // The text pairs the app name with a store listing address built from this app's
            // package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "  https://play.google.com/store/apps/details?id=" + getPackageName());
            // createChooser makes the system show an app picker titled Share Image every time.
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } else {
            Toast.makeText(this, "Image Sharing Failed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * initializes views
     */
    void initViews() {
        viewPager = (ViewPager) findViewById(R.id.wallpaper_view_pager);
        optionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_options);
        downloadButton = (FloatingActionButton) findViewById(R.id.download);
        shareButton = (FloatingActionButton) findViewById(R.id.share);
        wallpaperButton = (FloatingActionButton) findViewById(R.id.wallpaper);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_ad);

        // Ads are added only when a network is available; offline, the banner container stays
        // empty.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A configured banner id selects AdUtils.createBannerAd; without one, createStartAppAd
            // supplies the view.
            if (BaseApplication.getInstance().getConfig().getAdSettings().hasBannerId()) {
                bannerContainer.addView(AdUtils.createBannerAd(this,
                        BaseApplication.getInstance().getConfig().getAdSettings().getBannerId()));
            } else {
                bannerContainer.addView(AdUtils.createStartAppAd(this));
            }
        }

        // Must run after the views above are found, since it sets the adapter and click listeners
        // on them.
        setupPagerAndListeners();
    }

    /**
     * Sets up pager adapter and provides event listeners for any user actions
     */
    void setupPagerAndListeners() {
        // catPosition must be a valid index into the configured categories, or get throws; a
        // missing intent extra makes it 0.
        final Category category = BaseApplication.getInstance().getConfig().getCategories().get(catPosition);
        final ArrayList<Wallpaper> wallpapers = category.getWallpapers();
        adapter = new WallpaperPagerAdapter(wallpapers, this, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(imagePosition);
        // Each button reads the pager's current item at click time, so it acts on the page on
        // screen. The download address is the base URL plus that wallpaper's image name.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked only before the task starts; a connection that drops
                // later gives a null bitmap and a failure toast.
                if (NetworkUtils.isNetworkAvailable(WallpaperDetailActivity.this)) {
                    new DownloadImageTask().execute(Constants.wallpaperImageBaseUrl + wallpapers.get(viewPager.getCurrentItem()).getImageName());
                } else {
                    Toast.makeText(WallpaperDetailActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Same flow as the download button, but the bitmap goes to shareImage.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(WallpaperDetailActivity.this)) {
                    new ShareImageTask().execute(Constants.wallpaperImageBaseUrl + wallpapers.get(viewPager.getCurrentItem()).getImageName());
                } else {
                    Toast.makeText(WallpaperDetailActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();

                }
            }
        });

        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(WallpaperDetailActivity.this)) {
                    new SetWallpaperTask().execute(Constants.wallpaperImageBaseUrl + wallpapers.get(viewPager.getCurrentItem()).getImageName());
                } else {
                    Toast.makeText(WallpaperDetailActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * Asynchronous task for downloading image in background
     *
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Only the first URL is used; every execute call in this class passes exactly one address.
         */
        protected Bitmap loadBitmap(String... urls) {
            return downloadBitmap(urls[0]);
        }

        protected void handleDownloaded(Bitmap result) {
            saveDownloadedImage(result);
        }

        /**
         * Runs on a worker thread, which keeps the network call in downloadBitmap off the main
         * thread.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            return loadBitmap(urls);
        }

        /**
         * Runs on the main thread, where toasts, notifications and permission requests are
         * allowed; a null result becomes the download failure toast.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            handleDownloaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(WallpaperDetailActivity.this, "Please Wait!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asynchronous task for sharing image in background
     *
     */
    private class ShareImageTask extends AsyncTask<String, Void, Bitmap> {

        protected Bitmap loadBitmap(String... urls) {
            return downloadBitmap(urls[0]);
        }

        protected void shareLoadedBitmap(Bitmap result) {
            shareImage(result);
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return loadBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap makes shareImage show the sharing failure toast instead of opening the
            // chooser.
            shareLoadedBitmap(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(WallpaperDetailActivity.this, "Please Wait!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asynchronous task for setting image as wallpaper in background
     *
     */
    private class SetWallpaperTask extends AsyncTask<String, Void, Bitmap> {

        protected Bitmap loadBitmap(String... urls) {
            return downloadBitmap(urls[0]);
        }

        protected void applyAsWallpaper(Bitmap result) {
            setAsWallpaper(result);
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return loadBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap leads to the background failure toast in setAsWallpaper.
            applyAsWallpaper(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(WallpaperDetailActivity.this, "Please Wait!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns bitmap image when network image url provided
     */
    public static Bitmap downloadBitmap(String url) {
        // Any IOException, including MalformedURLException for a bad address, returns null. So
        // does a stream that BitmapFactory cannot decode. Callers treat null as failure.
        try {
            URL imageUrl = new URL(url);
            // Opens a network connection, so it must not run on the main thread; the tasks call it
            // from doInBackground.
            HttpURLConnection connection = (HttpURLConnection) imageUrl
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (IOException ie) {
            return null;
        }
    }

    /**
     * Check if permission is granted for writing to external storage
     *
     * @return TRUE when permission is granted
     */
    public boolean checkStoragePermission() {
        // The runtime check applies from Marshmallow on; checkSelfPermission and
        // requestPermissions exist on Activity only from that version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The answer arrives later in onRequestPermissionsResult, so this returns false at
                // once; that callback does not check code 1.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; with the action bar hidden below, the pager fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallpaper_detail);
        getSupportActionBar().hide();
        // The launching intent must carry extras, or getExtras returns null and this throws; a
        // missing key reads as 0, the first page.
        imagePosition = getIntent().getExtras().getInt("imagePosition");
        catPosition = getIntent().getExtras().getInt("catPosition");
        initViews();
    }

    /**
     * Override method is hook for customizing what a function should do when asking for permission
     *
     * @param requestCode  - request code passed in requestPermissions(android.app.Activity, String[], int)
     * @param permissions  - requested permissions
     * @param grantResults - grant results for the corresponding permissions
     *                     which is either PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because the single request asks for one permission; a
        // denial does nothing and shows no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Resumes the interrupted save with the same image, so there is no second download.
            if (currentBitmap != null) {
                saveDownloadedImage(currentBitmap);
            }
        }
        return;
    }
}
