package com.talnolix.android.timeplanner;

/* 달력 하루 (MainCalendarFragment.arrayDay 의 형식으로만 쓰임) */
public class TdsDay {
}
