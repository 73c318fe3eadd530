/*
 * Loads the SDK's images from assets and builds the small set of views its screens reuse.
 * loadImages produces the name-to-bitmap map that ImageCache holds and getBitmap reads. Images
 * must therefore be stored there before any screen asks for them, and a name not in the map gives
 * null. applyLayout records the orientation in ImageCache.layoutMode, which BaseDialog uses to
 * size its windows.
 */
package com.sdk.inner.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The SDK's images (assets/sdk_images, one PNG each, named as they are looked up) and the views
 * its screens are built from.
 */
public class uiUtils {
    private static final String IMAGE_DIR = "sdk_images";

    public enum LAYOUT {NOTICE, INPUT, INPUT_LINE}

    public enum INPUT {ACCOUT, PASSWORD}

    public enum BTN {LOGIN}

    /**
     * Every image under assets/sdk_images by its name without ".png"; null when they can't be read.
     */
    public static HashMap<String, Bitmap> loadImages(Context context) {
        HashMap<String, Bitmap> images = new HashMap<>();
        try {
            // Every entry in the folder is opened as an image, whether or not it ends in .png.
            for (String file : context.getAssets().list(IMAGE_DIR)) {
                try (InputStream in = context.getAssets().open(IMAGE_DIR + "/" + file)) {
                    // replace strips each ".png" from the name, e.g. fun_game_logo.png becomes
                    // fun_game_logo; a file decodeStream can't decode is stored as a null bitmap.
                    images.put(file.replace(".png", ""), BitmapFactory.decodeStream(in));
                }
            }
        } catch (IOException e) {
            // One unreadable file discards the whole map, and the caller gets null.
            e.printStackTrace();
            return null;
        }
        return images;
    }

    public static Bitmap getBitmap(String name) {
        return ImageCache.getCache().get(name);
    }

    /**
     * Sets the layout mode from the screen the layout is shown on: 0 landscape, 1 portrait.
     */
    public static void applyLayout(LAYOUT layout, Context context) {
        // Anything not landscape, including an undefined orientation, counts as portrait (1).
        int orientation = context.getResources().getConfiguration().orientation;
        ImageCache.layoutMode = orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public static int dpToPx(int dp) {
        // Uses the system's density rather than the context's, and truncates: at density 2.75,
        // 36dp gives 99px and 1dp gives 2px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static EditText createInput(INPUT type, Context context) {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        // No background, so the row behind the input supplies the field's look.
        input.setBackground(null);
        input.setTextColor(Color.BLACK);
        input.setGravity(Gravity.CENTER_VERTICAL);
        if (type == INPUT.PASSWORD) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        return input;
    }

    public static LinearLayout createLayout(LAYOUT type, Context context) {
        LinearLayout layout = new LinearLayout(context);
        if (type == LAYOUT.INPUT_LINE) {
            // An opaque light grey line, 1dp high, across its parent.
            layout.setBackgroundColor(0xFFC0C3C4);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1)));
        } else {
            int padding = dpToPx(8);
            layout.setPadding(padding, 0, padding, 0);
        }
        return layout;
    }

    public static Button createButton(BTN type, Context context) {
        Button button = new Button(context);
        // Keeps button labels in the case they are given.
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
