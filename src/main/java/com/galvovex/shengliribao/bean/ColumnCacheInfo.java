package com.galvovex.shengliribao.bean;

/**
 * The version of a site's column list that is cached for a parent column.
 */
public class ColumnCacheInfo {
    private int siteId;
    private int columnId;
    /**
     * Version of the cached list. Like the ids, it is 0 until set.
     */
    private long version;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
