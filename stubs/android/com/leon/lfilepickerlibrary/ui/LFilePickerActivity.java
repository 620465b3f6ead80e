/*
 * Stand-in for the LFilePicker library's screen (not served): lists the files of the external
 * storage folder with the allowed extensions; a tap returns its path under Constant.RESULT_INFO.
 */
package com.leon.lfilepickerlibrary.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.util.ArrayList;

public class LFilePickerActivity extends ListActivity {
    private final ArrayList<String> paths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        String[] filter = getIntent().getStringArrayExtra("filter");
        File[] files = Environment.getExternalStorageDirectory().listFiles();
        ArrayList<String> names = new ArrayList<String>();
        // Only files directly in the external storage folder are listed, with no folders to open,
        // unlike the library's picker, which lets the user browse into folders.
        for (File file : files == null ? new File[0] : files) {
            for (String ext : filter) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(ext)) {
                    paths.add(file.getPath());
                    names.add(file.getName());
                    break;
                }
            }
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ArrayList<String> chosen = new ArrayList<String>();
        chosen.add(paths.get(position));
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, chosen));
        finish();
    }
}
