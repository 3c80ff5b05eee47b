/*
 * Demo screen whose text view opens a popup menu. onCreate fades the background of the view with
 * id back and makes a tap on txt1 call showMenuOptionsPopup. That method builds a titleless dialog
 * with a transparent window background, moves it by fixed pixel offsets and shows it.
 */
package com.ellalin.tick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class actionbardemo extends ActionBarActivity {
    Dialog dialog;
    TextView tv_edit,tv_delete;
    TextView txt1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actionbardemo);
        View backgroundimage = findViewById(R.id.back);
        // Drawable alpha runs from 0 to 255, so 10 leaves the background about 4 percent opaque.
        // The view must have a background, or getBackground returns null here.
        backgroundimage.getBackground().setAlpha(10);
        txt1=(TextView) findViewById(R.id.txt1);
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuOptionsPopup(actionbardemo.this);
            }
        });


    }
    /**
     * Same as the popup in ViewPager_Empalldetails except for the y offset, -470 instead of -460.
     * Each tap builds a new dialog and replaces the field.
     */
    public void showMenuOptionsPopup(Context mContext) {
        dialog = new Dialog(mContext, R.style.DialogTheme);
        // Requested before setContentView, as window features can't be requested once content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        WMLP.x = 600;
        WMLP.y = -470;
        dialog.getWindow().setAttributes(WMLP);
        dialog.setContentView(R.layout.activity_report__menu_pop_up);
        dialog.setCancelable(true);
        tv_edit=(TextView) dialog.findViewById(R.id.txt_edit);
        tv_delete=(TextView) dialog.findViewById(R.id.txt_delete);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_actionbardemo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed with no action; other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
