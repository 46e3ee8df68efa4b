// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos.ui): a plain list of the device's
// images from MediaStore; tapping an item picks it, "Done" returns the picks through the callback.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public final ArrayList<Photo> all = new ArrayList<>();
    public final ArrayList<Photo> chosen = new ArrayList<>();
    public ListView list;
    public Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlbumBuilder builder = AlbumBuilder.current;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getLong(2) > builder.maxFileSize) continue;
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                all.add(new Photo(uri, c.getString(1)));
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (Photo p : all) names.add(p.path);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Photo p = all.get(position);
            if (chosen.remove(p)) return;
            if (chosen.size() < builder.count) chosen.add(p); else list.setItemChecked(position, false);
        });
        done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            if (chosen.size() < builder.minCount) return;
            ArrayList<String> paths = new ArrayList<>();
            for (Photo p : chosen) paths.add(p.path);
            finish();
            builder.callback.onResult(new ArrayList<>(chosen), paths, false);
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);
    }
}
