package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

/** One ad request rendered into one container, run on the handler's thread. */
public abstract class AdDisplay {
    public AdViewRequest adRequest;
    public final Context context;
    public final ViewGroup container;
    private final Handler handler;

    protected AdDisplay(Context context, Handler handler, ViewGroup container) {
        this.context = context;
        this.handler = handler;
        this.container = container;
    }

    public Handler getHandler() {
        return handler;
    }
}
