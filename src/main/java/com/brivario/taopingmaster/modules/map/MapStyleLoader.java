/*
 * Keeps one shared loader. loadMapStyle copies the named asset byte for byte into a file of the
 * same name in the app's files directory, replacing any earlier copy. It then sets the copy's
 * absolute path as MapView's static custom style path. Any failure is logged, and the path is then
 * left unset.
 */
package com.brivario.taopingmaster.modules.map;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.map.MapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个性化地图样式: copies the style json from assets to the files dir and hands its path to
 * MapView (before the MapView is created; MapView.setMapCustomEnable turns it on).
 */
public class MapStyleLoader {

    private static MapStyleLoader instance;

    public static synchronized MapStyleLoader getInstance() {
        if (instance == null) {
            instance = new MapStyleLoader();
        }
        return instance;
    }

    public void loadMapStyle(Context context, String assetName) {
        // The asset name doubles as the file name, so a name with subdirectories needs those
        // directories to exist under the files dir, or the copy fails and is only logged.
        File styleFile = new File(context.getFilesDir(), assetName);
        try {
            InputStream in = context.getAssets().open(assetName);
            OutputStream out = new FileOutputStream(styleFile);
            try {
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at end of stream. Writing only n bytes handles a short final
                // chunk: a 5000-byte asset is written as 4096 bytes, then 904.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // The path is set only after the copy has completed without an exception.
            MapView.setCustomMapStylePath(styleFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e("MapStyleLoader", "map style " + assetName + " not loaded", e);
        }
    }
}
