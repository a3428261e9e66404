/*
 * Click handler that calls the tab's getData again, so loading restarts from the tab that was
 * given at construction.
 */
package unnamed;

import android.view.View;

import com.music.mp3.trutinh.nhacvang.ui.tabview.AbstractTabView;

/** The retry button: loads the tab again. */
public final class RetryClickListener implements View.OnClickListener {
    public final AbstractTabView<?> tab;

    public RetryClickListener(AbstractTabView<?> tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        tab.getData();
    }
}
