/*
 * Maps Primary_label objects to rows of PRIMARY_LABEL and back for greenDAO. Column order is fixed
 * by Properties: ordinal n is bind parameter n+1 in bindValues and cursor column offset+n in
 * readEntity. The create SQL, the property list and both methods must therefore keep the same
 * order. The type_extend object goes through Gson in both directions. The key is the SQLite row
 * id, which is written back to the entity after insert.
 */
package com.h3vod.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.models.vod.datas.Primary_label;
import com.models.vod.datas.Type_extend;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.json.JsonUtil;

/**
 * The greenDAO DAO of table PRIMARY_LABEL (entity Primary_label). type_extend is kept as a JSON
 * string (Gson).
 */
public class Primary_labelDao extends AbstractDao<Primary_label, Long> {
    public static final String TABLENAME = "PRIMARY_LABEL";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Type_id = new Property(1, int.class, "type_id", false, "TYPE_ID");
        public static final Property TypeName = new Property(2, String.class, "typeName", false, "TYPE_NAME");
        public static final Property Type_extend = new Property(3, String.class, "type_extend", false, "TYPE_EXTEND");
    }

    public Primary_labelDao(DaoConfig config) {
        super(config);
    }

    public Primary_labelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id is AUTOINCREMENT, so binding NULL to it on insert lets SQLite choose the next id;
        // TYPE_ID is NOT NULL, which fits the primitive int field.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PRIMARY_LABEL\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,\"TYPE_ID\" INTEGER NOT NULL,"
                + "\"TYPE_NAME\" TEXT,\"TYPE_EXTEND\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRIMARY_LABEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Primary_label entity) {
        // Statements are reused, so clearing first makes every null field below bind as NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        stmt.bindLong(2, entity.type_id);
        if (entity.typeName != null) {
            stmt.bindString(3, entity.typeName);
        }
        if (entity.type_extend != null) {
            // For example, an entity with empty kind and area lists stores a JSON object with two
            // empty arrays here.
            stmt.bindString(4, JsonUtil.GSON.toJson(entity.type_extend));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Primary_label entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Primary_label readEntity(Cursor cursor, int offset) {
        Primary_label entity = new Primary_label();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Primary_label entity, int offset) {
        entity.id = readKey(cursor, offset);
        entity.type_id = cursor.getInt(offset + 1);
        entity.typeName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        // A NULL column gives an empty Type_extend, so code reading the label can walk its lists
        // without a null check on the field.
        entity.type_extend = cursor.isNull(offset + 3) ? new Type_extend()
                : JsonUtil.GSON.fromJson(cursor.getString(offset + 3), Type_extend.class);
    }

    @Override
    protected final Long updateKeyAfterInsert(Primary_label entity, long rowId) {
        // Gives an entity inserted with a null id the row id SQLite assigned, for example 7, so a
        // later update finds its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Primary_label entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(Primary_label entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
