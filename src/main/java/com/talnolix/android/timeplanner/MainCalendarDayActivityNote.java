package com.talnolix.android.timeplanner;

import androidx.appcompat.app.AppCompatActivity;

public class MainCalendarDayActivityNote extends AppCompatActivity {
}
