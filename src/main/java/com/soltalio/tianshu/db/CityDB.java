/*
 * Looks up administrative regions in the SQLite table "citys" and turns rows into City objects.
 * The constructor opens the database file at the given path, and the query methods use that
 * connection until close is called. getCity matches a single region by name. getTheLevelCityList
 * returns every region of one level under one parent. Both query paths build the parent name by
 * picking one element of the comma-separated MergerName column.
 */
package com.soltalio.tianshu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.soltalio.tianshu.bean.City;

import java.util.ArrayList;
import java.util.List;

public class CityDB {
    private SQLiteDatabase db;
    public static final String CITY_DB_NAME = "city.db";
    private static final String CITY_TABLE_NAME = "citys";

    public CityDB(Context context, String path) {
        // The database file is created if it does not exist yet.
        this.db = context.openOrCreateDatabase(path, Context.MODE_PRIVATE, null);
    }

    /**
     * Reports false both before a handle exists and after close has run.
     */
    public boolean isOpen() {
        return (db != null) && (db.isOpen());
    }

    public void close() {
        if ((db != null) && (db.isOpen()))
            db.close();
    }

    /**
     * Returns null for null or empty input, or when neither the name nor its stripped form matches
     * a row. For example, "杭州市" is retried as "杭州" if the exact name is not found.
     */
    public City getCity(String city) {
        City item = null;
        if (!TextUtils.isEmpty(city)) {
            item = getCityInfo(city);
            if (item == null)
                item = getCityInfo(parseName(city));
        }
        return item;
    }

    // strips a trailing city / county / district suffix
    private String parseName(String city) {
        // The anchored patterns chain in order, so "A县市" loses 市 and then 县 to give "A". A suffix
        // in the middle of a name is kept.
        return city.replaceAll("市$", "").replaceAll("县$", "").replaceAll("区$", "");
    }

    /**
     * The name is bound as a query argument. Only the first matching row is read, even if several
     * rows share the name. LevelType must be at least 1, and MergerName must have at least
     * LevelType elements, or the split index throws.
     */
    private City getCityInfo(String city) {
        City item = null;
        Cursor cursor = db.rawQuery("SELECT * from citys where name=?", new String[] { city });
        try {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                int parentId = cursor.getInt(cursor.getColumnIndex("ParentId"));
                int lType = cursor.getInt(cursor.getColumnIndex("LevelType"));
                String name = cursor.getString(cursor.getColumnIndex("Name"));
                String parentName = cursor.getString(cursor.getColumnIndex("MergerName"));
                // MergerName is comma-separated and the parent is the element before the row's
                // own: "中国,浙江省" gives "中国" for a province, "a,b,c,d" gives "c" for a district.
                parentName = parentName.split(",")[lType - 1];
                String pinyin = cursor.getString(cursor.getColumnIndex("Pinyin"));
                float lng = cursor.getFloat(cursor.getColumnIndex("lng"));
                float lat = cursor.getFloat(cursor.getColumnIndex("Lat"));
                item = new City(id, parentId, lType, name, parentName, pinyin, lng, lat);
            }
        } finally {
            // Runs in finally, so the cursor is released even when reading a column throws.
            cursor.close();
        }
        return item;
    }

    /**
     * Both ints are concatenated into the SQL. The result is an empty list when no row matches.
     */
    public List<City> getTheLevelCityList(int levelType, int parentId) {
        List<City> list = new ArrayList<>();
        String sql = "SELECT * from citys where LevelType=" + levelType + " and ParentId=" + parentId;
        Cursor cursor = this.db.rawQuery(sql, null);
        City item;
        // The cursor starts before the first row, so moveToNext visits each row, including the
        // first.
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("ID"));
            int pId = cursor.getInt(cursor.getColumnIndex("ParentId"));
            int lType = cursor.getInt(cursor.getColumnIndex("LevelType"));
            String name = cursor.getString(cursor.getColumnIndex("Name"));
            String parentName = cursor.getString(cursor.getColumnIndex("MergerName"));
            // The element kept depends on the requested level: levelType 3 takes element 2, as
            // getCityInfo does for a district.
            parentName = parentName.split(",")[(levelType - 1)];
            String pinyin = cursor.getString(cursor.getColumnIndex("Pinyin"));
            float lng = cursor.getFloat(cursor.getColumnIndex("lng"));
            float lat = cursor.getFloat(cursor.getColumnIndex("Lat"));
            item = new City(id, pId, lType, name, parentName, pinyin, lng, lat);
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
