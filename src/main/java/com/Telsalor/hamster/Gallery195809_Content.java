/*
 * Turns the photo file names from a string array into asset paths under the gallery folder and
 * shows them in a pager created in code, which becomes the whole content view.
 */
package com.Telsalor.hamster;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/** The gallery's photos full screen, one page each, opened at the extra "index_position". */
public class Gallery195809_Content extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> assetPaths = new ArrayList<>();
        for (String fileName : getResources().getStringArray(R.array.Gallery195809_photo_files)) {
            assetPaths.add("Gallery195809/gallery_0/" + fileName);
        }
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter(this, assetPaths));
        // Needs the adapter set first; with no extra the pager opens at page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("index_position", 0));
        setContentView(viewPager);
    }
}
