/*
 * Checks that Robolectric loads the app's manifest and merged resources (the app name, target SDK
 * 30 and appcompat's colorPrimary attribute id), and that plain model code runs, using
 * InfoItem.isPlayable as the example.
 */
package com.music.mp3.trutinh.nhacvang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.appsupport.ytbdata.model.InfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build pipeline: the app's manifest and resources are loaded, and first-commit code runs. */
@RunWith(RobolectricTestRunner.class)
public class PipelineTest {

    @Test
    public void manifestAndResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Music", app.getString(R.string.app_name));
        assertEquals(30, app.getApplicationInfo().targetSdkVersion);
        // The attribute ids are equal only because the app's R carries appcompat's ids, which
        // shows the library resources were merged.
        assertEquals(androidx.appcompat.R.attr.colorPrimary, R.attr.colorPrimary);
    }

    @Test
    public void infoItemIsPlayableOnlyForARealVideo() {
        // The placeholder titles "[Deleted video]" and "[Private video]", or an empty id, make an
        // item unplayable; a null title with an id is still playable.
        assertFalse(new InfoItem("[Deleted video]", "abc").isPlayable());
        assertFalse(new InfoItem("[Private video]", "abc").isPlayable());
        assertFalse(new InfoItem("Song", "").isPlayable());
        assertTrue(new InfoItem("Song", "abc").isPlayable());
        assertTrue(new InfoItem(null, "abc").isPlayable());
    }
}
