/*
 * Shows a palette of 30 tappable color swatches and reports the one picked to a listener supplied
 * by the caller. The constructor stores the listener, onCreate inflates the layout and routes
 * every swatch's clicks to this dialog's own onClick, and onClick maps the tapped view id to a
 * fixed hex color string. Each pick calls the listener first and then dismisses the dialog, so one
 * tap gives the caller one callback and closes the dialog.
 */
package com.talnolix.android.timeplanner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class TimeScheduleColorDialog extends Dialog implements View.OnClickListener{

    Context context;
    String color;

    /**
     * The listener must be non-null, because onClick calls it on every swatch tap without a check;
     * it is the only path by which a chosen color leaves this class.
     */
    public TimeScheduleColorDialog(Context context, String color, ColorDialogListener onColorDialogListener) {
        super(context);
        this.context = context;
        this.color = color;
        this.onColorDialogListener = onColorDialogListener;
    }

    /**
     * The caller implements this to receive a pick. In every case in onClick, both arguments are
     * the same "#RRGGBB" string, so a receiver can read either one.
     */
    public interface ColorDialogListener {
        void colorDialogEvent(String color, String colorCode);
    }

    /**
     * This is set once in the constructor and never reassigned here, so every click on this dialog
     * reaches the same listener.
     */
    private ColorDialogListener onColorDialogListener;

    /**
     * Runs when the dialog is first created. setContentView has to come before the findViewById
     * calls, because they search the layout it inflates; without it they return null, and
     * setOnClickListener would then throw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.time_schedule_color_dialog);

        // Each of the 30 ids must exist in time_schedule_color_dialog. A missing id leaves its
        // variable null, and the matching setOnClickListener call below throws a
        // NullPointerException.
        ImageView xml_color_01 = findViewById(R.id.xml_color_01);
        ImageView xml_color_02 = findViewById(R.id.xml_color_02);
        ImageView xml_color_03 = findViewById(R.id.xml_color_03);
        ImageView xml_color_04 = findViewById(R.id.xml_color_04);
        ImageView xml_color_05 = findViewById(R.id.xml_color_05);
        ImageView xml_color_06 = findViewById(R.id.xml_color_06);
        ImageView xml_color_07 = findViewById(R.id.xml_color_07);
        ImageView xml_color_08 = findViewById(R.id.xml_color_08);
        ImageView xml_color_09 = findViewById(R.id.xml_color_09);
        ImageView xml_color_10 = findViewById(R.id.xml_color_10);
        ImageView xml_color_11 = findViewById(R.id.xml_color_11);
        ImageView xml_color_12 = findViewById(R.id.xml_color_12);
        ImageView xml_color_13 = findViewById(R.id.xml_color_13);
        ImageView xml_color_14 = findViewById(R.id.xml_color_14);
        ImageView xml_color_15 = findViewById(R.id.xml_color_15);
        ImageView xml_color_16 = findViewById(R.id.xml_color_16);
        ImageView xml_color_17 = findViewById(R.id.xml_color_17);
        ImageView xml_color_18 = findViewById(R.id.xml_color_18);
        ImageView xml_color_19 = findViewById(R.id.xml_color_19);
        ImageView xml_color_20 = findViewById(R.id.xml_color_20);
        ImageView xml_color_21 = findViewById(R.id.xml_color_21);
        ImageView xml_color_22 = findViewById(R.id.xml_color_22);
        ImageView xml_color_23 = findViewById(R.id.xml_color_23);
        ImageView xml_color_24 = findViewById(R.id.xml_color_24);
        ImageView xml_color_25 = findViewById(R.id.xml_color_25);
        ImageView xml_color_26 = findViewById(R.id.xml_color_26);
        ImageView xml_color_27 = findViewById(R.id.xml_color_27);
        ImageView xml_color_28 = findViewById(R.id.xml_color_28);
        ImageView xml_color_29 = findViewById(R.id.xml_color_29);
        ImageView xml_color_30 = findViewById(R.id.xml_color_30);

        // Passing this makes the single onClick below handle all 30 swatches, which it tells apart
        // only by view id. A swatch added to the layout needs both a listener line here and a case
        // there, or taps on it do nothing.
        xml_color_01.setOnClickListener(this);
        xml_color_02.setOnClickListener(this);
        xml_color_03.setOnClickListener(this);
        xml_color_04.setOnClickListener(this);
        xml_color_05.setOnClickListener(this);
        xml_color_06.setOnClickListener(this);
        xml_color_07.setOnClickListener(this);
        xml_color_08.setOnClickListener(this);
        xml_color_09.setOnClickListener(this);
        xml_color_10.setOnClickListener(this);
        xml_color_11.setOnClickListener(this);
        xml_color_12.setOnClickListener(this);
        xml_color_13.setOnClickListener(this);
        xml_color_14.setOnClickListener(this);
        xml_color_15.setOnClickListener(this);
        xml_color_16.setOnClickListener(this);
        xml_color_17.setOnClickListener(this);
        xml_color_18.setOnClickListener(this);
        xml_color_19.setOnClickListener(this);
        xml_color_20.setOnClickListener(this);
        xml_color_21.setOnClickListener(this);
        xml_color_22.setOnClickListener(this);
        xml_color_23.setOnClickListener(this);
        xml_color_24.setOnClickListener(this);
        xml_color_25.setOnClickListener(this);
        xml_color_26.setOnClickListener(this);
        xml_color_27.setOnClickListener(this);
        xml_color_28.setOnClickListener(this);
        xml_color_29.setOnClickListener(this);
        xml_color_30.setOnClickListener(this);

    }

    /**
     * Only the 30 swatch views have this object as their click listener, and each has a case. A
     * view id with no case would match nothing, so there would be no callback and no dismiss, and
     * the dialog would stay open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //Greys
            case R.id.xml_color_01:
                // The listener runs before dismiss, so it gets the pick while the dialog is still
                // showing. For example, tapping xml_color_01 delivers ("#F2F2F2", "#F2F2F2") and
                // then closes the dialog.
                onColorDialogListener.colorDialogEvent("#F2F2F2","#F2F2F2");
                dismiss();
                // Each break stops fall-through. Without it, a tap would also run the next case,
                // calling the listener a second time with the next color and calling dismiss
                // again.
                break;
            case R.id.xml_color_02:
                onColorDialogListener.colorDialogEvent("#A4A4A4","#A4A4A4");
                dismiss();
                break;
            case R.id.xml_color_03:
                onColorDialogListener.colorDialogEvent("#585858","#585858");
                dismiss();
                break;
            case R.id.xml_color_04:
                onColorDialogListener.colorDialogEvent("#22262B","#22262B");
                dismiss();
                break;
            case R.id.xml_color_05:
                onColorDialogListener.colorDialogEvent("#FDF3B7","#FDF3B7");
                dismiss();
                break;
            case R.id.xml_color_06:
                onColorDialogListener.colorDialogEvent("#FFC152","#FFC152");
                dismiss();
                break;
            case R.id.xml_color_07:
                onColorDialogListener.colorDialogEvent("#BA7E19","#BA7E19");
                dismiss();
                break;
            case R.id.xml_color_08:
                onColorDialogListener.colorDialogEvent("#F06292","#F06292");
                dismiss();
                break;
            //Green
            case R.id.xml_color_09:
                // The group comments split the cases into runs of 8, 4, 4, 4 and 10, totalling 30.
                // The mapping is by view id, not by position in the layout, so moving a swatch
                // view keeps its color as long as its id moves with it.
                onColorDialogListener.colorDialogEvent("#D2F6D2","#D2F6D2");
                dismiss();
                break;
            case R.id.xml_color_10:
                onColorDialogListener.colorDialogEvent("#4CAF50","#4CAF50");
                dismiss();
                break;
            case R.id.xml_color_11:
                onColorDialogListener.colorDialogEvent("#00796B","#00796B");
                dismiss();
                break;
            case R.id.xml_color_12:
                onColorDialogListener.colorDialogEvent("#0097A7","#0097A7");
                dismiss();
                break;
            //Blue
            case R.id.xml_color_13:
                onColorDialogListener.colorDialogEvent("#D9EBFB","#D9EBFB");
                dismiss();
                break;
            case R.id.xml_color_14:
                onColorDialogListener.colorDialogEvent("#6488B9","#6488B9");
                dismiss();
                break;
            case R.id.xml_color_15:
                onColorDialogListener.colorDialogEvent("#3483DB","#3483DB");
                dismiss();
                break;
            case R.id.xml_color_16:
                onColorDialogListener.colorDialogEvent("#022CD0","#022CD0");
                dismiss();
                break;
            //Pink
            case R.id.xml_color_17:
                onColorDialogListener.colorDialogEvent("#F7DECC","#F7DECC");
                dismiss();
                break;
            case R.id.xml_color_18:
                onColorDialogListener.colorDialogEvent("#ED9E99","#ED9E99");
                dismiss();
                break;
            case R.id.xml_color_19:
                onColorDialogListener.colorDialogEvent("#DD4B41","#DD4B41");
                dismiss();
                break;
            case R.id.xml_color_20:
                onColorDialogListener.colorDialogEvent("#AB47BC","#AB47BC");
                dismiss();
                break;
            //Pastel
            case R.id.xml_color_21:
                onColorDialogListener.colorDialogEvent("#DFDADB","#DFDADB");
                dismiss();
                break;
            case R.id.xml_color_22:
                onColorDialogListener.colorDialogEvent("#FFE29B","#FFE29B");
                dismiss();
                break;
            case R.id.xml_color_23:
                onColorDialogListener.colorDialogEvent("#D4E6CE","#D4E6CE");
                dismiss();
                break;
            case R.id.xml_color_24:
                onColorDialogListener.colorDialogEvent("#CCEEEE","#CCEEEE");
                dismiss();
                break;
            case R.id.xml_color_25:
                onColorDialogListener.colorDialogEvent("#FFDDDD","#FFDDDD");
                dismiss();
                break;
            case R.id.xml_color_26:
                onColorDialogListener.colorDialogEvent("#D8D8D8","#D8D8D8");
                dismiss();
                break;
            case R.id.xml_color_27:
                onColorDialogListener.colorDialogEvent("#FFD4A6","#FFD4A6");
                dismiss();
                break;
            case R.id.xml_color_28:
                onColorDialogListener.colorDialogEvent("#BADCCB","#BADCCB");
                dismiss();
                break;
            case R.id.xml_color_29:
                onColorDialogListener.colorDialogEvent("#CCD9E5","#CCD9E5");
                dismiss();
                break;
            // xml_color_30 is the last id registered in onCreate. A 31st swatch would need a new
            // id in the layout, a lookup and listener line in onCreate, and a case here.
            case R.id.xml_color_30:
                onColorDialogListener.colorDialogEvent("#DDBBDD","#DDBBDD");
                dismiss();
                break;
        }
    }
}
