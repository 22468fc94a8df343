/*
 * Stores the options of one task: departure and destination codes with display text, the date, the
 * checi array and seat codes and names with their summary text and tags, a refresh frequency with
 * its text, sound/light/vibration flags and the task's start time. Values move in and out only
 * through plain getters and setters, which keep the arrays and the Calendar by reference. toString
 * is the only method with logic, building one comma-separated line of key=value pairs.
 */
package com.talvito.ta.vo;

import com.talvito.util.CalendarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 设置
 * 
 */
public class Setting implements Serializable {

	/**
	 * 出发地
	 */
    private String from;
    /**
     * Display text for the from value; toString prints from but not this text.
     */
    private String fromText;
    /**
     * 目的地
     */
    private String to;
    /**
     * Display text for to; like fromText, it is left out of toString.
     */
    private String toText;
    /**
     * 出发日期
     */
    private String date;
    /**
     * 车次
     */
	private String[] checi;
	private String checiText;
	/**
	 * Set on its own, apart from checi and checiText; toString omits it.
	 */
	private String checiTag;
	/**
	 * 座位类型
	 */
	private String[] seatCode;
	/**
	 * Set separately from seatCode; no code here keeps the two arrays the same length or order.
	 */
	private String[] seatName;
	private String seatText;
	private String seatTag;
	/**
	 * 刷新频率
	 */
	private int frequency;
	/**
	 * Text shown for frequency; toString prints only the int.
	 */
	private String frequencyText;
	/**
	 * 是否启用提示音
	 */
	private boolean sound;
	/**
	 * 是否启用灯光
	 */
	private boolean light;
	/**
	 * 是否启用震动
	 */
	private boolean vibrate;
	/**
	 * 任务开始时间
	 */
	private Calendar calStarted;

	public Calendar getCalStarted() {
		return calStarted;
	}

	/**
	 * Hands back the stored array, not a copy, so edits by the caller change this setting.
	 */
	public String[] getCheci() {
		return checi;
	}

	public String getCheciTag() {
		return checiTag;
	}
	
	public String getCheciText() {
        return checiText;
    }

    public String getDate() {
        return date;
    }

	public int getFrequency() {
		return frequency;
	}

	public String getFrequencyText() {
        return frequencyText;
    }

    public String getFrom() {
        return from;
    }

    public String getFromText() {
        return fromText;
    }

    public String[] getSeatCode() {
        return seatCode;
    }

    public String[] getSeatName() {
        return seatName;
    }

    public String getSeatTag() {
        return seatTag;
    }

    public String getSeatText() {
        return seatText;
    }

    public String getTo() {
        return to;
    }

    public String getToText() {
        return toText;
    }

	public boolean isLight() {
		return light;
	}

	public boolean isSound() {
		return sound;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setCalStarted(Calendar calStarted) {
		this.calStarted = calStarted;
	}

	public void setCheci(String[] checi) {
		this.checi = checi;
	}

	public void setCheciTag(String checiTag) {
		this.checiTag = checiTag;
	}

	public void setCheciText(String checiText) {
		this.checiText = checiText;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setFrequencyText(String frequencyText) {
		this.frequencyText = frequencyText;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setFromText(String fromText) {
		this.fromText = fromText;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	public void setSeatCode(String[] seatCode) {
		this.seatCode = seatCode;
	}

	public void setSeatName(String[] seatName) {
		this.seatName = seatName;
	}

	public void setSeatTag(String seatTag) {
		this.seatTag = seatTag;
	}

	public void setSeatText(String seatText) {
		this.seatText = seatText;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setToText(String toText) {
		this.toText = toText;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	/**
	 * Declared final, so subclasses cannot change this format. Fields appear in a fixed order,
	 * joined by ", " as key=value pairs.
	 */
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		
		// The start time is rendered through CalendarUtils.format before any other field.
		sb.append("cal=").append(CalendarUtils.format(calStarted));
		sb.append(", from=").append(from);
		sb.append(", to=").append(to);
		sb.append(", date=").append(date);
		sb.append(", checiText=").append(checiText);
		sb.append(", seatText=").append(seatText);
		sb.append(", frequency=").append(frequency);
		sb.append(", sound=").append(sound);
		sb.append(", light=").append(light);
		sb.append(", vibrate=").append(vibrate);
		// Arrays are copied into an ArrayList so their elements print, e.g. checi {"G1","D2"}
		// gives ", checi=[G1, D2]"; a null array takes the null branch and appends "null".
		sb.append(", checi=").append(checi == null ? null : new ArrayList<String>(Arrays.asList(checi)));
		sb.append(", seatCode=").append(seatCode == null ? null : new ArrayList<String>(Arrays.asList(seatCode)));
		sb.append(", seatName=").append(seatName == null ? null : new ArrayList<String>(Arrays.asList(seatName)));
		
		return sb.toString();
				
	}

}
