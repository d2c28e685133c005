package standin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for what the ad networks draw (they are not rebuilt): a full-screen ad is a plain
 * dialog with the word Ad and a close button, a banner a plain view with the word Ad. Loads finish
 * on the main looper after the call returns.
 */
public class StandInAd {

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void show(Context context, final Runnable onClose) {
        new AlertDialog.Builder(context)
                .setMessage("Ad")
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClose.run();
                    }
                })
                .show();
    }

    public static void makeBanner(TextView view) {
        float density = view.getResources().getDisplayMetrics().density;
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setMinWidth((int) (320 * density));
        view.setMinHeight((int) (50 * density));
        view.setBackgroundColor(0xFFFFEB3B);
        view.setTextColor(0xFF000000);
    }
}
