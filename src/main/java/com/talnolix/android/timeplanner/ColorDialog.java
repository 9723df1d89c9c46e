/*
 * Shows nine colour swatches in a title-less dialog and reports the tapped one as a one-based
 * number string. onCreate walks two parallel arrays, view ids and Common.memoColor strings, so
 * index i paints swatch i and reports i + 1; the listener given to the constructor must be
 * non-null before any tap.
 */
package com.talnolix.android.timeplanner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Nine note colours "1".."9", painted with Common.memoColor1..9. A tap hands the number to the
 * listener and closes the dialog.
 */
public class ColorDialog extends Dialog {

  // 호출측은 모두 "2", "0", "0" 을 넘긴다 (여기서는 쓰지 않음)
  public ColorDialog(Context context, String callDs, String colorNo, String multiDs, ColorDialogListener onColorDialogListener) {
    super(context);
    this.onColorDialogListener = onColorDialogListener;
  }

  public interface ColorDialogListener {
    void colorDialogEvent(String colorNo);
  }

  private ColorDialogListener onColorDialogListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to run before setContentView, because Android rejects window
    // features requested once the content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.color_dialog);

    int[] colorIds = {R.id.xml_color_1, R.id.xml_color_2, R.id.xml_color_3, R.id.xml_color_4, R.id.xml_color_5,
                      R.id.xml_color_6, R.id.xml_color_7, R.id.xml_color_8, R.id.xml_color_9};
    String[] colors = {Common.memoColor1, Common.memoColor2, Common.memoColor3, Common.memoColor4, Common.memoColor5,
                       Common.memoColor6, Common.memoColor7, Common.memoColor8, Common.memoColor9};

    for (int i = 0; i < colorIds.length; i++) {
      // A final local per iteration lets each anonymous listener keep its own number; the fourth
      // swatch (i = 3) reports "4".
      final String color_no = String.valueOf(i + 1);
      ImageView xml_color = findViewById(colorIds[i]);
      // Color.parseColor throws IllegalArgumentException on a malformed string, so any value put
      // into the memoColor fields must keep the #RRGGBB form.
      xml_color.setBackgroundColor(Color.parseColor(colors[i]));
      xml_color.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onColorDialogListener.colorDialogEvent(color_no);
          dismiss();
        }
      });
    }
  }
}
