package com.landeza.para.whatsapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.landeza.para.whatsapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlideImageTest {

    static final String[] IMAGES = {"amor/corazon 001.gif", "buenos-dias/cafe 002.png", "risas/meme 004.jpg"};
    static final String[] CATEGORIES = {"Amor", "Buenos días", "Risas"};

    static ActivityController<ActivitySlideImage> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySlideImage.class);
        intent.putExtra("IMAGE_ARRAY", IMAGES);
        intent.putExtra("IMAGE_CATNAME", CATEGORIES);
        intent.putExtra("POSITION_ID", position);
        return Robolectric.buildActivity(ActivitySlideImage.class, intent).setup();
    }

    @Before
    public void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        InterstitialAd.setFill(false);
    }

    @Test
    public void opensOnThePositionWithOnePagePerImageAndHomeGoesBack() {
        ActivitySlideImage activity = open(1).get();
        ViewPager pager = activity.findViewById(R.id.image_slider);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Buenos días", toolbar.getTitle().toString());

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
