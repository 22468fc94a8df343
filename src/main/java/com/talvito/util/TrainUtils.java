/*
 * Helpers over Train records for ticket availability: reading a seat count by key, listing all
 * counts in display order, and filtering trains by code and seat type.
 */
package com.talvito.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvito.ta.vo.Train;

import java.util.ArrayList;
import java.util.List;

public class TrainUtils {
	/**
	 * Eleven seat labels in the same order as the values getTrainRest returns, so index i labels
	 * element i.
	 */
	public static final String[] arrSeat = new String[] { "商务座　 :　　",
			"特等座　 :　　", "一等座　 :　　", "二等座　 :　　", "高级软卧 :　　",
			"软　　卧 :　　", "硬　　卧 :　　", "软　　座 :　　", "硬　　座 :　　",
			"无　　座 :　　", "其　　它 :　　" };

	public static List checkResult(List trains, List stationTrainCode, List seatType) {
		List list = new ArrayList();
		for (int i = 0, len_i = trains.size(); i < len_i; i++) {
			Train train = (Train) trains.get(i);
			if (stationTrainCode.contains(train.getStation_train_code())) {
				for (int k = 0, len_k = seatType.size(); k < len_k; k++) {
					String st = (String) seatType.get(k);
					String seatNum = getNum(train, st);
					// A seat counts as available unless its value is "--" or "无". One available
					// requested seat type is enough, so the loop breaks and adds each train only
					// once. An unrecognised key makes getNum return null, which also passes this
					// test.
					if (!("--".equals(seatNum) || "无".equals(seatNum))) {
						list.add(train);
						break;
					}
				}
			}
		}

		return list;
	}

	public static String getNodeText(JsonNode node) {
		// A missing node reads as an empty string instead of null.
		return node != null ? node.textValue() : "";
	}

	public static String getNum(Train train, String seat) {
		if ("swz_num".equals(seat))
			return train.getSwz_num();
		if ("tz_num".equals(seat))
			return train.getTz_num();
		if ("zy_num".equals(seat))
			return train.getZy_num();
		if ("ze_num".equals(seat))
			return train.getZe_num();
		if ("gr_num".equals(seat))
			return train.getGr_num();
		if ("rw_num".equals(seat))
			return train.getRw_num();
		if ("yw_num".equals(seat))
			return train.getYw_num();
		if ("rz_num".equals(seat))
			return train.getRz_num();
		if ("yz_num".equals(seat))
			return train.getYz_num();
		if ("wz_num".equals(seat))
			return train.getWz_num();
		if ("qt_num".equals(seat))
			return train.getQt_num();

		return null;
	}

	public static String[] getTrainRest(Train train) {
		return new String[] { train.getSwz_num(), train.getTz_num(),
				train.getZy_num(), train.getZe_num(), train.getGr_num(),
				train.getRw_num(), train.getYw_num(), train.getRz_num(),
				train.getYz_num(), train.getWz_num(), train.getQt_num() };
	}
}
