/*
 * A screen that shows the delete pop-up layout and makes the background view's drawable almost
 * fully transparent, letting what lies behind show through. Its menu handling only inflates the
 * menu and consumes the settings item.
 */
package com.ellalin.tick;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class pop_up_delete extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_delete);

        View backgroundimage = findViewById(R.id.background);
        // getBackground returns null when the layout gives the view no background, and setAlpha
        // below would then throw.
        Drawable background = backgroundimage.getBackground();
        // Alpha runs from 0 to 255, so 10 leaves about 4% opacity.
        background.setAlpha(10);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pop_up_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
