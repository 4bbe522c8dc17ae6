/*
 * A pair of title and url, set in the constructor without checks and exposed only through getters.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

/**
 * A fixed site listed by SiteAdapter: the shown title and the url it opens.
 */
public class Site {

    private String title;
    private String url;

    public Site(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
