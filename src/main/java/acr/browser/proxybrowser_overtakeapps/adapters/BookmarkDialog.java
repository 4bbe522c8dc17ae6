/*
 * Shows a dialog that asks for a name for the given url. A non-empty name is appended to the Paper
 * "bookmarks" list, which BookmarksActviity shows reversed. The url is stored as a preference
 * string whose key is the name itself. An empty name keeps the dialog open, shows a hint and
 * vibrates.
 */
package acr.browser.proxybrowser_overtakeapps.adapters;

import acr.browser.proxybrowser_overtakeapps.R;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDialog {

    public void showAddBookmarkDialog(AppCompatActivity c, String url){
        Dialog bookmarkDialog = new Dialog(c);
        bookmarkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bookmarkDialog.setCancelable(true);
        bookmarkDialog.setContentView(R.layout.dialog_bookmarkadd);

        EditText name = bookmarkDialog.findViewById(R.id.name);
        TextView hint = bookmarkDialog.findViewById(R.id.hint);

        Button save = bookmarkDialog.findViewById(R.id.save);
        save.setOnClickListener(view -> {
            // Only emptiness is checked, so a name made of spaces passes.
            if (name.getText().toString().length()>0) {
                List<String> bookmarks = Paper.book().read("bookmarks", new ArrayList<>());
                // Names are not deduplicated. Saving an existing name adds a second list entry,
                // and the new url replaces the old one under the same preference key.
                bookmarks.add(name.getText().toString());
                Paper.book().write("bookmarks",bookmarks);
                AppUtils.setPreference(c, name.getText().toString(), url);
                bookmarkDialog.dismiss();
                Toast.makeText(c, "Saved", Toast.LENGTH_SHORT).show();
            } else {
                hint.setText("Cannot save empty name");
                AppUtils.vibrate(c);
            }
        });

        try {
            bookmarkDialog.findViewById(R.id.main).setBackgroundResource(AppUtils.getThemeBackground(c));
        } catch (Exception ignored){}

        bookmarkDialog.show();
    }
}
