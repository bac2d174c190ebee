/*
 * Shows a web view for searching music services by place name, next to a list of the places
 * collected by LocationUpdateService. The source field picks the service: 0 for Spotify, 1 for
 * YouTube Music and 2 for Deezer. Each service button sets source, loads the matching URL into the
 * web view and also tries to open that service's app. Clicking a list item loads a search for that
 * name, and the reset button clears the place history after confirmation and then rebuilds the
 * list.
 */
package com.dortalix.arrangerkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class MusicBrowser extends Activity {
    WebView webView;
    LinearLayout container;
    ListView listView;
    ArrayAdapter<String> adapter;
    Button youtubeButton, spotifyButton , deezerButton, resetButton;
    private String query;
    private int selectedPosition = 0;
    int source = 0;
    /**
     * Each builder returns a search URL for the query, or a fixed default page when the list is
     * empty or the source argument is 0. Callers pass selectedPosition as that argument, so
     * position 0, the placeholder entry that refreshList keeps at the top, always gets the default
     * page.
     */
    String buildDeezerUrl(String query, int source){
        String url = "";
        url = "https://www.deezer.com/search/" + query;
        if(listView.getCount() == 0 || source ==0){
            url = "https://www.deezer.com/search/Arranger Keyboard";
        }
        return url;
    }
    String buildSpotifyUrl(String query, int source){
        String url = "";
        url = "https://open.spotify.com/search/" + query;
        if(listView.getCount() == 0 ||  source ==0){
            url = "https://open.spotify.com/album/3XZKAuT6k9XXDQphJSjyyo";
        }

        return url;
    }
    String buildYoutubeUrl(String query, int source){
        String url = "";
        url = "https://music.youtube.com/search?q=" + query;
        if(listView.getCount() == 0 || source ==0){
            url = "https://music.youtube.com/playlist?list=OLAK5uy_lJVQCQ3uJPMSI27mMvk4ZINrXRX_TdjII";
        }
        return url;
    }
    /**
     * Binds the list to the service's own place list, so inserting the placeholder here also puts
     * it into the list that the service saves. The check against the first item keeps the
     * placeholder from being added twice. An empty list gets no placeholder, and a null list
     * leaves the previous adapter in place.
     */
    void refreshList(){
        ArrayList names = LocationUpdateService.getKnownPlaces();
        if(names==null) return;
        // insert generic placeholder name
        if(names.size() > 0) {
            if(names.get(0).toString().contentEquals("Arranger Keyboard") == false) {
                names.add(0, "Arranger Keyboard");
            }
        }
        adapter = new ArrayAdapter<String>(this,R.layout.mobile_main_item_list, names );
        listView.setAdapter(adapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_main);

        source = 0; // spotify
        youtubeButton = findViewById(R.id.mobile_button_video_browser);
        spotifyButton = findViewById(R.id.mobile_button_spotify_browser);

        deezerButton = findViewById(R.id.mobile_button_deezer_browser);

        youtubeButton.setBackgroundResource(R.drawable.button_settings);
        spotifyButton.setBackgroundResource(R.drawable.button_settings);
        deezerButton.setBackgroundResource(R.drawable.button_settings);

        resetButton = (Button) findViewById(R.id.mobile_button_checkin_settings);
        spotifyButton.setSelected(true);

        webView = (WebView) findViewById(R.id.mobile_webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new BrowserWebClient());
        listView = (ListView)findViewById(R.id.mobile_place_list_view);
        // Must run after listView is found, because refreshList sets its adapter and the click
        // listener below reads from that adapter.
        refreshList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Reads from whichever adapter refreshList set most recently, so the position
                // matches the list as currently shown.
                query = (String)adapter.getItem(position);
                selectedPosition = position;
                String url = "";
                if(source == 0){
                    url = buildSpotifyUrl(query,selectedPosition);
                }else if(source == 1){
                    url = buildYoutubeUrl(query,selectedPosition);
                }else{
                    url = buildDeezerUrl(query,selectedPosition);
                }
                if(view!=null){
                    view.setSelected(true);
                }
                webView.loadUrl(url);
            }
        });
        // The first page searches Spotify for the current admin area. Because selectedPosition is
        // still 0, the builder returns its default page, so the query matters only once the user
        // changes source or position.
        query = LocationUpdateService.getCurrentAdminArea();
        if(query == null) query = "Arranger Keyboard Enstrümental";
        String url = buildSpotifyUrl(query,selectedPosition);
        webView.loadUrl(url);
        container = (LinearLayout) findViewById(R.id.mobile_container);
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                source = 1;
                String url = buildYoutubeUrl(query, selectedPosition);
                webView.loadUrl(url);
                try {
                    // Hands the same URL to any app that can view it. If none can, the page
                    // already loaded in the web view is all that remains.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent2);
                }catch(Exception youTubeAppException){

                }
                youtubeButton.setSelected(true);
                spotifyButton.setSelected(false);
                deezerButton.setSelected(false);
                refreshList();
            }
        });
        spotifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                source = 0;
                String url = buildSpotifyUrl(query, selectedPosition);
                webView.loadUrl(url);
                int size = listView.getCount();
                try {
                    // With no places, the default album is opened in the Spotify app. Otherwise, a
                    // play-from-search intent carrying the query is sent to that app's main
                    // activity. Any failure, such as the app not being installed, leaves only the
                    // web view.
                    if(size==0){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("spotify:album:3XZKAuT6k9XXDQphJSjyyo"));
                        startActivity(intent);
                    }else {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setAction(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
                        i.setComponent(new ComponentName("com.spotify.music", "com.spotify.music.MainActivity"));
                        i.putExtra(SearchManager.QUERY, query);
                        startActivity(i);
                    }
                } catch (Exception spotifyAppException) {
                    // just load in web view
                }
                youtubeButton.setSelected(false);
                spotifyButton.setSelected(true);
                deezerButton.setSelected(false);
                refreshList();
            }
        });
        deezerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                source = 2;
                String url = buildDeezerUrl(query, selectedPosition);
                webView.loadUrl(url);
                youtubeButton.setSelected(false);
                spotifyButton.setSelected(false);
                deezerButton.setSelected(true);
                refreshList();
                try {
                    Intent intent;
                    int size = listView.getCount();
                    if (size == 0) {
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("deezer://www.deezer.com/album/473813685"));
                    } else {
                        // The app link reuses the web URL with its https scheme replaced by the
                        // deezer scheme, keeping the same host and path.
                        intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("deezer://" + url.replace("https://", "")));
                    }
                    startActivity(intent);
                } catch (Exception deezerAppException) {
                    // just load in web view
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Confirming clears the stored places through resetLocation and rebuilds the
                    // list. If the dialog cannot be shown, the history is cleared without asking.
                    new AlertDialog.Builder(MusicBrowser.this)
                            .setTitle("")
                            .setMessage(R.string.clear_place_history_dialog_prompt)

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Continue with delete operation
                                    LocationUpdateService.resetLocation();
                                    refreshList();
                                }
                            })

                            // A null listener allows the button to dismiss the dialog and take no further action.
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }catch(Exception ex){
                    LocationUpdateService.resetLocation();
                    refreshList();
                }

            }
        });
    }
}
