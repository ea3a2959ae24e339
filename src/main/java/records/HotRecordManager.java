/*
 * A lazily created singleton that opens the writable vod.db through greenDAO on first use. It
 * keeps one session over that database, plus the hot kind the hot screen reads.
 */
package records;

import com.h3vod.data.db.DaoMaster;
import com.h3vod.data.db.DaoSession;
import com.models.vod.datas.VODKind;
import com.utils.AppMain;

/**
 * Holds the VOD module's database (greenDAO, file "vod.db" in the app's context) and the hot kind
 * the hot screen shows.
 */
public final class HotRecordManager {
    public static final String DB_NAME = "vod.db";
    public static HotRecordManager instance;

    public final VodDatabase database;
    public VODKind hotKind;

    /**
     * The open database and its greenDAO session.
     */
    public static final class VodDatabase {
        public final DaoSession daoSession;

        public VodDatabase(DaoSession daoSession) {
            this.daoSession = daoSession;
        }
    }

    private HotRecordManager() {
        // The database opens in the constructor, so the first getInstance call does the open on
        // whatever thread makes it.
        database = new VodDatabase(new DaoMaster(new DaoMaster.DevOpenHelper(AppMain.ctx(), DB_NAME).getWritableDb()).newSession());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and open the database
     * only once.
     */
    public static synchronized HotRecordManager getInstance() {
        if (instance == null) {
            instance = new HotRecordManager();
        }
        return instance;
    }

    /**
     * Drops the session's cached entities, so reads after a deleteAll come from the table.
     */
    public void refresh() {
        database.daoSession.clear();
    }

    public void setHotKind(VODKind hotKind) {
        this.hotKind = hotKind;
    }
}
