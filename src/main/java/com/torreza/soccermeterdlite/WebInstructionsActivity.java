/*
 * Shows bundled HTML instructions in a full-screen WebView, choosing a Spanish or default copy
 * from the device language, and routes action-bar and menu choices to the main screen, setup, back
 * or a store page. onCreate must run before readCharDataFile, since it sets the private data
 * directory that method reads from.
 */
package com.torreza.soccermeterdlite;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class WebInstructionsActivity extends Activity {

    private ActionBar actionBar;
    /**
     * Private app directory opened by getDir in onCreate; readCharDataFile resolves file names
     * against it.
     */
    private File appDataFileDirectory;
    private WebView webView;

    @SuppressWarnings( "deprecation" )
    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        actionBar = getActionBar();
        actionBar.setHomeButtonEnabled( true );
        actionBar.setDisplayUseLogoEnabled( false );
        actionBar.setDisplayHomeAsUpEnabled( true );
        actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );

        appDataFileDirectory = getDir( "smuserdata", MODE_PRIVATE );

        webView = new WebView( this );
        setContentView( webView );
        // Takes the first two letters of the default language's display name, e.g. "español" gives
        // "es" and "English" gives "en", so only Spanish selects the html-es copy.
        String systemLanguage = Locale.getDefault().getDisplayLanguage()
                .substring( 0, 2 ).toLowerCase();
        if ( systemLanguage.equalsIgnoreCase( "es" ) )
            webView.loadUrl( "file:///android_asset/html-es/InstructionsText.htm");
        else
            webView.loadUrl( "file:///android_asset/html/InstructionsText.htm" );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {

        super.onCreateOptionsMenu( menu );
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.webinstructionsmenu, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        int id = item.getItemId();
        if ( id == android.R.id.home ) {
            Intent upIntent = new Intent( this, TorreZaDLiteActivity.class );
            // CLEAR_TOP closes any activities stacked above an existing main screen instead of
            // adding a second copy of it.
            upIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            startActivity( upIntent );
        } else if ( id == R.id.webinstructmenu_back ) {
            finish();
        } else if ( id == R.id.webinstructmenu_setup ) {
            Intent setupIntent = new Intent( this, SetupActivity.class );
            startActivity( setupIntent );
        } else if ( id == R.id.webinstructmenu_upgrade ) {
            Intent intent = new Intent( Intent.ACTION_VIEW );
            intent.setData( Uri.parse( "market://details?id=com.torreza.soccermeterdroid" ) );
            startActivity( intent );
        }
        // Every item, including ones not matched above, is reported as handled.
        return true;
    }

    /**
     * Returns the file's text with a newline after each line plus one extra at the end, so lines
     * "a" and "b" give "a\nb\n\n" and an empty file gives "\n"; failures return a marker string
     * instead of throwing.
     */
    public String readCharDataFile( String fileName ) {

        String cVal = "";
        try {
            File file = new File( appDataFileDirectory, fileName );
            InputStream inputStream = new FileInputStream( file );
            if ( inputStream != null ) {
                InputStreamReader isr = new InputStreamReader( inputStream );
                BufferedReader buffReader = new BufferedReader( isr );
                String rStr = "";
                while ( ( rStr = buffReader.readLine() ) != null )
                    cVal += rStr + "\n";
                cVal += "\n";
            }
            inputStream.close();
        } catch ( FileNotFoundException e ) {
            // A missing file yields this marker rather than empty text, so callers can tell it
            // apart from an empty file.
            cVal = "FileNotExist\n";
        } catch ( IOException e ) {
            cVal = "IOException\n";
        }
        return cVal;
    }

}
