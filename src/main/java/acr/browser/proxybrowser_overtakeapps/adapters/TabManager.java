/*
 * Opens the tabs dialog, with a RecyclerView backed by TabsAdapter.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import acr.browser.proxybrowser_overtakeapps.R;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

public class TabManager {

    /**
     * Lists the open tabs in a dialog; TabList.refresh redraws it while it is open.
     */
    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tabsdialog);
        RecyclerView rv = dialog.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // Publishing the adapter through TabList lets other code call TabList.refresh while the
        // dialog is shown; the dismiss listener clears it so refresh does nothing afterwards.
        TabList.shownAdapter = new TabsAdapter(activity, rv, dialog);
        rv.setAdapter(TabList.shownAdapter);
        dialog.setOnDismissListener(d -> TabList.shownAdapter = null);
        dialog.show();
    }
}
