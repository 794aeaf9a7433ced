/*
 * Loads remote images into ImageViews over JsonRequest's shared client; HTTPS is simply
 * JsonRequest.HOST. Each view's tag holds the last URL asked for it, and an answer is drawn only
 * if the tag still matches.
 */
package com.app.shanjiang.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * The secure entry of the shop server and image loading.
 */
public class APIManager {
    /** The server's secure entry; a setting like JsonRequest.HOST, on this machine the same server. */
    public static final String HTTPS = JsonRequest.HOST;

    /** Loads the image at url into the view; a view reused for another url meanwhile keeps that one. */
    public static void loadUrlImage2(final String url, final ImageView imageView) {
        // The tag is set before the empty check, so an empty URL still makes any pending answer
        // for an earlier URL miss the tag test.
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JsonRequest.client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            // A failed download changes nothing, and the view keeps its previous image.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        });
    }
}
