/*
 * Runs a background service that asks the fused location provider for periodic updates,
 * reverse-geocodes each fix into an Address and gathers the place names it finds into a shared
 * list. The static knownPlaces list and currentAddress are the state that other screens read
 * through getKnownPlaces and getCurrentAdminArea. Both are restored from default SharedPreferences
 * in initialize when the service is created, and both are written back after each geocoded fix.
 * Updates start in onStartCommand only when a fine or coarse location permission is held, and
 * onDestroy removes the callback. When the admin or sub-admin area changes, the address is
 * replaced and, if enabled, a foreground notification naming the place is shown.
 */
package com.dortalix.arrangerkeyboard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationUpdateService extends Service {
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    /**
     * Place names gathered from geocoded fixes, each stored once. It is null until initialize
     * runs, so resetLocation and getKnownPlaces can see null before the service has been created.
     */
    public static ArrayList<String> knownPlaces;
    /**
     * Holds the last address whose admin or sub-admin area differed from the one before. It starts
     * as an empty Address, and initialize replaces it with the stored JSON when some exists.
     */
    public static Address currentAddress = new Address(Locale.getDefault());
    /**
     * Parts of the most recent geocoded address, kept as fields so that showLocationNotification
     * can build its text from them.
     */
    private String subAdminArea;
    private String adminArea;
    private String subLocality;
    private String locality;
    private String countryName;
    Context appContext;
    /**
     * Static so that resetLocation can write to it without an instance. It is set in initialize
     * together with knownPlaces, so the null check on knownPlaces in resetLocation also covers
     * this field.
     */
    static SharedPreferences preferences;
    /**
     * Clears the place list and the address, then stores their empty JSON forms under the same two
     * keys that initialize reads, so the next service start begins with an empty history. Nothing
     * happens if initialize has never run.
     */
    public static void resetLocation(){
        if(knownPlaces==null) return;
        knownPlaces.clear();
        currentAddress = new Address(Locale.getDefault());
        Gson gsonLocation = new Gson();
        String locationStr = gsonLocation.toJson(currentAddress);
        knownPlaces = new ArrayList<String>();
        String placesStr = gsonLocation.toJson(knownPlaces);
        SharedPreferences.Editor editor = LocationUpdateService.preferences.edit();
        editor.putString("LAST_ADDRESS", locationStr);
        editor.putString("PREF_ADDRESS", placesStr);
        editor.apply();
        editor.commit();
    }
    /**
     * Returns the live list rather than a copy. When callers such as MusicBrowser.refreshList add
     * to it, they change the list that this service later saves.
     */
    public static ArrayList getKnownPlaces(){
        return knownPlaces;
    }

    /**
     * Gives an empty string only when currentAddress is null. An Address with no admin area yields
     * null instead, so callers must handle both.
     */
    public static String getCurrentAdminArea(){
        if(currentAddress!=null){
            return currentAddress.getAdminArea();
        }else{
            return "";
        }
    }
    public LocationUpdateService() {
    }

    /**
     * Builds a notification that opens MusicBrowser and promotes the service to the foreground
     * with it. The channel is created only on API 26 and later, and FLAG_IMMUTABLE is added from
     * API 23. Any exception, such as the system refusing a foreground start, is swallowed so that
     * a location update never fails because of it.
     */
    private void showLocationNotification(){
        final String NOTIFICATION_CHANNEL_ID = "LocationServiceChannel";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelName = "Location Service Channel";
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager locationNotificationManager = getSystemService(NotificationManager.class);
                locationNotificationManager.createNotificationChannel(chan);
            }
            // Request code 200 with FLAG_UPDATE_CURRENT makes each rebuild reuse one PendingIntent
            // slot, and FLAG_ONE_SHOT lets it fire only once.
            Intent notificationIntent = new Intent(this, MusicBrowser.class);
            PendingIntent pendingIntent;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent =
                        PendingIntent.getActivity(this, 200, notificationIntent,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else{
                pendingIntent =
                        PendingIntent.getActivity(this, 200, notificationIntent,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Joins the non-null address parts in a fixed order. For example, subLocality "A",
            // adminArea "B", locality "C" and country "D" give "A B C D".
            String notificationSubtitle = "";
            if(currentAddress!=null){
                if(subLocality!=null){
                    notificationSubtitle+=subLocality + " ";
                }
                if(subAdminArea!=null){
                    notificationSubtitle+=subAdminArea + " ";
                }
                if(adminArea!=null){
                    notificationSubtitle+=adminArea + " ";
                }
                if(locality!=null){
                    notificationSubtitle+=locality;
                }
                if(countryName!=null){
                    notificationSubtitle+=" " + countryName;
                }
            }else{
                notificationSubtitle += getString(R.string.menu_about);
            }
            // When locality is missing, adminArea's trailing space meets the space placed before
            // countryName, so "B " + " D" gives "B  D", which this step turns into "B D".
            notificationSubtitle = notificationSubtitle.replace("  ", " ");
            final Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentTitle("Discover music in " + notificationSubtitle)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setOngoing(false)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .build();
            notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

            // Id 201 identifies this notification, so later calls replace the one already shown
            // instead of adding another.
            startForeground(201, notification);
        }catch(Exception ex){
            return;
        }

    }

    /**
     * Runs for each location batch on the looper given in startLocationUpdates. It records new
     * place names and adds the country and language names of each available locale whose country
     * code contains the address's code. It then decides whether the area changed, and it saves the
     * address and the place list whatever the outcome.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // Get the current location
            Location location = locationResult.getLastLocation();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Log.d("Locations", latitude+","+longitude);
            Location _location = locationResult.getLastLocation();
            if (_location == null) {
                return;
            }
            // Reverse geocode the location to an address
            Address address = reverseGeocode(_location);
            // Geocoding can fail or find nothing, and in that case nothing is recorded or saved
            // for this fix.
            if (address == null) {
                return;
            }
            subAdminArea = address.getSubAdminArea();
            adminArea = address.getAdminArea();
            locality = address.getLocality();
            subLocality = address.getSubLocality();
            String _countryCode =address.getCountryCode();
            // Each name is added only once and nulls are skipped. Calling contains first is
            // harmless for null, because ArrayList.contains accepts null.
            if(!knownPlaces.contains(subLocality) && subLocality !=null)knownPlaces.add(subLocality);
            if(!knownPlaces.contains(subAdminArea) && subAdminArea !=null)knownPlaces.add(subAdminArea);
            if(!knownPlaces.contains(adminArea) && adminArea !=null)knownPlaces.add(adminArea);
            if(!knownPlaces.contains(locality) && locality !=null)knownPlaces.add(locality);
            // A country code usually matches several locales, one per language. This loop can
            // therefore add several language names for one fix, and it sets countryName in English
            // on each match.
            Locale[] locales = Locale.getAvailableLocales();
            ArrayList<String> countries = new ArrayList<String>();
            for (Locale locale : locales) {
                if(locale!=null) {
                    if(locale.getCountry() != null && _countryCode!=null) {
                        if (locale.getCountry().contains(_countryCode)) {
                            countryName = locale.getDisplayCountry(Locale.ENGLISH);
                            if(!knownPlaces.contains(countryName)){
                                knownPlaces.add(countryName);
                            }
                            countries.add(locale.getLanguage());
                            String language = locale.getDisplayLanguage(Locale.ENGLISH);
                            if(!knownPlaces.contains(language)){
                                knownPlaces.add(language);
                            }
                        }

                    }
                }
            }
            // Missing areas are compared as empty strings, so a null on one side counts as a
            // change only when the other side has text.
            String oldAdminArea ="", newAdminArea = "";
            String oldSubAdminArea = "";
            String newSubAdminArea = "";
            if(currentAddress!=null) {
                oldAdminArea = currentAddress.getAdminArea();
                oldSubAdminArea = currentAddress.getSubAdminArea();
            }
            newAdminArea = address.getAdminArea();
            newSubAdminArea = address.getSubAdminArea();

            if(newAdminArea ==null)newAdminArea ="";
            if(newSubAdminArea ==null)newSubAdminArea ="";
            if(oldAdminArea ==null)oldAdminArea ="";
            if(oldSubAdminArea ==null)oldSubAdminArea ="";
            // The address and notification are updated only when the admin or sub-admin area
            // differs. A move within the same areas keeps the older currentAddress, which is still
            // saved below.
            if(!oldAdminArea.equals(newAdminArea) || !oldSubAdminArea.equals(newSubAdminArea)){
                currentAddress = address;

                if(ConsentManager2.isLocationNotificationEnabled(appContext)) {
                    showLocationNotification();
                }
            }
            // Writes under the same keys that initialize reads. apply writes the values in the
            // background.
            Gson gsonAddress = new Gson(), gsonCounties=new Gson();
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            String addressStr = gsonAddress.toJson(currentAddress);
            String countriesStr = gsonCounties.toJson(knownPlaces);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("LAST_ADDRESS", addressStr);
            editor.putString("PREF_ADDRESS", countriesStr);
            editor.apply();

        }
    };

    /**
     * Must run before any fix arrives, because the callback reads knownPlaces and preferences.
     * Stored JSON, when present, replaces the fresh list and address, and a place list that fails
     * to parse leaves the empty list in place. Updates are requested every two minutes, no more
     * often than once a minute, at balanced power accuracy.
     */
    private void initialize() {
        knownPlaces = new ArrayList<>();
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        Gson gsonLocation = new Gson(), gsonPlaces=new Gson();
        String locationStr = preferences.getString("LAST_ADDRESS", "");
        String placesStr = preferences.getString("PREF_ADDRESS", "");
        if(locationStr!=null && locationStr.equals("") == false){
            currentAddress = gsonLocation.fromJson(locationStr, Address.class);
        }
        try{
            if(placesStr!=null && placesStr.equals("") == false){
                knownPlaces = gsonPlaces.fromJson(placesStr, ArrayList.class);
            }
        }catch(Exception placesException){

        }
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(120000L); // Interval between location updates (in milliseconds)
        locationRequest.setFastestInterval(60000L); // Fastest interval between location updates
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY); // Balance accuracy against power use
        locationClient = LocationServices.getFusedLocationProviderClient(ArrangerKeyboardApp.getAppContext());
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("locationservice","onCreate");
        initialize();
    }
    /**
     * Requests updates only when fine or coarse location permission is held. Otherwise it returns
     * quietly, and the service stays running without any updates.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Permission was granted
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Permission was granted
        }else{
            return;
        }

        // Callbacks arrive on the calling thread's looper. When this is called from
        // onStartCommand, that is the main looper.
        locationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.myLooper()
        );
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startLocationUpdates();
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // onStartCommand call requests updates again.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            // Stops the callbacks, because the callback refers to this service and must not run
            // after it is destroyed.
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
    /**
     * Returns the first result, at most one, from the platform Geocoder. It returns null when the
     * location is null, when nothing matches, or when the lookup throws an IOException, which is
     * logged. getFromLocation blocks, and here it runs on the callback's looper.
     */
    Address reverseGeocode(Location location) {
        Geocoder geocoder = new Geocoder(getApplicationContext());
        Address address = null;

        if (location != null) {
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0);
                }

            } catch (IOException e) {
                Log.w("Location",
                      e.getMessage() + " Exception occurred when getting geocoded country from location");
            }
        }
        return address;
    }
}
