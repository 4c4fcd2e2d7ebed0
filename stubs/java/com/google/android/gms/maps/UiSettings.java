/* Stand-in for the Google Maps Android API (not served by any registry): only the members the app calls. */
package com.google.android.gms.maps;

/** No zoom controls are drawn here. */
public final class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
