/*
 * Keeps the device's coordinates by registering itself as a LocationListener with the system
 * LocationManager. The constructor tries the GPS provider first and then the network provider.
 * Each enabled provider is subscribed to updates until one of them already holds a last known
 * position, which fills latitude and longitude at once. Callers then read canGetLocation and the
 * coordinates, and stopUsingGPS ends the subscriptions.
 */
package br.gov.sp.gestao.acessasaopaulo.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Posição do aparelho pelo GPS ou, sem ele, pela rede.
 */
public class GPSTracker implements LocationListener {

    /* Intervalo mínimo entre atualizações, em milissegundos, e distância mínima, em metros */
    private static final long TEMPO_MINIMO_ATUALIZACAO = 60000;
    private static final float DISTANCIA_MINIMA_ATUALIZACAO = 10;

    private final LocationManager locationManager;
    /**
     * This becomes true as soon as any provider is enabled, even if none had a last known
     * position. In that case the coordinates stay 0.0 until an update arrives.
     */
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // O GPS vem primeiro: a rede só é usada quando ele não tem posição.
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, TEMPO_MINIMO_ATUALIZACAO, DISTANCIA_MINIMA_ATUALIZACAO, this);
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    onLocationChanged(location);
                    // Stopping here leaves the network provider unsubscribed when GPS already had
                    // a position.
                    break;
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void stopUsingGPS() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
