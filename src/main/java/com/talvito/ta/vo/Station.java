/*
 * Plain holder for one station's index, code, name, abbr1, abbr2 and full strings, filled either
 * all at once by the six-argument constructor or field by field through setters.
 */
package com.talvito.ta.vo;

/**
 * 车站信息
 * 
 */
public class Station {

    private int idx;
    private String no;
    private String name;
    private String abbr1;
    private String abbr2;
    private String full;

    /**
     * Leaves idx at 0 and every string null until the setters run.
     */
    public Station() {

    }

    /**
     * Five of the six parameters are Strings, so swapped arguments still compile; callers must
     * keep the order no, name, abbr1, abbr2, full.
     */
    public Station(int idx, String no, String name, String abbr1, String abbr2, String full) {
        this.idx = idx;
        this.no = no;
        this.name = name;
        this.abbr1 = abbr1;
        this.abbr2 = abbr2;
        this.full = full;
    }

    public String getAbbr1() {
        return abbr1;
    }

    public String getAbbr2() {
        return abbr2;
    }

    public String getFull() {
        return full;
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public void setAbbr1(String abbr1) {
        this.abbr1 = abbr1;
    }

    public void setAbbr2(String abbr2) {
        this.abbr2 = abbr2;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

}
