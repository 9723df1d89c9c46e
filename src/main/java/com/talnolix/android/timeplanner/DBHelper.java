/*
 * Creates and versions the app's local SQLite database through the Android SQLiteOpenHelper
 * lifecycle. The framework calls onCreate once, when the TimePlanner.db file does not yet exist.
 * onCreate builds seven tables and seeds them with 17 settings rows, four default timetables,
 * thirteen DOW rows and 144 ten-minute time slots. When an existing file's stored version is below
 * DATABASE_VERSION, the framework calls onUpgrade instead, which adds the TIME_HEIGHT column to
 * files older than version 2. The Context given to the constructor is kept so that onCreate can
 * read localized timetable names from string resources.
 */
package com.talnolix.android.timeplanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the schema of a single database file. Callers get connections through the inherited
 * getReadableDatabase or getWritableDatabase, which open the file lazily and trigger onCreate or
 * onUpgrade on that first open rather than in the constructor.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Schema version written into the database file. Raising it makes the framework call onUpgrade
     * on the next open of an older file, so each bump needs a matching branch there. onCreate must
     * build the latest schema directly, because fresh installs skip onUpgrade.
     */
    public static final int DATABASE_VERSION = 2;
    /**
     * Kept from the constructor because onCreate runs later, on the first database open, and needs
     * it to resolve the R.string timetable names; it must therefore be non-null when the database
     * is first created.
     */
    Context context;

    public DBHelper(Context context) {
        // Binds this helper to the file name TimePlanner.db with the default cursor factory (null)
        // and the current schema version. The framework compares that version with the one stored
        // in the file to choose between onCreate, onUpgrade or neither.
        super(context, "TimePlanner.db", null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs only when the database file is new, so every table, seed row and column added here
     * reaches fresh installs alone; existing installs need the same change in onUpgrade. The
     * framework wraps this call in a transaction, so an exception in any statement rolls back the
     * whole schema and the next open retries from scratch.
     */
    @Override
    public void onCreate(android.database.sqlite.SQLiteDatabase sqLiteDatabase) {
        // One buffer per table: it is replaced with a fresh StringBuffer before each CREATE
        // statement, so the previous table's DDL text is never carried into the next one.
        StringBuffer sqlB = null;

        // Table TB_SET_BSC
        sqlB = new StringBuffer();
        // Key-value settings table. Each row names a setting in KEY_NM, holds its value as text in
        // KEY_VAL and carries a readable label in DESC1.
        sqlB.append(" CREATE TABLE IF NOT EXISTS TB_SET_BSC ");
        sqlB.append(" ( ");
        // AUTOINCREMENT makes SQLite hand out ever-increasing REG_SQNO values and never reuse the
        // value of a deleted row; SQLite records the last value handed out for each such table in
        // SQLITE_SEQUENCE.
        sqlB.append("       REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT "); // 등록일련번호
        // KEY_NM has no UNIQUE constraint, so the single row per key comes only from the seed
        // inserts below; inserting an existing key again would create a second row with that name.
        sqlB.append("     , KEY_NM TEXT NOT NULL "); // 항목명
        sqlB.append("     , KEY_VAL TEXT NOT NULL "); // 항목값
        sqlB.append("     , DESC1 TEXT "); // 설명
        sqlB.append(" )");
        sqLiteDatabase.execSQL(sqlB.toString());

        sqLiteDatabase.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_SET_BSC'");

        // SQLite evaluates strftime('%Y%m%d','now','localtime') at insert time and stores the
        // device's local calendar date as eight digits with no separators (YYYYMMDD). Readers get
        // it back as text, not as a timestamp.
        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES " +
                "('INSTALL_DATE',strftime('%Y%m%d','now','localtime'),'설치일자')");

        // Seeded with the same install-day date as INSTALL_DATE, so this row and the next one
        // start out equal to it until other code rewrites them.
        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES " +
                "('FULL_AD_NOTICE_DATE',strftime('%Y%m%d','now','localtime'),'전면광고알림일자')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES " +
                "('APP_REVIEW_NOTICE_DATE',strftime('%Y%m%d','now','localtime'),'앱 리뷰 알림일자')");

        // Yes/no values in this schema are stored as the single characters 'Y' or 'N' in TEXT
        // columns; this one starts at 'N'.
        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES " +
                "('APP_REVIEW_YN','N','앱 리뷰 작성 여부')");

        // The two colour rows hold '#RRGGBB' hex strings, seven characters including the leading
        // '#'.
        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES " +
                "('COLOR1', '#3483DB', '타이틀 색상')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES " +
                "('COLOR2', '#BDBDBD', '상태바 색상')");

        // From here on, the SETTING_ rows store numbers as text ('0', '3', '9' and so on) because
        // KEY_VAL is TEXT. Readers must parse them, and the meaning of each code lies with the
        // code that reads it.
        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_START_SCREEN','0','시작 시 스크린')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_DEFAULT_FOLDER','3','시작 시 폴더')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_WEEK_START_DAY','9','미설정')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_FONT_SIZE','3','글자 크기')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_DEFAULT_COLOR','1','기본 컬러')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_DEFAULT_SORT','0','기본 정렬')");

        // Uses the same DESC1 label as SETTING_DEFAULT_SORT. The two rows differ only in KEY_NM,
        // so lookups must go by key, not by description.
        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_DEFAULT_SORT_CALENDAR','0','기본 정렬')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_VIEW_DETAILS','Y','보기 방식')");

        // KEY_VAL here and in the last seed row is a letter code rather than Y/N. The schema
        // places no check on which letters are allowed.
        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_MOVE_CHECKED_ITEM','B','체크항목 아래로 이동')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_HIDE_CHECKED_ITEM','N','체크항목 보이기/숨기기')");

        sqLiteDatabase.execSQL("INSERT INTO TB_SET_BSC (KEY_NM, KEY_VAL, DESC1) VALUES" +
                " ('SETTING_DEFAULT_CALENDAR','L','디폴트 캘린더')");

        // Table TB_NOTE_DTL
        sqlB = new StringBuffer();
        // Main record table. None of the NOT NULL columns has a DEFAULT, so each INSERT must
        // supply all of them or SQLite rejects the row with a constraint error. Apart from the
        // autoincrement REG_SQNO, only DEL_DTM, ALARM_DTM, CHECK_DTM and BOOKMARK_YN may be left
        // out, and they then read back as NULL.
        sqlB.append(" CREATE TABLE IF NOT EXISTS TB_NOTE_DTL ");
        sqlB.append(" ( ");
        sqlB.append("        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT ");  // 등록일련번호
        sqlB.append("      , VIEWPAGER_DS TEXT NOT NULL ");   // 뷰페이지구분
        sqlB.append("      , NOTE_TYPE TEXT NOT NULL ");      // 노트종류
        sqlB.append("      , OCU_DT TEXT NOT NULL ");         // 발생일자
        sqlB.append("      , OCU_TM TEXT NOT NULL ");         // 발생시간
        // FOLDER_REG_SQNO and BF_FOLDER_REG_SQNO are plain integers with no FOREIGN KEY clause, so
        // SQLite does not check that they point at an existing row anywhere.
        sqlB.append("      , FOLDER_REG_SQNO INTEGER NOT NULL ");     // 폴더등록일련번호
        sqlB.append("      , BF_FOLDER_REG_SQNO INTEGER NOT NULL ");     // 이전폴더등록일련번호
        sqlB.append("      , NOTE_TITLE TEXT NOT NULL ");        // 노트제목
        sqlB.append("      , NOTE_CONTENT TEXT NOT NULL ");        // 노트내용
        sqlB.append("      , COLOR_NO TEXT NOT NULL ");       // 컬러번호
        sqlB.append("      , CHLST_COMPLETE_YN TEXT NOT NULL ");       // 체크리스트완료여부
        sqlB.append("      , PIN_YN TEXT NOT NULL ");       // 고정여부-핀
        sqlB.append("      , LOCK_YN TEXT NOT NULL ");       // 잠금여부
        sqlB.append("      , ALARM_YN TEXT NOT NULL ");       // 알람여부
        // DEL_YN sits beside the nullable DEL_DTM, so a row can be flagged and time-stamped as
        // deleted while it stays in the table. A query on this table sees such rows unless it
        // filters on DEL_YN.
        sqlB.append("      , DEL_YN TEXT NOT NULL ");         // 삭제여부
        sqlB.append("      , REG_DTM TEXT NOT NULL ");        // 등록일시
        sqlB.append("      , UPD_DTM TEXT NOT NULL ");        // 수정일시
        sqlB.append("      , USE_DTM TEXT NOT NULL ");        // 사용일시
        sqlB.append("      , DEL_DTM TEXT ");                 // 삭제일시
        sqlB.append("      , ALARM_DTM TEXT ");               // 알림일시
        sqlB.append("      , CHECK_DTM TEXT ");                // 체크일시
        // BOOKMARK_YN is the only _YN column in this table that is nullable. Rows inserted without
        // it read back NULL rather than 'N', so readers need to handle NULL as a third case.
        sqlB.append("      , BOOKMARK_YN TEXT ");                // 북마크여부
        sqlB.append(" )");
        sqLiteDatabase.execSQL(sqlB.toString());

        sqLiteDatabase.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_NOTE_DTL'");

        // Table TB_CHECK_LST
        sqlB = new StringBuffer();
        // Checklist line table. NOTE_REG_SQNO is an unconstrained integer: no FOREIGN KEY or ON
        // DELETE clause ties it to TB_NOTE_DTL, so removing a row there leaves rows here in place
        // unless they are deleted explicitly.
        sqlB.append(" CREATE TABLE IF NOT EXISTS TB_CHECK_LST ");
        sqlB.append(" ( ");
        sqlB.append("        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT "); // 등록일련번호
        sqlB.append("      , NOTE_REG_SQNO INTEGER NOT NULL ");        // 노트등록일련번호
        // SORT_SQ is an ordinary integer with no UNIQUE constraint. Rows that share a value come
        // back in no defined order unless a query adds a tie-breaker such as REG_SQNO.
        sqlB.append("      , SORT_SQ INTEGER NOT NULL ");              // 정렬순서
        sqlB.append("      , CHECK_CONTENT TEXT NOT NULL ");           // 체크내용
        sqlB.append("      , CHECK_YN TEXT NOT NULL ");                // 체크여부
        sqlB.append("      , UPD_DTM TEXT NOT NULL ");                 // 수정일시
        sqlB.append("      , ALARM_DTM TEXT ");                        // 알림일시
        sqlB.append(" )");
        sqLiteDatabase.execSQL(sqlB.toString());

        sqLiteDatabase.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_CHECK_LST'");

        // Table TB_TIMETABLE_BSC
        sqlB = new StringBuffer();
        // Timetable header table. onCreate seeds four rows into it below, and onUpgrade adds
        // TIME_HEIGHT to it in older files.
        sqlB.append(" CREATE TABLE IF NOT EXISTS TB_TIMETABLE_BSC ");
        sqlB.append(" ( ");
        sqlB.append("        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT "); // 등록일련번호
        sqlB.append("      , TIMETABLE_NM TEXT NOT NULL ");                 // 시간표명
        // DOW_FROM and DOW_TO are integers. The seed rows use pairs such as 0 to 0, 1 to 7 and 5
        // to 9, and TB_DOW_BSC below holds the values 1 to 13.
        sqlB.append("      , DOW_FROM INTEGER NOT NULL ");        // 요일시작
        sqlB.append("      , DOW_TO INTEGER NOT NULL ");          // 요일끝
        // Each time range is stored twice: TIME_FROM/TIME_TO as whole hours and
        // TIME_FROM2/TIME_TO2 as 'HH:MM' text. The seeds keep the two in step, for example 6 with
        // '06:00' and 24 with '24:00', so an update to one pair needs the matching update to the
        // other.
        sqlB.append("      , TIME_FROM INTEGER NOT NULL ");       // 시간시작
        sqlB.append("      , TIME_TO INTEGER NOT NULL ");         // 시간끝
        sqlB.append("      , TIME_FROM2 TEXT NOT NULL ");         // 시간시작
        sqlB.append("      , TIME_TO2 TEXT NOT NULL ");           // 시간끝
        sqlB.append("      , LECTURE_INCLUDE_YN TEXT NOT NULL "); // 수업포함여부
        sqlB.append("      , SORT_SQ INTEGER NOT NULL ");         // 정렬순서
        sqlB.append("      , REG_DTM TEXT NOT NULL ");            // 등록일시
        sqlB.append("      , UPD_DTM TEXT NOT NULL ");            // 수정일시
        // The only nullable column in this table. A fresh install gets it from this CREATE, and an
        // upgraded file gets it from the ALTER in onUpgrade.
        sqlB.append("      , TIME_HEIGHT INTEGER ");                       // 타임라인 간격
        sqlB.append(" )");
        sqLiteDatabase.execSQL(sqlB.toString());

        sqLiteDatabase.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_TIMETABLE_BSC'");

        // 기본 제공 시간표
        sqLiteDatabase.execSQL("INSERT INTO TB_TIMETABLE_BSC(TIMETABLE_NM, DOW_FROM, DOW_TO, TIME_FROM, TIME_TO, TIME_FROM2, TIME_TO2, LECTURE_INCLUDE_YN, SORT_SQ, REG_DTM, UPD_DTM, TIME_HEIGHT) VALUES " +
                "('" + context.getString(R.string.folder_basic_note) + "', 0, 0, 0, 0, '00:00', '00:00', 'N', 1, strftime('%Y%m%d','now','localtime'), strftime('%Y%m%d','now','localtime'), 35)");
        // The four seed rows, counting the one just above, take SORT_SQ 1 to 4 and, on the freshly
        // created table, REG_SQNO 1 to 4 in the same order. Each name is read from a string
        // resource at creation time and spliced into the SQL literal, so the stored name stays in
        // the device language of that moment and later language changes do not rename it.
        sqLiteDatabase.execSQL("INSERT INTO TB_TIMETABLE_BSC(TIMETABLE_NM, DOW_FROM, DOW_TO, TIME_FROM, TIME_TO, TIME_FROM2, TIME_TO2, LECTURE_INCLUDE_YN, SORT_SQ, REG_DTM, UPD_DTM, TIME_HEIGHT) VALUES " +
                "('" + context.getString(R.string.folder_basic_timetable) + "', 1, 7, 6, 24, '06:00', '24:00', 'N', 2, strftime('%Y%m%d','now','localtime'), strftime('%Y%m%d','now','localtime'), 35)");
        // Only this seed sets LECTURE_INCLUDE_YN to 'Y'. It covers DOW 1 to 6 and hours 8 to 18,
        // stored as '08:00' to '18:00' in the text pair.
        sqLiteDatabase.execSQL("INSERT INTO TB_TIMETABLE_BSC(TIMETABLE_NM, DOW_FROM, DOW_TO, TIME_FROM, TIME_TO, TIME_FROM2, TIME_TO2, LECTURE_INCLUDE_YN, SORT_SQ, REG_DTM, UPD_DTM, TIME_HEIGHT) VALUES " +
                "('" + context.getString(R.string.folder_lecture_timetable) + "', 1, 6, 8, 18, '08:00', '18:00', 'Y', 3, strftime('%Y%m%d','now','localtime'), strftime('%Y%m%d','now','localtime'), 35)");
        // All four seeds start with TIME_HEIGHT 35. Their REG_DTM and UPD_DTM are both set to the
        // creation date in the same eight-digit YYYYMMDD form as the settings rows.
        sqLiteDatabase.execSQL("INSERT INTO TB_TIMETABLE_BSC(TIMETABLE_NM, DOW_FROM, DOW_TO, TIME_FROM, TIME_TO, TIME_FROM2, TIME_TO2, LECTURE_INCLUDE_YN, SORT_SQ, REG_DTM, UPD_DTM, TIME_HEIGHT) VALUES " +
                "('" + context.getString(R.string.folder_travel_timetable) + "', 5, 9, 8, 22, '08:00', '22:00', 'N', 4, strftime('%Y%m%d','now','localtime'), strftime('%Y%m%d','now','localtime'), 35)");

        // Table TB_SCHEDULE_DTL
        sqlB = new StringBuffer();
        // Schedule entry table. TIMETABLE_REG_SQNO is an unconstrained integer with no FOREIGN KEY
        // clause. Each entry carries one DOW, with its start and end held only as 'HH:MM' text,
        // unlike TB_TIMETABLE_BSC, which also stores whole hours.
        sqlB.append(" CREATE TABLE IF NOT EXISTS TB_SCHEDULE_DTL ");
        sqlB.append(" ( ");
        sqlB.append("        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT "); // 등록일련번호
        sqlB.append("      , TIMETABLE_REG_SQNO INTEGER NOT NULL ");    // 시간표등록일련번호
        sqlB.append("      , DOW INTEGER NOT NULL ");             // 요일
        // Zero-padded 'HH:MM' text sorts in the same order as clock time, so '08:00' < '18:00'
        // holds under SQL string comparison. A value written as '8:00' would compare greater than
        // '18:00'.
        sqlB.append("      , TIME_FROM2 TEXT NOT NULL ");         // 시간시작
        sqlB.append("      , TIME_TO2 TEXT NOT NULL ");           // 시간끝
        sqlB.append("      , TITLE TEXT NOT NULL ");              // 타이틀
        sqlB.append("      , CLASSROOM TEXT ");                   // 강의실
        sqlB.append("      , PROFESSOR TEXT ");                   // 강사명
        sqlB.append("      , MEMO TEXT ");                        // 메모
        sqlB.append("      , COLOR_NO TEXT NOT NULL ");           // 컬러번호
        sqlB.append("      , REG_DTM TEXT NOT NULL ");            // 등록일시
        sqlB.append("      , UPD_DTM TEXT NOT NULL ");            // 수정일시
        // REMINDER_NO and ALARM_DTM are nullable, so entries created without a reminder read back
        // NULL in both columns.
        sqlB.append("      , REMINDER_NO INTEGER ");                       // 알림번호
        sqlB.append("      , ALARM_DTM TEXT ");                   // 알림일시
        sqlB.append(" )");
        sqLiteDatabase.execSQL(sqlB.toString());

        sqLiteDatabase.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_SCHEDULE_DTL'");

        // TB_DOW_BSC (요일테이블)
        sqlB = new StringBuffer();
        // Lookup table holding one integer DOW value per row.
        sqlB.append(" CREATE TABLE IF NOT EXISTS TB_DOW_BSC ");
        sqlB.append(" ( ");
        sqlB.append("        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT ");  // 등록일련번호
        sqlB.append("      , DOW INTEGER NOT NULL ");                        // 요일
        sqlB.append(" )");
        sqLiteDatabase.execSQL(sqlB.toString());

        sqLiteDatabase.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_DOW_BSC'");
        // The values go in ascending order into a freshly created AUTOINCREMENT table, so REG_SQNO
        // equals DOW for all 13 rows (REG_SQNO 1 holds DOW 1 and REG_SQNO 13 holds DOW 13).
        // Nothing keeps them equal after creation.
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (1)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (2)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (3)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (4)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (5)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (6)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (7)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (8)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (9)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (10)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (11)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (12)");
        sqLiteDatabase.execSQL("INSERT INTO TB_DOW_BSC(DOW) VALUES (13)");

        // TB_10MINUTE_TBL
        sqlB = new StringBuffer();
        // One row per ten-minute slot of a day. TIME_BS is the slot start as 'HH:MM', TIME_SQNO is
        // the slot's position within its hour (1 to 6), and SORT_SQ is its position within the day
        // (1 to 144).
        sqlB.append(" CREATE TABLE IF NOT EXISTS TB_10MINUTE_TBL ");
        sqlB.append(" ( ");
        sqlB.append("        REG_SQNO INTEGER PRIMARY KEY AUTOINCREMENT "); // 등록일련번호
        sqlB.append("      , TIME_BS TEXT NOT NULL ");                      // 시간기준
        sqlB.append("      , TIME_SQNO INTEGER NOT NULL ");                 // 시간순번
        sqlB.append("      , SORT_SQ INTEGER NOT NULL ");                   // 정렬순서
        sqlB.append(" )");
        sqLiteDatabase.execSQL(sqlB.toString());

        sqLiteDatabase.execSQL("UPDATE SQLITE_SEQUENCE SET SEQ = 0 WHERE NAME = 'TB_10MINUTE_TBL'");

        // SORT_SQ follows hour × 6 + TIME_SQNO, and TIME_SQNO is minutes / 10 + 1. For '00:00'
        // that gives TIME_SQNO 0 / 10 + 1 = 1 and SORT_SQ 0 × 6 + 1 = 1.
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('00:00', 1, 1)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('00:10', 2, 2)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('00:20', 3, 3)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('00:30', 4, 4)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('00:40', 5, 5)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('00:50', 6, 6)");
        // TIME_SQNO restarts at 1 on each full hour while SORT_SQ keeps counting. '00:50' is slot
        // 6 of hour 0 (SORT_SQ 6), and '01:00' is slot 1 of hour 1, giving 1 × 6 + 1 = 7.
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('01:00', 1, 7)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('01:10', 2, 8)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('01:20', 3, 9)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('01:30', 4, 10)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('01:40', 5, 11)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('01:50', 6, 12)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('02:00', 1, 13)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('02:10', 2, 14)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('02:20', 3, 15)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('02:30', 4, 16)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('02:40', 5, 17)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('02:50', 6, 18)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('03:00', 1, 19)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('03:10', 2, 20)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('03:20', 3, 21)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('03:30', 4, 22)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('03:40', 5, 23)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('03:50', 6, 24)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('04:00', 1, 25)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('04:10', 2, 26)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('04:20', 3, 27)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('04:30', 4, 28)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('04:40', 5, 29)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('04:50', 6, 30)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('05:00', 1, 31)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('05:10', 2, 32)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('05:20', 3, 33)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('05:30', 4, 34)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('05:40', 5, 35)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('05:50', 6, 36)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('06:00', 1, 37)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('06:10', 2, 38)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('06:20', 3, 39)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('06:30', 4, 40)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('06:40', 5, 41)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('06:50', 6, 42)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('07:00', 1, 43)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('07:10', 2, 44)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('07:20', 3, 45)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('07:30', 4, 46)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('07:40', 5, 47)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('07:50', 6, 48)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('08:00', 1, 49)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('08:10', 2, 50)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('08:20', 3, 51)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('08:30', 4, 52)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('08:40', 5, 53)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('08:50', 6, 54)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('09:00', 1, 55)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('09:10', 2, 56)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('09:20', 3, 57)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('09:30', 4, 58)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('09:40', 5, 59)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('09:50', 6, 60)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('10:00', 1, 61)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('10:10', 2, 62)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('10:20', 3, 63)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('10:30', 4, 64)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('10:40', 5, 65)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('10:50', 6, 66)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('11:00', 1, 67)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('11:10', 2, 68)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('11:20', 3, 69)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('11:30', 4, 70)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('11:40', 5, 71)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('11:50', 6, 72)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('12:00', 1, 73)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('12:10', 2, 74)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('12:20', 3, 75)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('12:30', 4, 76)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('12:40', 5, 77)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('12:50', 6, 78)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('13:00', 1, 79)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('13:10', 2, 80)");
        // Worked example: '13:20' is the third slot of hour 13, so TIME_SQNO is 20 / 10 + 1 = 3
        // and SORT_SQ is 13 × 6 + 3 = 81.
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('13:20', 3, 81)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('13:30', 4, 82)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('13:40', 5, 83)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('13:50', 6, 84)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('14:00', 1, 85)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('14:10', 2, 86)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('14:20', 3, 87)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('14:30', 4, 88)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('14:40', 5, 89)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('14:50', 6, 90)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('15:00', 1, 91)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('15:10', 2, 92)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('15:20', 3, 93)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('15:30', 4, 94)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('15:40', 5, 95)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('15:50', 6, 96)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('16:00', 1, 97)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('16:10', 2, 98)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('16:20', 3, 99)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('16:30', 4, 100)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('16:40', 5, 101)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('16:50', 6, 102)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('17:00', 1, 103)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('17:10', 2, 104)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('17:20', 3, 105)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('17:30', 4, 106)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('17:40', 5, 107)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('17:50', 6, 108)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('18:00', 1, 109)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('18:10', 2, 110)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('18:20', 3, 111)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('18:30', 4, 112)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('18:40', 5, 113)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('18:50', 6, 114)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('19:00', 1, 115)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('19:10', 2, 116)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('19:20', 3, 117)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('19:30', 4, 118)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('19:40', 5, 119)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('19:50', 6, 120)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('20:00', 1, 121)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('20:10', 2, 122)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('20:20', 3, 123)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('20:30', 4, 124)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('20:40', 5, 125)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('20:50', 6, 126)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('21:00', 1, 127)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('21:10', 2, 128)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('21:20', 3, 129)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('21:30', 4, 130)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('21:40', 5, 131)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('21:50', 6, 132)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('22:00', 1, 133)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('22:10', 2, 134)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('22:20', 3, 135)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('22:30', 4, 136)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('22:40', 5, 137)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('22:50', 6, 138)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('23:00', 1, 139)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('23:10', 2, 140)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('23:20', 3, 141)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('23:30', 4, 142)");
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('23:40', 5, 143)");
        // Last slot: '23:50' gives TIME_SQNO 50 / 10 + 1 = 6 and SORT_SQ 23 × 6 + 6 = 144. The
        // table therefore holds 24 × 6 = 144 rows and has no '24:00' row.
        sqLiteDatabase.execSQL("INSERT INTO TB_10MINUTE_TBL(TIME_BS, TIME_SQNO, SORT_SQ) VALUES ('23:50', 6, 144)");

    }

    /**
     * Called by the framework, inside a transaction, when the file's stored version is below
     * DATABASE_VERSION. oldVersion is the stored value and newVersion is DATABASE_VERSION, and the
     * framework writes newVersion to the file once this returns without error.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only files at version 1 or lower enter this branch. While DATABASE_VERSION stays 2, a
        // version 2 file never reaches onUpgrade at all.
        if(oldVersion < 2) {
            // ADD COLUMN with no DEFAULT leaves TIME_HEIGHT NULL in every existing timetable row,
            // whereas fresh installs seed 35, so readers see NULL on upgraded files. Adding a
            // column that already exists fails with a duplicate column error, and the version
            // check above keeps this statement from running on a file that already has it.
            sqLiteDatabase.execSQL("ALTER TABLE TB_TIMETABLE_BSC ADD COLUMN TIME_HEIGHT INTEGER");
        }
    }
}
