package app.gamezone.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import i.d.b.Intrinsics;

import app.gamezone.listener.OnPageActionListener;

import info.obralio.contra.models.GameFile;

import java.util.ArrayList;

/**
 * The page count always equals the current size of items.
 */
public final class GameFilePagerAdapter extends c.a0.a.a {
    public Context context;
    public ArrayList<GameFile> items;
    public String path;
    public final OnPageActionListener listener;

    /**
     * listItems is kept by reference, so later changes to the caller's list change the page count.
     */
    public GameFilePagerAdapter(Context context,
                                ArrayList<GameFile> listItems,
                                String path,
                                OnPageActionListener listener) {
        super();

        Intrinsics.c(context, "context");
        Intrinsics.c(listItems, "listItems");
        Intrinsics.c(path, "path");
        Intrinsics.c(listener, "listener");

        this.context = context;
        this.items = listItems;
        this.path = path;
        this.listener = listener;
    }

    /**
     * Removes the given object from the container. The object must be a View, or the cast throws.
     */
    @Override
    public void a(ViewGroup viewGroup, int i, Object object) {
        Intrinsics.c(viewGroup, "container");
        Intrinsics.c(object, "object");
        viewGroup.removeView((View) object);
    }

    @Override
    public int b() {
        return this.items.size();
    }
}
