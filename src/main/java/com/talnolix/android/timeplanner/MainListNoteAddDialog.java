package com.talnolix.android.timeplanner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * New note type: 1 memo, 2 checklist, 3 diary (only where callDs is "2", the calendar page). A tap
 * hands the number to the listener and closes the dialog.
 */
public class MainListNoteAddDialog extends Dialog {

  TextView xml_title;
  Button xml_memo_btn, xml_checklist_btn, xml_diary_btn;

  String callDs;      // 1: 노트 리스트, 2: 달력

  public MainListNoteAddDialog(Context context, String callDs, String color1, MainAddDialogListener onMainAddDialogListener) {
    super(context);
    this.callDs = callDs;
    this.onMainAddDialogListener = onMainAddDialogListener;
  }

  public interface MainAddDialogListener {
    void mainAddDialogEvent(int choice_no);
  }

  private MainAddDialogListener onMainAddDialogListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.main_list_note_add_dialog);

    xml_title         = findViewById(R.id.xml_title);
    xml_memo_btn      = findViewById(R.id.xml_memo_btn);
    xml_checklist_btn = findViewById(R.id.xml_checklist_btn);
    xml_diary_btn     = findViewById(R.id.xml_diary_btn);

    /* 제목줄은 FolderDialog 처럼 titleBarColor (달력 목록 화면은 color1 을 채우지 않고 넘긴다) */
    xml_title.setBackgroundColor(Color.parseColor(Common.titleBarColor));

    /* 일기는 달력에서만 */
    if (!callDs.equals("2"))
      xml_diary_btn.setVisibility(View.GONE);

    Button[] xml_btns = {xml_memo_btn, xml_checklist_btn, xml_diary_btn};
    for (int i = 0; i < xml_btns.length; i++) {
      final int choice_no = i + 1;
      xml_btns[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onMainAddDialogListener.mainAddDialogEvent(choice_no);
          dismiss();
        }
      });
    }
  }
}
