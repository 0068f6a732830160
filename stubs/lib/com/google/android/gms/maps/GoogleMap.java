// Stand-in for play-services-maps' GoogleMap (the maps library cannot run under Robolectric): no tiles
// are drawn; the map keeps its camera, style, type, UI settings, markers and listeners in memory.
// Camera moves finish at once, the loaded callback is posted to the main thread, and a tap on the
// stand-in MapView reaches the click listener with the point under the finger.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0.0, 0.0);
    private float cameraZoom = 2.0f;
    private MapStyleOptions style;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** A null style restores the default look. */
    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        return true;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    /** Removes every marker; Marker objects still held elsewhere are no longer on the map. */
    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Camera moves finish at once here, so there is never an animation left to stop. */
    public void stopAnimation() {
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /** The callback runs once, on the main thread, after the current work there. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.mapLoadedCallback = callback;
        if (callback != null) {
            mainHandler.post(() -> {
                if (mapLoadedCallback == callback) {
                    mapLoadedCallback = null;
                    callback.onMapLoaded();
                }
            });
        }
    }

    /**
     * A tap at (x, y) in a view of the given size: the point under it is found by Web Mercator from
     * the camera target at the view centre, with 256 * 2^zoom dp for the world's width.
     */
    void onTap(float x, float y, int width, int height, float density) {
        if (mapClickListener == null) {
            return;
        }
        double worldSize = 256.0 * Math.pow(2.0, cameraZoom) * density;
        double centerX = (cameraTarget.longitude + 180.0) / 360.0 * worldSize;
        double sinLat = Math.sin(Math.toRadians(cameraTarget.latitude));
        double centerY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        double px = centerX + (x - width / 2.0);
        double py = centerY + (y - height / 2.0);
        double longitude = px / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / worldSize))));
        mapClickListener.onMapClick(new LatLng(latitude, longitude));
    }
}
