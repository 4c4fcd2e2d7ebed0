/* Stand-in for the Google Maps Android API (not served by any registry): only the members the app calls. */
package com.google.android.gms.maps;

/** Options are accepted and have no effect here. */
public final class GoogleMapOptions {
    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        return this;
    }
}
