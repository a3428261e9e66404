package unnamed;

/** Points a Data API URL at the host of the YTB_API_URL setting (ServerConfig). */
public final class UrlHelper {
    private UrlHelper() {
    }

    public static String buildUrl(String template, String key) {
        return template.startsWith(ServerConfig.API_URL)
                ? ServerConfig.apiUrl + template.substring(ServerConfig.API_URL.length()) : template;
    }
}
