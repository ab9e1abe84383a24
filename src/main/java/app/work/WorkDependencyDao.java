/*
 * Reads work dependencies and tags from the dependency, worktag and workspec tables. Each query
 * method acquires a one-argument SqlQuery, binds the id or NULL, checks that the database allows
 * queries, and runs the query. It then closes the cursor and releases the statement in a finally
 * block, so both are freed even when reading fails.
 */
package app.work;

import android.database.Cursor;

import java.util.ArrayList;

import database.Database;
import database.SqlQuery;

public final class WorkDependencyDao {

    public final Database db;

    public final InsertionAdapter __tagInserter;

    // The insertion adapter mode depends on which table this DAO serves.
    public WorkDependencyDao(Database db, int kind) {

        this.db = db;

        // Any kind other than 1, including 0 or a negative value, gets mode 0, and only kind 1
        // gets mode 6.
        if (kind != 1) {
            this.__tagInserter = new InsertionAdapter(this, db, 0);
            return;
        }

        this.__tagInserter = new InsertionAdapter(this, db, 6);
    }

    /**
     * Returns the ids of specs whose prerequisite_id equals the argument, that is, the specs that
     * depend on it, in cursor order and empty when none match.
     */
    public final ArrayList getPrerequisiteIds(String id) {

        SqlQuery statement = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");

        // A null id is bound as SQL NULL, and because prerequisite_id=NULL is never true in SQL
        // the list is then empty.
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }

        Database m = this.db;

        Database m2 = m;

        // Runs before the cursor is opened and outside the try block, so if it throws there is no
        // cursor to close.
        m.assertQueryAllowed();

        Cursor query = m2.query(statement);

        try {

            // The list is presized to the row count, and each row adds its first column, which may
            // be null.
            ArrayList ids = new ArrayList(query.getCount());

            while (query.moveToNext()) {

                ids.add(query.getString(0));
            }

            return ids;

        } finally {

            query.close();

            statement.release();
        }
    }

    /**
     * DISTINCT removes repeats, so a tag stored twice for one spec appears once.
     */
    public final ArrayList getTags(String workSpecId) {

        SqlQuery statement = SqlQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");

        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }

        Database m = this.db;

        Database m2 = m;

        m.assertQueryAllowed();

        Cursor query = m2.query(statement);

        try {

            ArrayList tags = new ArrayList(query.getCount());

            while (query.moveToNext()) {

                tags.add(query.getString(0));
            }

            return tags;

        } finally {

            query.close();

            statement.release();
        }
    }

    /**
     * Returns true when the spec has no prerequisite whose workspec state differs from 2, and this
     * includes a spec with no dependencies. For example, prerequisites in states 2 and 2 give
     * COUNT 0, the SQL yields 1, and the method returns true.
     */
    public final boolean hasUnfinishedPrerequisites(String workSpecId) {

        SqlQuery statement = SqlQuery.acquire(1, "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");

        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }

        Database m = this.db;

        m.assertQueryAllowed();

        Cursor query = m.query(statement);

        try {

            boolean result = false;

            // COUNT returns a single row, and only an empty cursor would leave the result false.
            if (query.moveToFirst()) {

                result = query.getInt(0) != 0;
            }

            return result;

        } finally {

            query.close();

            statement.release();
        }
    }
}
