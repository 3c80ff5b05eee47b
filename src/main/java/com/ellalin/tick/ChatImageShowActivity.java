/*
 * The window goes fullscreen and the action bar hides before the layout is set, then Universal
 * Image Loader fetches the extra's URL into R.id.chatImage.
 */
package com.ellalin.tick;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the chat image whose URL is the "imageurl" extra over the whole screen.
 */
public class ChatImageShowActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_chat_image_show);

        // ic_stub shows while loading and ic_empty for a missing URL; loaded images are cached in
        // memory and on disk.
        DisplayImageOptions op = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is the library's shared instance and is initialised with the default
        // configuration before the display call.
        loader.init(ImageLoaderConfiguration.createDefault(this));
        loader.displayImage(getIntent().getStringExtra("imageurl"), (ImageView) findViewById(R.id.chatImage), op, null);
    }
}
