package com.obraren.sceneadsdk.statistics.cache.repository;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 缓存的统计事件：is_upload 为已取出上传，uploaded 为服务端已确认
 */
@Entity(tableName = "table_stat_event")
public class Stat {

    /**
     * With autoGenerate, Room treats id 0 as unset on insert, so new rows should leave it at 0.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "session_id")
    public String sessionId;

    /**
     * Without ColumnInfo, the column takes the field name.
     */
    public String eventName;

    public String content;

    public long statCacheTime;

    @ColumnInfo(name = "is_upload")
    public boolean uploadEnable;

    @ColumnInfo(name = "uploaded")
    public boolean uploadSuccess;
}
