/*
 * Lets the user pick a year and month in a title-less dialog and reports them as one six-digit
 * yyyyMM string. The start year comes from the constructor's string, the two arrows change the
 * year field in place, and each month button carries its month in its tag, so the listener
 * receives whatever year is shown at the moment of the tap. The dialog itself handles clicks for
 * all fourteen buttons.
 */
package com.talnolix.android.timeplanner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Year (with previous / next) and twelve month buttons. A month tap hands "yyyyMM" to the
 * listener and closes the dialog.
 */
public class CommonYmDialog extends Dialog implements View.OnClickListener {

  TextView xml_year;
  Button xml_year_prev, xml_year_next;

  Context context;
  int year;

  public CommonYmDialog(Context context, String yyyy, BasymDialogListener onBasymDialogListener) {
    super(context);
    this.context = context;
    // Integer.parseInt throws NumberFormatException on a non-numeric year, so the dialog cannot be
    // built from one.
    this.year = Integer.parseInt(yyyy);
    this.onBasymDialogListener = onBasymDialogListener;
  }

  public interface BasymDialogListener {
    void basymDialogEvent(String yyyyMM);
  }

  private BasymDialogListener onBasymDialogListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.common_ym_dialog);

    xml_year      = findViewById(R.id.xml_year);
    xml_year_prev = findViewById(R.id.xml_year_prev);
    xml_year_next = findViewById(R.id.xml_year_next);

    xml_year.setText(String.valueOf(year));
    xml_year_prev.setOnClickListener(this);
    xml_year_next.setOnClickListener(this);

    /* 월 버튼 (로케일 월 이름) */
    int[] monthIds = {R.id.xml_month_01, R.id.xml_month_02, R.id.xml_month_03, R.id.xml_month_04,
                      R.id.xml_month_05, R.id.xml_month_06, R.id.xml_month_07, R.id.xml_month_08,
                      R.id.xml_month_09, R.id.xml_month_10, R.id.xml_month_11, R.id.xml_month_12};
    // Month names come from the context's configuration locale, not from Common.currentLocale;
    // getShortMonths returns thirteen entries with the last one empty, and the loop uses only the
    // first twelve, index 0 being January.
    String[] monthNames = DateFormatSymbols.getInstance(context.getResources().getConfiguration().locale).getShortMonths();
    for (int i = 0; i < 12; i++) {
      Button xml_month = findViewById(monthIds[i]);
      xml_month.setText(monthNames[i]);
      // The month is stored as an Integer from 1 to 12 because onClick casts the tag straight back
      // to Integer.
      xml_month.setTag(i + 1);
      xml_month.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.xml_year_prev) {
      // The year has no lower or upper bound here; below 1000 the %04d format pads it with zeros.
      year--;
      xml_year.setText(String.valueOf(year));
    } else if (view.getId() == R.id.xml_year_next) {
      year++;
      xml_year.setText(String.valueOf(year));
    } else {
      // Every view other than the two arrows counts as a month button; %02d pads the month, so tag
      // 3 becomes "03", and Locale.US keeps the digits ASCII.
      onBasymDialogListener.basymDialogEvent(String.format(Locale.US, "%04d%02d", year, (Integer) view.getTag()));
      dismiss();
    }
  }
}
