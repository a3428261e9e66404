/*
 * Immutable cursor for a further page, made of a url, a query and an optional id; the two-argument
 * constructor leaves the id null.
 */
package com.android.appsupport.ytbdata.model;

public final class NextPage {

    private final String url;
    private final String query;
    private final String id;

    public NextPage(String url, String query) {
        this(url, query, null);
    }

    public NextPage(String url, String query, String id) {
        this.url = url;
        this.query = query;
        this.id = id;
    }

    private static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Valid when the page is not null and at least one of url or id is non-empty; query is never
     * checked, so a page built from "" and "q" is invalid.
     */
    public static boolean isValid(NextPage page) {
        return page != null && !(isEmpty(page.getUrl()) && isEmpty(page.getId()));
    }

    public String getId() { return id; }

    public String getQuery() {
        return query;
    }

    public String getUrl() {
        return url;
    }

}
