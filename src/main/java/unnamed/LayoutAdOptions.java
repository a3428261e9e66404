package unnamed;

/** Request options naming the layout a native ad is inflated from (0: the default layout). */
public class LayoutAdOptions extends AdRequestOptions {
    public int layoutId;

    public LayoutAdOptions(int layoutId) {
        this.layoutId = layoutId;
    }
}
