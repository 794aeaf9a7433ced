/*
 * Stores the search keyword history in one SQLite table through greenDAO. insertKeyword keeps each
 * keyword only once by looking it up first and bumping its time, and findByKeywords reads the
 * history back newest first. The overridden hooks bind and read the three columns in the fixed
 * order set by Properties.
 */
package com.app.shanjiang.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/**
 * greenDAO access to the keyword history table CBD_KEYWORD.
 */
public class CbdKeywordDao extends AbstractDao<CbdKeyword, Long> {
    public static final String TABLENAME = "CBD_KEYWORD";

    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable, the bind indexes 1 to 3 and
         * the cursor offsets used in readEntity.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public static final Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public CbdKeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // KEYWORD is UNIQUE, so a plain second insert of the same text would fail; insertKeyword
        // avoids that by updating the existing row.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CBD_KEYWORD\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"KEYWORD\" TEXT NOT NULL UNIQUE, \"TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CBD_KEYWORD\"");
    }

    /** The newest keywords first, at most limit of them. */
    public List<CbdKeyword> findByKeywords(int limit) {
        // Ties on TIME fall back to the higher id, which is the later insert; a limit of 3 over
        // four rows yields the three newest.
        return queryBuilder().orderDesc(Properties.Time, Properties.Id).limit(limit).list();
    }

    /** Adds the keyword once; a repeat moves it to the top. Returns true when it was new. */
    public boolean insertKeyword(String keyword) {
        // unique() returns null when no row matches, and the UNIQUE column keeps it from ever
        // finding two.
        CbdKeyword old = queryBuilder().where(Properties.Keyword.eq(keyword)).unique();
        if (old != null) {
            // Refreshing the time is what moves a repeated keyword to the top of findByKeywords.
            old.setTime(System.currentTimeMillis());
            update(old);
            return false;
        }
        insert(new CbdKeyword(null, keyword, System.currentTimeMillis()));
        return true;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CbdKeyword entity) {
        // Clearing first leaves slot 1 NULL for a new entity, so SQLite assigns the AUTOINCREMENT
        // id.
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindString(2, entity.getKeyword());
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CbdKeyword entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected CbdKeyword readEntity(Cursor cursor, int offset) {
        return new CbdKeyword(readKey(cursor, offset), cursor.getString(offset + 1), cursor.getLong(offset + 2));
    }

    @Override
    protected void readEntity(Cursor cursor, CbdKeyword entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setTime(cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(CbdKeyword entity, long rowId) {
        // Writing the new row id back lets a later update of the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CbdKeyword entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(CbdKeyword entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
