/*
 * Maps TitleData to table TITLE_DATA for greenDAO. createTable defines the five columns,
 * bindValues writes an entity into an insert or update statement, and readEntity fills one from a
 * cursor row. The Properties ordinals, the statement indexes (one higher, since SQL binds start at
 * 1) and the cursor offsets all follow the column order _id, MID, SRC_TEXT, TEXT_TYPE, IMG. A new
 * column has to be added at the same position in all of them.
 */
package com.voiceprj.db.gens;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.voiceprj.db.datas.TitleData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The greenDAO DAO of table TITLE_DATA.
 */
public class TitleDataDao extends AbstractDao<TitleData, Long> {
    public static final String TABLENAME = "TITLE_DATA";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Mid = new Property(1, int.class, "mid", false, "MID");
        public static final Property SrcText = new Property(2, String.class, "srcText", false, "SRC_TEXT");
        public static final Property TextType = new Property(3, String.class, "textType", false, "TEXT_TYPE");
        public static final Property Img = new Property(4, String.class, "img", false, "IMG");
    }

    public TitleDataDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TITLE_DATA\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"MID\" INTEGER NOT NULL,"
                + "\"SRC_TEXT\" TEXT,\"TEXT_TYPE\" TEXT,\"IMG\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TitleData entity) {
        // Bindings are cleared first, so a null field stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        // A null id binds nothing, so AUTOINCREMENT picks the row id.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        stmt.bindLong(2, entity.mid);
        String[] texts = {entity.srcText, entity.textType, entity.img};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Loop index 0, 1 and 2 binds SRC_TEXT, TEXT_TYPE and IMG at 3, 4 and 5.
                stmt.bindString(i + 3, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TitleData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TitleData readEntity(Cursor cursor, int offset) {
        TitleData entity = new TitleData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TitleData entity, int offset) {
        entity.id = readKey(cursor, offset);
        // MID is NOT NULL, so it is read without a null check.
        entity.mid = cursor.getInt(offset + 1);
        entity.srcText = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.textType = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.img = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(TitleData entity, long rowId) {
        // The new row id is written back, so a later update or delete finds the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TitleData entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(TitleData entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
