/*
 * Full-size vertical layout base that loads a list of items off the main thread and swaps its
 * children between a progress spinner, the loaded content and a retry view. getData loads at once,
 * or before the first layout posts a deferred runnable. loadInBackground runs loadItems on a new
 * thread and posts the result, or null if it threw, back through LoadResultRunnable. A
 * data-changed broadcast reruns getData, and gaining window focus triggers onMessageEvent.
 */
package com.music.mp3.trutinh.nhacvang.ui.tabview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.music.mp3.trutinh.nhacvang.R;

import java.util.ArrayList;

import unnamed.DeferredLoadRunnable;
import unnamed.LoadResultRunnable;
import unnamed.RetryClickListener;

abstract public class AbstractTabView<T> extends LinearLayout {

    public static final int defaultIndex = 0;
    public Activity activity;
    /**
     * Set and cleared by subclasses that register with EventBus.
     */
    public boolean eventBusRegistered;
    /**
     * Last value from onWindowFocusChanged; false until the first focus change.
     */
    public boolean windowFocused;
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();//load fit data type
        }
    };

    public AbstractTabView(Activity activity) {
        super(activity);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        this.activity = activity;
    }

    public static void sendDataChangedBroadcast(Context context){
        if(context == null) return;
        // This action string must match the one receivers register for, as FavoriteTabView does.
        context.sendBroadcast(new Intent("com.android.intent.action_changed_data"));
    }

    public void getData() {
        // Before the first layout pass, loading is deferred to a runnable posted to this view's
        // message queue.
        if (isLaidOut())
        {
            loadInBackground();
            return;
        }
        post(new DeferredLoadRunnable(this));
    }

    public FragmentActivity getFragmentActivity(){
        // Throws ClassCastException if the activity is not a FragmentActivity.
        return ((FragmentActivity) activity);
    }

    /*
     *  Get global instance media session
     */
    public MediaControllerCompat getSupportMediaController(){
        return MediaControllerCompat.getMediaController(activity);
    }

    public void onDataLoaded(ArrayList<T> items) {
        removeAllViews();//clean data display
    }

    public abstract ArrayList<T> loadItems();

    public final void loadInBackground()
    {
        removeAllViews();//clear view
        setGravity(Gravity.CENTER);//set centre
        addView(new ProgressBar(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));//loading
        new Thread(new Runnable()
        {
            public ArrayList<T> items = null;

            @Override
            public void run()
            {
                try {
                    // A throwing loadItems leaves items null, and null is what gets posted.
                    items = loadItems();
                } catch (Throwable ignored) {
                }
                // post runs the result handler on the UI thread, where views may be changed.
                post(new LoadResultRunnable<>(AbstractTabView.this, items));
            }
        }).start();
    }

    public void showRetryButton()
    {
        removeAllViews();//clean data show
        final Button button = new Button(activity);
        button.setGravity(Gravity.CENTER);
        button.setText(R.string.label_touch_retry);
        button.setOnClickListener(new RetryClickListener(this));
        setGravity(Gravity.CENTER);
        addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    /*
     * Activity callbacks
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.windowFocused = hasFocus;
        if (hasFocus) {
            // Gaining focus calls onMessageEvent with a null event; the base implementation does
            // nothing with it.
            onMessageEvent(null);
        }
    }

    public void onMessageEvent(final Object event){

    }

}
