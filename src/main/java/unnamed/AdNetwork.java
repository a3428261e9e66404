package unnamed;

import java.util.Arrays;
import java.util.List;

/** The ad networks the app can show ads from; MAD is the app's own house-ad network. */
public enum AdNetwork {
    NONE, ADM, MAD, PANGLE;

    /** Every real network, in order of preference. */
    public static List<AdNetwork> getAll() {
        return Arrays.asList(ADM, PANGLE, MAD);
    }
}
