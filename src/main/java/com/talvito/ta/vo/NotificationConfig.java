/*
 * Holds the settings for one notification as a mutable, serializable bean: display texts, large
 * icon, number, ringer type and URI, sound, light, silence, volume, vibration pattern and a
 * defaults flag. Each field is written and read through its own getter/setter pair, with no checks
 * or derived values. Callers can therefore fill it in any order, and anything left unset keeps the
 * Java default.
 */
package com.talvito.ta.vo;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;

public class NotificationConfig implements Serializable {

	/**
	 * 该项要显示的内容.
	 */
	private CharSequence contentInfo;
	/**
	 * 在通知栏内的ListView(被拉开之后通知项)里,这一项显示的文字信息.
	 */
	private CharSequence contentText;
	/**
	 * 在通知栏内的ListView(被拉开之后通知项)里,这一项通知显示的主要标题.
	 */
	private CharSequence contentTitle;
	/**
	 * 添加一个大的图标,在通知列表左边.
	 */
	private Bitmap largeIcon;
	/**
	 * 是否开启灯光
	 */
	private boolean light;
	/**
	 * 这个当前的通知的设置到数目,如果它不为0.你可以用数字的样式.在通知项的右边.
	 */
	private int number;
	/**
	 * 铃声的类型
	 */
	private String ringerType;
	/**
	 * 铃声的URI
	 */
	private String ringerUri;
	/**
	 * 该项通知要使用的通知声音
	 */
	private Uri sound;
	/**
	 * 是否静音
	 */
	private boolean silent;
	/**
	 * 要被显示在下拉框的小字体
	 */
	private CharSequence subText;
	/**
	 * 当它第一次出现，会在状态栏里面滚动显示
	 */
	private CharSequence ticker;
	/**
	 * 音量
	 */
	private int volume;
	/**
	 * 震动设置. 震动的形式为：正数-时间，负数-休息，它是一个数组，也就是说，一个数字对，
	 * 第一个为时间，第二个为休息时间，一直重复．
	 */
	private long[] vibrate;
	/**
	 * 是否采用默认
	 */
	private boolean defaults;
	
	public CharSequence getContentInfo() {
		return contentInfo;
	}

	public CharSequence getContentText() {
		return contentText;
	}

	public CharSequence getContentTitle() {
		return contentTitle;
	}

	public Bitmap getLargeIcon() {
		return largeIcon;
	}

	/**
	 * Unset, this is 0, the int default; no check keeps the value non-negative.
	 */
	public int getNumber() {
		return number;
	}
	
	public String getRingerType() {
		return ringerType;
	}

	public String getRingerUri() {
		return ringerUri;
	}

	public Uri getSound() {
		return sound;
	}

	public CharSequence getSubText() {
		return subText;
	}
	
	public CharSequence getTicker() {
		return ticker;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller that edits it also edits this
	 * config.
	 */
	public long[] getVibrate() {
		return vibrate;
	}
	
	/**
	 * Stays 0 until setVolume is called; no range is checked on either side.
	 */
	public int getVolume() {
		return volume;
	}

	/**
	 * Reads the field named defaults; the accessor pair is isDefault/setDefault, so the bean
	 * property name differs from the field name.
	 */
	public boolean isDefault() {
		return defaults;
	}

	public boolean isLight() {
		return light;
	}

	/**
	 * Independent of sound, volume and ringerType: nothing here clears or adjusts those when
	 * silent is set.
	 */
	public boolean isSilent() {
		return silent;
	}
	
	public void setContentInfo(CharSequence contentInfo) {
		this.contentInfo = contentInfo;
	}

	public void setContentText(CharSequence contentText) {
		this.contentText = contentText;
	}
	
	public void setContentTitle(CharSequence contentTitle) {
		this.contentTitle = contentTitle;
	}
	
	public void setDefault(boolean defaults) {
		this.defaults = defaults;
	}

	public void setLargeIcon(Bitmap largeIcon) {
		this.largeIcon = largeIcon;
	}
	
	public void setLight(boolean light) {
		this.light = light;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}
	
	public void setRingerType(String ringerType) {
		this.ringerType = ringerType;
	}
	
	public void setRingerUri(String ringerUri) {
		this.ringerUri = ringerUri;
	}
	
	public void setSilent(boolean silent) {
		this.silent = silent;
	}
	
	public void setSound(Uri sound) {
		this.sound = sound;
	}
	
	public void setSubText(CharSequence subText) {
		this.subText = subText;
	}

	public void setTicker(CharSequence ticker) {
		this.ticker = ticker;
	}

	/**
	 * Keeps the caller's array by reference; later changes to that array show through getVibrate.
	 */
	public void setVibrate(long[] vibrate) {
		this.vibrate = vibrate;
	}
	
	public void setVolume(int volume) {
		this.volume = volume;
	}

}
