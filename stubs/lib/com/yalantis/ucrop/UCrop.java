package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * STAND-IN for the uCrop library (com.yalantis:ucrop is not served here). Only the members the
 * app calls. There is no crop screen: start() opens {@link UCropActivity}, which copies the
 * picked image unchanged to the output Uri and returns that Uri under {@link #REQUEST_CROP}.
 * Aspect ratio and maximum size are kept in the intent but not applied.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.stand_in.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.stand_in.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.stand_in.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.stand_in.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.stand_in.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.stand_in.MaxSizeY";

    private final Intent cropIntent = new Intent();

    private UCrop(Uri source, Uri destination) {
        cropIntent.putExtra(EXTRA_INPUT_URI, source);
        cropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_X, x);
        cropIntent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_SIZE_X, width);
        cropIntent.putExtra(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, UCropActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /** The output Uri of a finished crop, or null when the intent has none. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
