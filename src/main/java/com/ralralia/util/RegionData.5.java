package com.ralralia.util;

import com.ralralia.form.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds province-level region entries as code and name pairs in one static list shared by the
 * whole process.
 */
public class RegionData {
	
	/**
	 * 省列表
	 */
	private static List<Province> provinces;
	
	/**
	 * 加载省数据
	 */
	private static void loadProvinces() {
		// A new list is assigned on every call, so calling this again rebuilds the data instead of
		// appending a second copy of each province.
		provinces = new ArrayList<>();
		// Each code is six digits ending in 0000, and the entries run in ascending code order.
		provinces.add(new Province("110000", "北京市"));
		provinces.add(new Province("120000", "天津市"));
		provinces.add(new Province("130000", "河北省"));
		provinces.add(new Province("140000", "山西省"));
		provinces.add(new Province("150000", "内蒙古"));
		provinces.add(new Province("210000", "辽宁省"));
		provinces.add(new Province("220000", "吉林省"));
		provinces.add(new Province("230000", "黑龙江省"));
		provinces.add(new Province("310000", "上海市"));
		provinces.add(new Province("320000", "江苏省"));
		provinces.add(new Province("330000", "浙江省"));
		provinces.add(new Province("340000", "安徽省"));
		provinces.add(new Province("350000", "福建省"));
		provinces.add(new Province("360000", "江西省"));
		provinces.add(new Province("370000", "山东省"));
		provinces.add(new Province("410000", "河南省"));
		provinces.add(new Province("420000", "湖北省"));
		provinces.add(new Province("430000", "湖南省"));
		provinces.add(new Province("440000", "广东省"));
		provinces.add(new Province("450000", "广西"));
		provinces.add(new Province("460000", "海南省"));
		provinces.add(new Province("500000", "重庆市"));
		provinces.add(new Province("510000", "四川省"));
		provinces.add(new Province("520000", "贵州省"));
		provinces.add(new Province("530000", "云南省"));
		provinces.add(new Province("540000", "西藏"));
		provinces.add(new Province("610000", "陕西省"));
		provinces.add(new Province("620000", "甘肃省"));
		provinces.add(new Province("630000", "青海省"));
		provinces.add(new Province("640000", "宁夏"));
		provinces.add(new Province("650000", "新疆"));
		provinces.add(new Province("710000", "台湾省"));
		provinces.add(new Province("810000", "香港"));
		provinces.add(new Province("820000", "澳门"));
	}
}
