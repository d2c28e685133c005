/*
 * Opens a link with whichever app handles ACTION_VIEW for it; if none is installed, startActivity
 * throws ActivityNotFoundException.
 */
package com.calvator.hafiztahirqadri.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppActions {

    public static void openLink(String link, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
