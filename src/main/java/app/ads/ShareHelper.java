/*
 * Wraps a file in a content uri from the FileProvider whose authority is the package name plus
 * ".fileprovider", then opens a chooser to send it.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares a downloaded file with other apps through the app's FileProvider.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    public static void shareFile(Context context, File file, String title) {
        // The authority must match the provider declared in the manifest, and the file must lie
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Lets startActivity work when context is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
