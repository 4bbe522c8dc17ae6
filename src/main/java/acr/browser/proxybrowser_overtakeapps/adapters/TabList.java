/*
 * Holds the one static list of open tabs that every screen shares. It writes that list to storage
 * on save, and lets the open tabs dialog be redrawn through refresh.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import android.support.v7.widget.RecyclerView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The open tabs of this process. save() writes their titles and urls to Paper "tabs", from where
 * the first MainActivity of a new process reopens them.
 */
public class TabList {

    /**
     * getTabs returns this same list, so callers add and remove tabs on it directly.
     */
    private static List<BrowserTab> tabs = new ArrayList<>();
    /**
     * The adapter of the tabs dialog while it is open, else null. TabManager sets it.
     */
    static RecyclerView.Adapter<?> shownAdapter;

    public static List<BrowserTab> getTabs() {
        return tabs;
    }

    public static void save() {
        // AppUtils.tabEntries is rebuilt from scratch on every save, so it mirrors the tabs in
        // order; with no tabs, an empty list is written.
        AppUtils.tabEntries.clear();
        for (BrowserTab tab : tabs) {
            HashMap<String,String> entry = new HashMap<>();
            entry.put("title", tab.getTitle());
            entry.put("url", tab.getUrl());
            AppUtils.tabEntries.add(entry);
        }
        Paper.book().write("tabs", AppUtils.tabEntries);
    }

    public static void refresh() {
        // With no dialog open, refresh does nothing.
        if (shownAdapter != null) {
            shownAdapter.notifyDataSetChanged();
        }
    }
}
