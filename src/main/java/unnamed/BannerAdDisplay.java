package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

/** A native banner ad in a container. */
public class BannerAdDisplay extends AdDisplay {
    public BannerAdDisplay(Context context, Handler handler, ViewGroup container) {
        super(context, handler, container);
    }
}
