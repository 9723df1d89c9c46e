/*
 * Copies the app's SQLite database file to a backup file in the app-specific external files
 * directory, and restores it by copying the other way, reporting the outcome in a toast. Both
 * buttons share copyFile, which moves the whole file through channels and turns an IOException
 * into a toast with the exception text instead of passing it on.
 */
package com.talnolix.android.timeplanner;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Drawer "backup_restore": copies TimePlanner.db to TimePlanner_backup.db in the app's external
 * files folder, and back. Every handler closes its DBHelper, so the file is whole between them.
 */
public class MenuBackupRestoreActivity extends MenuActivity {

  Button xml_btn_backup, xml_btn_restore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.menu_backup_restore_activity);

    xml_btn_backup  = findViewById(R.id.xml_btn_backup);
    xml_btn_restore = findViewById(R.id.xml_btn_restore);

    /* 상단 */
    setToolbar();

    // getDatabasePath only builds the path; nothing is opened here.
    final File dbFile     = getDatabasePath("TimePlanner.db");
    // Files in this app-specific directory need no storage permission and are removed when the app
    // is uninstalled.
    final File backupFile = new File(getExternalFilesDir(null), "TimePlanner_backup.db");

    /* 백업 */
    xml_btn_backup.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (copyFile(dbFile, backupFile)) {
          showToast(getString(R.string.backup_done, backupFile.getPath()));
        }
      }
    });

    /* 복원 */
    xml_btn_restore.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The existence check gives its own message; without it opening the missing file would
        // fail and show only the exception text.
        if (!backupFile.exists()) {
          showToast(getString(R.string.backup_not_exist));
        } else if (copyFile(backupFile, dbFile)) {
          showToast(getString(R.string.backup_restore_done));
        }
      }
    });
  }

  /* 파일 복사 : 실패하면 그 내용을 보여준다 */
  boolean copyFile(File from, File to) {
    // try-with-resources closes both channels even on failure; opening the FileOutputStream
    // creates or truncates the target before any byte is copied.
    try (FileChannel in = new FileInputStream(from).getChannel(); FileChannel out = new FileOutputStream(to).getChannel()) {
      // The copy starts at position 0 and covers the source length as measured at this moment.
      in.transferTo(0, in.size(), out);
      return true;
    } catch (IOException e) {
      showToast(e.toString());
      return false;
    }
  }
}
