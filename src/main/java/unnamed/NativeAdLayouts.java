package unnamed;

/** Request options with the caller's native ad layout for each network (0: the default layout). */
public class NativeAdLayouts extends AdRequestOptions {
    public int pangleLayoutId;
    public int unifiedLayoutId;
    public int madLayoutId;
}
