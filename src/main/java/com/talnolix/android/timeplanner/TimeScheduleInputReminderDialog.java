/*
 * Offers six reminder choices as tappable rows and reports the chosen one to a listener supplied
 * by the caller, as an option number from 1 to 6. onCreate looks up the rows after inflating the
 * layout and gives each row its own click handler, which sends its fixed number and then dismisses
 * the dialog.
 */
package com.talnolix.android.timeplanner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class TimeScheduleInputReminderDialog extends Dialog{
    /**
     * These row fields stay null until onCreate assigns them, so nothing may use them before the
     * dialog has been created.
     */
    LinearLayout xml_no_layout;
    LinearLayout xml_5minute_layout;
    LinearLayout xml_10minute_layout;
    LinearLayout xml_30minute_layout;
    LinearLayout xml_1hour_layout;
    LinearLayout xml_2hour_layout;

    Context context;
    String callDs;
    String color;

    public TimeScheduleInputReminderDialog(Context context, String callDs, String color, TimeScheduleInputReminderListener onTimeScheduleInputReminderListener) {
        super(context);
        this.context = context;
        this.callDs = callDs;
        this.color = color;
        this.onTimeScheduleInputReminderListener = onTimeScheduleInputReminderListener;
    }

    /**
     * The option number is positional: 1 for xml_no_layout, 2 for xml_5minute_layout, 3 for
     * xml_10minute_layout, 4 for xml_30minute_layout, 5 for xml_1hour_layout and 6 for
     * xml_2hour_layout. A receiver that maps numbers to times must keep this order.
     */
    public interface TimeScheduleInputReminderListener {
        void timeScheduleInputReminderEvent(int option);
    }

    private TimeScheduleInputReminderListener onTimeScheduleInputReminderListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.time_schedule_input_reminder_dialog);

        // These lookups only work after the setContentView call above. An id missing from the
        // layout leaves its field null, and the setOnClickListener call on it then throws.
        xml_no_layout = findViewById(R.id.xml_no_layout);
        xml_5minute_layout = findViewById(R.id.xml_5minute_layout);
        xml_10minute_layout = findViewById(R.id.xml_10minute_layout);
        xml_30minute_layout = findViewById(R.id.xml_30minute_layout);
        xml_1hour_layout = findViewById(R.id.xml_1hour_layout);
        xml_2hour_layout = findViewById(R.id.xml_2hour_layout);

        xml_no_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be non-null. It is called before dismiss, so the dialog is
                // still showing while the caller handles the choice.
                onTimeScheduleInputReminderListener.timeScheduleInputReminderEvent(1);
                dismiss();
            }
        });
        xml_5minute_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTimeScheduleInputReminderListener.timeScheduleInputReminderEvent(2);
                dismiss();
            }
        });
        xml_10minute_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTimeScheduleInputReminderListener.timeScheduleInputReminderEvent(3);
                dismiss();
            }
        });
        xml_30minute_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTimeScheduleInputReminderListener.timeScheduleInputReminderEvent(4);
                dismiss();
            }
        });
        xml_1hour_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTimeScheduleInputReminderListener.timeScheduleInputReminderEvent(5);
                dismiss();
            }
        });
        xml_2hour_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTimeScheduleInputReminderListener.timeScheduleInputReminderEvent(6);
                dismiss();
            }
        });
    }
}
