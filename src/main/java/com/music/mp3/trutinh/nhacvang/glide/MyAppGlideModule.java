package com.music.mp3.trutinh.nhacvang.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

import unnamed.AppGlideModule;
import unnamed.Glide;
import unnamed.GlideBuilder;

/**
 * Empty module: Glide keeps its default options and components for this app.
 */
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
