/*
 * One row of the CBD_KEYWORD table, mapped to its columns by CbdKeywordDao.
 */
package com.app.shanjiang.dao;

/**
 * A searched keyword of the history; the newest time comes first.
 */
public class CbdKeyword {
    /**
     * Null until the row is inserted; CbdKeywordDao then writes the new row id back.
     */
    private Long id;
    /**
     * Has no setter, so the text is fixed once the object is built.
     */
    private String keyword;
    /**
     * Milliseconds from System.currentTimeMillis, rewritten on every repeat search.
     */
    private long time;

    public CbdKeyword(Long id, String keyword, long time) {
        this.id = id;
        this.keyword = keyword;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
