package unnamed;

/** Options of an ad request into a container; externalRender hands the loaded ad back unattached. */
public class AdRequestOptions {
    public boolean externalRender;
}
