/*
 * Shows the VOD screen edge to edge: EdgeToEdgeSetup runs before the layout is inflated, then an
 * InsetsListener is attached to the root view with the id main.
 */
package com.bridatia.tv.myandroidtv;

import android.os.Bundle;
import android.view.View;

import app.tv.BaseActivity;
import app.tv.EdgeToEdgeSetup;
import app.tv.InsetsListener;
import app.tv.ViewInsetsHelper;
import app.tv.ViewRegistry;

import com.Baydeck.Baytv.R;

import java.util.WeakHashMap;

public final class VodActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeSetup.enable(this);
        setContentView(R.layout.activity_vod);
        View mainView = findViewById(R.id.main);
        InsetsListener insetsListener = new InsetsListener(27);
        WeakHashMap viewMap = ViewRegistry.views;
        ViewInsetsHelper.setInsetsListener(mainView, insetsListener);
    }
}
