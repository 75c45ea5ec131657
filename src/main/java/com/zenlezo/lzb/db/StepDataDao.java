/*
 * Wraps the step table in three operations: insert a day, update a day's total, and read one day
 * or all days. Each call asks the helper for a database, and values are bound as arguments, not
 * spliced into the SQL. Nothing keeps dates unique, so to keep one row per day a caller has to
 * look the date up with getCurDataByDate first and then choose between addNewData and
 * updateCurData.
 */
package com.zenlezo.lzb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlezo.lzb.bean.StepEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the per-day step rows of the step table.
 */
public class StepDataDao {

    private final DBOpenHelper helper;

    public StepDataDao(Context context) {
        helper = new DBOpenHelper(context);
    }

    public void addNewData(StepEntity stepEntity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Inserts without checking for an existing row, so calling it twice for the same date
        // leaves two rows.
        db.execSQL("INSERT INTO step (curDate, totalSteps) VALUES (?, ?)",
                new Object[]{stepEntity.getCurDate(), stepEntity.getSteps()});
    }

    public void updateCurData(StepEntity stepEntity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Changes every row with that date; when none matches, nothing changes and no row is
        // added.
        db.execSQL("UPDATE step SET totalSteps = ? WHERE curDate = ?",
                new Object[]{stepEntity.getSteps(), stepEntity.getCurDate()});
    }

    /**
     * The row of the given date, or null when there is none.
     */
    public StepEntity getCurDataByDate(String curDate) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT curDate, totalSteps FROM step WHERE curDate = ?", new String[]{curDate});
        try {
            // With duplicate dates only the first matching row is returned; the finally closes the
            // cursor even if read throws.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * All rows, oldest first (in the order they were added).
     */
    public List<StepEntity> getAllDatas() {
        List<StepEntity> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordering by rowid returns rows in insertion order; an empty table gives an empty list,
        // never null.
        Cursor cursor = db.rawQuery("SELECT curDate, totalSteps FROM step ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private StepEntity read(Cursor cursor) {
        StepEntity entity = new StepEntity();
        // Column indexes 0 and 1 follow the order of the SELECT lists, curDate then totalSteps.
        entity.setCurDate(cursor.getString(0));
        entity.setSteps(cursor.getString(1));
        return entity;
    }
}
