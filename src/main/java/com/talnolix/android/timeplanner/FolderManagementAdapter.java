package com.talnolix.android.timeplanner;

import android.content.Intent;
import android.view.View;

/**
 * Folder rows of FolderManagementActivity: the same rows as the folder dialog, ending in a tall
 * blank footer that keeps the last folder clear of the insert button. A tap opens the folder's
 * timetable settings.
 */
public class FolderManagementAdapter extends FolderAdapter {

  public FolderManagementAdapter() {
    super("0", null, null);
    footerLayout = R.layout.footer_ffffff130;
  }

  /* sortSq, flagYn 은 쓰지 않는다 (행은 넣은 순서 = SORT_SQ 순) */
  public void addItem(int regSqno, String name, int sortSq, String flagYn, int noteCnt) {
    addItem(regSqno, name, noteCnt);
  }

  /* 시간표 설정 (수정) */
  @Override
  void onFolderClick(View v, TdsFolder item) {
    Intent intent = new Intent(v.getContext(), TimetableSettingActivity.class);
    intent.putExtra("itemview_ds", 1);
    intent.putExtra("whereTimetableNo", item.get_reg_sqno());
    v.getContext().startActivity(intent);
  }
}
