/*
 * Small helpers the game uses for clipboard text, switching multi-touch, converting flat string
 * maps to and from JSON, and saving a bitmap to a file. The clipboard and touch helpers reach the
 * UI through PlatformBaishe.getGameActivity, so initPlatform or setCurrentActivity must have
 * stored an activity first. The setters post their work to the UI thread and print any exception
 * instead of throwing it. SaveBitmapTo picks the image format from the path suffix before it
 * writes anything.
 */
package com.game.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Reads the clipboard on the caller's thread through the game activity, so initPlatform or
     * setCurrentActivity must have run first. An empty clipboard, or one without text, gives "".
     */
    public static String getClipText() {
    	
        ClipboardManager clip = (ClipboardManager) PlatformBaishe.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = clip.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * Posts the write to the UI thread and returns at once, so a getClipText call right after this
     * may still see the old text; any failure is printed, not thrown.
     */
    public static void setClipText(final String text) {
        PlatformBaishe.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager clip = (ClipboardManager) PlatformBaishe
                            .getGameActivity().getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                    clip.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public static void setMultipleTouch(final String isMultipleTouch) {
        PlatformBaishe.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("AppUtils", "setMultipleTouch OK!");
                    // Only the exact string "true" enables multi-touch; "TRUE", "1" or any other
                    // text disables it. A null argument, or an activity that is not an
                    // AppActivity, throws inside the runnable and is only printed.
                    if (isMultipleTouch.equals("true")) {
                        ((AppActivity) PlatformBaishe.getGameActivity())
                                .getGLSurfaceView().setMultipleTouchEnabled(true);
                    } else {
                        ((AppActivity) PlatformBaishe.getGameActivity())
                                .getGLSurfaceView().setMultipleTouchEnabled(
                                        false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Copies each entry into a JSONObject and returns its text. A null map gives "{}", and an
     * entry with a null value is left out because JSONObject.put removes a key when the value is
     * null.
     */
    public static String HashMapToJSONString(HashMap<String, String> map){
        JSONObject obj = new JSONObject();
        if(null != map){
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                try {
                    obj.put((String) mapEntry.getKey(), (String)mapEntry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj.toString();
    }

    /**
     * Malformed input is printed and gives an empty map. Values are read with getString, so
     * {"n":5} gives "5"; a key whose value can't be read as a string maps to null.
     */
    public static HashMap<String, String> JSONStringToHashMap(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap map = new HashMap<String,String>();
        if(null == object){
            return map;
        }
        Iterator iterator = object.keys();
        while(iterator.hasNext()){
            String key = (String) iterator.next();
            String value = null;
            try {
                value = object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(key, value);
        }
        return map;
    }

    public static boolean SaveBitmapTo(Bitmap bitmap, String path){

        Bitmap.CompressFormat type;
        // The suffix check is case-sensitive: "shot.png" gives PNG and "shot.jpg" gives JPEG,
        // while "shot.PNG" or "shot.jpeg" returns false before the disk is touched.
        if(path.endsWith(".png")){
            type = Bitmap.CompressFormat.PNG;
        }else if(path.endsWith(".jpg")){
            type = Bitmap.CompressFormat.JPEG;

        }else{
            return false;
        }

        File saveFilePath = new File(path);

        try {
            // A missing file gets its parent directories and an empty file. An existing file is
            // deleted and recreated; if the delete fails, the old file is kept and written over
            // below.
            if (!saveFilePath.exists()) {
                saveFilePath.getParentFile().mkdirs();
                saveFilePath.createNewFile();
            } else {
                if (saveFilePath.delete()) {
                    saveFilePath.createNewFile();
                } else {
                    Log.e("AppUtils",
                            "error on delete action");
                }
            }
            if (saveFilePath.canRead() && saveFilePath.canWrite()) {
                Log.i("AppUtils", "permission OK!");
            } else {
                return false;
            }
        } catch (IOException e) {
            return false;
        }

        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(saveFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // Quality 100 is the best JPEG setting, and PNG is lossless and ignores it. The compress
        // result is returned only if flush and close both succeed, because either failure returns
        // false first.
        boolean compressed = bitmap.compress(type, 100, outputStream);

        try {
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return compressed;
    }

}
