/*
 * Shows a pop-up layout and closes it when back is pressed. dispatchKeyEvent catches every back
 * key event and finishes the activity before the framework dispatches it further. Because of that,
 * the keyboard toggle in onBackPressed runs only when something else calls that method.
 */
package com.ellalin.tick;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

public class calenderPopUp extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_pop_up);

        Log.e("on create", "pop up");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_calender_pop_up, menu);
        return true;
    }

    /**
     * toggleSoftInput flips the keyboard's state: it shows a hidden keyboard and hides a visible
     * one. The activity then closes.
     */
    @Override
    public void onBackPressed() {
        Log.e("back pressed", "==>");

        InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        finish();

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean value = false;

        int keyCode = event.getKeyCode();
        // Both the down and the up event of the back key reach this branch, so finish may run
        // twice. Returning true stops any further handling of the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Log.e("diaptach key event", "==>");
            finish();
            value = true;
        } else {
            value = super.dispatchKeyEvent(event);
        }
        return value;
    }

    /**
     * The settings item is consumed without doing anything. Other items fall through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
