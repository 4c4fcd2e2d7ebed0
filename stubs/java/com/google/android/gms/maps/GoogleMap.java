/* Stand-in for the Google Maps Android API (not served by any registry): only the members the app calls. */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The map over a FrameLayout: pins are ImageViews placed by the projection, a click on the view is a map
 * click at the camera's target, and the my-location button is an ImageButton tagged "MyLocation".
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final FrameLayout view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private ImageButton myLocationButton;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    GoogleMap(FrameLayout view) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(camera.target);
                }
            }
        });
        // Pins keep their place on the screen as the view is laid out again.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                placeMarkers();
            }
        });
    }

    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view);
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (myLocationButton == null) {
            myLocationButton = new ImageButton(view.getContext());
            myLocationButton.setTag("MyLocation");
            myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
            myLocationButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (onMyLocationButtonClickListener != null) {
                        onMyLocationButtonClickListener.onMyLocationButtonClick();
                    }
                }
            });
            view.addView(myLocationButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        }
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Like the real map, the move and its camera change are reported after this call returns, and
     * not before the view has its size.
     */
    public void animateCamera(final CameraUpdate update, int durationMs, final CancelableCallback callback) {
        final Runnable move = new Runnable() {
            public void run() {
                camera = update.position;
                placeMarkers();
                if (callback != null) {
                    callback.onFinish();
                }
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(camera);
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (view.getWidth() > 0) {
                    move.run();
                    return;
                }
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                        v.removeOnLayoutChangeListener(this);
                        // After the layout pass, so that the pins added by the move get laid out.
                        v.post(move);
                    }
                });
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options, view);
        marker.getView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        placeMarker(marker);
        return marker;
    }

    /** Removes every pin. */
    public void clear() {
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            if (view.getChildAt(i).getTag() instanceof Marker) {
                view.removeViewAt(i);
            }
        }
    }

    private void placeMarkers() {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getTag() instanceof Marker) {
                placeMarker((Marker) view.getChildAt(i).getTag());
            }
        }
    }

    /** The pin's bottom centre stands on its position. */
    private void placeMarker(Marker marker) {
        Point point = getProjection().toScreenLocation(marker.getPosition());
        View pin = marker.getView();
        pin.setTranslationX(point.x - pin.getWidth() / 2f);
        pin.setTranslationY(point.y - pin.getHeight());
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Info windows are not shown here, so this listener is never called. */
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
