/*
 * Value object for one saved translation: the source and target language codes, their texts, and
 * the row id that HistoryHelper assigns.
 */
package com.camera.translator.fullscanner.model;

/**
 * One saved translation. The id is the database row id, set once the entry is stored.
 */
public class History {
    /**
     * Stays 0 until HistoryHelper.insert sets it. getAll sets it from the id column.
     */
    private long id;
    private String inCode, inText, outCode, outText;

    public History(String inCode, String inText, String outCode, String outText) {
        this.inCode = inCode;
        this.inText = inText;
        this.outCode = outCode;
        this.outText = outText;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInCode() {
        return inCode;
    }

    public String getInText() {
        return inText;
    }

    public String getOutCode() {
        return outCode;
    }

    public String getOutText() {
        return outText;
    }
}
