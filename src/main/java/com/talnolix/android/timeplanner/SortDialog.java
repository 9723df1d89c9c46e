package com.talnolix.android.timeplanner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

/**
 * Four orders: 0 updated, 1 reminder, 2 title, 3 colour. The current one is checked; a tap hands
 * its number to the listener and closes the dialog. The choice is not saved here.
 */
public class SortDialog extends Dialog {

  RadioButton xml_sort_updated, xml_sort_reminder, xml_sort_title, xml_sort_color;

  String currentSortNo;

  // callDs "0": 노트 리스트 (여기서는 쓰지 않음)
  public SortDialog(Context context, String currentSortNo, String callDs, SortDialogListener onSortDialogListener) {
    super(context);
    this.currentSortNo = currentSortNo;
    this.onSortDialogListener = onSortDialogListener;
  }

  public interface SortDialogListener {
    void sortDialogEvent(int orderbySortNo);
  }

  private SortDialogListener onSortDialogListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.sort_dialog);

    RadioButton[] xml_sorts = {
        xml_sort_updated  = findViewById(R.id.xml_sort_updated),
        xml_sort_reminder = findViewById(R.id.xml_sort_reminder),
        xml_sort_title    = findViewById(R.id.xml_sort_title),
        xml_sort_color    = findViewById(R.id.xml_sort_color)};

    for (int i = 0; i < xml_sorts.length; i++) {
      final int sortNo = i;
      xml_sorts[i].setChecked(currentSortNo.equals(String.valueOf(i)));
      xml_sorts[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onSortDialogListener.sortDialogEvent(sortNo);
          dismiss();
        }
      });
    }
  }
}
