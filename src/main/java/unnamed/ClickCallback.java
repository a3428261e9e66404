package unnamed;

/** What a click on a MAd native ad is tracked under (see AdController.HttpHelper.TrackingClickCallback). */
public interface ClickCallback {
}
