package com.talnolix.android.timeplanner;

import android.content.Context;
import android.content.Intent;

/**
 * Note reminder (alarm request code = note REG_SQNO). Extras notificationId (the note's REG_SQNO),
 * notificationTitle and notificationContext. It posts the checklist reminder's notification under
 * the note's REG_SQNO, with no checklist item, so a tap opens MainActivity with itemview_ds 3 and
 * reg_sqno.
 */
public class NoteNotificationReceiver extends NoteChecklistNotificationReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // 알림번호 = 탭 인텐트 요청코드 = 노트번호
    intent.putExtra("pendingIntentId", intent.getIntExtra("notificationId", 0));
    super.onReceive(context, intent);
  }
}
