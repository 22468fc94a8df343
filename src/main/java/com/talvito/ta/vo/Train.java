/*
 * Holds one train's result row as a mutable, serializable bean: train codes, start/end and from/to
 * stations with telecodes and station numbers, departure and arrival times, day difference, travel
 * time, sale and control details, seat feature and type strings, and a *_num field per seat class.
 * Every field is a String, so times, counts and flags move in and out as text with no parsing or
 * checking, and each field has one getter/setter pair. The travel-time pair is the exception in
 * naming: travelTime and travelTimeValue are reached through getLishi/setLishi and
 * getLishiValue/setLishiValue.
 */
package com.talvito.ta.vo;

import java.io.Serializable;

/**
 * 列车信息数据
 * 
 * 
 */
public class Train implements Serializable {

    /** 是否可网上购票 */
    private String canWebBuy;
    /**
     * Kept as text like every field here; no boolean conversion is done, and a new Train leaves it
     * null until set.
     */
    private String is_support_card;
    /** 预售时间 */
    private String sale_time;
    /**
     * Stored as text with no parsing; control_train_day is a separate field and nothing links the
     * two.
     */
    private String control_day;
    private String controlled_train_flag;
    private String controlled_train_message;
    /**
     * The start/end station pair is stored apart from the from/to pair below; this class never
     * relates them or fills one from the other.
     */
    private String start_station_telecode;
    private String start_station_name;
    private String end_station_telecode;
    private String end_station_name;
    /** 起始站点编号 */
    private String from_station_no;
    /**
     * Telecode of the from station, set separately from from_station_no and from_station_name.
     */
    private String from_station_telecode;
    /** 起始站点名称 */
    private String from_station_name;
    private String to_station_telecode;
    /**
     * A station number held as text, so comparing it with from_station_no as strings can mislead:
     * "10" sorts before "9".
     */
    private String to_station_no;
    private String to_station_name;
    /** 车次出发时间 */
    private String start_time;
    /** 车次到达时间 */
    private String arrive_time;
    /** 到达的天数差 */
    private String day_difference;
    /**
     * Free text; nothing here checks it against the train code.
     */
    private String train_class_name;
    /** 车次发车与到站时间差 */
    private String travelTime;
    /**
     * Written only by setLishiValue and read only by getLishiValue; it is set independently of
     * travelTime, so the two can differ.
     */
    private String travelTimeValue;
    /**
     * Raw text stored as given; nothing in this class reads inside it.
     */
    private String yp_info;
    private String control_train_day;
    private String start_train_date;
    private String seat_feature;
    private String yp_ex;
    private String train_seat_feature;
    /**
     * One string for all seat types; nothing here splits or checks it.
     */
    private String seat_types;
    private String location_code;
    /** 车次 */
    private String station_train_code;
    /**
     * Set independently of station_train_code; both are plain strings with no format check.
     */
    private String train_no;
    /** 高级软卧 */
    private String gr_num;
    /** 软卧 */
    private String rw_num;
    /** 硬卧 */
    private String yw_num;
    /** 软座 */
    private String rz_num;
    /** 硬座 */
    private String yz_num;
    /** 无座 */
    private String wz_num;
    /**
     * Stored like the commented seat counts, as raw text.
     */
    private String qt_num;
    /** 商务座 */
    private String swz_num;
    /** 特等座 */
    private String tz_num;
    /** 二等座 */
    private String ze_num;
    /** 一等座 */
    private String zy_num;
    /**
     * Same handling as the other *_num fields: text in, text out.
     */
    private String gg_num;
    /**
     * Last of the count fields; a new Train leaves all of them null.
     */
    private String yb_num;

    /** 是否可网上购票 */
    public String getCanWebBuy() {
        // Returns the stored text as set; any yes/no test is left to the caller.
        return canWebBuy;
    }

    public String getIs_support_card() {
        return is_support_card;
    }

    public String getSale_time() {
        return sale_time;
    }

    public String getControl_day() {
        return control_day;
    }

    public String getControlled_train_flag() {
        return controlled_train_flag;
    }

    public String getControlled_train_message() {
        return controlled_train_message;
    }

    public String getStart_station_telecode() {
        return start_station_telecode;
    }

    public String getStart_station_name() {
        return start_station_name;
    }

    public String getEnd_station_telecode() {
        return end_station_telecode;
    }

    public String getEnd_station_name() {
        return end_station_name;
    }

    /** 起始站点编号 */
    public String getFrom_station_no() {
        return from_station_no;
    }

    public String getFrom_station_telecode() {
        return from_station_telecode;
    }

    /** 起始站点名称 */
    public String getFrom_station_name() {
        return from_station_name;
    }

    public String getTo_station_telecode() {
        return to_station_telecode;
    }

    public String getTo_station_no() {
        return to_station_no;
    }

    public String getTo_station_name() {
        return to_station_name;
    }

    /** 车次出发时间 */
    public String getStart_time() {
        return start_time;
    }

    /** 车次到达时间 */
    public String getArrive_time() {
        return arrive_time;
    }

    /** 到达的天数差 */
    public String getDay_difference() {
        // Text, not a number; a caller adding it to a date must parse it first, and gets null if
        // it was never set.
        return day_difference;
    }

    public String getTrain_class_name() {
        return train_class_name;
    }

    /** 车次发车与到站时间差 */
    public String getLishi() {
        // Reads the travelTime field even though the method is named getLishi; setLishi is its
        // only writer.
        return travelTime;
    }

    public String getLishiValue() {
        // Returns travelTimeValue, which only setLishiValue writes.
        return travelTimeValue;
    }

    public String getYp_info() {
        return yp_info;
    }

    public String getControl_train_day() {
        return control_train_day;
    }

    public String getStart_train_date() {
        return start_train_date;
    }

    public String getSeat_feature() {
        return seat_feature;
    }

    public String getYp_ex() {
        return yp_ex;
    }

    public String getTrain_seat_feature() {
        return train_seat_feature;
    }

    public String getSeat_types() {
        // Returns the combined seat-type string unchanged.
        return seat_types;
    }

    public String getLocation_code() {
        return location_code;
    }

    /** 车次 */
    public String getStation_train_code() {
        // Returns the train code text; the separate train_no is read through getTrain_no.
        return station_train_code;
    }

    public String getTrain_no() {
        return train_no;
    }

    /** 高级软卧 */
    public String getGr_num() {
        // Seat counts come back as text; code that needs a number must convert it and handle null
        // or non-numeric values.
        return gr_num;
    }

    /** 软卧 */
    public String getRw_num() {
        return rw_num;
    }

    /** 硬卧 */
    public String getYw_num() {
        return yw_num;
    }

    /** 软座 */
    public String getRz_num() {
        return rz_num;
    }

    /** 硬座 */
    public String getYz_num() {
        return yz_num;
    }

    /** 无座 */
    public String getWz_num() {
        return wz_num;
    }

    public String getQt_num() {
        return qt_num;
    }

    /** 商务座 */
    public String getSwz_num() {
        return swz_num;
    }

    /** 特等座 */
    public String getTz_num() {
        return tz_num;
    }

    /** 二等座 */
    public String getZe_num() {
        return ze_num;
    }

    /** 一等座 */
    public String getZy_num() {
        return zy_num;
    }

    public String getGg_num() {
        return gg_num;
    }

    public String getYb_num() {
        return yb_num;
    }

    /** 是否可网上购票 */
    public void setCanWebBuy(String canWebBuy) {
        this.canWebBuy = canWebBuy;
    }

    public void setIs_support_card(String is_support_card) {
        this.is_support_card = is_support_card;
    }

    public void setSale_time(String sale_time) {
        this.sale_time = sale_time;
    }

    public void setControl_day(String control_day) {
        this.control_day = control_day;
    }

    public void setControlled_train_flag(String controlled_train_flag) {
        this.controlled_train_flag = controlled_train_flag;
    }

    public void setControlled_train_message(String controlled_train_message) {
        this.controlled_train_message = controlled_train_message;
    }

    public void setStart_station_telecode(String start_station_telecode) {
        this.start_station_telecode = start_station_telecode;
    }

    public void setStart_station_name(String start_station_name) {
        this.start_station_name = start_station_name;
    }

    public void setEnd_station_telecode(String end_station_telecode) {
        this.end_station_telecode = end_station_telecode;
    }

    public void setEnd_station_name(String end_station_name) {
        this.end_station_name = end_station_name;
    }

    /** 起始站点编号 */
    public void setFrom_station_no(String from_station_no) {
        // Setters here store the value directly; no trimming or validation happens, so empty
        // strings are kept as empty.
        this.from_station_no = from_station_no;
    }

    public void setFrom_station_telecode(String from_station_telecode) {
        this.from_station_telecode = from_station_telecode;
    }

    /** 起始站点名称 */
    public void setFrom_station_name(String from_station_name) {
        this.from_station_name = from_station_name;
    }

    public void setTo_station_telecode(String to_station_telecode) {
        this.to_station_telecode = to_station_telecode;
    }

    public void setTo_station_no(String to_station_no) {
        this.to_station_no = to_station_no;
    }

    public void setTo_station_name(String to_station_name) {
        this.to_station_name = to_station_name;
    }

    /** 车次出发时间 */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /** 车次到达时间 */
    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    /** 到达的天数差 */
    public void setDay_difference(String day_difference) {
        this.day_difference = day_difference;
    }

    public void setTrain_class_name(String train_class_name) {
        this.train_class_name = train_class_name;
    }

    /** 车次发车与到站时间差 */
    public void setLishi(String travelTime) {
        // Stores into travelTime; the parameter is named after the field, not the method.
        this.travelTime = travelTime;
    }

    public void setLishiValue(String travelTimeValue) {
        // Stores into travelTimeValue without touching travelTime.
        this.travelTimeValue = travelTimeValue;
    }

    public void setYp_info(String yp_info) {
        this.yp_info = yp_info;
    }

    public void setControl_train_day(String control_train_day) {
        this.control_train_day = control_train_day;
    }

    public void setStart_train_date(String start_train_date) {
        this.start_train_date = start_train_date;
    }

    public void setSeat_feature(String seat_feature) {
        this.seat_feature = seat_feature;
    }

    public void setYp_ex(String yp_ex) {
        this.yp_ex = yp_ex;
    }

    public void setTrain_seat_feature(String train_seat_feature) {
        this.train_seat_feature = train_seat_feature;
    }

    public void setSeat_types(String seat_types) {
        this.seat_types = seat_types;
    }

    public void setLocation_code(String location_code) {
        this.location_code = location_code;
    }

    /** 车次 */
    public void setStation_train_code(String station_train_code) {
        // Overwrites the stored code; station_train_code and train_no are never updated together
        // here.
        this.station_train_code = station_train_code;
    }

    public void setTrain_no(String train_no) {
        this.train_no = train_no;
    }

    /** 高级软卧 */
    public void setGr_num(String gr_num) {
        this.gr_num = gr_num;
    }

    /** 软卧 */
    public void setRw_num(String rw_num) {
        this.rw_num = rw_num;
    }

    /** 硬卧 */
    public void setYw_num(String yw_num) {
        this.yw_num = yw_num;
    }

    /** 软座 */
    public void setRz_num(String rz_num) {
        this.rz_num = rz_num;
    }

    /** 硬座 */
    public void setYz_num(String yz_num) {
        this.yz_num = yz_num;
    }

    /** 无座 */
    public void setWz_num(String wz_num) {
        this.wz_num = wz_num;
    }

    public void setQt_num(String qt_num) {
        this.qt_num = qt_num;
    }

    /** 商务座 */
    public void setSwz_num(String swz_num) {
        this.swz_num = swz_num;
    }

    /** 特等座 */
    public void setTz_num(String tz_num) {
        this.tz_num = tz_num;
    }

    /** 二等座 */
    public void setZe_num(String ze_num) {
        this.ze_num = ze_num;
    }

    /** 一等座 */
    public void setZy_num(String zy_num) {
        this.zy_num = zy_num;
    }

    public void setGg_num(String gg_num) {
        this.gg_num = gg_num;
    }

    public void setYb_num(String yb_num) {
        // Like every setter in this class it overwrites the field with no check, accepting null.
        this.yb_num = yb_num;
    }

}
