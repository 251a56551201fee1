/*
 * Background dispatch task named v-save-database that writes one DnsInfo to the owner's host
 * database. The constructor also passes args to DispatchTask. An opType of 0 upserts the record,
 * and any other opType deletes it. It reaches the database through the owner's hostDb, which must
 * be a HostDbHelper.
 */
package app.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.io.DnsCache;
import app.log.DLog;
import httpdns.dispatch.DispatchTask;
import sysprops.DnsUtils;

public final class SaveHostTask extends DispatchTask {
    public final int opType;
    public final DnsCache owner;
    public final DnsInfo info;

    public SaveHostTask(DnsCache owner, Object[] args, DnsInfo info, int opType) {
        super("v-save-database", args);
        this.opType = opType;
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void execute() {
        switch (this.opType) {
            case 0:
                DnsCache cache = this.owner;
                DnsInfo dnsInfo = this.info;
                HostDbHelper helper = (HostDbHelper) cache.hostDb;
                SQLiteDatabase database = null;

                try {
                    // The row stores host, the IPs joined by DnsUtils.ipsToString, cache_key,
                    // time, source as type, ttl and modes; clientIp is left unset.
                    database = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("host", dnsInfo.host);
                    values.put("ips", DnsUtils.ipsToString(dnsInfo.ips));
                    values.put("cache_key", dnsInfo.cacheKey);
                    values.put("time", dnsInfo.time);
                    values.put("type", dnsInfo.source);
                    values.put("ttl", dnsInfo.ttl);
                    values.put("mode", dnsInfo.modes);

                    // An id of -1 marks a record not yet stored; an update matches the row by id.
                    if (dnsInfo.id != -1) {
                        database.update("dns_host", values, "id = ?", new String[]{String.valueOf(dnsInfo.id)});
                    } else {
                        // The new row id is written back into info so the next save updates that
                        // row; insert returns -1 on failure, leaving the record unstored.
                        dnsInfo.id = database.insert("dns_host", (String) null, values);
                    }
                } catch (Exception ex) {
                    if (DLog.logEnabled) {
                        DLog.errorWithCause("HostDBHelper", "delete record failed! " + helper.tableName, ex);
                    }
                } finally {
                    if (database != null) {
                        // Each save closes the database, and getWritableDatabase reopens it on the
                        // next use.
                        HostDbHelper.closeDatabase(database);
                    }
                }
                break;
            default:
                // Wraps the single record in a list so deleteRecords removes it by id inside its
                // own transaction.
                ArrayList records = new ArrayList();
                records.add(this.info);
                DnsCache owner = this.owner;
                HostDbHelper dbHelper = (HostDbHelper) owner.hostDb;
                dbHelper.deleteRecords(records);
        }

    }
}
