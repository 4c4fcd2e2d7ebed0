/* Stand-in for the Google Maps Android API (not served by any registry): only the members the app calls. */
package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.ImageView;

/** A pin, shown as an ImageView on the map's view; its tag is the Marker. */
public final class Marker {
    private final MarkerOptions options;
    private final ImageView view;

    public Marker(MarkerOptions options, ViewGroup mapView) {
        this.options = options;
        view = new ImageView(mapView.getContext());
        view.setImageResource(options.icon.resourceId);
        view.setTag(this);
        mapView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public LatLng getPosition() {
        return options.position;
    }

    public ImageView getView() {
        return view;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void remove() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
