/* Stand-in for the Google Maps Android API (not served by any registry): only the members the app calls. */
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** Web Mercator with 256 dp tiles: the camera's target at the view's centre. */
public final class Projection {
    private final CameraPosition camera;
    private final View view;

    Projection(CameraPosition camera, View view) {
        this.camera = camera;
        this.view = view;
    }

    private double worldSize() {
        return 256 * Math.pow(2, camera.zoom) * view.getResources().getDisplayMetrics().density;
    }

    private double x(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    /**
     * Ignores the camera's tilt and bearing, unlike the Maps API, whose projection follows a
     * rotated or tilted camera.
     */
    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(x(point.longitude) - x(camera.target.longitude) + view.getWidth() / 2.0),
                (int) Math.round(y(point.latitude) - y(camera.target.latitude) + view.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = x(camera.target.longitude) + point.x - view.getWidth() / 2.0;
        double y = y(camera.target.latitude) + point.y - view.getHeight() / 2.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize()))));
        return new LatLng(latitude, x / worldSize() * 360 - 180);
    }

    /**
     * Fills only latLngBounds, while the Maps API region also gives its four corner points.
     */
    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreenLocation(new Point(0, view.getHeight()));
        LatLng northeast = fromScreenLocation(new Point(view.getWidth(), 0));
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
