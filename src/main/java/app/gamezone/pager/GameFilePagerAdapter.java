/*
 * Feeds a ViewPager one inflated page per GameFile in items, labelling each page with the file
 * name and wiring its button to the listener. Whether a game is downloaded is decided by looking
 * for a file of that name under path when the page is built. The page view itself is the key
 * object, so destroyItem and isViewFromObject rely on instantiateItem returning it.
 */
package app.gamezone.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import app.gamezone.listener.OnPageActionListener;

import info.obralio.contra.models.GameFile;
import info.obralio.nescollection.R;

import java.io.File;
import java.util.ArrayList;

public final class GameFilePagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<GameFile> items;
    public String path;
    public final OnPageActionListener listener;

    public GameFilePagerAdapter(Context context,
                                ArrayList<GameFile> listItems,
                                String path,
                                OnPageActionListener listener) {
        super();

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listItems, "listItems");
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        this.context = context;
        this.items = listItems;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(object, "object");
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reads items live, so a change to the list needs notifyDataSetChanged before the pager
        // sees it.
        return this.items.size();
    }

    /**
     * Shows the game's name and one button: Play when its file is in path, else Download.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(this.context).inflate(R.layout.item_game_page, container, false);
        String fileName = this.items.get(position).getFile_name();
        ((TextView) page.findViewById(R.id.game_name)).setText(fileName);
        // Checked once per page build, so a game downloaded after its page exists keeps the
        // Download label until the pager rebuilds that page.
        boolean downloaded = new File(this.path, fileName).exists();
        Button action = (Button) page.findViewById(R.id.game_action);
        action.setText(downloaded ? "Play" : "Download");
        // The lambda captures position and downloaded, so the listener gets the index into items
        // that this page was built for.
        action.setOnClickListener(view -> {
            if (downloaded) {
                this.listener.onPlay(position);
            } else {
                this.listener.onSelected(position);
            }
        });
        // The page has to be added here, because the pager does not attach the returned object
        // itself.
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
