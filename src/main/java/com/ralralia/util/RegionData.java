package com.ralralia.util;

import com.ralralia.form.City;
import com.ralralia.form.District;
import com.ralralia.form.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行政区划的静态数据
 *
 * RegionData keeps its lookup tables in static fields, so one copy is shared by every caller in
 * the process and is filled once by the loader methods. Each code is a six-digit string with two
 * digits per level: province, then city, then district. For example, 420102 splits into province
 * 42, city 01 and district 02, and its city key is 420100. Codes stay as strings so leading digits
 * are never lost, and six-character strings of equal length sort the same way lexically as they do
 * numerically.
 *
 * Static lookup table pairing six-digit district codes with district names. All state is held in
 * static fields, so every caller in the process shares one copy of the table.
 *
 * Holds the district table as pairs of a six-digit code string and a display name. The table lives
 * in one static field, so every caller shares the same list and sees whatever has been appended to
 * it so far. Within the table, only the code tells one entry from another; many names repeat.
 *
 * Holds province-level region entries as code and name pairs in one static list shared by the
 * whole process.
 *
 * Static lookup tables that turn a Province into its City list and a City into its District list.
 * All state is static, so every caller shares the same lists.
 *
 */
public class RegionData {
	/**
	 * loadDistricts never writes this field; it fills only districtsByCity.
	 */
	private static List<District> districtList;
	/**
	 * Maps each city to the districts under it. HashMap finds a key through City's equals and
	 * hashCode, so a lookup built with new City(...) finds an entry only if City compares by its
	 * fields. If it compared only by name, then 110100, 120100 and 310100 (all named "市辖区") would
	 * be one key, and each later put would replace the earlier list. The map keeps no key order,
	 * so iterating it gives the cities in no fixed sequence.
	 */
	private static Map<City, List<District>> districtsByCity;
	/**
	 * 省列表
	 */
	private static List<Province> provinces;
	/**
	 * This holds one list of City per Province. The districts table below is keyed by City, so the
	 * two tables together form a province → city → district lookup. The only link between a
	 * province and a city here is the first two digits of the city code.
	 * Keys are Province instances built inside initCities, and callers pass their own instances. A
	 * lookup only hits when Province's equals and hashCode compare field values rather than
	 * identity. Being a HashMap, iteration over the provinces does not follow insertion order.
	 */
	private static Map<Province, List<City>> citiesByProvince;

	/**
	 * Flat list of every district, in the order loadDistricts2 and loadDistricts3 add them. Java
	 * leaves this static field null until it is assigned. loadDistricts2 assigns it, so reading it
	 * before that call yields null rather than an empty list.
	 */
	private static List<District> districts;

	// Fills every table once, when the class is first used. loadDistricts creates districtsByCity
	// before loadCityDistricts adds the rest of the cities to it, and loadDistricts2 creates the
	// flat list before loadDistricts3 appends to it.
	static {
		loadProvinces();
		initCities();
		loadDistricts();
		loadCityDistricts(districtsByCity);
		loadDistricts2();
		loadDistricts3();
	}

	
	
	// 按城市填充其下属区县列表
	private static void loadDistricts() {
		// One variable is reused for every city. This works only because each block points it at a
		// new ArrayList before adding to it.
		List<District> districts;
		
		// The field is assigned before any put. Code that reads districtsByCity while this method
		// is still running sees a map that is only partly filled.
		districtsByCity = new HashMap<City, List<District>>();
		
		// The map stores this list by reference, not as a copy. Adding to it after the put below
		// would change the entry already stored for this city, so every block starts with its own
		// new list.
		districts = new ArrayList<District>();
		// Codes are six-character strings, so they keep leading characters exactly and compare as
		// text. In every block, each district code starts with the same four characters as the
		// code of the City it is stored under. Here "110101" goes under "110100" and shares
		// "1101". Codes skip numbers (110102, then 110105), so a code cannot be used as a list
		// index.
		districts.add(new District("110101", "东城区"));
		districts.add(new District("110102", "西城区"));
		districts.add(new District("110105", "朝阳区"));
		districts.add(new District("110106", "丰台区"));
		districts.add(new District("110107", "石景山区"));
		districts.add(new District("110108", "海淀区"));
		districts.add(new District("110109", "门头沟区"));
		districts.add(new District("110111", "房山区"));
		districts.add(new District("110112", "通州区"));
		districts.add(new District("110113", "顺义区"));
		districts.add(new District("110114", "昌平区"));
		districts.add(new District("110115", "大兴区"));
		districts.add(new District("110116", "怀柔区"));
		districts.add(new District("110117", "平谷区"));
		// The city name "市辖区" is used again for 120100 and 310100. The name is not unique across
		// keys; only the code tells these entries apart.
		districtsByCity.put(new City("110100", "市辖区"), districts);
		
		// A separate key with the prefix "1102" holds the two entries under 110200. They are not
		// part of the 110100 list above.
		districts = new ArrayList<District>();
		districts.add(new District("110228", "密云县"));
		districts.add(new District("110229", "延庆县"));
		// The name "县" is used again for 120200 and 310200, each with a different code.
		districtsByCity.put(new City("110200", "县"), districts);
		
		// Same prefix rule: every code in this list starts with "1201", matching 120100.
		districts = new ArrayList<District>();
		districts.add(new District("120101", "和平区"));
		districts.add(new District("120102", "河东区"));
		districts.add(new District("120103", "河西区"));
		districts.add(new District("120104", "南开区"));
		districts.add(new District("120105", "河北区"));
		districts.add(new District("120106", "红桥区"));
		districts.add(new District("120110", "东丽区"));
		districts.add(new District("120111", "西青区"));
		districts.add(new District("120112", "津南区"));
		districts.add(new District("120113", "北辰区"));
		districts.add(new District("120114", "武清区"));
		districts.add(new District("120115", "宝坻区"));
		districts.add(new District("120116", "滨海新区"));
		// A second key named "市辖区". Equality by code keeps it apart from 110100.
		districtsByCity.put(new City("120100", "市辖区"), districts);
		
		districts = new ArrayList<District>();
		// Codes "120221" to "120225" share the prefix "1202" with key 120200. The numbers in
		// between (120222, 120224) are not in the list.
		districts.add(new District("120221", "宁河县"));
		districts.add(new District("120223", "静海县"));
		districts.add(new District("120225", "蓟县"));
		districtsByCity.put(new City("120200", "县"), districts);
		
		districts = new ArrayList<District>();
		// From here on, most lists start with an entry named "市辖区" whose code ends in "01", such
		// as "130101". It is an ordinary District in the list, so a caller that shows the list
		// shows it too. The Beijing, Tianjin and Shanghai lists above and below have no such
		// entry.
		districts.add(new District("130101", "市辖区"));
		districts.add(new District("130102", "长安区"));
		// "桥东区" also appears under 130500 ("130502") and 130700 ("130702"). A district name alone
		// does not identify one entry; the code does.
		districts.add(new District("130103", "桥东区"));
		districts.add(new District("130104", "桥西区"));
		districts.add(new District("130105", "新华区"));
		districts.add(new District("130107", "井陉矿区"));
		districts.add(new District("130108", "裕华区"));
		districts.add(new District("130121", "井陉县"));
		districts.add(new District("130123", "正定县"));
		districts.add(new District("130124", "栾城县"));
		districts.add(new District("130125", "行唐县"));
		districts.add(new District("130126", "灵寿县"));
		districts.add(new District("130127", "高邑县"));
		districts.add(new District("130128", "深泽县"));
		districts.add(new District("130129", "赞皇县"));
		districts.add(new District("130130", "无极县"));
		districts.add(new District("130131", "平山县"));
		districts.add(new District("130132", "元氏县"));
		districts.add(new District("130133", "赵县"));
		districts.add(new District("130181", "辛集市"));
		districts.add(new District("130182", "藁城市"));
		districts.add(new District("130183", "晋州市"));
		districts.add(new District("130184", "新乐市"));
		districts.add(new District("130185", "鹿泉市"));
		// The key's code "130100" ends in "00". Every key in this map follows that pattern.
		districtsByCity.put(new City("130100", "石家庄市"), districts);
		
		districts = new ArrayList<District>();
		// Same prefix rule with "1302": "130201" to "130283" all belong under 130200.
		districts.add(new District("130201", "市辖区"));
		districts.add(new District("130202", "路南区"));
		districts.add(new District("130203", "路北区"));
		districts.add(new District("130204", "古冶区"));
		districts.add(new District("130205", "开平区"));
		districts.add(new District("130207", "丰南区"));
		districts.add(new District("130208", "丰润区"));
		districts.add(new District("130209", "曹妃甸区"));
		districts.add(new District("130223", "滦县"));
		districts.add(new District("130224", "滦南县"));
		districts.add(new District("130225", "乐亭县"));
		districts.add(new District("130227", "迁西县"));
		districts.add(new District("130229", "玉田县"));
		districts.add(new District("130281", "遵化市"));
		districts.add(new District("130283", "迁安市"));
		districtsByCity.put(new City("130200", "唐山市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("130301", "市辖区"));
		districts.add(new District("130302", "海港区"));
		districts.add(new District("130303", "山海关区"));
		districts.add(new District("130304", "北戴河区"));
		districts.add(new District("130321", "青龙满族自治县"));
		districts.add(new District("130322", "昌黎县"));
		districts.add(new District("130323", "抚宁县"));
		districts.add(new District("130324", "卢龙县"));
		// Small list: eight entries, of which the first is the "市辖区" row. That leaves seven named
		// districts.
		districtsByCity.put(new City("130300", "秦皇岛市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("130401", "市辖区"));
		districts.add(new District("130402", "邯山区"));
		districts.add(new District("130403", "丛台区"));
		districts.add(new District("130404", "复兴区"));
		districts.add(new District("130406", "峰峰矿区"));
		districts.add(new District("130421", "邯郸县"));
		districts.add(new District("130423", "临漳县"));
		districts.add(new District("130424", "成安县"));
		districts.add(new District("130425", "大名县"));
		districts.add(new District("130426", "涉县"));
		districts.add(new District("130427", "磁县"));
		districts.add(new District("130428", "肥乡县"));
		districts.add(new District("130429", "永年县"));
		districts.add(new District("130430", "邱县"));
		districts.add(new District("130431", "鸡泽县"));
		districts.add(new District("130432", "广平县"));
		districts.add(new District("130433", "馆陶县"));
		districts.add(new District("130434", "魏县"));
		districts.add(new District("130435", "曲周县"));
		districts.add(new District("130481", "武安市"));
		districtsByCity.put(new City("130400", "邯郸市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("130501", "市辖区"));
		// "桥东区" and "桥西区" repeat the names at "130103" and "130104", with different codes.
		districts.add(new District("130502", "桥东区"));
		districts.add(new District("130503", "桥西区"));
		districts.add(new District("130521", "邢台县"));
		districts.add(new District("130522", "临城县"));
		districts.add(new District("130523", "内丘县"));
		districts.add(new District("130524", "柏乡县"));
		districts.add(new District("130525", "隆尧县"));
		districts.add(new District("130526", "任县"));
		districts.add(new District("130527", "南和县"));
		districts.add(new District("130528", "宁晋县"));
		districts.add(new District("130529", "巨鹿县"));
		districts.add(new District("130530", "新河县"));
		districts.add(new District("130531", "广宗县"));
		districts.add(new District("130532", "平乡县"));
		districts.add(new District("130533", "威县"));
		districts.add(new District("130534", "清河县"));
		districts.add(new District("130535", "临西县"));
		districts.add(new District("130581", "南宫市"));
		districts.add(new District("130582", "沙河市"));
		districtsByCity.put(new City("130500", "邢台市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("130601", "市辖区"));
		districts.add(new District("130602", "新市区"));
		districts.add(new District("130603", "北市区"));
		districts.add(new District("130604", "南市区"));
		districts.add(new District("130621", "满城县"));
		districts.add(new District("130622", "清苑县"));
		districts.add(new District("130623", "涞水县"));
		districts.add(new District("130624", "阜平县"));
		districts.add(new District("130625", "徐水县"));
		districts.add(new District("130626", "定兴县"));
		districts.add(new District("130627", "唐县"));
		districts.add(new District("130628", "高阳县"));
		districts.add(new District("130629", "容城县"));
		districts.add(new District("130630", "涞源县"));
		districts.add(new District("130631", "望都县"));
		districts.add(new District("130632", "安新县"));
		districts.add(new District("130633", "易县"));
		districts.add(new District("130634", "曲阳县"));
		districts.add(new District("130635", "蠡县"));
		districts.add(new District("130636", "顺平县"));
		districts.add(new District("130637", "博野县"));
		districts.add(new District("130638", "雄县"));
		districts.add(new District("130681", "涿州市"));
		districts.add(new District("130682", "定州市"));
		districts.add(new District("130683", "安国市"));
		districts.add(new District("130684", "高碑店市"));
		districtsByCity.put(new City("130600", "保定市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("130701", "市辖区"));
		districts.add(new District("130702", "桥东区"));
		districts.add(new District("130703", "桥西区"));
		districts.add(new District("130705", "宣化区"));
		districts.add(new District("130706", "下花园区"));
		districts.add(new District("130721", "宣化县"));
		districts.add(new District("130722", "张北县"));
		districts.add(new District("130723", "康保县"));
		districts.add(new District("130724", "沽源县"));
		districts.add(new District("130725", "尚义县"));
		districts.add(new District("130726", "蔚县"));
		districts.add(new District("130727", "阳原县"));
		districts.add(new District("130728", "怀安县"));
		districts.add(new District("130729", "万全县"));
		districts.add(new District("130730", "怀来县"));
		districts.add(new District("130731", "涿鹿县"));
		districts.add(new District("130732", "赤城县"));
		districts.add(new District("130733", "崇礼县"));
		districtsByCity.put(new City("130700", "张家口市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("130801", "市辖区"));
		districts.add(new District("130802", "双桥区"));
		districts.add(new District("130803", "双滦区"));
		districts.add(new District("130804", "鹰手营子矿区"));
		districts.add(new District("130821", "承德县"));
		districts.add(new District("130822", "兴隆县"));
		districts.add(new District("130823", "平泉县"));
		districts.add(new District("130824", "滦平县"));
		districts.add(new District("130825", "隆化县"));
		districts.add(new District("130826", "丰宁满族自治县"));
		districts.add(new District("130827", "宽城满族自治县"));
		districts.add(new District("130828", "围场满族蒙古族自治县"));
		districtsByCity.put(new City("130800", "承德市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("130901", "市辖区"));
		districts.add(new District("130902", "新华区"));
		districts.add(new District("130903", "运河区"));
		districts.add(new District("130921", "沧县"));
		districts.add(new District("130922", "青县"));
		districts.add(new District("130923", "东光县"));
		districts.add(new District("130924", "海兴县"));
		districts.add(new District("130925", "盐山县"));
		districts.add(new District("130926", "肃宁县"));
		districts.add(new District("130927", "南皮县"));
		districts.add(new District("130928", "吴桥县"));
		districts.add(new District("130929", "献县"));
		districts.add(new District("130930", "孟村回族自治县"));
		districts.add(new District("130981", "泊头市"));
		districts.add(new District("130982", "任丘市"));
		districts.add(new District("130983", "黄骅市"));
		districts.add(new District("130984", "河间市"));
		districtsByCity.put(new City("130900", "沧州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("131001", "市辖区"));
		districts.add(new District("131002", "安次区"));
		districts.add(new District("131003", "广阳区"));
		districts.add(new District("131022", "固安县"));
		districts.add(new District("131023", "永清县"));
		districts.add(new District("131024", "香河县"));
		districts.add(new District("131025", "大城县"));
		districts.add(new District("131026", "文安县"));
		districts.add(new District("131028", "大厂回族自治县"));
		districts.add(new District("131081", "霸州市"));
		districts.add(new District("131082", "三河市"));
		districtsByCity.put(new City("131000", "廊坊市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("131101", "市辖区"));
		districts.add(new District("131102", "桃城区"));
		districts.add(new District("131121", "枣强县"));
		districts.add(new District("131122", "武邑县"));
		districts.add(new District("131123", "武强县"));
		districts.add(new District("131124", "饶阳县"));
		districts.add(new District("131125", "安平县"));
		districts.add(new District("131126", "故城县"));
		districts.add(new District("131127", "景县"));
		districts.add(new District("131128", "阜城县"));
		districts.add(new District("131181", "冀州市"));
		districts.add(new District("131182", "深州市"));
		districtsByCity.put(new City("131100", "衡水市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("140101", "市辖区"));
		districts.add(new District("140105", "小店区"));
		districts.add(new District("140106", "迎泽区"));
		districts.add(new District("140107", "杏花岭区"));
		districts.add(new District("140108", "尖草坪区"));
		districts.add(new District("140109", "万柏林区"));
		districts.add(new District("140110", "晋源区"));
		districts.add(new District("140121", "清徐县"));
		districts.add(new District("140122", "阳曲县"));
		districts.add(new District("140123", "娄烦县"));
		districts.add(new District("140181", "古交市"));
		districtsByCity.put(new City("140100", "太原市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("140201", "市辖区"));
		// "城区" and "矿区" repeat across 140200, 140300, 140400 and 140500. Each time the first four
		// characters of the code match the enclosing key.
		districts.add(new District("140202", "城区"));
		districts.add(new District("140203", "矿区"));
		districts.add(new District("140211", "南郊区"));
		districts.add(new District("140212", "新荣区"));
		districts.add(new District("140221", "阳高县"));
		districts.add(new District("140222", "天镇县"));
		districts.add(new District("140223", "广灵县"));
		districts.add(new District("140224", "灵丘县"));
		districts.add(new District("140225", "浑源县"));
		districts.add(new District("140226", "左云县"));
		districts.add(new District("140227", "大同县"));
		districtsByCity.put(new City("140200", "大同市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("140301", "市辖区"));
		districts.add(new District("140302", "城区"));
		districts.add(new District("140303", "矿区"));
		districts.add(new District("140311", "郊区"));
		districts.add(new District("140321", "平定县"));
		districts.add(new District("140322", "盂县"));
		districtsByCity.put(new City("140300", "阳泉市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("140401", "市辖区"));
		districts.add(new District("140402", "城区"));
		districts.add(new District("140411", "郊区"));
		districts.add(new District("140421", "长治县"));
		districts.add(new District("140423", "襄垣县"));
		districts.add(new District("140424", "屯留县"));
		districts.add(new District("140425", "平顺县"));
		districts.add(new District("140426", "黎城县"));
		districts.add(new District("140427", "壶关县"));
		districts.add(new District("140428", "长子县"));
		districts.add(new District("140429", "武乡县"));
		districts.add(new District("140430", "沁县"));
		districts.add(new District("140431", "沁源县"));
		districts.add(new District("140481", "潞城市"));
		districtsByCity.put(new City("140400", "长治市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("140501", "市辖区"));
		districts.add(new District("140502", "城区"));
		districts.add(new District("140521", "沁水县"));
		districts.add(new District("140522", "阳城县"));
		districts.add(new District("140524", "陵川县"));
		districts.add(new District("140525", "泽州县"));
		districts.add(new District("140581", "高平市"));
		districtsByCity.put(new City("140500", "晋城市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("140601", "市辖区"));
		districts.add(new District("140602", "朔城区"));
		districts.add(new District("140603", "平鲁区"));
		districts.add(new District("140621", "山阴县"));
		districts.add(new District("140622", "应县"));
		districts.add(new District("140623", "右玉县"));
		districts.add(new District("140624", "怀仁县"));
		districtsByCity.put(new City("140600", "朔州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("140701", "市辖区"));
		districts.add(new District("140702", "榆次区"));
		districts.add(new District("140721", "榆社县"));
		districts.add(new District("140722", "左权县"));
		districts.add(new District("140723", "和顺县"));
		districts.add(new District("140724", "昔阳县"));
		districts.add(new District("140725", "寿阳县"));
		districts.add(new District("140726", "太谷县"));
		districts.add(new District("140727", "祁县"));
		districts.add(new District("140728", "平遥县"));
		districts.add(new District("140729", "灵石县"));
		districts.add(new District("140781", "介休市"));
		districtsByCity.put(new City("140700", "晋中市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("140801", "市辖区"));
		districts.add(new District("140802", "盐湖区"));
		districts.add(new District("140821", "临猗县"));
		districts.add(new District("140822", "万荣县"));
		districts.add(new District("140823", "闻喜县"));
		districts.add(new District("140824", "稷山县"));
		districts.add(new District("140825", "新绛县"));
		districts.add(new District("140826", "绛县"));
		districts.add(new District("140827", "垣曲县"));
		districts.add(new District("140828", "夏县"));
		districts.add(new District("140829", "平陆县"));
		districts.add(new District("140830", "芮城县"));
		districts.add(new District("140881", "永济市"));
		districts.add(new District("140882", "河津市"));
		districtsByCity.put(new City("140800", "运城市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("140901", "市辖区"));
		districts.add(new District("140902", "忻府区"));
		districts.add(new District("140921", "定襄县"));
		districts.add(new District("140922", "五台县"));
		districts.add(new District("140923", "代县"));
		districts.add(new District("140924", "繁峙县"));
		districts.add(new District("140925", "宁武县"));
		districts.add(new District("140926", "静乐县"));
		districts.add(new District("140927", "神池县"));
		districts.add(new District("140928", "五寨县"));
		districts.add(new District("140929", "岢岚县"));
		districts.add(new District("140930", "河曲县"));
		districts.add(new District("140931", "保德县"));
		districts.add(new District("140932", "偏关县"));
		districts.add(new District("140981", "原平市"));
		districtsByCity.put(new City("140900", "忻州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("141001", "市辖区"));
		districts.add(new District("141002", "尧都区"));
		districts.add(new District("141021", "曲沃县"));
		districts.add(new District("141022", "翼城县"));
		districts.add(new District("141023", "襄汾县"));
		districts.add(new District("141024", "洪洞县"));
		districts.add(new District("141025", "古县"));
		districts.add(new District("141026", "安泽县"));
		districts.add(new District("141027", "浮山县"));
		districts.add(new District("141028", "吉县"));
		districts.add(new District("141029", "乡宁县"));
		districts.add(new District("141030", "大宁县"));
		districts.add(new District("141031", "隰县"));
		districts.add(new District("141032", "永和县"));
		districts.add(new District("141033", "蒲县"));
		districts.add(new District("141034", "汾西县"));
		districts.add(new District("141081", "侯马市"));
		districts.add(new District("141082", "霍州市"));
		districtsByCity.put(new City("141000", "临汾市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("141101", "市辖区"));
		districts.add(new District("141102", "离石区"));
		districts.add(new District("141121", "文水县"));
		districts.add(new District("141122", "交城县"));
		districts.add(new District("141123", "兴县"));
		districts.add(new District("141124", "临县"));
		districts.add(new District("141125", "柳林县"));
		districts.add(new District("141126", "石楼县"));
		districts.add(new District("141127", "岚县"));
		districts.add(new District("141128", "方山县"));
		districts.add(new District("141129", "中阳县"));
		districts.add(new District("141130", "交口县"));
		districts.add(new District("141181", "孝义市"));
		districts.add(new District("141182", "汾阳市"));
		districtsByCity.put(new City("141100", "吕梁市"), districts);
		
		districts = new ArrayList<District>();
		// Same prefix rule with "1501" for key 150100.
		districts.add(new District("150101", "市辖区"));
		districts.add(new District("150102", "新城区"));
		districts.add(new District("150103", "回民区"));
		districts.add(new District("150104", "玉泉区"));
		districts.add(new District("150105", "赛罕区"));
		districts.add(new District("150121", "土默特左旗"));
		districts.add(new District("150122", "托克托县"));
		districts.add(new District("150123", "和林格尔县"));
		districts.add(new District("150124", "清水河县"));
		districts.add(new District("150125", "武川县"));
		districtsByCity.put(new City("150100", "呼和浩特市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("150201", "市辖区"));
		districts.add(new District("150202", "东河区"));
		districts.add(new District("150203", "昆都仑区"));
		districts.add(new District("150204", "青山区"));
		districts.add(new District("150205", "石拐区"));
		districts.add(new District("150206", "白云鄂博矿区"));
		districts.add(new District("150207", "九原区"));
		districts.add(new District("150221", "土默特右旗"));
		districts.add(new District("150222", "固阳县"));
		districts.add(new District("150223", "达尔罕茂明安联合旗"));
		districtsByCity.put(new City("150200", "包头市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("150301", "市辖区"));
		districts.add(new District("150302", "海勃湾区"));
		districts.add(new District("150303", "海南区"));
		districts.add(new District("150304", "乌达区"));
		// Four entries including the "市辖区" row, so three named districts.
		districtsByCity.put(new City("150300", "乌海市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("150401", "市辖区"));
		districts.add(new District("150402", "红山区"));
		districts.add(new District("150403", "元宝山区"));
		districts.add(new District("150404", "松山区"));
		districts.add(new District("150421", "阿鲁科尔沁旗"));
		districts.add(new District("150422", "巴林左旗"));
		districts.add(new District("150423", "巴林右旗"));
		districts.add(new District("150424", "林西县"));
		districts.add(new District("150425", "克什克腾旗"));
		districts.add(new District("150426", "翁牛特旗"));
		districts.add(new District("150428", "喀喇沁旗"));
		districts.add(new District("150429", "宁城县"));
		districts.add(new District("150430", "敖汉旗"));
		districtsByCity.put(new City("150400", "赤峰市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("150501", "市辖区"));
		districts.add(new District("150502", "科尔沁区"));
		districts.add(new District("150521", "科尔沁左翼中旗"));
		districts.add(new District("150522", "科尔沁左翼后旗"));
		districts.add(new District("150523", "开鲁县"));
		districts.add(new District("150524", "库伦旗"));
		districts.add(new District("150525", "奈曼旗"));
		districts.add(new District("150526", "扎鲁特旗"));
		districts.add(new District("150581", "霍林郭勒市"));
		districtsByCity.put(new City("150500", "通辽市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("150601", "市辖区"));
		districts.add(new District("150602", "东胜区"));
		districts.add(new District("150621", "达拉特旗"));
		districts.add(new District("150622", "准格尔旗"));
		districts.add(new District("150623", "鄂托克前旗"));
		districts.add(new District("150624", "鄂托克旗"));
		districts.add(new District("150625", "杭锦旗"));
		districts.add(new District("150626", "乌审旗"));
		districts.add(new District("150627", "伊金霍洛旗"));
		districtsByCity.put(new City("150600", "鄂尔多斯市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("150701", "市辖区"));
		districts.add(new District("150702", "海拉尔区"));
		districts.add(new District("150703", "扎赉诺尔区"));
		districts.add(new District("150721", "阿荣旗"));
		districts.add(new District("150722", "莫力达瓦达斡尔族自治旗"));
		districts.add(new District("150723", "鄂伦春自治旗"));
		districts.add(new District("150724", "鄂温克族自治旗"));
		districts.add(new District("150725", "陈巴尔虎旗"));
		districts.add(new District("150726", "新巴尔虎左旗"));
		districts.add(new District("150727", "新巴尔虎右旗"));
		districts.add(new District("150781", "满洲里市"));
		districts.add(new District("150782", "牙克石市"));
		districts.add(new District("150783", "扎兰屯市"));
		districts.add(new District("150784", "额尔古纳市"));
		districts.add(new District("150785", "根河市"));
		districtsByCity.put(new City("150700", "呼伦贝尔市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("150801", "市辖区"));
		districts.add(new District("150802", "临河区"));
		districts.add(new District("150821", "五原县"));
		districts.add(new District("150822", "磴口县"));
		districts.add(new District("150823", "乌拉特前旗"));
		districts.add(new District("150824", "乌拉特中旗"));
		districts.add(new District("150825", "乌拉特后旗"));
		districts.add(new District("150826", "杭锦后旗"));
		districtsByCity.put(new City("150800", "巴彦淖尔市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("150901", "市辖区"));
		districts.add(new District("150902", "集宁区"));
		districts.add(new District("150921", "卓资县"));
		districts.add(new District("150922", "化德县"));
		districts.add(new District("150923", "商都县"));
		districts.add(new District("150924", "兴和县"));
		districts.add(new District("150925", "凉城县"));
		districts.add(new District("150926", "察哈尔右翼前旗"));
		districts.add(new District("150927", "察哈尔右翼中旗"));
		districts.add(new District("150928", "察哈尔右翼后旗"));
		districts.add(new District("150929", "四子王旗"));
		districts.add(new District("150981", "丰镇市"));
		districtsByCity.put(new City("150900", "乌兰察布市"), districts);
		
		districts = new ArrayList<District>();
		// No "市辖区" row in this list. The first entry, "152201", is a named city, so index 0 is not
		// always a "市辖区" entry. The prefix "1522" still matches key 152200.
		districts.add(new District("152201", "乌兰浩特市"));
		districts.add(new District("152202", "阿尔山市"));
		districts.add(new District("152221", "科尔沁右翼前旗"));
		districts.add(new District("152222", "科尔沁右翼中旗"));
		districts.add(new District("152223", "扎赉特旗"));
		districts.add(new District("152224", "突泉县"));
		// The key code "152200" skips the numbers between 150900 and 152200. Keys are not
		// consecutive, so they cannot be walked by counting up.
		districtsByCity.put(new City("152200", "兴安盟"), districts);
		
		districts = new ArrayList<District>();
		// Again there is no "市辖区" row. The list starts at "152501", and all twelve codes share
		// "1525" with key 152500.
		districts.add(new District("152501", "二连浩特市"));
		districts.add(new District("152502", "锡林浩特市"));
		districts.add(new District("152522", "阿巴嘎旗"));
		districts.add(new District("152523", "苏尼特左旗"));
		districts.add(new District("152524", "苏尼特右旗"));
		districts.add(new District("152525", "东乌珠穆沁旗"));
		districts.add(new District("152526", "西乌珠穆沁旗"));
		districts.add(new District("152527", "太仆寺旗"));
		districts.add(new District("152528", "镶黄旗"));
		districts.add(new District("152529", "正镶白旗"));
		districts.add(new District("152530", "正蓝旗"));
		districts.add(new District("152531", "多伦县"));
		districtsByCity.put(new City("152500", "锡林郭勒盟"), districts);
		
		districts = new ArrayList<District>();
		// Three entries and no "市辖区" row. The codes start at "152921", not "152901".
		districts.add(new District("152921", "阿拉善左旗"));
		districts.add(new District("152922", "阿拉善右旗"));
		districts.add(new District("152923", "额济纳旗"));
		districtsByCity.put(new City("152900", "阿拉善盟"), districts);
		
		districts = new ArrayList<District>();
		// Same prefix rule with "2101" for key 210100.
		districts.add(new District("210101", "市辖区"));
		districts.add(new District("210102", "和平区"));
		districts.add(new District("210103", "沈河区"));
		districts.add(new District("210104", "大东区"));
		districts.add(new District("210105", "皇姑区"));
		// "铁西区" also appears as "210303" and "220302". The names match, but the codes and keys
		// differ.
		districts.add(new District("210106", "铁西区"));
		districts.add(new District("210111", "苏家屯区"));
		districts.add(new District("210112", "东陵区"));
		districts.add(new District("210113", "沈北新区"));
		districts.add(new District("210114", "于洪区"));
		districts.add(new District("210122", "辽中县"));
		districts.add(new District("210123", "康平县"));
		districts.add(new District("210124", "法库县"));
		districts.add(new District("210181", "新民市"));
		districtsByCity.put(new City("210100", "沈阳市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("210201", "市辖区"));
		districts.add(new District("210202", "中山区"));
		districts.add(new District("210203", "西岗区"));
		districts.add(new District("210204", "沙河口区"));
		districts.add(new District("210211", "甘井子区"));
		districts.add(new District("210212", "旅顺口区"));
		districts.add(new District("210213", "金州区"));
		districts.add(new District("210224", "长海县"));
		districts.add(new District("210281", "瓦房店市"));
		districts.add(new District("210282", "普兰店市"));
		districts.add(new District("210283", "庄河市"));
		districtsByCity.put(new City("210200", "大连市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("210301", "市辖区"));
		districts.add(new District("210302", "铁东区"));
		districts.add(new District("210303", "铁西区"));
		districts.add(new District("210304", "立山区"));
		districts.add(new District("210311", "千山区"));
		districts.add(new District("210321", "台安县"));
		districts.add(new District("210323", "岫岩满族自治县"));
		districts.add(new District("210381", "海城市"));
		districtsByCity.put(new City("210300", "鞍山市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("210401", "市辖区"));
		districts.add(new District("210402", "新抚区"));
		districts.add(new District("210403", "东洲区"));
		districts.add(new District("210404", "望花区"));
		districts.add(new District("210411", "顺城区"));
		districts.add(new District("210421", "抚顺县"));
		districts.add(new District("210422", "新宾满族自治县"));
		districts.add(new District("210423", "清原满族自治县"));
		districtsByCity.put(new City("210400", "抚顺市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("210501", "市辖区"));
		districts.add(new District("210502", "平山区"));
		districts.add(new District("210503", "溪湖区"));
		districts.add(new District("210504", "明山区"));
		districts.add(new District("210505", "南芬区"));
		districts.add(new District("210521", "本溪满族自治县"));
		districts.add(new District("210522", "桓仁满族自治县"));
		districtsByCity.put(new City("210500", "本溪市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("210601", "市辖区"));
		districts.add(new District("210602", "元宝区"));
		districts.add(new District("210603", "振兴区"));
		districts.add(new District("210604", "振安区"));
		districts.add(new District("210624", "宽甸满族自治县"));
		districts.add(new District("210681", "东港市"));
		districts.add(new District("210682", "凤城市"));
		districtsByCity.put(new City("210600", "丹东市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("210701", "市辖区"));
		districts.add(new District("210702", "古塔区"));
		districts.add(new District("210703", "凌河区"));
		districts.add(new District("210711", "太和区"));
		districts.add(new District("210726", "黑山县"));
		districts.add(new District("210727", "义县"));
		districts.add(new District("210781", "凌海市"));
		districts.add(new District("210782", "北镇市"));
		districtsByCity.put(new City("210700", "锦州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("210801", "市辖区"));
		districts.add(new District("210802", "站前区"));
		districts.add(new District("210803", "西市区"));
		districts.add(new District("210804", "鲅鱼圈区"));
		districts.add(new District("210811", "老边区"));
		districts.add(new District("210881", "盖州市"));
		districts.add(new District("210882", "大石桥市"));
		districtsByCity.put(new City("210800", "营口市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("210901", "市辖区"));
		districts.add(new District("210902", "海州区"));
		districts.add(new District("210903", "新邱区"));
		districts.add(new District("210904", "太平区"));
		districts.add(new District("210905", "清河门区"));
		districts.add(new District("210911", "细河区"));
		districts.add(new District("210921", "阜新蒙古族自治县"));
		districts.add(new District("210922", "彰武县"));
		districtsByCity.put(new City("210900", "阜新市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("211001", "市辖区"));
		districts.add(new District("211002", "白塔区"));
		districts.add(new District("211003", "文圣区"));
		districts.add(new District("211004", "宏伟区"));
		districts.add(new District("211005", "弓长岭区"));
		districts.add(new District("211011", "太子河区"));
		districts.add(new District("211021", "辽阳县"));
		districts.add(new District("211081", "灯塔市"));
		districtsByCity.put(new City("211000", "辽阳市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("211101", "市辖区"));
		districts.add(new District("211102", "双台子区"));
		districts.add(new District("211103", "兴隆台区"));
		districts.add(new District("211121", "大洼县"));
		districts.add(new District("211122", "盘山县"));
		districtsByCity.put(new City("211100", "盘锦市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("211201", "市辖区"));
		districts.add(new District("211202", "银州区"));
		districts.add(new District("211204", "清河区"));
		districts.add(new District("211221", "铁岭县"));
		districts.add(new District("211223", "西丰县"));
		districts.add(new District("211224", "昌图县"));
		districts.add(new District("211281", "调兵山市"));
		districts.add(new District("211282", "开原市"));
		districtsByCity.put(new City("211200", "铁岭市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("211301", "市辖区"));
		districts.add(new District("211302", "双塔区"));
		districts.add(new District("211303", "龙城区"));
		districts.add(new District("211321", "朝阳县"));
		districts.add(new District("211322", "建平县"));
		districts.add(new District("211324", "喀喇沁左翼蒙古族自治县"));
		districts.add(new District("211381", "北票市"));
		districts.add(new District("211382", "凌源市"));
		districtsByCity.put(new City("211300", "朝阳市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("211401", "市辖区"));
		districts.add(new District("211402", "连山区"));
		districts.add(new District("211403", "龙港区"));
		districts.add(new District("211404", "南票区"));
		districts.add(new District("211421", "绥中县"));
		districts.add(new District("211422", "建昌县"));
		districts.add(new District("211481", "兴城市"));
		districtsByCity.put(new City("211400", "葫芦岛市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("220101", "市辖区"));
		districts.add(new District("220102", "南关区"));
		districts.add(new District("220103", "宽城区"));
		// "朝阳区" here ("220104") has the same name as "110105" under 110100. It also looks like the
		// city name "朝阳市" (211300), so matching by name would mix them up.
		districts.add(new District("220104", "朝阳区"));
		districts.add(new District("220105", "二道区"));
		districts.add(new District("220106", "绿园区"));
		districts.add(new District("220112", "双阳区"));
		districts.add(new District("220122", "农安县"));
		districts.add(new District("220181", "九台市"));
		districts.add(new District("220182", "榆树市"));
		districts.add(new District("220183", "德惠市"));
		districtsByCity.put(new City("220100", "长春市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("220201", "市辖区"));
		districts.add(new District("220202", "昌邑区"));
		districts.add(new District("220203", "龙潭区"));
		districts.add(new District("220204", "船营区"));
		districts.add(new District("220211", "丰满区"));
		districts.add(new District("220221", "永吉县"));
		districts.add(new District("220281", "蛟河市"));
		districts.add(new District("220282", "桦甸市"));
		districts.add(new District("220283", "舒兰市"));
		districts.add(new District("220284", "磐石市"));
		districtsByCity.put(new City("220200", "吉林市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("220301", "市辖区"));
		districts.add(new District("220302", "铁西区"));
		districts.add(new District("220303", "铁东区"));
		districts.add(new District("220322", "梨树县"));
		districts.add(new District("220323", "伊通满族自治县"));
		districts.add(new District("220381", "公主岭市"));
		districts.add(new District("220382", "双辽市"));
		districtsByCity.put(new City("220300", "四平市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("220401", "市辖区"));
		districts.add(new District("220402", "龙山区"));
		districts.add(new District("220403", "西安区"));
		districts.add(new District("220421", "东丰县"));
		districts.add(new District("220422", "东辽县"));
		districtsByCity.put(new City("220400", "辽源市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("220501", "市辖区"));
		districts.add(new District("220502", "东昌区"));
		districts.add(new District("220503", "二道江区"));
		districts.add(new District("220521", "通化县"));
		districts.add(new District("220523", "辉南县"));
		districts.add(new District("220524", "柳河县"));
		districts.add(new District("220581", "梅河口市"));
		districts.add(new District("220582", "集安市"));
		districtsByCity.put(new City("220500", "通化市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("220601", "市辖区"));
		districts.add(new District("220602", "浑江区"));
		districts.add(new District("220605", "江源区"));
		districts.add(new District("220621", "抚松县"));
		districts.add(new District("220622", "靖宇县"));
		districts.add(new District("220623", "长白朝鲜族自治县"));
		districts.add(new District("220681", "临江市"));
		districtsByCity.put(new City("220600", "白山市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("220701", "市辖区"));
		districts.add(new District("220702", "宁江区"));
		districts.add(new District("220721", "前郭尔罗斯蒙古族自治县"));
		districts.add(new District("220722", "长岭县"));
		districts.add(new District("220723", "乾安县"));
		districts.add(new District("220781", "扶余市"));
		districtsByCity.put(new City("220700", "松原市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("220801", "市辖区"));
		districts.add(new District("220802", "洮北区"));
		districts.add(new District("220821", "镇赉县"));
		districts.add(new District("220822", "通榆县"));
		districts.add(new District("220881", "洮南市"));
		districts.add(new District("220882", "大安市"));
		districtsByCity.put(new City("220800", "白城市"), districts);
		
		districts = new ArrayList<District>();
		// No "市辖区" row. All eight codes share "2224" with key 222400.
		districts.add(new District("222401", "延吉市"));
		districts.add(new District("222402", "图们市"));
		districts.add(new District("222403", "敦化市"));
		districts.add(new District("222404", "珲春市"));
		districts.add(new District("222405", "龙井市"));
		districts.add(new District("222406", "和龙市"));
		districts.add(new District("222424", "汪清县"));
		districts.add(new District("222426", "安图县"));
		districtsByCity.put(new City("222400", "延边朝鲜族自治州"), districts);

		districts = new ArrayList<District>();
		districts.add(new District("230101", "市辖区"));
		districts.add(new District("230102", "道里区"));
		districts.add(new District("230103", "南岗区"));
		districts.add(new District("230104", "道外区"));
		districts.add(new District("230108", "平房区"));
		districts.add(new District("230109", "松北区"));
		districts.add(new District("230110", "香坊区"));
		districts.add(new District("230111", "呼兰区"));
		districts.add(new District("230112", "阿城区"));
		districts.add(new District("230123", "依兰县"));
		districts.add(new District("230124", "方正县"));
		districts.add(new District("230125", "宾县"));
		districts.add(new District("230126", "巴彦县"));
		districts.add(new District("230127", "木兰县"));
		districts.add(new District("230128", "通河县"));
		districts.add(new District("230129", "延寿县"));
		districts.add(new District("230182", "双城市"));
		districts.add(new District("230183", "尚志市"));
		districts.add(new District("230184", "五常市"));
		districtsByCity.put(new City("230100", "哈尔滨市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("230201", "市辖区"));
		districts.add(new District("230202", "龙沙区"));
		districts.add(new District("230203", "建华区"));
		districts.add(new District("230204", "铁锋区"));
		districts.add(new District("230205", "昂昂溪区"));
		districts.add(new District("230206", "富拉尔基区"));
		districts.add(new District("230207", "碾子山区"));
		districts.add(new District("230208", "梅里斯达斡尔族区"));
		districts.add(new District("230221", "龙江县"));
		districts.add(new District("230223", "依安县"));
		districts.add(new District("230224", "泰来县"));
		districts.add(new District("230225", "甘南县"));
		districts.add(new District("230227", "富裕县"));
		districts.add(new District("230229", "克山县"));
		districts.add(new District("230230", "克东县"));
		districts.add(new District("230231", "拜泉县"));
		districts.add(new District("230281", "讷河市"));
		districtsByCity.put(new City("230200", "齐齐哈尔市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("230301", "市辖区"));
		districts.add(new District("230302", "鸡冠区"));
		districts.add(new District("230303", "恒山区"));
		districts.add(new District("230304", "滴道区"));
		districts.add(new District("230305", "梨树区"));
		districts.add(new District("230306", "城子河区"));
		districts.add(new District("230307", "麻山区"));
		districts.add(new District("230321", "鸡东县"));
		districts.add(new District("230381", "虎林市"));
		districts.add(new District("230382", "密山市"));
		districtsByCity.put(new City("230300", "鸡西市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("230401", "市辖区"));
		districts.add(new District("230402", "向阳区"));
		districts.add(new District("230403", "工农区"));
		districts.add(new District("230404", "南山区"));
		districts.add(new District("230405", "兴安区"));
		districts.add(new District("230406", "东山区"));
		districts.add(new District("230407", "兴山区"));
		districts.add(new District("230421", "萝北县"));
		districts.add(new District("230422", "绥滨县"));
		districtsByCity.put(new City("230400", "鹤岗市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("230501", "市辖区"));
		districts.add(new District("230502", "尖山区"));
		districts.add(new District("230503", "岭东区"));
		districts.add(new District("230505", "四方台区"));
		districts.add(new District("230506", "宝山区"));
		districts.add(new District("230521", "集贤县"));
		districts.add(new District("230522", "友谊县"));
		districts.add(new District("230523", "宝清县"));
		districts.add(new District("230524", "饶河县"));
		districtsByCity.put(new City("230500", "双鸭山市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("230601", "市辖区"));
		districts.add(new District("230602", "萨尔图区"));
		districts.add(new District("230603", "龙凤区"));
		districts.add(new District("230604", "让胡路区"));
		districts.add(new District("230605", "红岗区"));
		districts.add(new District("230606", "大同区"));
		districts.add(new District("230621", "肇州县"));
		districts.add(new District("230622", "肇源县"));
		districts.add(new District("230623", "林甸县"));
		districts.add(new District("230624", "杜尔伯特蒙古族自治县"));
		districtsByCity.put(new City("230600", "大庆市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("230701", "市辖区"));
		districts.add(new District("230702", "伊春区"));
		districts.add(new District("230703", "南岔区"));
		districts.add(new District("230704", "友好区"));
		districts.add(new District("230705", "西林区"));
		districts.add(new District("230706", "翠峦区"));
		districts.add(new District("230707", "新青区"));
		districts.add(new District("230708", "美溪区"));
		districts.add(new District("230709", "金山屯区"));
		districts.add(new District("230710", "五营区"));
		districts.add(new District("230711", "乌马河区"));
		districts.add(new District("230712", "汤旺河区"));
		districts.add(new District("230713", "带岭区"));
		districts.add(new District("230714", "乌伊岭区"));
		districts.add(new District("230715", "红星区"));
		districts.add(new District("230716", "上甘岭区"));
		districts.add(new District("230722", "嘉荫县"));
		districts.add(new District("230781", "铁力市"));
		districtsByCity.put(new City("230700", "伊春市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("230801", "市辖区"));
		districts.add(new District("230803", "向阳区"));
		districts.add(new District("230804", "前进区"));
		districts.add(new District("230805", "东风区"));
		districts.add(new District("230811", "郊区"));
		districts.add(new District("230822", "桦南县"));
		districts.add(new District("230826", "桦川县"));
		districts.add(new District("230828", "汤原县"));
		districts.add(new District("230833", "抚远县"));
		districts.add(new District("230881", "同江市"));
		districts.add(new District("230882", "富锦市"));
		districtsByCity.put(new City("230800", "佳木斯市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("230901", "市辖区"));
		districts.add(new District("230902", "新兴区"));
		districts.add(new District("230903", "桃山区"));
		districts.add(new District("230904", "茄子河区"));
		districts.add(new District("230921", "勃利县"));
		districtsByCity.put(new City("230900", "七台河市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("231001", "市辖区"));
		districts.add(new District("231002", "东安区"));
		districts.add(new District("231003", "阳明区"));
		districts.add(new District("231004", "爱民区"));
		districts.add(new District("231005", "西安区"));
		districts.add(new District("231024", "东宁县"));
		districts.add(new District("231025", "林口县"));
		districts.add(new District("231081", "绥芬河市"));
		districts.add(new District("231083", "海林市"));
		districts.add(new District("231084", "宁安市"));
		districts.add(new District("231085", "穆棱市"));
		districtsByCity.put(new City("231000", "牡丹江市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("231101", "市辖区"));
		districts.add(new District("231102", "爱辉区"));
		districts.add(new District("231121", "嫩江县"));
		districts.add(new District("231123", "逊克县"));
		districts.add(new District("231124", "孙吴县"));
		districts.add(new District("231181", "北安市"));
		districts.add(new District("231182", "五大连池市"));
		districtsByCity.put(new City("231100", "黑河市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("231201", "市辖区"));
		districts.add(new District("231202", "北林区"));
		districts.add(new District("231221", "望奎县"));
		districts.add(new District("231222", "兰西县"));
		districts.add(new District("231223", "青冈县"));
		districts.add(new District("231224", "庆安县"));
		districts.add(new District("231225", "明水县"));
		districts.add(new District("231226", "绥棱县"));
		districts.add(new District("231281", "安达市"));
		districts.add(new District("231282", "肇东市"));
		districts.add(new District("231283", "海伦市"));
		districtsByCity.put(new City("231200", "绥化市"), districts);
		
		districts = new ArrayList<District>();
		// Three entries, no "市辖区" row, with codes starting at "232721" under key 232700.
		districts.add(new District("232721", "呼玛县"));
		districts.add(new District("232722", "塔河县"));
		districts.add(new District("232723", "漠河县"));
		districtsByCity.put(new City("232700", "大兴安岭地区"), districts);
		
		districts = new ArrayList<District>();
		// This list has no "310101 市辖区" row. "310101" is itself a named district, which differs
		// from the blocks whose "01" entry is "市辖区".
		districts.add(new District("310101", "黄浦区"));
		districts.add(new District("310104", "徐汇区"));
		districts.add(new District("310105", "长宁区"));
		districts.add(new District("310106", "静安区"));
		districts.add(new District("310107", "普陀区"));
		districts.add(new District("310108", "闸北区"));
		districts.add(new District("310109", "虹口区"));
		districts.add(new District("310110", "杨浦区"));
		districts.add(new District("310112", "闵行区"));
		districts.add(new District("310113", "宝山区"));
		districts.add(new District("310114", "嘉定区"));
		districts.add(new District("310115", "浦东新区"));
		districts.add(new District("310116", "金山区"));
		districts.add(new District("310117", "松江区"));
		districts.add(new District("310118", "青浦区"));
		districts.add(new District("310120", "奉贤区"));
		// The third key named "市辖区", kept apart from 110100 and 120100 only by its code.
		districtsByCity.put(new City("310100", "市辖区"), districts);
		
		districts = new ArrayList<District>();
		// A list with a single entry. Callers get size 1, not an empty list; no key in this method
		// maps to an empty list.
		districts.add(new District("310230", "崇明县"));
		// The third key named "县", alongside 110200 and 120200.
		districtsByCity.put(new City("310200", "县"), districts);
		
		districts = new ArrayList<District>();
		// Same prefix rule with "3201" for key 320100.
		districts.add(new District("320101", "市辖区"));
		districts.add(new District("320102", "玄武区"));
		// "鼓楼区" recurs under 320300 ("320302"), 350100 ("350102") and 410200 ("410204"), each time
		// with the prefix of its own key.
		districts.add(new District("320104", "秦淮区"));
		districts.add(new District("320105", "建邺区"));
		districts.add(new District("320106", "鼓楼区"));
		districts.add(new District("320111", "浦口区"));
		districts.add(new District("320113", "栖霞区"));
		districts.add(new District("320114", "雨花台区"));
		districts.add(new District("320115", "江宁区"));
		districts.add(new District("320116", "六合区"));
		districts.add(new District("320117", "溧水区"));
		districts.add(new District("320118", "高淳区"));
		districtsByCity.put(new City("320100", "南京市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("320201", "市辖区"));
		districts.add(new District("320202", "崇安区"));
		districts.add(new District("320203", "南长区"));
		districts.add(new District("320204", "北塘区"));
		districts.add(new District("320205", "锡山区"));
		districts.add(new District("320206", "惠山区"));
		districts.add(new District("320211", "滨湖区"));
		districts.add(new District("320281", "江阴市"));
		districts.add(new District("320282", "宜兴市"));
		districtsByCity.put(new City("320200", "无锡市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("320301", "市辖区"));
		districts.add(new District("320302", "鼓楼区"));
		districts.add(new District("320303", "云龙区"));
		districts.add(new District("320305", "贾汪区"));
		districts.add(new District("320311", "泉山区"));
		districts.add(new District("320312", "铜山区"));
		districts.add(new District("320321", "丰县"));
		districts.add(new District("320322", "沛县"));
		districts.add(new District("320324", "睢宁县"));
		districts.add(new District("320381", "新沂市"));
		districts.add(new District("320382", "邳州市"));
		districtsByCity.put(new City("320300", "徐州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("320401", "市辖区"));
		districts.add(new District("320402", "天宁区"));
		districts.add(new District("320404", "钟楼区"));
		districts.add(new District("320405", "戚墅堰区"));
		districts.add(new District("320411", "新北区"));
		districts.add(new District("320412", "武进区"));
		districts.add(new District("320481", "溧阳市"));
		districts.add(new District("320482", "金坛市"));
		districtsByCity.put(new City("320400", "常州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("320501", "市辖区"));
		districts.add(new District("320505", "虎丘区"));
		districts.add(new District("320506", "吴中区"));
		districts.add(new District("320507", "相城区"));
		districts.add(new District("320508", "姑苏区"));
		districts.add(new District("320509", "吴江区"));
		districts.add(new District("320581", "常熟市"));
		districts.add(new District("320582", "张家港市"));
		districts.add(new District("320583", "昆山市"));
		districts.add(new District("320585", "太仓市"));
		districtsByCity.put(new City("320500", "苏州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("320601", "市辖区"));
		districts.add(new District("320602", "崇川区"));
		districts.add(new District("320611", "港闸区"));
		// "通州区" has the same name as "110112" under 110100. The two are told apart only by code
		// and key.
		districts.add(new District("320612", "通州区"));
		districts.add(new District("320621", "海安县"));
		districts.add(new District("320623", "如东县"));
		districts.add(new District("320681", "启东市"));
		districts.add(new District("320682", "如皋市"));
		districts.add(new District("320684", "海门市"));
		districtsByCity.put(new City("320600", "南通市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("320701", "市辖区"));
		districts.add(new District("320703", "连云区"));
		districts.add(new District("320705", "新浦区"));
		districts.add(new District("320706", "海州区"));
		districts.add(new District("320721", "赣榆县"));
		districts.add(new District("320722", "东海县"));
		districts.add(new District("320723", "灌云县"));
		districts.add(new District("320724", "灌南县"));
		districtsByCity.put(new City("320700", "连云港市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("320801", "市辖区"));
		districts.add(new District("320802", "清河区"));
		districts.add(new District("320803", "淮安区"));
		districts.add(new District("320804", "淮阴区"));
		districts.add(new District("320811", "清浦区"));
		districts.add(new District("320826", "涟水县"));
		districts.add(new District("320829", "洪泽县"));
		districts.add(new District("320830", "盱眙县"));
		districts.add(new District("320831", "金湖县"));
		districtsByCity.put(new City("320800", "淮安市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("320901", "市辖区"));
		districts.add(new District("320902", "亭湖区"));
		districts.add(new District("320903", "盐都区"));
		districts.add(new District("320921", "响水县"));
		districts.add(new District("320922", "滨海县"));
		districts.add(new District("320923", "阜宁县"));
		districts.add(new District("320924", "射阳县"));
		districts.add(new District("320925", "建湖县"));
		districts.add(new District("320981", "东台市"));
		districts.add(new District("320982", "大丰市"));
		districtsByCity.put(new City("320900", "盐城市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("321001", "市辖区"));
		districts.add(new District("321002", "广陵区"));
		districts.add(new District("321003", "邗江区"));
		districts.add(new District("321012", "江都区"));
		districts.add(new District("321023", "宝应县"));
		districts.add(new District("321081", "仪征市"));
		districts.add(new District("321084", "高邮市"));
		districtsByCity.put(new City("321000", "扬州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("321101", "市辖区"));
		districts.add(new District("321102", "京口区"));
		districts.add(new District("321111", "润州区"));
		districts.add(new District("321112", "丹徒区"));
		districts.add(new District("321181", "丹阳市"));
		districts.add(new District("321182", "扬中市"));
		districts.add(new District("321183", "句容市"));
		districtsByCity.put(new City("321100", "镇江市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("321201", "市辖区"));
		districts.add(new District("321202", "海陵区"));
		districts.add(new District("321203", "高港区"));
		districts.add(new District("321204", "姜堰区"));
		districts.add(new District("321281", "兴化市"));
		districts.add(new District("321282", "靖江市"));
		districts.add(new District("321283", "泰兴市"));
		districtsByCity.put(new City("321200", "泰州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("321301", "市辖区"));
		districts.add(new District("321302", "宿城区"));
		districts.add(new District("321311", "宿豫区"));
		districts.add(new District("321322", "沭阳县"));
		districts.add(new District("321323", "泗阳县"));
		districts.add(new District("321324", "泗洪县"));
		districtsByCity.put(new City("321300", "宿迁市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("330101", "市辖区"));
		districts.add(new District("330102", "上城区"));
		districts.add(new District("330103", "下城区"));
		districts.add(new District("330104", "江干区"));
		districts.add(new District("330105", "拱墅区"));
		districts.add(new District("330106", "西湖区"));
		districts.add(new District("330108", "滨江区"));
		districts.add(new District("330109", "萧山区"));
		districts.add(new District("330110", "余杭区"));
		districts.add(new District("330122", "桐庐县"));
		districts.add(new District("330127", "淳安县"));
		districts.add(new District("330182", "建德市"));
		districts.add(new District("330183", "富阳市"));
		districts.add(new District("330185", "临安市"));
		districtsByCity.put(new City("330100", "杭州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("330201", "市辖区"));
		districts.add(new District("330203", "海曙区"));
		districts.add(new District("330204", "江东区"));
		districts.add(new District("330205", "江北区"));
		districts.add(new District("330206", "北仑区"));
		districts.add(new District("330211", "镇海区"));
		districts.add(new District("330212", "鄞州区"));
		districts.add(new District("330225", "象山县"));
		districts.add(new District("330226", "宁海县"));
		districts.add(new District("330281", "余姚市"));
		districts.add(new District("330282", "慈溪市"));
		districts.add(new District("330283", "奉化市"));
		districtsByCity.put(new City("330200", "宁波市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("330301", "市辖区"));
		districts.add(new District("330302", "鹿城区"));
		districts.add(new District("330303", "龙湾区"));
		districts.add(new District("330304", "瓯海区"));
		districts.add(new District("330322", "洞头县"));
		districts.add(new District("330324", "永嘉县"));
		districts.add(new District("330326", "平阳县"));
		districts.add(new District("330327", "苍南县"));
		districts.add(new District("330328", "文成县"));
		districts.add(new District("330329", "泰顺县"));
		districts.add(new District("330381", "瑞安市"));
		districts.add(new District("330382", "乐清市"));
		districtsByCity.put(new City("330300", "温州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("330401", "市辖区"));
		districts.add(new District("330402", "南湖区"));
		districts.add(new District("330411", "秀洲区"));
		districts.add(new District("330421", "嘉善县"));
		districts.add(new District("330424", "海盐县"));
		districts.add(new District("330481", "海宁市"));
		districts.add(new District("330482", "平湖市"));
		districts.add(new District("330483", "桐乡市"));
		districtsByCity.put(new City("330400", "嘉兴市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("330501", "市辖区"));
		districts.add(new District("330502", "吴兴区"));
		districts.add(new District("330503", "南浔区"));
		districts.add(new District("330521", "德清县"));
		districts.add(new District("330522", "长兴县"));
		districts.add(new District("330523", "安吉县"));
		districtsByCity.put(new City("330500", "湖州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("330601", "市辖区"));
		districts.add(new District("330602", "越城区"));
		districts.add(new District("330621", "绍兴县"));
		districts.add(new District("330624", "新昌县"));
		districts.add(new District("330681", "诸暨市"));
		districts.add(new District("330682", "上虞市"));
		districts.add(new District("330683", "嵊州市"));
		districtsByCity.put(new City("330600", "绍兴市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("330701", "市辖区"));
		districts.add(new District("330702", "婺城区"));
		districts.add(new District("330703", "金东区"));
		districts.add(new District("330723", "武义县"));
		districts.add(new District("330726", "浦江县"));
		districts.add(new District("330727", "磐安县"));
		districts.add(new District("330781", "兰溪市"));
		districts.add(new District("330782", "义乌市"));
		districts.add(new District("330783", "东阳市"));
		districts.add(new District("330784", "永康市"));
		districtsByCity.put(new City("330700", "金华市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("330801", "市辖区"));
		districts.add(new District("330802", "柯城区"));
		districts.add(new District("330803", "衢江区"));
		districts.add(new District("330822", "常山县"));
		districts.add(new District("330824", "开化县"));
		districts.add(new District("330825", "龙游县"));
		districts.add(new District("330881", "江山市"));
		districtsByCity.put(new City("330800", "衢州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("330901", "市辖区"));
		districts.add(new District("330902", "定海区"));
		// "普陀区" here ("330903") has the same name as "310107" under 310100.
		districts.add(new District("330903", "普陀区"));
		districts.add(new District("330921", "岱山县"));
		districts.add(new District("330922", "嵊泗县"));
		districtsByCity.put(new City("330900", "舟山市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("331001", "市辖区"));
		districts.add(new District("331002", "椒江区"));
		districts.add(new District("331003", "黄岩区"));
		districts.add(new District("331004", "路桥区"));
		districts.add(new District("331021", "玉环县"));
		districts.add(new District("331022", "三门县"));
		districts.add(new District("331023", "天台县"));
		districts.add(new District("331024", "仙居县"));
		districts.add(new District("331081", "温岭市"));
		districts.add(new District("331082", "临海市"));
		districtsByCity.put(new City("331000", "台州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("331101", "市辖区"));
		districts.add(new District("331102", "莲都区"));
		districts.add(new District("331121", "青田县"));
		districts.add(new District("331122", "缙云县"));
		districts.add(new District("331123", "遂昌县"));
		districts.add(new District("331124", "松阳县"));
		districts.add(new District("331125", "云和县"));
		districts.add(new District("331126", "庆元县"));
		districts.add(new District("331127", "景宁畲族自治县"));
		districts.add(new District("331181", "龙泉市"));
		districtsByCity.put(new City("331100", "丽水市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("340101", "市辖区"));
		districts.add(new District("340102", "瑶海区"));
		districts.add(new District("340103", "庐阳区"));
		districts.add(new District("340104", "蜀山区"));
		districts.add(new District("340111", "包河区"));
		districts.add(new District("340121", "长丰县"));
		districts.add(new District("340122", "肥东县"));
		districts.add(new District("340123", "肥西县"));
		districts.add(new District("340124", "庐江县"));
		districts.add(new District("340181", "巢湖市"));
		districtsByCity.put(new City("340100", "合肥市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("340201", "市辖区"));
		districts.add(new District("340202", "镜湖区"));
		districts.add(new District("340203", "弋江区"));
		districts.add(new District("340207", "鸠江区"));
		districts.add(new District("340208", "三山区"));
		districts.add(new District("340221", "芜湖县"));
		districts.add(new District("340222", "繁昌县"));
		districts.add(new District("340223", "南陵县"));
		districts.add(new District("340225", "无为县"));
		districtsByCity.put(new City("340200", "芜湖市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("340301", "市辖区"));
		districts.add(new District("340302", "龙子湖区"));
		districts.add(new District("340303", "蚌山区"));
		districts.add(new District("340304", "禹会区"));
		districts.add(new District("340311", "淮上区"));
		districts.add(new District("340321", "怀远县"));
		districts.add(new District("340322", "五河县"));
		districts.add(new District("340323", "固镇县"));
		districtsByCity.put(new City("340300", "蚌埠市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("340401", "市辖区"));
		districts.add(new District("340402", "大通区"));
		districts.add(new District("340403", "田家庵区"));
		districts.add(new District("340404", "谢家集区"));
		districts.add(new District("340405", "八公山区"));
		districts.add(new District("340406", "潘集区"));
		districts.add(new District("340421", "凤台县"));
		districtsByCity.put(new City("340400", "淮南市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("340501", "市辖区"));
		districts.add(new District("340503", "花山区"));
		districts.add(new District("340504", "雨山区"));
		districts.add(new District("340506", "博望区"));
		districts.add(new District("340521", "当涂县"));
		districts.add(new District("340522", "含山县"));
		districts.add(new District("340523", "和县"));
		districtsByCity.put(new City("340500", "马鞍山市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("340601", "市辖区"));
		districts.add(new District("340602", "杜集区"));
		districts.add(new District("340603", "相山区"));
		districts.add(new District("340604", "烈山区"));
		districts.add(new District("340621", "濉溪县"));
		districtsByCity.put(new City("340600", "淮北市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("340701", "市辖区"));
		districts.add(new District("340702", "铜官山区"));
		districts.add(new District("340703", "狮子山区"));
		// "郊区" recurs under 140300, 140400, 230800 and 340700, with different codes.
		districts.add(new District("340711", "郊区"));
		districts.add(new District("340721", "铜陵县"));
		districtsByCity.put(new City("340700", "铜陵市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("340801", "市辖区"));
		districts.add(new District("340802", "迎江区"));
		districts.add(new District("340803", "大观区"));
		districts.add(new District("340811", "宜秀区"));
		districts.add(new District("340822", "怀宁县"));
		districts.add(new District("340823", "枞阳县"));
		districts.add(new District("340824", "潜山县"));
		districts.add(new District("340825", "太湖县"));
		districts.add(new District("340826", "宿松县"));
		districts.add(new District("340827", "望江县"));
		districts.add(new District("340828", "岳西县"));
		districts.add(new District("340881", "桐城市"));
		districtsByCity.put(new City("340800", "安庆市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("341001", "市辖区"));
		districts.add(new District("341002", "屯溪区"));
		districts.add(new District("341003", "黄山区"));
		districts.add(new District("341004", "徽州区"));
		districts.add(new District("341021", "歙县"));
		districts.add(new District("341022", "休宁县"));
		districts.add(new District("341023", "黟县"));
		districts.add(new District("341024", "祁门县"));
		districtsByCity.put(new City("341000", "黄山市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("341101", "市辖区"));
		districts.add(new District("341102", "琅琊区"));
		districts.add(new District("341103", "南谯区"));
		districts.add(new District("341122", "来安县"));
		districts.add(new District("341124", "全椒县"));
		districts.add(new District("341125", "定远县"));
		districts.add(new District("341126", "凤阳县"));
		districts.add(new District("341181", "天长市"));
		districts.add(new District("341182", "明光市"));
		districtsByCity.put(new City("341100", "滁州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("341201", "市辖区"));
		districts.add(new District("341202", "颍州区"));
		districts.add(new District("341203", "颍东区"));
		districts.add(new District("341204", "颍泉区"));
		districts.add(new District("341221", "临泉县"));
		districts.add(new District("341222", "太和县"));
		districts.add(new District("341225", "阜南县"));
		districts.add(new District("341226", "颍上县"));
		districts.add(new District("341282", "界首市"));
		districtsByCity.put(new City("341200", "阜阳市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("341301", "市辖区"));
		districts.add(new District("341302", "埇桥区"));
		districts.add(new District("341321", "砀山县"));
		districts.add(new District("341322", "萧县"));
		districts.add(new District("341323", "灵璧县"));
		districts.add(new District("341324", "泗县"));
		districtsByCity.put(new City("341300", "宿州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("341501", "市辖区"));
		districts.add(new District("341502", "金安区"));
		districts.add(new District("341503", "裕安区"));
		districts.add(new District("341521", "寿县"));
		districts.add(new District("341522", "霍邱县"));
		districts.add(new District("341523", "舒城县"));
		districts.add(new District("341524", "金寨县"));
		districts.add(new District("341525", "霍山县"));
		districtsByCity.put(new City("341500", "六安市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("341601", "市辖区"));
		districts.add(new District("341602", "谯城区"));
		districts.add(new District("341621", "涡阳县"));
		districts.add(new District("341622", "蒙城县"));
		districts.add(new District("341623", "利辛县"));
		districtsByCity.put(new City("341600", "亳州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("341701", "市辖区"));
		districts.add(new District("341702", "贵池区"));
		districts.add(new District("341721", "东至县"));
		districts.add(new District("341722", "石台县"));
		districts.add(new District("341723", "青阳县"));
		districtsByCity.put(new City("341700", "池州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("341801", "市辖区"));
		districts.add(new District("341802", "宣州区"));
		districts.add(new District("341821", "郎溪县"));
		districts.add(new District("341822", "广德县"));
		districts.add(new District("341823", "泾县"));
		districts.add(new District("341824", "绩溪县"));
		districts.add(new District("341825", "旌德县"));
		districts.add(new District("341881", "宁国市"));
		districtsByCity.put(new City("341800", "宣城市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("350101", "市辖区"));
		districts.add(new District("350102", "鼓楼区"));
		districts.add(new District("350103", "台江区"));
		districts.add(new District("350104", "仓山区"));
		districts.add(new District("350105", "马尾区"));
		districts.add(new District("350111", "晋安区"));
		districts.add(new District("350121", "闽侯县"));
		districts.add(new District("350122", "连江县"));
		districts.add(new District("350123", "罗源县"));
		districts.add(new District("350124", "闽清县"));
		districts.add(new District("350125", "永泰县"));
		districts.add(new District("350128", "平潭县"));
		districts.add(new District("350181", "福清市"));
		districts.add(new District("350182", "长乐市"));
		districtsByCity.put(new City("350100", "福州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("350201", "市辖区"));
		districts.add(new District("350203", "思明区"));
		districts.add(new District("350205", "海沧区"));
		districts.add(new District("350206", "湖里区"));
		districts.add(new District("350211", "集美区"));
		districts.add(new District("350212", "同安区"));
		districts.add(new District("350213", "翔安区"));
		districtsByCity.put(new City("350200", "厦门市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("350301", "市辖区"));
		districts.add(new District("350302", "城厢区"));
		districts.add(new District("350303", "涵江区"));
		districts.add(new District("350304", "荔城区"));
		districts.add(new District("350305", "秀屿区"));
		districts.add(new District("350322", "仙游县"));
		districtsByCity.put(new City("350300", "莆田市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("350401", "市辖区"));
		districts.add(new District("350402", "梅列区"));
		districts.add(new District("350403", "三元区"));
		districts.add(new District("350421", "明溪县"));
		districts.add(new District("350423", "清流县"));
		districts.add(new District("350424", "宁化县"));
		districts.add(new District("350425", "大田县"));
		districts.add(new District("350426", "尤溪县"));
		districts.add(new District("350427", "沙县"));
		districts.add(new District("350428", "将乐县"));
		districts.add(new District("350429", "泰宁县"));
		districts.add(new District("350430", "建宁县"));
		districts.add(new District("350481", "永安市"));
		districtsByCity.put(new City("350400", "三明市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("350501", "市辖区"));
		districts.add(new District("350502", "鲤城区"));
		districts.add(new District("350503", "丰泽区"));
		districts.add(new District("350504", "洛江区"));
		districts.add(new District("350505", "泉港区"));
		districts.add(new District("350521", "惠安县"));
		districts.add(new District("350524", "安溪县"));
		districts.add(new District("350525", "永春县"));
		districts.add(new District("350526", "德化县"));
		districts.add(new District("350527", "金门县"));
		districts.add(new District("350581", "石狮市"));
		districts.add(new District("350582", "晋江市"));
		districts.add(new District("350583", "南安市"));
		districtsByCity.put(new City("350500", "泉州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("350601", "市辖区"));
		districts.add(new District("350602", "芗城区"));
		districts.add(new District("350603", "龙文区"));
		districts.add(new District("350622", "云霄县"));
		districts.add(new District("350623", "漳浦县"));
		districts.add(new District("350624", "诏安县"));
		districts.add(new District("350625", "长泰县"));
		districts.add(new District("350626", "东山县"));
		districts.add(new District("350627", "南靖县"));
		districts.add(new District("350628", "平和县"));
		districts.add(new District("350629", "华安县"));
		districts.add(new District("350681", "龙海市"));
		districtsByCity.put(new City("350600", "漳州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("350701", "市辖区"));
		districts.add(new District("350702", "延平区"));
		districts.add(new District("350721", "顺昌县"));
		districts.add(new District("350722", "浦城县"));
		districts.add(new District("350723", "光泽县"));
		districts.add(new District("350724", "松溪县"));
		districts.add(new District("350725", "政和县"));
		districts.add(new District("350781", "邵武市"));
		districts.add(new District("350782", "武夷山市"));
		districts.add(new District("350783", "建瓯市"));
		districts.add(new District("350784", "建阳市"));
		districtsByCity.put(new City("350700", "南平市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("350801", "市辖区"));
		districts.add(new District("350802", "新罗区"));
		districts.add(new District("350821", "长汀县"));
		districts.add(new District("350822", "永定县"));
		districts.add(new District("350823", "上杭县"));
		districts.add(new District("350824", "武平县"));
		districts.add(new District("350825", "连城县"));
		districts.add(new District("350881", "漳平市"));
		districtsByCity.put(new City("350800", "龙岩市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("350901", "市辖区"));
		districts.add(new District("350902", "蕉城区"));
		districts.add(new District("350921", "霞浦县"));
		districts.add(new District("350922", "古田县"));
		districts.add(new District("350923", "屏南县"));
		districts.add(new District("350924", "寿宁县"));
		districts.add(new District("350925", "周宁县"));
		districts.add(new District("350926", "柘荣县"));
		districts.add(new District("350981", "福安市"));
		districts.add(new District("350982", "福鼎市"));
		districtsByCity.put(new City("350900", "宁德市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("360101", "市辖区"));
		districts.add(new District("360102", "东湖区"));
		districts.add(new District("360103", "西湖区"));
		districts.add(new District("360104", "青云谱区"));
		districts.add(new District("360105", "湾里区"));
		districts.add(new District("360111", "青山湖区"));
		districts.add(new District("360121", "南昌县"));
		districts.add(new District("360122", "新建县"));
		districts.add(new District("360123", "安义县"));
		districts.add(new District("360124", "进贤县"));
		districtsByCity.put(new City("360100", "南昌市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("360201", "市辖区"));
		districts.add(new District("360202", "昌江区"));
		districts.add(new District("360203", "珠山区"));
		districts.add(new District("360222", "浮梁县"));
		districts.add(new District("360281", "乐平市"));
		districtsByCity.put(new City("360200", "景德镇市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("360301", "市辖区"));
		districts.add(new District("360302", "安源区"));
		districts.add(new District("360313", "湘东区"));
		districts.add(new District("360321", "莲花县"));
		districts.add(new District("360322", "上栗县"));
		districts.add(new District("360323", "芦溪县"));
		districtsByCity.put(new City("360300", "萍乡市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("360401", "市辖区"));
		districts.add(new District("360402", "庐山区"));
		districts.add(new District("360403", "浔阳区"));
		districts.add(new District("360421", "九江县"));
		districts.add(new District("360423", "武宁县"));
		districts.add(new District("360424", "修水县"));
		districts.add(new District("360425", "永修县"));
		districts.add(new District("360426", "德安县"));
		districts.add(new District("360427", "星子县"));
		districts.add(new District("360428", "都昌县"));
		districts.add(new District("360429", "湖口县"));
		districts.add(new District("360430", "彭泽县"));
		districts.add(new District("360481", "瑞昌市"));
		// Codes ending in "81" and "82" sit after the "2x" codes in the same list. The prefix
		// "3604" still matches key 360400.
		districts.add(new District("360482", "共青城市"));
		districtsByCity.put(new City("360400", "九江市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("360501", "市辖区"));
		districts.add(new District("360502", "渝水区"));
		districts.add(new District("360521", "分宜县"));
		districtsByCity.put(new City("360500", "新余市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("360601", "市辖区"));
		districts.add(new District("360602", "月湖区"));
		districts.add(new District("360622", "余江县"));
		districts.add(new District("360681", "贵溪市"));
		districtsByCity.put(new City("360600", "鹰潭市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("360701", "市辖区"));
		districts.add(new District("360702", "章贡区"));
		districts.add(new District("360721", "赣县"));
		districts.add(new District("360722", "信丰县"));
		districts.add(new District("360723", "大余县"));
		districts.add(new District("360724", "上犹县"));
		districts.add(new District("360725", "崇义县"));
		districts.add(new District("360726", "安远县"));
		districts.add(new District("360727", "龙南县"));
		districts.add(new District("360728", "定南县"));
		districts.add(new District("360729", "全南县"));
		districts.add(new District("360730", "宁都县"));
		districts.add(new District("360731", "于都县"));
		districts.add(new District("360732", "兴国县"));
		districts.add(new District("360733", "会昌县"));
		districts.add(new District("360734", "寻乌县"));
		districts.add(new District("360735", "石城县"));
		districts.add(new District("360781", "瑞金市"));
		districts.add(new District("360782", "南康市"));
		districtsByCity.put(new City("360700", "赣州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("360801", "市辖区"));
		districts.add(new District("360802", "吉州区"));
		districts.add(new District("360803", "青原区"));
		districts.add(new District("360821", "吉安县"));
		districts.add(new District("360822", "吉水县"));
		districts.add(new District("360823", "峡江县"));
		districts.add(new District("360824", "新干县"));
		districts.add(new District("360825", "永丰县"));
		districts.add(new District("360826", "泰和县"));
		districts.add(new District("360827", "遂川县"));
		districts.add(new District("360828", "万安县"));
		districts.add(new District("360829", "安福县"));
		districts.add(new District("360830", "永新县"));
		districts.add(new District("360881", "井冈山市"));
		districtsByCity.put(new City("360800", "吉安市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("360901", "市辖区"));
		districts.add(new District("360902", "袁州区"));
		districts.add(new District("360921", "奉新县"));
		districts.add(new District("360922", "万载县"));
		districts.add(new District("360923", "上高县"));
		districts.add(new District("360924", "宜丰县"));
		districts.add(new District("360925", "靖安县"));
		districts.add(new District("360926", "铜鼓县"));
		districts.add(new District("360981", "丰城市"));
		districts.add(new District("360982", "樟树市"));
		districts.add(new District("360983", "高安市"));
		districtsByCity.put(new City("360900", "宜春市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("361001", "市辖区"));
		districts.add(new District("361002", "临川区"));
		districts.add(new District("361021", "南城县"));
		districts.add(new District("361022", "黎川县"));
		districts.add(new District("361023", "南丰县"));
		districts.add(new District("361024", "崇仁县"));
		districts.add(new District("361025", "乐安县"));
		districts.add(new District("361026", "宜黄县"));
		districts.add(new District("361027", "金溪县"));
		districts.add(new District("361028", "资溪县"));
		districts.add(new District("361029", "东乡县"));
		districts.add(new District("361030", "广昌县"));
		districtsByCity.put(new City("361000", "抚州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("361101", "市辖区"));
		districts.add(new District("361102", "信州区"));
		districts.add(new District("361121", "上饶县"));
		districts.add(new District("361122", "广丰县"));
		districts.add(new District("361123", "玉山县"));
		districts.add(new District("361124", "铅山县"));
		districts.add(new District("361125", "横峰县"));
		districts.add(new District("361126", "弋阳县"));
		districts.add(new District("361127", "余干县"));
		districts.add(new District("361128", "鄱阳县"));
		districts.add(new District("361129", "万年县"));
		districts.add(new District("361130", "婺源县"));
		districts.add(new District("361181", "德兴市"));
		districtsByCity.put(new City("361100", "上饶市"), districts);

		districts = new ArrayList<District>();
		districts.add(new District("370101", "市辖区"));
		districts.add(new District("370102", "历下区"));
		// "市中区" recurs as "370402" and "370802". Each shares its first four characters with its
		// own key.
		districts.add(new District("370103", "市中区"));
		districts.add(new District("370104", "槐荫区"));
		districts.add(new District("370105", "天桥区"));
		districts.add(new District("370112", "历城区"));
		districts.add(new District("370113", "长清区"));
		districts.add(new District("370124", "平阴县"));
		districts.add(new District("370125", "济阳县"));
		districts.add(new District("370126", "商河县"));
		districts.add(new District("370181", "章丘市"));
		districtsByCity.put(new City("370100", "济南市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("370201", "市辖区"));
		districts.add(new District("370202", "市南区"));
		districts.add(new District("370203", "市北区"));
		districts.add(new District("370211", "黄岛区"));
		districts.add(new District("370212", "崂山区"));
		districts.add(new District("370213", "李沧区"));
		districts.add(new District("370214", "城阳区"));
		districts.add(new District("370281", "胶州市"));
		districts.add(new District("370282", "即墨市"));
		districts.add(new District("370283", "平度市"));
		districts.add(new District("370285", "莱西市"));
		districtsByCity.put(new City("370200", "青岛市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("370301", "市辖区"));
		districts.add(new District("370302", "淄川区"));
		districts.add(new District("370303", "张店区"));
		districts.add(new District("370304", "博山区"));
		districts.add(new District("370305", "临淄区"));
		districts.add(new District("370306", "周村区"));
		districts.add(new District("370321", "桓台县"));
		districts.add(new District("370322", "高青县"));
		districts.add(new District("370323", "沂源县"));
		districtsByCity.put(new City("370300", "淄博市"), districts);

		districts = new ArrayList<District>();
		districts.add(new District("370401", "市辖区"));
		districts.add(new District("370402", "市中区"));
		districts.add(new District("370403", "薛城区"));
		districts.add(new District("370404", "峄城区"));
		districts.add(new District("370405", "台儿庄区"));
		districts.add(new District("370406", "山亭区"));
		districts.add(new District("370481", "滕州市"));
		districtsByCity.put(new City("370400", "枣庄市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("370501", "市辖区"));
		districts.add(new District("370502", "东营区"));
		districts.add(new District("370503", "河口区"));
		districts.add(new District("370521", "垦利县"));
		districts.add(new District("370522", "利津县"));
		districts.add(new District("370523", "广饶县"));
		districtsByCity.put(new City("370500", "东营市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("370601", "市辖区"));
		districts.add(new District("370602", "芝罘区"));
		districts.add(new District("370611", "福山区"));
		districts.add(new District("370612", "牟平区"));
		districts.add(new District("370613", "莱山区"));
		districts.add(new District("370634", "长岛县"));
		districts.add(new District("370681", "龙口市"));
		districts.add(new District("370682", "莱阳市"));
		districts.add(new District("370683", "莱州市"));
		districts.add(new District("370684", "蓬莱市"));
		districts.add(new District("370685", "招远市"));
		districts.add(new District("370686", "栖霞市"));
		districts.add(new District("370687", "海阳市"));
		districtsByCity.put(new City("370600", "烟台市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("370701", "市辖区"));
		districts.add(new District("370702", "潍城区"));
		districts.add(new District("370703", "寒亭区"));
		districts.add(new District("370704", "坊子区"));
		districts.add(new District("370705", "奎文区"));
		districts.add(new District("370724", "临朐县"));
		districts.add(new District("370725", "昌乐县"));
		districts.add(new District("370781", "青州市"));
		districts.add(new District("370782", "诸城市"));
		districts.add(new District("370783", "寿光市"));
		districts.add(new District("370784", "安丘市"));
		districts.add(new District("370785", "高密市"));
		districts.add(new District("370786", "昌邑市"));
		districtsByCity.put(new City("370700", "潍坊市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("370801", "市辖区"));
		districts.add(new District("370802", "市中区"));
		districts.add(new District("370811", "任城区"));
		districts.add(new District("370826", "微山县"));
		districts.add(new District("370827", "鱼台县"));
		districts.add(new District("370828", "金乡县"));
		districts.add(new District("370829", "嘉祥县"));
		districts.add(new District("370830", "汶上县"));
		districts.add(new District("370831", "泗水县"));
		districts.add(new District("370832", "梁山县"));
		districts.add(new District("370881", "曲阜市"));
		districts.add(new District("370882", "兖州市"));
		districts.add(new District("370883", "邹城市"));
		districtsByCity.put(new City("370800", "济宁市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("370901", "市辖区"));
		districts.add(new District("370902", "泰山区"));
		districts.add(new District("370911", "岱岳区"));
		districts.add(new District("370921", "宁阳县"));
		districts.add(new District("370923", "东平县"));
		districts.add(new District("370982", "新泰市"));
		districts.add(new District("370983", "肥城市"));
		districtsByCity.put(new City("370900", "泰安市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("371001", "市辖区"));
		districts.add(new District("371002", "环翠区"));
		districts.add(new District("371081", "文登市"));
		districts.add(new District("371082", "荣成市"));
		districts.add(new District("371083", "乳山市"));
		districtsByCity.put(new City("371000", "威海市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("371101", "市辖区"));
		districts.add(new District("371102", "东港区"));
		districts.add(new District("371103", "岚山区"));
		districts.add(new District("371121", "五莲县"));
		districts.add(new District("371122", "莒县"));
		districtsByCity.put(new City("371100", "日照市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("371201", "市辖区"));
		districts.add(new District("371202", "莱城区"));
		districts.add(new District("371203", "钢城区"));
		// Three entries, of which the first is the "市辖区" row, leaving two named districts for
		// 371200.
		districtsByCity.put(new City("371200", "莱芜市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("371301", "市辖区"));
		districts.add(new District("371302", "兰山区"));
		districts.add(new District("371311", "罗庄区"));
		districts.add(new District("371312", "河东区"));
		districts.add(new District("371321", "沂南县"));
		districts.add(new District("371322", "郯城县"));
		districts.add(new District("371323", "沂水县"));
		districts.add(new District("371324", "苍山县"));
		districts.add(new District("371325", "费县"));
		districts.add(new District("371326", "平邑县"));
		districts.add(new District("371327", "莒南县"));
		districts.add(new District("371328", "蒙阴县"));
		districts.add(new District("371329", "临沭县"));
		districtsByCity.put(new City("371300", "临沂市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("371401", "市辖区"));
		districts.add(new District("371402", "德城区"));
		districts.add(new District("371421", "陵县"));
		districts.add(new District("371422", "宁津县"));
		districts.add(new District("371423", "庆云县"));
		districts.add(new District("371424", "临邑县"));
		districts.add(new District("371425", "齐河县"));
		districts.add(new District("371426", "平原县"));
		districts.add(new District("371427", "夏津县"));
		districts.add(new District("371428", "武城县"));
		districts.add(new District("371481", "乐陵市"));
		districts.add(new District("371482", "禹城市"));
		districtsByCity.put(new City("371400", "德州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("371501", "市辖区"));
		districts.add(new District("371502", "东昌府区"));
		districts.add(new District("371521", "阳谷县"));
		districts.add(new District("371522", "莘县"));
		districts.add(new District("371523", "茌平县"));
		districts.add(new District("371524", "东阿县"));
		districts.add(new District("371525", "冠县"));
		districts.add(new District("371526", "高唐县"));
		districts.add(new District("371581", "临清市"));
		districtsByCity.put(new City("371500", "聊城市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("371601", "市辖区"));
		districts.add(new District("371602", "滨城区"));
		districts.add(new District("371621", "惠民县"));
		districts.add(new District("371622", "阳信县"));
		districts.add(new District("371623", "无棣县"));
		districts.add(new District("371624", "沾化县"));
		districts.add(new District("371625", "博兴县"));
		districts.add(new District("371626", "邹平县"));
		districtsByCity.put(new City("371600", "滨州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("371701", "市辖区"));
		districts.add(new District("371702", "牡丹区"));
		districts.add(new District("371721", "曹县"));
		districts.add(new District("371722", "单县"));
		districts.add(new District("371723", "成武县"));
		districts.add(new District("371724", "巨野县"));
		districts.add(new District("371725", "郓城县"));
		districts.add(new District("371726", "鄄城县"));
		districts.add(new District("371727", "定陶县"));
		districts.add(new District("371728", "东明县"));
		districtsByCity.put(new City("371700", "菏泽市"), districts);
		
		districts = new ArrayList<District>();
		// Same prefix rule with "4101" for key 410100.
		districts.add(new District("410101", "市辖区"));
		districts.add(new District("410102", "中原区"));
		districts.add(new District("410103", "二七区"));
		districts.add(new District("410104", "管城回族区"));
		districts.add(new District("410105", "金水区"));
		districts.add(new District("410106", "上街区"));
		districts.add(new District("410108", "惠济区"));
		districts.add(new District("410122", "中牟县"));
		districts.add(new District("410181", "巩义市"));
		districts.add(new District("410182", "荥阳市"));
		districts.add(new District("410183", "新密市"));
		districts.add(new District("410184", "新郑市"));
		districts.add(new District("410185", "登封市"));
		districtsByCity.put(new City("410100", "郑州市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("410201", "市辖区"));
		districts.add(new District("410202", "龙亭区"));
		districts.add(new District("410203", "顺河回族区"));
		districts.add(new District("410204", "鼓楼区"));
		districts.add(new District("410205", "禹王台区"));
		districts.add(new District("410211", "金明区"));
		districts.add(new District("410221", "杞县"));
		districts.add(new District("410222", "通许县"));
		districts.add(new District("410223", "尉氏县"));
		districts.add(new District("410224", "开封县"));
		districts.add(new District("410225", "兰考县"));
		districtsByCity.put(new City("410200", "开封市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("410301", "市辖区"));
		districts.add(new District("410302", "老城区"));
		districts.add(new District("410303", "西工区"));
		districts.add(new District("410304", "瀍河回族区"));
		districts.add(new District("410305", "涧西区"));
		districts.add(new District("410306", "吉利区"));
		districts.add(new District("410311", "洛龙区"));
		districts.add(new District("410322", "孟津县"));
		districts.add(new District("410323", "新安县"));
		districts.add(new District("410324", "栾川县"));
		districts.add(new District("410325", "嵩县"));
		districts.add(new District("410326", "汝阳县"));
		districts.add(new District("410327", "宜阳县"));
		districts.add(new District("410328", "洛宁县"));
		districts.add(new District("410329", "伊川县"));
		districts.add(new District("410381", "偃师市"));
		// The largest group in this part of the table: sixteen entries under key 410300, all with
		// the prefix "4103".
		districtsByCity.put(new City("410300", "洛阳市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("410401", "市辖区"));
		districts.add(new District("410402", "新华区"));
		districts.add(new District("410403", "卫东区"));
		districts.add(new District("410404", "石龙区"));
		districts.add(new District("410411", "湛河区"));
		districts.add(new District("410421", "宝丰县"));
		districts.add(new District("410422", "叶县"));
		districts.add(new District("410423", "鲁山县"));
		districts.add(new District("410425", "郏县"));
		districts.add(new District("410481", "舞钢市"));
		districts.add(new District("410482", "汝州市"));
		districtsByCity.put(new City("410400", "平顶山市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("410501", "市辖区"));
		districts.add(new District("410502", "文峰区"));
		districts.add(new District("410503", "北关区"));
		districts.add(new District("410505", "殷都区"));
		districts.add(new District("410506", "龙安区"));
		districts.add(new District("410522", "安阳县"));
		districts.add(new District("410523", "汤阴县"));
		districts.add(new District("410526", "滑县"));
		districts.add(new District("410527", "内黄县"));
		districts.add(new District("410581", "林州市"));
		districtsByCity.put(new City("410500", "安阳市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("410601", "市辖区"));
		districts.add(new District("410602", "鹤山区"));
		districts.add(new District("410603", "山城区"));
		districts.add(new District("410611", "淇滨区"));
		districts.add(new District("410621", "浚县"));
		districts.add(new District("410622", "淇县"));
		districtsByCity.put(new City("410600", "鹤壁市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("410701", "市辖区"));
		districts.add(new District("410702", "红旗区"));
		districts.add(new District("410703", "卫滨区"));
		districts.add(new District("410704", "凤泉区"));
		districts.add(new District("410711", "牧野区"));
		districts.add(new District("410721", "新乡县"));
		districts.add(new District("410724", "获嘉县"));
		districts.add(new District("410725", "原阳县"));
		districts.add(new District("410726", "延津县"));
		districts.add(new District("410727", "封丘县"));
		districts.add(new District("410728", "长垣县"));
		districts.add(new District("410781", "卫辉市"));
		districts.add(new District("410782", "辉县市"));
		districtsByCity.put(new City("410700", "新乡市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("410801", "市辖区"));
		districts.add(new District("410802", "解放区"));
		districts.add(new District("410803", "中站区"));
		districts.add(new District("410804", "马村区"));
		districts.add(new District("410811", "山阳区"));
		districts.add(new District("410821", "修武县"));
		districts.add(new District("410822", "博爱县"));
		districts.add(new District("410823", "武陟县"));
		districts.add(new District("410825", "温县"));
		districts.add(new District("410882", "沁阳市"));
		districts.add(new District("410883", "孟州市"));
		districtsByCity.put(new City("410800", "焦作市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("410901", "市辖区"));
		districts.add(new District("410902", "华龙区"));
		districts.add(new District("410922", "清丰县"));
		districts.add(new District("410923", "南乐县"));
		districts.add(new District("410926", "范县"));
		districts.add(new District("410927", "台前县"));
		districts.add(new District("410928", "濮阳县"));
		districtsByCity.put(new City("410900", "濮阳市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("411001", "市辖区"));
		districts.add(new District("411002", "魏都区"));
		districts.add(new District("411023", "许昌县"));
		districts.add(new District("411024", "鄢陵县"));
		districts.add(new District("411025", "襄城县"));
		districts.add(new District("411081", "禹州市"));
		districts.add(new District("411082", "长葛市"));
		districtsByCity.put(new City("411000", "许昌市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("411101", "市辖区"));
		districts.add(new District("411102", "源汇区"));
		districts.add(new District("411103", "郾城区"));
		districts.add(new District("411104", "召陵区"));
		districts.add(new District("411121", "舞阳县"));
		districts.add(new District("411122", "临颍县"));
		districtsByCity.put(new City("411100", "漯河市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("411201", "市辖区"));
		districts.add(new District("411202", "湖滨区"));
		districts.add(new District("411221", "渑池县"));
		districts.add(new District("411222", "陕县"));
		districts.add(new District("411224", "卢氏县"));
		districts.add(new District("411281", "义马市"));
		districts.add(new District("411282", "灵宝市"));
		districtsByCity.put(new City("411200", "三门峡市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("411301", "市辖区"));
		districts.add(new District("411302", "宛城区"));
		districts.add(new District("411303", "卧龙区"));
		districts.add(new District("411321", "南召县"));
		districts.add(new District("411322", "方城县"));
		districts.add(new District("411323", "西峡县"));
		districts.add(new District("411324", "镇平县"));
		districts.add(new District("411325", "内乡县"));
		districts.add(new District("411326", "淅川县"));
		districts.add(new District("411327", "社旗县"));
		districts.add(new District("411328", "唐河县"));
		districts.add(new District("411329", "新野县"));
		districts.add(new District("411330", "桐柏县"));
		districts.add(new District("411381", "邓州市"));
		districtsByCity.put(new City("411300", "南阳市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("411401", "市辖区"));
		districts.add(new District("411402", "梁园区"));
		districts.add(new District("411403", "睢阳区"));
		districts.add(new District("411421", "民权县"));
		districts.add(new District("411422", "睢县"));
		districts.add(new District("411423", "宁陵县"));
		districts.add(new District("411424", "柘城县"));
		districts.add(new District("411425", "虞城县"));
		districts.add(new District("411426", "夏邑县"));
		districts.add(new District("411481", "永城市"));
		districtsByCity.put(new City("411400", "商丘市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("411501", "市辖区"));
		districts.add(new District("411502", "浉河区"));
		districts.add(new District("411503", "平桥区"));
		districts.add(new District("411521", "罗山县"));
		districts.add(new District("411522", "光山县"));
		districts.add(new District("411523", "新县"));
		districts.add(new District("411524", "商城县"));
		districts.add(new District("411525", "固始县"));
		districts.add(new District("411526", "潢川县"));
		districts.add(new District("411527", "淮滨县"));
		districts.add(new District("411528", "息县"));
		districtsByCity.put(new City("411500", "信阳市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("411601", "市辖区"));
		districts.add(new District("411602", "川汇区"));
		districts.add(new District("411621", "扶沟县"));
		districts.add(new District("411622", "西华县"));
		districts.add(new District("411623", "商水县"));
		districts.add(new District("411624", "沈丘县"));
		districts.add(new District("411625", "郸城县"));
		districts.add(new District("411626", "淮阳县"));
		districts.add(new District("411627", "太康县"));
		districts.add(new District("411628", "鹿邑县"));
		districts.add(new District("411681", "项城市"));
		districtsByCity.put(new City("411600", "周口市"), districts);
		
		districts = new ArrayList<District>();
		districts.add(new District("411701", "市辖区"));
		districts.add(new District("411702", "驿城区"));
		districts.add(new District("411721", "西平县"));
		districts.add(new District("411722", "上蔡县"));
		districts.add(new District("411723", "平舆县"));
		districts.add(new District("411724", "正阳县"));
		districts.add(new District("411725", "确山县"));
		districts.add(new District("411726", "泌阳县"));
		districts.add(new District("411727", "汝南县"));
		districts.add(new District("411728", "遂平县"));
		districts.add(new District("411729", "新蔡县"));
		// The last put. After it returns, every key added above maps to its own non-empty list,
		// and the method adds nothing more.
		districtsByCity.put(new City("411700", "驻马店市"), districts);
		
	}

    /**
     * The map passed in must exist before loadCityDistricts runs. The loader only calls put,
     * so a null map throws NullPointerException on the first entry. Every key is a freshly
     * constructed City, so a later get finds a list only if City equality compares contents rather
     * than identity. The Map interface guarantees no iteration order. Whether the ascending order
     * written below survives depends on the map implementation passed in.
     */
    // Fills the city-to-district table for one range of administrative codes.
    private static void loadCityDistricts(Map<City, List<District>> districts) {
        {
            // This is the only block with province prefix 41 in this method; the method's range
            // starts partway into a province. Each block opens its own brace scope so the name
            // districtList can be declared again without a clash. Each block also creates a fresh
            // list, so no two cities ever share one list object.
            List<District> districtList = new ArrayList<District>();
            // This list holds a single district, 419001. A one-element list is still a normal
            // entry, so callers see size 1, not a special case.
            districtList.add(new District("419001", "济源市"));
            // The city name 省直辖县级行政区划 also appears at 429000 and 469000. The name alone cannot
            // tell these three keys apart, but the codes (41…, 42…, 46…) can. Look up by code, not
            // by display name. Both constructors take the code first and the name second. Both
            // arguments are string literals, so swapping them would still compile, and the mistake
            // would only show up at runtime.
            districts.put(new City("419000", "省直辖县级行政区划"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // In most prefecture-level cities, the 01 suffix is the row 市辖区 rather than a named
            // district. It is stored like any other district, so anything that lists a city's
            // districts will show it as an entry. Not every city has this row; see 422800 and
            // 500100.
            districtList.add(new District("420101", "市辖区"));
            districtList.add(new District("420102", "江岸区"));
            districtList.add(new District("420103", "江汉区"));
            districtList.add(new District("420104", "硚口区"));
            districtList.add(new District("420105", "汉阳区"));
            districtList.add(new District("420106", "武昌区"));
            districtList.add(new District("420107", "青山区"));
            // The district codes jump from 420107 to 420111. Suffixes are not contiguous, so a
            // district's position in the list cannot be derived from its code, or the reverse.
            districtList.add(new District("420111", "洪山区"));
            districtList.add(new District("420112", "东西湖区"));
            districtList.add(new District("420113", "汉南区"));
            districtList.add(new District("420114", "蔡甸区"));
            districtList.add(new District("420115", "江夏区"));
            districtList.add(new District("420116", "黄陂区"));
            districtList.add(new District("420117", "新洲区"));
            // The city key is the district prefix followed by 00. For example, 420117 gives prefix
            // 4201, which gives key 420100. put replaces any value already stored under an equal
            // key. If this block were repeated, the later list would silently replace this one.
            districts.put(new City("420100", "武汉市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 420201 市辖区 row sits at index 0 here, as it does in most city lists. Lists keep
            // their insertion order, so each list reads in ascending code order as written.
            districtList.add(new District("420201", "市辖区"));
            districtList.add(new District("420202", "黄石港区"));
            districtList.add(new District("420203", "西塞山区"));
            districtList.add(new District("420204", "下陆区"));
            districtList.add(new District("420205", "铁山区"));
            districtList.add(new District("420222", "阳新县"));
            // 420281 大冶市 uses a suffix above 80. In this table, county-level cities named …市 carry
            // such suffixes, for example 420682 老河口市 and 440183 增城市. Suffixes 21–80 are mostly
            // counties named …县.
            districtList.add(new District("420281", "大冶市"));
            districts.put(new City("420200", "黄石市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("420301", "市辖区"));
            districtList.add(new District("420302", "茅箭区"));
            districtList.add(new District("420303", "张湾区"));
            districtList.add(new District("420321", "郧县"));
            districtList.add(new District("420322", "郧西县"));
            districtList.add(new District("420323", "竹山县"));
            districtList.add(new District("420324", "竹溪县"));
            districtList.add(new District("420325", "房县"));
            districtList.add(new District("420381", "丹江口市"));
            districts.put(new City("420300", "十堰市"), districtList);
        }
        {
            // The city codes jump from 420300 to 420500, and no 420400 block exists. Like district
            // codes, city codes have gaps and cannot be generated by counting.
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("420501", "市辖区"));
            districtList.add(new District("420502", "西陵区"));
            districtList.add(new District("420503", "伍家岗区"));
            districtList.add(new District("420504", "点军区"));
            districtList.add(new District("420505", "猇亭区"));
            districtList.add(new District("420506", "夷陵区"));
            districtList.add(new District("420525", "远安县"));
            districtList.add(new District("420526", "兴山县"));
            districtList.add(new District("420527", "秭归县"));
            districtList.add(new District("420528", "长阳土家族自治县"));
            districtList.add(new District("420529", "五峰土家族自治县"));
            districtList.add(new District("420581", "宜都市"));
            districtList.add(new District("420582", "当阳市"));
            districtList.add(new District("420583", "枝江市"));
            districts.put(new City("420500", "宜昌市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("420601", "市辖区"));
            districtList.add(new District("420602", "襄城区"));
            // The district codes jump from 420602 to 420606. Removed codes leave holes that later
            // codes do not fill.
            districtList.add(new District("420606", "樊城区"));
            districtList.add(new District("420607", "襄州区"));
            districtList.add(new District("420624", "南漳县"));
            districtList.add(new District("420625", "谷城县"));
            districtList.add(new District("420626", "保康县"));
            districtList.add(new District("420682", "老河口市"));
            districtList.add(new District("420683", "枣阳市"));
            districtList.add(new District("420684", "宜城市"));
            districts.put(new City("420600", "襄阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("420701", "市辖区"));
            districtList.add(new District("420702", "梁子湖区"));
            districtList.add(new District("420703", "华容区"));
            districtList.add(new District("420704", "鄂城区"));
            districts.put(new City("420700", "鄂州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("420801", "市辖区"));
            districtList.add(new District("420802", "东宝区"));
            districtList.add(new District("420804", "掇刀区"));
            districtList.add(new District("420821", "京山县"));
            districtList.add(new District("420822", "沙洋县"));
            districtList.add(new District("420881", "钟祥市"));
            districts.put(new City("420800", "荆门市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("420901", "市辖区"));
            districtList.add(new District("420902", "孝南区"));
            districtList.add(new District("420921", "孝昌县"));
            districtList.add(new District("420922", "大悟县"));
            districtList.add(new District("420923", "云梦县"));
            districtList.add(new District("420981", "应城市"));
            districtList.add(new District("420982", "安陆市"));
            districtList.add(new District("420984", "汉川市"));
            districts.put(new City("420900", "孝感市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("421001", "市辖区"));
            districtList.add(new District("421002", "沙市区"));
            districtList.add(new District("421003", "荆州区"));
            districtList.add(new District("421022", "公安县"));
            districtList.add(new District("421023", "监利县"));
            districtList.add(new District("421024", "江陵县"));
            districtList.add(new District("421081", "石首市"));
            districtList.add(new District("421083", "洪湖市"));
            districtList.add(new District("421087", "松滋市"));
            districts.put(new City("421000", "荆州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("421101", "市辖区"));
            districtList.add(new District("421102", "黄州区"));
            districtList.add(new District("421121", "团风县"));
            districtList.add(new District("421122", "红安县"));
            districtList.add(new District("421123", "罗田县"));
            districtList.add(new District("421124", "英山县"));
            districtList.add(new District("421125", "浠水县"));
            districtList.add(new District("421126", "蕲春县"));
            districtList.add(new District("421127", "黄梅县"));
            districtList.add(new District("421181", "麻城市"));
            districtList.add(new District("421182", "武穴市"));
            districts.put(new City("421100", "黄冈市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("421201", "市辖区"));
            districtList.add(new District("421202", "咸安区"));
            districtList.add(new District("421221", "嘉鱼县"));
            districtList.add(new District("421222", "通城县"));
            districtList.add(new District("421223", "崇阳县"));
            districtList.add(new District("421224", "通山县"));
            districtList.add(new District("421281", "赤壁市"));
            districts.put(new City("421200", "咸宁市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("421301", "市辖区"));
            districtList.add(new District("421303", "曾都区"));
            districtList.add(new District("421321", "随县"));
            districtList.add(new District("421381", "广水市"));
            districts.put(new City("421300", "随州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // Prefecture blocks (自治州) have no 市辖区 row; the list starts with a city at suffix 01,
            // here 422801 恩施市. Code that assumes index 0 is 市辖区 would pick a real city here.
            districtList.add(new District("422801", "恩施市"));
            districtList.add(new District("422802", "利川市"));
            districtList.add(new District("422822", "建始县"));
            districtList.add(new District("422823", "巴东县"));
            districtList.add(new District("422825", "宣恩县"));
            districtList.add(new District("422826", "咸丰县"));
            districtList.add(new District("422827", "来凤县"));
            districtList.add(new District("422828", "鹤峰县"));
            districts.put(new City("422800", "恩施土家族苗族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The codes under 429000 start at 429004, not 429001. The first element of a list does
            // not always carry suffix 01.
            districtList.add(new District("429004", "仙桃市"));
            districtList.add(new District("429005", "潜江市"));
            districtList.add(new District("429006", "天门市"));
            // 429021 shares the 4290 prefix with the three cities above it. All four sit under one
            // 省直辖县级行政区划 key, even though their names end in different unit types.
            districtList.add(new District("429021", "神农架林区"));
            districts.put(new City("429000", "省直辖县级行政区划"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes from 42 to 43 at this block. Blocks run in ascending
            // city code across provinces, so each province's cities form one contiguous run in
            // this method.
            districtList.add(new District("430101", "市辖区"));
            districtList.add(new District("430102", "芙蓉区"));
            districtList.add(new District("430103", "天心区"));
            districtList.add(new District("430104", "岳麓区"));
            districtList.add(new District("430105", "开福区"));
            districtList.add(new District("430111", "雨花区"));
            districtList.add(new District("430112", "望城区"));
            districtList.add(new District("430121", "长沙县"));
            districtList.add(new District("430124", "宁乡县"));
            districtList.add(new District("430181", "浏阳市"));
            districts.put(new City("430100", "长沙市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("430201", "市辖区"));
            districtList.add(new District("430202", "荷塘区"));
            districtList.add(new District("430203", "芦淞区"));
            districtList.add(new District("430204", "石峰区"));
            districtList.add(new District("430211", "天元区"));
            // 430221 株洲县 and its parent 430200 株洲市 share the stem 株洲. Only the suffix and the
            // trailing character tell the county apart from the city.
            districtList.add(new District("430221", "株洲县"));
            districtList.add(new District("430223", "攸县"));
            districtList.add(new District("430224", "茶陵县"));
            districtList.add(new District("430225", "炎陵县"));
            districtList.add(new District("430281", "醴陵市"));
            districts.put(new City("430200", "株洲市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("430301", "市辖区"));
            districtList.add(new District("430302", "雨湖区"));
            districtList.add(new District("430304", "岳塘区"));
            districtList.add(new District("430321", "湘潭县"));
            districtList.add(new District("430381", "湘乡市"));
            districtList.add(new District("430382", "韶山市"));
            districts.put(new City("430300", "湘潭市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("430401", "市辖区"));
            // This list starts 430401 then 430405. The suffixes 02–04 are absent, so the first
            // named district is not always suffix 02.
            districtList.add(new District("430405", "珠晖区"));
            districtList.add(new District("430406", "雁峰区"));
            districtList.add(new District("430407", "石鼓区"));
            districtList.add(new District("430408", "蒸湘区"));
            districtList.add(new District("430412", "南岳区"));
            districtList.add(new District("430421", "衡阳县"));
            districtList.add(new District("430422", "衡南县"));
            districtList.add(new District("430423", "衡山县"));
            districtList.add(new District("430424", "衡东县"));
            districtList.add(new District("430426", "祁东县"));
            districtList.add(new District("430481", "耒阳市"));
            districtList.add(new District("430482", "常宁市"));
            districts.put(new City("430400", "衡阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("430501", "市辖区"));
            districtList.add(new District("430502", "双清区"));
            districtList.add(new District("430503", "大祥区"));
            districtList.add(new District("430511", "北塔区"));
            districtList.add(new District("430521", "邵东县"));
            districtList.add(new District("430522", "新邵县"));
            districtList.add(new District("430523", "邵阳县"));
            districtList.add(new District("430524", "隆回县"));
            districtList.add(new District("430525", "洞口县"));
            districtList.add(new District("430527", "绥宁县"));
            districtList.add(new District("430528", "新宁县"));
            districtList.add(new District("430529", "城步苗族自治县"));
            districtList.add(new District("430581", "武冈市"));
            districts.put(new City("430500", "邵阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("430601", "市辖区"));
            districtList.add(new District("430602", "岳阳楼区"));
            districtList.add(new District("430603", "云溪区"));
            districtList.add(new District("430611", "君山区"));
            districtList.add(new District("430621", "岳阳县"));
            districtList.add(new District("430623", "华容县"));
            districtList.add(new District("430624", "湘阴县"));
            districtList.add(new District("430626", "平江县"));
            districtList.add(new District("430681", "汨罗市"));
            districtList.add(new District("430682", "临湘市"));
            districts.put(new City("430600", "岳阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("430701", "市辖区"));
            districtList.add(new District("430702", "武陵区"));
            districtList.add(new District("430703", "鼎城区"));
            districtList.add(new District("430721", "安乡县"));
            districtList.add(new District("430722", "汉寿县"));
            districtList.add(new District("430723", "澧县"));
            districtList.add(new District("430724", "临澧县"));
            districtList.add(new District("430725", "桃源县"));
            districtList.add(new District("430726", "石门县"));
            districtList.add(new District("430781", "津市市"));
            districts.put(new City("430700", "常德市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("430801", "市辖区"));
            districtList.add(new District("430802", "永定区"));
            districtList.add(new District("430811", "武陵源区"));
            districtList.add(new District("430821", "慈利县"));
            districtList.add(new District("430822", "桑植县"));
            districts.put(new City("430800", "张家界市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("430901", "市辖区"));
            districtList.add(new District("430902", "资阳区"));
            districtList.add(new District("430903", "赫山区"));
            districtList.add(new District("430921", "南县"));
            districtList.add(new District("430922", "桃江县"));
            districtList.add(new District("430923", "安化县"));
            districtList.add(new District("430981", "沅江市"));
            districts.put(new City("430900", "益阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("431001", "市辖区"));
            districtList.add(new District("431002", "北湖区"));
            districtList.add(new District("431003", "苏仙区"));
            districtList.add(new District("431021", "桂阳县"));
            districtList.add(new District("431022", "宜章县"));
            districtList.add(new District("431023", "永兴县"));
            districtList.add(new District("431024", "嘉禾县"));
            districtList.add(new District("431025", "临武县"));
            districtList.add(new District("431026", "汝城县"));
            districtList.add(new District("431027", "桂东县"));
            districtList.add(new District("431028", "安仁县"));
            districtList.add(new District("431081", "资兴市"));
            districts.put(new City("431000", "郴州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("431101", "市辖区"));
            districtList.add(new District("431102", "零陵区"));
            districtList.add(new District("431103", "冷水滩区"));
            districtList.add(new District("431121", "祁阳县"));
            districtList.add(new District("431122", "东安县"));
            districtList.add(new District("431123", "双牌县"));
            districtList.add(new District("431124", "道县"));
            districtList.add(new District("431125", "江永县"));
            districtList.add(new District("431126", "宁远县"));
            districtList.add(new District("431127", "蓝山县"));
            districtList.add(new District("431128", "新田县"));
            districtList.add(new District("431129", "江华瑶族自治县"));
            districts.put(new City("431100", "永州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("431201", "市辖区"));
            districtList.add(new District("431202", "鹤城区"));
            districtList.add(new District("431221", "中方县"));
            districtList.add(new District("431222", "沅陵县"));
            districtList.add(new District("431223", "辰溪县"));
            districtList.add(new District("431224", "溆浦县"));
            districtList.add(new District("431225", "会同县"));
            districtList.add(new District("431226", "麻阳苗族自治县"));
            districtList.add(new District("431227", "新晃侗族自治县"));
            districtList.add(new District("431228", "芷江侗族自治县"));
            districtList.add(new District("431229", "靖州苗族侗族自治县"));
            districtList.add(new District("431230", "通道侗族自治县"));
            districtList.add(new District("431281", "洪江市"));
            districts.put(new City("431200", "怀化市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("431301", "市辖区"));
            districtList.add(new District("431302", "娄星区"));
            districtList.add(new District("431321", "双峰县"));
            districtList.add(new District("431322", "新化县"));
            districtList.add(new District("431381", "冷水江市"));
            districtList.add(new District("431382", "涟源市"));
            districts.put(new City("431300", "娄底市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 湘西 prefecture list starts at 433101 吉首市 and jumps from 433127 to 433130. There
            // is no 市辖区 row and the codes are not contiguous.
            districtList.add(new District("433101", "吉首市"));
            districtList.add(new District("433122", "泸溪县"));
            districtList.add(new District("433123", "凤凰县"));
            districtList.add(new District("433124", "花垣县"));
            districtList.add(new District("433125", "保靖县"));
            districtList.add(new District("433126", "古丈县"));
            districtList.add(new District("433127", "永顺县"));
            districtList.add(new District("433130", "龙山县"));
            districts.put(new City("433100", "湘西土家族苗族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 44 here. The Guangdong blocks run from 440100 to
            // 445300.
            districtList.add(new District("440101", "市辖区"));
            districtList.add(new District("440103", "荔湾区"));
            districtList.add(new District("440104", "越秀区"));
            districtList.add(new District("440105", "海珠区"));
            districtList.add(new District("440106", "天河区"));
            districtList.add(new District("440111", "白云区"));
            districtList.add(new District("440112", "黄埔区"));
            districtList.add(new District("440113", "番禺区"));
            districtList.add(new District("440114", "花都区"));
            districtList.add(new District("440115", "南沙区"));
            districtList.add(new District("440116", "萝岗区"));
            // 440183 and 440184 sit in the county-level-city suffix range even though the other
            // entries in this list are districts. A single list can mix districts, counties and
            // county-level cities.
            districtList.add(new District("440183", "增城市"));
            districtList.add(new District("440184", "从化市"));
            districts.put(new City("440100", "广州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("440201", "市辖区"));
            districtList.add(new District("440203", "武江区"));
            districtList.add(new District("440204", "浈江区"));
            districtList.add(new District("440205", "曲江区"));
            districtList.add(new District("440222", "始兴县"));
            districtList.add(new District("440224", "仁化县"));
            districtList.add(new District("440229", "翁源县"));
            districtList.add(new District("440232", "乳源瑶族自治县"));
            districtList.add(new District("440233", "新丰县"));
            districtList.add(new District("440281", "乐昌市"));
            districtList.add(new District("440282", "南雄市"));
            districts.put(new City("440200", "韶关市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("440301", "市辖区"));
            districtList.add(new District("440303", "罗湖区"));
            districtList.add(new District("440304", "福田区"));
            districtList.add(new District("440305", "南山区"));
            districtList.add(new District("440306", "宝安区"));
            districtList.add(new District("440307", "龙岗区"));
            districtList.add(new District("440308", "盐田区"));
            districts.put(new City("440300", "深圳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("440401", "市辖区"));
            districtList.add(new District("440402", "香洲区"));
            districtList.add(new District("440403", "斗门区"));
            districtList.add(new District("440404", "金湾区"));
            districts.put(new City("440400", "珠海市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("440501", "市辖区"));
            districtList.add(new District("440507", "龙湖区"));
            districtList.add(new District("440511", "金平区"));
            districtList.add(new District("440512", "濠江区"));
            districtList.add(new District("440513", "潮阳区"));
            districtList.add(new District("440514", "潮南区"));
            districtList.add(new District("440515", "澄海区"));
            districtList.add(new District("440523", "南澳县"));
            districts.put(new City("440500", "汕头市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("440601", "市辖区"));
            districtList.add(new District("440604", "禅城区"));
            districtList.add(new District("440605", "南海区"));
            districtList.add(new District("440606", "顺德区"));
            districtList.add(new District("440607", "三水区"));
            districtList.add(new District("440608", "高明区"));
            districts.put(new City("440600", "佛山市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("440701", "市辖区"));
            districtList.add(new District("440703", "蓬江区"));
            districtList.add(new District("440704", "江海区"));
            districtList.add(new District("440705", "新会区"));
            districtList.add(new District("440781", "台山市"));
            districtList.add(new District("440783", "开平市"));
            districtList.add(new District("440784", "鹤山市"));
            districtList.add(new District("440785", "恩平市"));
            districts.put(new City("440700", "江门市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("440801", "市辖区"));
            districtList.add(new District("440802", "赤坎区"));
            districtList.add(new District("440803", "霞山区"));
            districtList.add(new District("440804", "坡头区"));
            districtList.add(new District("440811", "麻章区"));
            districtList.add(new District("440823", "遂溪县"));
            districtList.add(new District("440825", "徐闻县"));
            districtList.add(new District("440881", "廉江市"));
            districtList.add(new District("440882", "雷州市"));
            districtList.add(new District("440883", "吴川市"));
            districts.put(new City("440800", "湛江市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("440901", "市辖区"));
            districtList.add(new District("440902", "茂南区"));
            districtList.add(new District("440903", "茂港区"));
            districtList.add(new District("440923", "电白县"));
            districtList.add(new District("440981", "高州市"));
            districtList.add(new District("440982", "化州市"));
            districtList.add(new District("440983", "信宜市"));
            districts.put(new City("440900", "茂名市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The city codes jump from 440900 to 441200. No 441000 or 441100 block exists, so a
            // missing key for such a code is expected rather than a load failure.
            districtList.add(new District("441201", "市辖区"));
            districtList.add(new District("441202", "端州区"));
            districtList.add(new District("441203", "鼎湖区"));
            districtList.add(new District("441223", "广宁县"));
            districtList.add(new District("441224", "怀集县"));
            districtList.add(new District("441225", "封开县"));
            districtList.add(new District("441226", "德庆县"));
            districtList.add(new District("441283", "高要市"));
            districtList.add(new District("441284", "四会市"));
            districts.put(new City("441200", "肇庆市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("441301", "市辖区"));
            districtList.add(new District("441302", "惠城区"));
            districtList.add(new District("441303", "惠阳区"));
            districtList.add(new District("441322", "博罗县"));
            districtList.add(new District("441323", "惠东县"));
            districtList.add(new District("441324", "龙门县"));
            districts.put(new City("441300", "惠州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("441401", "市辖区"));
            districtList.add(new District("441402", "梅江区"));
            districtList.add(new District("441421", "梅县"));
            districtList.add(new District("441422", "大埔县"));
            districtList.add(new District("441423", "丰顺县"));
            districtList.add(new District("441424", "五华县"));
            districtList.add(new District("441426", "平远县"));
            districtList.add(new District("441427", "蕉岭县"));
            districtList.add(new District("441481", "兴宁市"));
            districts.put(new City("441400", "梅州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("441501", "市辖区"));
            // 441502 is named just 城区. Short generic names like this can repeat across cities, so
            // a district name is only meaningful together with its city.
            districtList.add(new District("441502", "城区"));
            districtList.add(new District("441521", "海丰县"));
            districtList.add(new District("441523", "陆河县"));
            districtList.add(new District("441581", "陆丰市"));
            districts.put(new City("441500", "汕尾市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("441601", "市辖区"));
            districtList.add(new District("441602", "源城区"));
            districtList.add(new District("441621", "紫金县"));
            districtList.add(new District("441622", "龙川县"));
            districtList.add(new District("441623", "连平县"));
            districtList.add(new District("441624", "和平县"));
            districtList.add(new District("441625", "东源县"));
            districts.put(new City("441600", "河源市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("441701", "市辖区"));
            districtList.add(new District("441702", "江城区"));
            districtList.add(new District("441721", "阳西县"));
            districtList.add(new District("441723", "阳东县"));
            districtList.add(new District("441781", "阳春市"));
            districts.put(new City("441700", "阳江市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("441801", "市辖区"));
            districtList.add(new District("441802", "清城区"));
            districtList.add(new District("441803", "清新区"));
            districtList.add(new District("441821", "佛冈县"));
            districtList.add(new District("441823", "阳山县"));
            districtList.add(new District("441825", "连山壮族瑶族自治县"));
            districtList.add(new District("441826", "连南瑶族自治县"));
            districtList.add(new District("441881", "英德市"));
            districtList.add(new District("441882", "连州市"));
            districts.put(new City("441800", "清远市"), districtList);
        }
        {
            // The 441900 东莞市 entry maps to an empty list, not a missing key. A get for this city
            // returns a list with zero elements rather than null, so callers can iterate without a
            // null check but must handle having no district to choose.
            List<District> districtList = new ArrayList<District>();
            districts.put(new City("441900", "东莞市"), districtList);
        }
        {
            // 442000 中山市 follows the same rule as 441900: the key is present with an empty list.
            // Two cities in a row with no districts means an empty list is a normal result, not an
            // error.
            List<District> districtList = new ArrayList<District>();
            districts.put(new City("442000", "中山市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("445101", "市辖区"));
            districtList.add(new District("445102", "湘桥区"));
            districtList.add(new District("445103", "潮安区"));
            districtList.add(new District("445122", "饶平县"));
            districts.put(new City("445100", "潮州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("445201", "市辖区"));
            districtList.add(new District("445202", "榕城区"));
            districtList.add(new District("445203", "揭东区"));
            districtList.add(new District("445222", "揭西县"));
            districtList.add(new District("445224", "惠来县"));
            districtList.add(new District("445281", "普宁市"));
            districts.put(new City("445200", "揭阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("445301", "市辖区"));
            districtList.add(new District("445302", "云城区"));
            districtList.add(new District("445321", "新兴县"));
            districtList.add(new District("445322", "郁南县"));
            districtList.add(new District("445323", "云安县"));
            districtList.add(new District("445381", "罗定市"));
            districts.put(new City("445300", "云浮市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 45 here.
            districtList.add(new District("450101", "市辖区"));
            // 450102 兴宁区 is a different unit from 441481 兴宁市 in the Guangdong range. Similar names
            // across provinces differ by both code and suffix character.
            districtList.add(new District("450102", "兴宁区"));
            districtList.add(new District("450103", "青秀区"));
            districtList.add(new District("450105", "江南区"));
            districtList.add(new District("450107", "西乡塘区"));
            districtList.add(new District("450108", "良庆区"));
            districtList.add(new District("450109", "邕宁区"));
            districtList.add(new District("450122", "武鸣县"));
            districtList.add(new District("450123", "隆安县"));
            districtList.add(new District("450124", "马山县"));
            districtList.add(new District("450125", "上林县"));
            districtList.add(new District("450126", "宾阳县"));
            districtList.add(new District("450127", "横县"));
            districts.put(new City("450100", "南宁市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("450201", "市辖区"));
            districtList.add(new District("450202", "城中区"));
            districtList.add(new District("450203", "鱼峰区"));
            districtList.add(new District("450204", "柳南区"));
            districtList.add(new District("450205", "柳北区"));
            districtList.add(new District("450221", "柳江县"));
            districtList.add(new District("450222", "柳城县"));
            districtList.add(new District("450223", "鹿寨县"));
            districtList.add(new District("450224", "融安县"));
            districtList.add(new District("450225", "融水苗族自治县"));
            districtList.add(new District("450226", "三江侗族自治县"));
            districts.put(new City("450200", "柳州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("450301", "市辖区"));
            // 桂林市 has 18 entries, 450301 through 450332. List sizes vary widely between cities,
            // from a single entry to about twenty.
            districtList.add(new District("450302", "秀峰区"));
            districtList.add(new District("450303", "叠彩区"));
            districtList.add(new District("450304", "象山区"));
            districtList.add(new District("450305", "七星区"));
            districtList.add(new District("450311", "雁山区"));
            districtList.add(new District("450312", "临桂区"));
            districtList.add(new District("450321", "阳朔县"));
            districtList.add(new District("450323", "灵川县"));
            districtList.add(new District("450324", "全州县"));
            districtList.add(new District("450325", "兴安县"));
            districtList.add(new District("450326", "永福县"));
            districtList.add(new District("450327", "灌阳县"));
            districtList.add(new District("450328", "龙胜各族自治县"));
            districtList.add(new District("450329", "资源县"));
            districtList.add(new District("450330", "平乐县"));
            districtList.add(new District("450331", "荔浦县"));
            districtList.add(new District("450332", "恭城瑶族自治县"));
            districts.put(new City("450300", "桂林市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("450401", "市辖区"));
            districtList.add(new District("450403", "万秀区"));
            districtList.add(new District("450405", "长洲区"));
            // 450406 follows 450405. The suffixes here are 01, 03, 05, 06, which skip 02 and 04.
            districtList.add(new District("450406", "龙圩区"));
            districtList.add(new District("450421", "苍梧县"));
            districtList.add(new District("450422", "藤县"));
            districtList.add(new District("450423", "蒙山县"));
            districtList.add(new District("450481", "岑溪市"));
            districts.put(new City("450400", "梧州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("450501", "市辖区"));
            districtList.add(new District("450502", "海城区"));
            districtList.add(new District("450503", "银海区"));
            districtList.add(new District("450512", "铁山港区"));
            districtList.add(new District("450521", "合浦县"));
            districts.put(new City("450500", "北海市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("450601", "市辖区"));
            districtList.add(new District("450602", "港口区"));
            districtList.add(new District("450603", "防城区"));
            districtList.add(new District("450621", "上思县"));
            districtList.add(new District("450681", "东兴市"));
            districts.put(new City("450600", "防城港市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("450701", "市辖区"));
            districtList.add(new District("450702", "钦南区"));
            districtList.add(new District("450703", "钦北区"));
            districtList.add(new District("450721", "灵山县"));
            districtList.add(new District("450722", "浦北县"));
            districts.put(new City("450700", "钦州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("450801", "市辖区"));
            districtList.add(new District("450802", "港北区"));
            districtList.add(new District("450803", "港南区"));
            districtList.add(new District("450804", "覃塘区"));
            districtList.add(new District("450821", "平南县"));
            districtList.add(new District("450881", "桂平市"));
            districts.put(new City("450800", "贵港市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("450901", "市辖区"));
            districtList.add(new District("450902", "玉州区"));
            districtList.add(new District("450903", "福绵区"));
            districtList.add(new District("450921", "容县"));
            districtList.add(new District("450922", "陆川县"));
            districtList.add(new District("450923", "博白县"));
            districtList.add(new District("450924", "兴业县"));
            districtList.add(new District("450981", "北流市"));
            districts.put(new City("450900", "玉林市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("451001", "市辖区"));
            districtList.add(new District("451002", "右江区"));
            districtList.add(new District("451021", "田阳县"));
            districtList.add(new District("451022", "田东县"));
            districtList.add(new District("451023", "平果县"));
            districtList.add(new District("451024", "德保县"));
            districtList.add(new District("451025", "靖西县"));
            districtList.add(new District("451026", "那坡县"));
            districtList.add(new District("451027", "凌云县"));
            districtList.add(new District("451028", "乐业县"));
            districtList.add(new District("451029", "田林县"));
            districtList.add(new District("451030", "西林县"));
            districtList.add(new District("451031", "隆林各族自治县"));
            districts.put(new City("451000", "百色市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("451101", "市辖区"));
            districtList.add(new District("451102", "八步区"));
            districtList.add(new District("451121", "昭平县"));
            districtList.add(new District("451122", "钟山县"));
            districtList.add(new District("451123", "富川瑶族自治县"));
            districts.put(new City("451100", "贺州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("451201", "市辖区"));
            districtList.add(new District("451202", "金城江区"));
            districtList.add(new District("451221", "南丹县"));
            districtList.add(new District("451222", "天峨县"));
            districtList.add(new District("451223", "凤山县"));
            districtList.add(new District("451224", "东兰县"));
            districtList.add(new District("451225", "罗城仫佬族自治县"));
            districtList.add(new District("451226", "环江毛南族自治县"));
            districtList.add(new District("451227", "巴马瑶族自治县"));
            districtList.add(new District("451228", "都安瑶族自治县"));
            districtList.add(new District("451229", "大化瑶族自治县"));
            districtList.add(new District("451281", "宜州市"));
            districts.put(new City("451200", "河池市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("451301", "市辖区"));
            districtList.add(new District("451302", "兴宾区"));
            districtList.add(new District("451321", "忻城县"));
            districtList.add(new District("451322", "象州县"));
            districtList.add(new District("451323", "武宣县"));
            districtList.add(new District("451324", "金秀瑶族自治县"));
            districtList.add(new District("451381", "合山市"));
            districts.put(new City("451300", "来宾市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("451401", "市辖区"));
            districtList.add(new District("451402", "江州区"));
            districtList.add(new District("451421", "扶绥县"));
            districtList.add(new District("451422", "宁明县"));
            districtList.add(new District("451423", "龙州县"));
            districtList.add(new District("451424", "大新县"));
            districtList.add(new District("451425", "天等县"));
            districtList.add(new District("451481", "凭祥市"));
            districts.put(new City("451400", "崇左市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 46 here. The 460100 list has no 460102 to 460104
            // entries; the first named district is 460105.
            districtList.add(new District("460101", "市辖区"));
            districtList.add(new District("460105", "秀英区"));
            districtList.add(new District("460106", "龙华区"));
            districtList.add(new District("460107", "琼山区"));
            districtList.add(new District("460108", "美兰区"));
            districts.put(new City("460100", "海口市"), districtList);
        }
        {
            // 460200 三亚市 holds only its 市辖区 row, so this list has exactly one element. A one-row
            // list is not a sign of missing data handled elsewhere in this method.
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("460201", "市辖区"));
            districts.put(new City("460200", "三亚市"), districtList);
        }
        {
            // 460300 三沙市 has no 市辖区 row. Its children start at suffix 21: 460321, 460322 and
            // 460323. Code that expects a suffix-01 entry in every city would find none here.
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("460321", "西沙群岛"));
            districtList.add(new District("460322", "南沙群岛"));
            districtList.add(new District("460323", "中沙群岛的岛礁及其海域"));
            districts.put(new City("460300", "三沙市"), districtList);
        }
        {
            // The 469000 children start at 469001 and skip 469004. The suffix runs 001–007 and
            // then 021–030.
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("469001", "五指山市"));
            districtList.add(new District("469002", "琼海市"));
            districtList.add(new District("469003", "儋州市"));
            districtList.add(new District("469005", "文昌市"));
            districtList.add(new District("469006", "万宁市"));
            districtList.add(new District("469007", "东方市"));
            districtList.add(new District("469021", "定安县"));
            districtList.add(new District("469022", "屯昌县"));
            districtList.add(new District("469023", "澄迈县"));
            districtList.add(new District("469024", "临高县"));
            districtList.add(new District("469025", "白沙黎族自治县"));
            districtList.add(new District("469026", "昌江黎族自治县"));
            districtList.add(new District("469027", "乐东黎族自治县"));
            districtList.add(new District("469028", "陵水黎族自治县"));
            districtList.add(new District("469029", "保亭黎族苗族自治县"));
            districtList.add(new District("469030", "琼中黎族苗族自治县"));
            // This is the third key named 省直辖县级行政区划, after 419000 and 429000. Any name-based
            // lookup or grouping merges these three unless it also checks the code.
            districts.put(new City("469000", "省直辖县级行政区划"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix 50 starts here, and the list begins at 500101 万州区. There is no
            // 市辖区 row even though the city itself is named 市辖区.
            districtList.add(new District("500101", "万州区"));
            districtList.add(new District("500102", "涪陵区"));
            districtList.add(new District("500103", "渝中区"));
            districtList.add(new District("500104", "大渡口区"));
            districtList.add(new District("500105", "江北区"));
            districtList.add(new District("500106", "沙坪坝区"));
            districtList.add(new District("500107", "九龙坡区"));
            districtList.add(new District("500108", "南岸区"));
            districtList.add(new District("500109", "北碚区"));
            districtList.add(new District("500110", "綦江区"));
            districtList.add(new District("500111", "大足区"));
            districtList.add(new District("500112", "渝北区"));
            districtList.add(new District("500113", "巴南区"));
            districtList.add(new District("500114", "黔江区"));
            districtList.add(new District("500115", "长寿区"));
            districtList.add(new District("500116", "江津区"));
            districtList.add(new District("500117", "合川区"));
            districtList.add(new District("500118", "永川区"));
            districtList.add(new District("500119", "南川区"));
            // The city key 500100 carries the name 市辖区, the same string used as a district name in
            // many other lists. A given name can be a city in one place and a district in another,
            // so only the code identifies the level.
            districts.put(new City("500100", "市辖区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The codes under 500200 start at 500223, and the list skips 500239 between 500238 and
            // 500240.
            districtList.add(new District("500223", "潼南县"));
            districtList.add(new District("500224", "铜梁县"));
            districtList.add(new District("500226", "荣昌县"));
            districtList.add(new District("500227", "璧山县"));
            districtList.add(new District("500228", "梁平县"));
            districtList.add(new District("500229", "城口县"));
            districtList.add(new District("500230", "丰都县"));
            districtList.add(new District("500231", "垫江县"));
            districtList.add(new District("500232", "武隆县"));
            districtList.add(new District("500233", "忠县"));
            districtList.add(new District("500234", "开县"));
            districtList.add(new District("500235", "云阳县"));
            districtList.add(new District("500236", "奉节县"));
            districtList.add(new District("500237", "巫山县"));
            districtList.add(new District("500238", "巫溪县"));
            districtList.add(new District("500240", "石柱土家族自治县"));
            districtList.add(new District("500241", "秀山土家族苗族自治县"));
            districtList.add(new District("500242", "酉阳土家族苗族自治县"));
            districtList.add(new District("500243", "彭水苗族土家族自治县"));
            // The city 500200 is named just 县. Together with 500100, it splits province prefix 50
            // into two pseudo-cities rather than real prefecture-level cities.
            districts.put(new City("500200", "县"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 51 here. 成都市 has 20 entries, the longest list in this
            // method along with the two province-50 lists at 19 each.
            districtList.add(new District("510101", "市辖区"));
            districtList.add(new District("510104", "锦江区"));
            districtList.add(new District("510105", "青羊区"));
            districtList.add(new District("510106", "金牛区"));
            districtList.add(new District("510107", "武侯区"));
            districtList.add(new District("510108", "成华区"));
            districtList.add(new District("510112", "龙泉驿区"));
            districtList.add(new District("510113", "青白江区"));
            districtList.add(new District("510114", "新都区"));
            districtList.add(new District("510115", "温江区"));
            districtList.add(new District("510121", "金堂县"));
            districtList.add(new District("510122", "双流县"));
            districtList.add(new District("510124", "郫县"));
            districtList.add(new District("510129", "大邑县"));
            districtList.add(new District("510131", "蒲江县"));
            districtList.add(new District("510132", "新津县"));
            districtList.add(new District("510181", "都江堰市"));
            districtList.add(new District("510182", "彭州市"));
            districtList.add(new District("510183", "邛崃市"));
            districtList.add(new District("510184", "崇州市"));
            districts.put(new City("510100", "成都市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The city codes jump from 510100 to 510300, with no 510200 block.
            districtList.add(new District("510301", "市辖区"));
            districtList.add(new District("510302", "自流井区"));
            districtList.add(new District("510303", "贡井区"));
            districtList.add(new District("510304", "大安区"));
            districtList.add(new District("510311", "沿滩区"));
            districtList.add(new District("510321", "荣县"));
            districtList.add(new District("510322", "富顺县"));
            districts.put(new City("510300", "自贡市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("510401", "市辖区"));
            districtList.add(new District("510402", "东区"));
            districtList.add(new District("510403", "西区"));
            districtList.add(new District("510411", "仁和区"));
            districtList.add(new District("510421", "米易县"));
            districtList.add(new District("510422", "盐边县"));
            districts.put(new City("510400", "攀枝花市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("510501", "市辖区"));
            districtList.add(new District("510502", "江阳区"));
            districtList.add(new District("510503", "纳溪区"));
            districtList.add(new District("510504", "龙马潭区"));
            districtList.add(new District("510521", "泸县"));
            districtList.add(new District("510522", "合江县"));
            districtList.add(new District("510524", "叙永县"));
            districtList.add(new District("510525", "古蔺县"));
            districts.put(new City("510500", "泸州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("510601", "市辖区"));
            districtList.add(new District("510603", "旌阳区"));
            districtList.add(new District("510623", "中江县"));
            districtList.add(new District("510626", "罗江县"));
            districtList.add(new District("510681", "广汉市"));
            districtList.add(new District("510682", "什邡市"));
            districtList.add(new District("510683", "绵竹市"));
            districts.put(new City("510600", "德阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("510701", "市辖区"));
            districtList.add(new District("510703", "涪城区"));
            districtList.add(new District("510704", "游仙区"));
            districtList.add(new District("510722", "三台县"));
            districtList.add(new District("510723", "盐亭县"));
            districtList.add(new District("510724", "安县"));
            districtList.add(new District("510725", "梓潼县"));
            districtList.add(new District("510726", "北川羌族自治县"));
            districtList.add(new District("510727", "平武县"));
            districtList.add(new District("510781", "江油市"));
            districts.put(new City("510700", "绵阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("510801", "市辖区"));
            districtList.add(new District("510802", "利州区"));
            districtList.add(new District("510811", "元坝区"));
            districtList.add(new District("510812", "朝天区"));
            districtList.add(new District("510821", "旺苍县"));
            districtList.add(new District("510822", "青川县"));
            districtList.add(new District("510823", "剑阁县"));
            districtList.add(new District("510824", "苍溪县"));
            districts.put(new City("510800", "广元市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("510901", "市辖区"));
            districtList.add(new District("510903", "船山区"));
            districtList.add(new District("510904", "安居区"));
            districtList.add(new District("510921", "蓬溪县"));
            districtList.add(new District("510922", "射洪县"));
            districtList.add(new District("510923", "大英县"));
            districts.put(new City("510900", "遂宁市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The city codes jump from 510900 to 511000. The city segment is two digits, so 10
            // follows 09 and the key is 511000, not 510A00 or 5110.
            districtList.add(new District("511001", "市辖区"));
            // 511002 市中区 reappears as 511102 in the next city. Identical district names under
            // different cities are common, so a District's name cannot stand in for its code.
            districtList.add(new District("511002", "市中区"));
            districtList.add(new District("511011", "东兴区"));
            districtList.add(new District("511024", "威远县"));
            districtList.add(new District("511025", "资中县"));
            districtList.add(new District("511028", "隆昌县"));
            districts.put(new City("511000", "内江市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("511101", "市辖区"));
            districtList.add(new District("511102", "市中区"));
            districtList.add(new District("511111", "沙湾区"));
            districtList.add(new District("511112", "五通桥区"));
            districtList.add(new District("511113", "金口河区"));
            districtList.add(new District("511123", "犍为县"));
            districtList.add(new District("511124", "井研县"));
            districtList.add(new District("511126", "夹江县"));
            districtList.add(new District("511129", "沐川县"));
            districtList.add(new District("511132", "峨边彝族自治县"));
            districtList.add(new District("511133", "马边彝族自治县"));
            districtList.add(new District("511181", "峨眉山市"));
            districts.put(new City("511100", "乐山市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The city codes jump from 511100 to 511300, with no 511200 block.
            districtList.add(new District("511301", "市辖区"));
            districtList.add(new District("511302", "顺庆区"));
            districtList.add(new District("511303", "高坪区"));
            districtList.add(new District("511304", "嘉陵区"));
            districtList.add(new District("511321", "南部县"));
            districtList.add(new District("511322", "营山县"));
            districtList.add(new District("511323", "蓬安县"));
            districtList.add(new District("511324", "仪陇县"));
            districtList.add(new District("511325", "西充县"));
            districtList.add(new District("511381", "阆中市"));
            districts.put(new City("511300", "南充市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("511401", "市辖区"));
            districtList.add(new District("511402", "东坡区"));
            districtList.add(new District("511421", "仁寿县"));
            districtList.add(new District("511422", "彭山县"));
            districtList.add(new District("511423", "洪雅县"));
            districtList.add(new District("511424", "丹棱县"));
            districtList.add(new District("511425", "青神县"));
            districts.put(new City("511400", "眉山市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("511501", "市辖区"));
            districtList.add(new District("511502", "翠屏区"));
            districtList.add(new District("511503", "南溪区"));
            districtList.add(new District("511521", "宜宾县"));
            districtList.add(new District("511523", "江安县"));
            districtList.add(new District("511524", "长宁县"));
            districtList.add(new District("511525", "高县"));
            districtList.add(new District("511526", "珙县"));
            districtList.add(new District("511527", "筠连县"));
            districtList.add(new District("511528", "兴文县"));
            districtList.add(new District("511529", "屏山县"));
            districts.put(new City("511500", "宜宾市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("511601", "市辖区"));
            districtList.add(new District("511602", "广安区"));
            districtList.add(new District("511603", "前锋区"));
            districtList.add(new District("511621", "岳池县"));
            districtList.add(new District("511622", "武胜县"));
            districtList.add(new District("511623", "邻水县"));
            districtList.add(new District("511681", "华蓥市"));
            districts.put(new City("511600", "广安市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("511701", "市辖区"));
            districtList.add(new District("511702", "通川区"));
            districtList.add(new District("511703", "达川区"));
            districtList.add(new District("511722", "宣汉县"));
            districtList.add(new District("511723", "开江县"));
            districtList.add(new District("511724", "大竹县"));
            districtList.add(new District("511725", "渠县"));
            districtList.add(new District("511781", "万源市"));
            districts.put(new City("511700", "达州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("511801", "市辖区"));
            districtList.add(new District("511802", "雨城区"));
            districtList.add(new District("511803", "名山区"));
            districtList.add(new District("511822", "荥经县"));
            districtList.add(new District("511823", "汉源县"));
            districtList.add(new District("511824", "石棉县"));
            districtList.add(new District("511825", "天全县"));
            districtList.add(new District("511826", "芦山县"));
            districtList.add(new District("511827", "宝兴县"));
            districts.put(new City("511800", "雅安市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("511901", "市辖区"));
            districtList.add(new District("511902", "巴州区"));
            districtList.add(new District("511903", "恩阳区"));
            districtList.add(new District("511921", "通江县"));
            districtList.add(new District("511922", "南江县"));
            districtList.add(new District("511923", "平昌县"));
            districts.put(new City("511900", "巴中市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("512001", "市辖区"));
            districtList.add(new District("512002", "雁江区"));
            districtList.add(new District("512021", "安岳县"));
            districtList.add(new District("512022", "乐至县"));
            districtList.add(new District("512081", "简阳市"));
            districts.put(new City("512000", "资阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // Prefecture lists in province 51 from 513200 onward start at suffix 21. There is no
            // 01 row, and the first element is a county.
            districtList.add(new District("513221", "汶川县"));
            districtList.add(new District("513222", "理县"));
            districtList.add(new District("513223", "茂县"));
            districtList.add(new District("513224", "松潘县"));
            districtList.add(new District("513225", "九寨沟县"));
            districtList.add(new District("513226", "金川县"));
            districtList.add(new District("513227", "小金县"));
            districtList.add(new District("513228", "黑水县"));
            districtList.add(new District("513229", "马尔康县"));
            districtList.add(new District("513230", "壤塘县"));
            districtList.add(new District("513231", "阿坝县"));
            districtList.add(new District("513232", "若尔盖县"));
            districtList.add(new District("513233", "红原县"));
            districts.put(new City("513200", "阿坝藏族羌族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // 513300 has 18 counties, 513321 through 513338, with no gaps in its suffixes.
            districtList.add(new District("513321", "康定县"));
            districtList.add(new District("513322", "泸定县"));
            districtList.add(new District("513323", "丹巴县"));
            districtList.add(new District("513324", "九龙县"));
            districtList.add(new District("513325", "雅江县"));
            districtList.add(new District("513326", "道孚县"));
            districtList.add(new District("513327", "炉霍县"));
            districtList.add(new District("513328", "甘孜县"));
            districtList.add(new District("513329", "新龙县"));
            districtList.add(new District("513330", "德格县"));
            districtList.add(new District("513331", "白玉县"));
            districtList.add(new District("513332", "石渠县"));
            districtList.add(new District("513333", "色达县"));
            districtList.add(new District("513334", "理塘县"));
            districtList.add(new District("513335", "巴塘县"));
            districtList.add(new District("513336", "乡城县"));
            districtList.add(new District("513337", "稻城县"));
            districtList.add(new District("513338", "得荣县"));
            districts.put(new City("513300", "甘孜藏族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 513400 list starts with 513401 西昌市 and then jumps to 513422. Suffixes 02–21 are
            // absent.
            districtList.add(new District("513401", "西昌市"));
            districtList.add(new District("513422", "木里藏族自治县"));
            districtList.add(new District("513423", "盐源县"));
            districtList.add(new District("513424", "德昌县"));
            districtList.add(new District("513425", "会理县"));
            districtList.add(new District("513426", "会东县"));
            districtList.add(new District("513427", "宁南县"));
            districtList.add(new District("513428", "普格县"));
            districtList.add(new District("513429", "布拖县"));
            districtList.add(new District("513430", "金阳县"));
            districtList.add(new District("513431", "昭觉县"));
            districtList.add(new District("513432", "喜德县"));
            districtList.add(new District("513433", "冕宁县"));
            districtList.add(new District("513434", "越西县"));
            districtList.add(new District("513435", "甘洛县"));
            districtList.add(new District("513436", "美姑县"));
            districtList.add(new District("513437", "雷波县"));
            districts.put(new City("513400", "凉山彝族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 52 here.
            districtList.add(new District("520101", "市辖区"));
            districtList.add(new District("520102", "南明区"));
            districtList.add(new District("520103", "云岩区"));
            // 520113 白云区 repeats the name of 440111 白云区. This is another case where only the code
            // distinguishes two districts.
            districtList.add(new District("520111", "花溪区"));
            districtList.add(new District("520112", "乌当区"));
            districtList.add(new District("520113", "白云区"));
            districtList.add(new District("520115", "观山湖区"));
            districtList.add(new District("520121", "开阳县"));
            districtList.add(new District("520122", "息烽县"));
            districtList.add(new District("520123", "修文县"));
            districtList.add(new District("520181", "清镇市"));
            districts.put(new City("520100", "贵阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 520200 list starts with 520201 钟山区, a named district, not 市辖区. Suffix 01 does
            // not always mean 市辖区. The list also jumps to 520203.
            districtList.add(new District("520201", "钟山区"));
            districtList.add(new District("520203", "六枝特区"));
            districtList.add(new District("520221", "水城县"));
            districtList.add(new District("520222", "盘县"));
            districts.put(new City("520200", "六盘水市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("520301", "市辖区"));
            districtList.add(new District("520302", "红花岗区"));
            districtList.add(new District("520303", "汇川区"));
            districtList.add(new District("520321", "遵义县"));
            districtList.add(new District("520322", "桐梓县"));
            districtList.add(new District("520323", "绥阳县"));
            districtList.add(new District("520324", "正安县"));
            districtList.add(new District("520325", "道真仡佬族苗族自治县"));
            districtList.add(new District("520326", "务川仡佬族苗族自治县"));
            districtList.add(new District("520327", "凤冈县"));
            districtList.add(new District("520328", "湄潭县"));
            districtList.add(new District("520329", "余庆县"));
            districtList.add(new District("520330", "习水县"));
            districtList.add(new District("520381", "赤水市"));
            districtList.add(new District("520382", "仁怀市"));
            districts.put(new City("520300", "遵义市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("520401", "市辖区"));
            districtList.add(new District("520402", "西秀区"));
            districtList.add(new District("520421", "平坝县"));
            districtList.add(new District("520422", "普定县"));
            districtList.add(new District("520423", "镇宁布依族苗族自治县"));
            districtList.add(new District("520424", "关岭布依族苗族自治县"));
            districtList.add(new District("520425", "紫云苗族布依族自治县"));
            districts.put(new City("520400", "安顺市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("520501", "市辖区"));
            districtList.add(new District("520502", "七星关区"));
            districtList.add(new District("520521", "大方县"));
            districtList.add(new District("520522", "黔西县"));
            districtList.add(new District("520523", "金沙县"));
            districtList.add(new District("520524", "织金县"));
            districtList.add(new District("520525", "纳雍县"));
            districtList.add(new District("520526", "威宁彝族回族苗族自治县"));
            districtList.add(new District("520527", "赫章县"));
            districts.put(new City("520500", "毕节市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("520601", "市辖区"));
            districtList.add(new District("520602", "碧江区"));
            districtList.add(new District("520603", "万山区"));
            districtList.add(new District("520621", "江口县"));
            districtList.add(new District("520622", "玉屏侗族自治县"));
            districtList.add(new District("520623", "石阡县"));
            districtList.add(new District("520624", "思南县"));
            districtList.add(new District("520625", "印江土家族苗族自治县"));
            districtList.add(new District("520626", "德江县"));
            districtList.add(new District("520627", "沿河土家族自治县"));
            districtList.add(new District("520628", "松桃苗族自治县"));
            districts.put(new City("520600", "铜仁市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The prefecture codes jump from 520600 to 522300. There is no 520700–522200 range, so
            // the city segment can leap by more than one.
            districtList.add(new District("522301", "兴义市"));
            districtList.add(new District("522322", "兴仁县"));
            districtList.add(new District("522323", "普安县"));
            districtList.add(new District("522324", "晴隆县"));
            districtList.add(new District("522325", "贞丰县"));
            districtList.add(new District("522326", "望谟县"));
            districtList.add(new District("522327", "册亨县"));
            districtList.add(new District("522328", "安龙县"));
            districts.put(new City("522300", "黔西南布依族苗族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("522601", "凯里市"));
            districtList.add(new District("522622", "黄平县"));
            districtList.add(new District("522623", "施秉县"));
            districtList.add(new District("522624", "三穗县"));
            districtList.add(new District("522625", "镇远县"));
            districtList.add(new District("522626", "岑巩县"));
            districtList.add(new District("522627", "天柱县"));
            districtList.add(new District("522628", "锦屏县"));
            districtList.add(new District("522629", "剑河县"));
            districtList.add(new District("522630", "台江县"));
            districtList.add(new District("522631", "黎平县"));
            districtList.add(new District("522632", "榕江县"));
            districtList.add(new District("522633", "从江县"));
            districtList.add(new District("522634", "雷山县"));
            districtList.add(new District("522635", "麻江县"));
            districtList.add(new District("522636", "丹寨县"));
            districts.put(new City("522600", "黔东南苗族侗族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 522700 list has two leading cities at suffixes 01 and 02 before the counties
            // start at 22.
            districtList.add(new District("522701", "都匀市"));
            districtList.add(new District("522702", "福泉市"));
            districtList.add(new District("522722", "荔波县"));
            districtList.add(new District("522723", "贵定县"));
            districtList.add(new District("522725", "瓮安县"));
            districtList.add(new District("522726", "独山县"));
            districtList.add(new District("522727", "平塘县"));
            districtList.add(new District("522728", "罗甸县"));
            districtList.add(new District("522729", "长顺县"));
            districtList.add(new District("522730", "龙里县"));
            districtList.add(new District("522731", "惠水县"));
            districtList.add(new District("522732", "三都水族自治县"));
            districts.put(new City("522700", "黔南布依族苗族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 53 here.
            districtList.add(new District("530101", "市辖区"));
            districtList.add(new District("530102", "五华区"));
            districtList.add(new District("530103", "盘龙区"));
            districtList.add(new District("530111", "官渡区"));
            districtList.add(new District("530112", "西山区"));
            districtList.add(new District("530113", "东川区"));
            districtList.add(new District("530114", "呈贡区"));
            districtList.add(new District("530122", "晋宁县"));
            districtList.add(new District("530124", "富民县"));
            districtList.add(new District("530125", "宜良县"));
            districtList.add(new District("530126", "石林彝族自治县"));
            districtList.add(new District("530127", "嵩明县"));
            districtList.add(new District("530128", "禄劝彝族苗族自治县"));
            districtList.add(new District("530129", "寻甸回族彝族自治县"));
            districtList.add(new District("530181", "安宁市"));
            districts.put(new City("530100", "昆明市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The city codes jump from 530100 to 530300, with no 530200 block.
            districtList.add(new District("530301", "市辖区"));
            districtList.add(new District("530302", "麒麟区"));
            districtList.add(new District("530321", "马龙县"));
            districtList.add(new District("530322", "陆良县"));
            districtList.add(new District("530323", "师宗县"));
            districtList.add(new District("530324", "罗平县"));
            districtList.add(new District("530325", "富源县"));
            districtList.add(new District("530326", "会泽县"));
            districtList.add(new District("530328", "沾益县"));
            districtList.add(new District("530381", "宣威市"));
            districts.put(new City("530300", "曲靖市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("530401", "市辖区"));
            districtList.add(new District("530402", "红塔区"));
            districtList.add(new District("530421", "江川县"));
            districtList.add(new District("530422", "澄江县"));
            districtList.add(new District("530423", "通海县"));
            districtList.add(new District("530424", "华宁县"));
            districtList.add(new District("530425", "易门县"));
            districtList.add(new District("530426", "峨山彝族自治县"));
            districtList.add(new District("530427", "新平彝族傣族自治县"));
            districtList.add(new District("530428", "元江哈尼族彝族傣族自治县"));
            districts.put(new City("530400", "玉溪市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("530501", "市辖区"));
            districtList.add(new District("530502", "隆阳区"));
            districtList.add(new District("530521", "施甸县"));
            districtList.add(new District("530522", "腾冲县"));
            districtList.add(new District("530523", "龙陵县"));
            districtList.add(new District("530524", "昌宁县"));
            districts.put(new City("530500", "保山市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("530601", "市辖区"));
            districtList.add(new District("530602", "昭阳区"));
            districtList.add(new District("530621", "鲁甸县"));
            districtList.add(new District("530622", "巧家县"));
            districtList.add(new District("530623", "盐津县"));
            districtList.add(new District("530624", "大关县"));
            districtList.add(new District("530625", "永善县"));
            districtList.add(new District("530626", "绥江县"));
            districtList.add(new District("530627", "镇雄县"));
            districtList.add(new District("530628", "彝良县"));
            districtList.add(new District("530629", "威信县"));
            districtList.add(new District("530630", "水富县"));
            districts.put(new City("530600", "昭通市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("530701", "市辖区"));
            districtList.add(new District("530702", "古城区"));
            districtList.add(new District("530721", "玉龙纳西族自治县"));
            districtList.add(new District("530722", "永胜县"));
            districtList.add(new District("530723", "华坪县"));
            districtList.add(new District("530724", "宁蒗彝族自治县"));
            districts.put(new City("530700", "丽江市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("530801", "市辖区"));
            districtList.add(new District("530802", "思茅区"));
            districtList.add(new District("530821", "宁洱哈尼族彝族自治县"));
            districtList.add(new District("530822", "墨江哈尼族自治县"));
            districtList.add(new District("530823", "景东彝族自治县"));
            districtList.add(new District("530824", "景谷傣族彝族自治县"));
            // District names can be long; 530825 is one of the longest in this method. Anything
            // that renders these names must allow for that length.
            districtList.add(new District("530825", "镇沅彝族哈尼族拉祜族自治县"));
            districtList.add(new District("530826", "江城哈尼族彝族自治县"));
            districtList.add(new District("530827", "孟连傣族拉祜族佤族自治县"));
            districtList.add(new District("530828", "澜沧拉祜族自治县"));
            districtList.add(new District("530829", "西盟佤族自治县"));
            districts.put(new City("530800", "普洱市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("530901", "市辖区"));
            districtList.add(new District("530902", "临翔区"));
            districtList.add(new District("530921", "凤庆县"));
            districtList.add(new District("530922", "云县"));
            districtList.add(new District("530923", "永德县"));
            districtList.add(new District("530924", "镇康县"));
            // 530925 has the longest district name in this method. Fixed-width layouts that fit
            // most names may still truncate this one.
            districtList.add(new District("530925", "双江拉祜族佤族布朗族傣族自治县"));
            districtList.add(new District("530926", "耿马傣族佤族自治县"));
            districtList.add(new District("530927", "沧源佤族自治县"));
            districts.put(new City("530900", "临沧市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("532301", "楚雄市"));
            districtList.add(new District("532322", "双柏县"));
            districtList.add(new District("532323", "牟定县"));
            districtList.add(new District("532324", "南华县"));
            districtList.add(new District("532325", "姚安县"));
            districtList.add(new District("532326", "大姚县"));
            districtList.add(new District("532327", "永仁县"));
            districtList.add(new District("532328", "元谋县"));
            districtList.add(new District("532329", "武定县"));
            districtList.add(new District("532331", "禄丰县"));
            districts.put(new City("532300", "楚雄彝族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 532500 list has four leading cities, 532501 to 532504, before the counties at 23
            // and above.
            districtList.add(new District("532501", "个旧市"));
            districtList.add(new District("532502", "开远市"));
            districtList.add(new District("532503", "蒙自市"));
            districtList.add(new District("532504", "弥勒市"));
            districtList.add(new District("532523", "屏边苗族自治县"));
            districtList.add(new District("532524", "建水县"));
            districtList.add(new District("532525", "石屏县"));
            districtList.add(new District("532527", "泸西县"));
            districtList.add(new District("532528", "元阳县"));
            districtList.add(new District("532529", "红河县"));
            districtList.add(new District("532530", "金平苗族瑶族傣族自治县"));
            districtList.add(new District("532531", "绿春县"));
            districtList.add(new District("532532", "河口瑶族自治县"));
            districts.put(new City("532500", "红河哈尼族彝族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("532601", "文山市"));
            districtList.add(new District("532622", "砚山县"));
            districtList.add(new District("532623", "西畴县"));
            districtList.add(new District("532624", "麻栗坡县"));
            districtList.add(new District("532625", "马关县"));
            districtList.add(new District("532626", "丘北县"));
            districtList.add(new District("532627", "广南县"));
            districtList.add(new District("532628", "富宁县"));
            districts.put(new City("532600", "文山壮族苗族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("532801", "景洪市"));
            districtList.add(new District("532822", "勐海县"));
            districtList.add(new District("532823", "勐腊县"));
            districts.put(new City("532800", "西双版纳傣族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("532901", "大理市"));
            districtList.add(new District("532922", "漾濞彝族自治县"));
            districtList.add(new District("532923", "祥云县"));
            districtList.add(new District("532924", "宾川县"));
            districtList.add(new District("532925", "弥渡县"));
            districtList.add(new District("532926", "南涧彝族自治县"));
            districtList.add(new District("532927", "巍山彝族回族自治县"));
            districtList.add(new District("532928", "永平县"));
            districtList.add(new District("532929", "云龙县"));
            districtList.add(new District("532930", "洱源县"));
            districtList.add(new District("532931", "剑川县"));
            districtList.add(new District("532932", "鹤庆县"));
            districts.put(new City("532900", "大理白族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 533100 list starts at 533102. There is no suffix-01 entry at all, so the first
            // code in a list is not always the smallest possible one.
            districtList.add(new District("533102", "瑞丽市"));
            districtList.add(new District("533103", "芒市"));
            districtList.add(new District("533122", "梁河县"));
            districtList.add(new District("533123", "盈江县"));
            districtList.add(new District("533124", "陇川县"));
            districts.put(new City("533100", "德宏傣族景颇族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 533300 list starts at 533321 and jumps to 533323. The first element can sit past
            // a gap.
            districtList.add(new District("533321", "泸水县"));
            districtList.add(new District("533323", "福贡县"));
            districtList.add(new District("533324", "贡山独龙族怒族自治县"));
            districtList.add(new District("533325", "兰坪白族普米族自治县"));
            districts.put(new City("533300", "怒江傈僳族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 533400 list has three entries, all at suffix 21 and above.
            districtList.add(new District("533421", "香格里拉县"));
            districtList.add(new District("533422", "德钦县"));
            districtList.add(new District("533423", "维西傈僳族自治县"));
            districts.put(new City("533400", "迪庆藏族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 54 here. Only 540100 in this province has a 市辖区 row;
            // the 542xxx 地区 lists start at suffix 21.
            districtList.add(new District("540101", "市辖区"));
            districtList.add(new District("540102", "城关区"));
            districtList.add(new District("540121", "林周县"));
            districtList.add(new District("540122", "当雄县"));
            districtList.add(new District("540123", "尼木县"));
            districtList.add(new District("540124", "曲水县"));
            districtList.add(new District("540125", "堆龙德庆县"));
            districtList.add(new District("540126", "达孜县"));
            districtList.add(new District("540127", "墨竹工卡县"));
            districts.put(new City("540100", "拉萨市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The city codes jump from 540100 to 542100. The 地区 keys follow the same code layout
            // as cities, so they sit in the same table.
            districtList.add(new District("542121", "昌都县"));
            districtList.add(new District("542122", "江达县"));
            districtList.add(new District("542123", "贡觉县"));
            districtList.add(new District("542124", "类乌齐县"));
            districtList.add(new District("542125", "丁青县"));
            districtList.add(new District("542126", "察雅县"));
            districtList.add(new District("542127", "八宿县"));
            districtList.add(new District("542128", "左贡县"));
            districtList.add(new District("542129", "芒康县"));
            districtList.add(new District("542132", "洛隆县"));
            districtList.add(new District("542133", "边坝县"));
            districts.put(new City("542100", "昌都地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("542221", "乃东县"));
            districtList.add(new District("542222", "扎囊县"));
            districtList.add(new District("542223", "贡嘎县"));
            districtList.add(new District("542224", "桑日县"));
            districtList.add(new District("542225", "琼结县"));
            districtList.add(new District("542226", "曲松县"));
            districtList.add(new District("542227", "措美县"));
            districtList.add(new District("542228", "洛扎县"));
            districtList.add(new District("542229", "加查县"));
            districtList.add(new District("542231", "隆子县"));
            districtList.add(new District("542232", "错那县"));
            districtList.add(new District("542233", "浪卡子县"));
            districts.put(new City("542200", "山南地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // 542301 is a city inside a 地区 list, while the rest are counties from 22 onward.
            districtList.add(new District("542301", "日喀则市"));
            districtList.add(new District("542322", "南木林县"));
            districtList.add(new District("542323", "江孜县"));
            districtList.add(new District("542324", "定日县"));
            districtList.add(new District("542325", "萨迦县"));
            districtList.add(new District("542326", "拉孜县"));
            districtList.add(new District("542327", "昂仁县"));
            districtList.add(new District("542328", "谢通门县"));
            districtList.add(new District("542329", "白朗县"));
            districtList.add(new District("542330", "仁布县"));
            districtList.add(new District("542331", "康马县"));
            districtList.add(new District("542332", "定结县"));
            districtList.add(new District("542333", "仲巴县"));
            districtList.add(new District("542334", "亚东县"));
            districtList.add(new District("542335", "吉隆县"));
            districtList.add(new District("542336", "聂拉木县"));
            districtList.add(new District("542337", "萨嘎县"));
            districtList.add(new District("542338", "岗巴县"));
            districts.put(new City("542300", "日喀则地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("542421", "那曲县"));
            districtList.add(new District("542422", "嘉黎县"));
            districtList.add(new District("542423", "比如县"));
            districtList.add(new District("542424", "聂荣县"));
            districtList.add(new District("542425", "安多县"));
            districtList.add(new District("542426", "申扎县"));
            districtList.add(new District("542427", "索县"));
            districtList.add(new District("542428", "班戈县"));
            districtList.add(new District("542429", "巴青县"));
            districtList.add(new District("542430", "尼玛县"));
            districtList.add(new District("542431", "双湖县"));
            districts.put(new City("542400", "那曲地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("542521", "普兰县"));
            districtList.add(new District("542522", "札达县"));
            districtList.add(new District("542523", "噶尔县"));
            districtList.add(new District("542524", "日土县"));
            districtList.add(new District("542525", "革吉县"));
            districtList.add(new District("542526", "改则县"));
            districtList.add(new District("542527", "措勤县"));
            districts.put(new City("542500", "阿里地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("542621", "林芝县"));
            districtList.add(new District("542622", "工布江达县"));
            districtList.add(new District("542623", "米林县"));
            districtList.add(new District("542624", "墨脱县"));
            districtList.add(new District("542625", "波密县"));
            districtList.add(new District("542626", "察隅县"));
            districtList.add(new District("542627", "朗县"));
            districts.put(new City("542600", "林芝地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 61 here.
            districtList.add(new District("610101", "市辖区"));
            districtList.add(new District("610102", "新城区"));
            districtList.add(new District("610103", "碑林区"));
            districtList.add(new District("610104", "莲湖区"));
            districtList.add(new District("610111", "灞桥区"));
            districtList.add(new District("610112", "未央区"));
            districtList.add(new District("610113", "雁塔区"));
            districtList.add(new District("610114", "阎良区"));
            districtList.add(new District("610115", "临潼区"));
            districtList.add(new District("610116", "长安区"));
            districtList.add(new District("610122", "蓝田县"));
            districtList.add(new District("610124", "周至县"));
            districtList.add(new District("610125", "户县"));
            districtList.add(new District("610126", "高陵县"));
            districts.put(new City("610100", "西安市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // 铜川市 has only five entries, and its codes jump from 610204 to 610222.
            districtList.add(new District("610201", "市辖区"));
            districtList.add(new District("610202", "王益区"));
            districtList.add(new District("610203", "印台区"));
            districtList.add(new District("610204", "耀州区"));
            districtList.add(new District("610222", "宜君县"));
            districts.put(new City("610200", "铜川市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("610301", "市辖区"));
            districtList.add(new District("610302", "渭滨区"));
            districtList.add(new District("610303", "金台区"));
            districtList.add(new District("610304", "陈仓区"));
            districtList.add(new District("610322", "凤翔县"));
            districtList.add(new District("610323", "岐山县"));
            districtList.add(new District("610324", "扶风县"));
            districtList.add(new District("610326", "眉县"));
            districtList.add(new District("610327", "陇县"));
            districtList.add(new District("610328", "千阳县"));
            districtList.add(new District("610329", "麟游县"));
            districtList.add(new District("610330", "凤县"));
            districtList.add(new District("610331", "太白县"));
            districts.put(new City("610300", "宝鸡市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("610401", "市辖区"));
            districtList.add(new District("610402", "秦都区"));
            districtList.add(new District("610403", "杨陵区"));
            districtList.add(new District("610404", "渭城区"));
            districtList.add(new District("610422", "三原县"));
            districtList.add(new District("610423", "泾阳县"));
            districtList.add(new District("610424", "乾县"));
            districtList.add(new District("610425", "礼泉县"));
            districtList.add(new District("610426", "永寿县"));
            districtList.add(new District("610427", "彬县"));
            districtList.add(new District("610428", "长武县"));
            districtList.add(new District("610429", "旬邑县"));
            districtList.add(new District("610430", "淳化县"));
            districtList.add(new District("610431", "武功县"));
            districtList.add(new District("610481", "兴平市"));
            districts.put(new City("610400", "咸阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("610501", "市辖区"));
            districtList.add(new District("610502", "临渭区"));
            // 610521 华县 and 610582 华阴市 share the stem 华. As with other close names, their units
            // differ only by suffix and code.
            districtList.add(new District("610521", "华县"));
            districtList.add(new District("610522", "潼关县"));
            districtList.add(new District("610523", "大荔县"));
            districtList.add(new District("610524", "合阳县"));
            districtList.add(new District("610525", "澄城县"));
            districtList.add(new District("610526", "蒲城县"));
            districtList.add(new District("610527", "白水县"));
            districtList.add(new District("610528", "富平县"));
            districtList.add(new District("610581", "韩城市"));
            districtList.add(new District("610582", "华阴市"));
            districts.put(new City("610500", "渭南市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("610601", "市辖区"));
            districtList.add(new District("610602", "宝塔区"));
            districtList.add(new District("610621", "延长县"));
            districtList.add(new District("610622", "延川县"));
            districtList.add(new District("610623", "子长县"));
            districtList.add(new District("610624", "安塞县"));
            districtList.add(new District("610625", "志丹县"));
            districtList.add(new District("610626", "吴起县"));
            districtList.add(new District("610627", "甘泉县"));
            districtList.add(new District("610628", "富县"));
            districtList.add(new District("610629", "洛川县"));
            districtList.add(new District("610630", "宜川县"));
            districtList.add(new District("610631", "黄龙县"));
            districtList.add(new District("610632", "黄陵县"));
            districts.put(new City("610600", "延安市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("610701", "市辖区"));
            districtList.add(new District("610702", "汉台区"));
            districtList.add(new District("610721", "南郑县"));
            districtList.add(new District("610722", "城固县"));
            districtList.add(new District("610723", "洋县"));
            districtList.add(new District("610724", "西乡县"));
            districtList.add(new District("610725", "勉县"));
            districtList.add(new District("610726", "宁强县"));
            districtList.add(new District("610727", "略阳县"));
            districtList.add(new District("610728", "镇巴县"));
            districtList.add(new District("610729", "留坝县"));
            districtList.add(new District("610730", "佛坪县"));
            districts.put(new City("610700", "汉中市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("610801", "市辖区"));
            districtList.add(new District("610802", "榆阳区"));
            districtList.add(new District("610821", "神木县"));
            districtList.add(new District("610822", "府谷县"));
            districtList.add(new District("610823", "横山县"));
            districtList.add(new District("610824", "靖边县"));
            districtList.add(new District("610825", "定边县"));
            districtList.add(new District("610826", "绥德县"));
            districtList.add(new District("610827", "米脂县"));
            districtList.add(new District("610828", "佳县"));
            districtList.add(new District("610829", "吴堡县"));
            districtList.add(new District("610830", "清涧县"));
            districtList.add(new District("610831", "子洲县"));
            districts.put(new City("610800", "榆林市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("610901", "市辖区"));
            districtList.add(new District("610902", "汉滨区"));
            districtList.add(new District("610921", "汉阴县"));
            districtList.add(new District("610922", "石泉县"));
            districtList.add(new District("610923", "宁陕县"));
            districtList.add(new District("610924", "紫阳县"));
            districtList.add(new District("610925", "岚皋县"));
            districtList.add(new District("610926", "平利县"));
            districtList.add(new District("610927", "镇坪县"));
            districtList.add(new District("610928", "旬阳县"));
            districtList.add(new District("610929", "白河县"));
            districts.put(new City("610900", "安康市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("611001", "市辖区"));
            districtList.add(new District("611002", "商州区"));
            districtList.add(new District("611021", "洛南县"));
            districtList.add(new District("611022", "丹凤县"));
            districtList.add(new District("611023", "商南县"));
            districtList.add(new District("611024", "山阳县"));
            districtList.add(new District("611025", "镇安县"));
            districtList.add(new District("611026", "柞水县"));
            districts.put(new City("611000", "商洛市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 62 here.
            districtList.add(new District("620101", "市辖区"));
            // 620102 城关区 repeats 540102 城关区. The repeats stay apart only because their city
            // prefixes differ, 6201 versus 5401.
            districtList.add(new District("620102", "城关区"));
            districtList.add(new District("620103", "七里河区"));
            districtList.add(new District("620104", "西固区"));
            districtList.add(new District("620105", "安宁区"));
            districtList.add(new District("620111", "红古区"));
            districtList.add(new District("620121", "永登县"));
            districtList.add(new District("620122", "皋兰县"));
            districtList.add(new District("620123", "榆中县"));
            districts.put(new City("620100", "兰州市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // 620200 嘉峪关市, like 460200, has only its 市辖区 row, so the list has exactly one element.
            districtList.add(new District("620201", "市辖区"));
            districts.put(new City("620200", "嘉峪关市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("620301", "市辖区"));
            districtList.add(new District("620302", "金川区"));
            districtList.add(new District("620321", "永昌县"));
            districts.put(new City("620300", "金昌市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("620401", "市辖区"));
            districtList.add(new District("620402", "白银区"));
            districtList.add(new District("620403", "平川区"));
            districtList.add(new District("620421", "靖远县"));
            districtList.add(new District("620422", "会宁县"));
            districtList.add(new District("620423", "景泰县"));
            districts.put(new City("620400", "白银市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("620501", "市辖区"));
            districtList.add(new District("620502", "秦州区"));
            districtList.add(new District("620503", "麦积区"));
            districtList.add(new District("620521", "清水县"));
            districtList.add(new District("620522", "秦安县"));
            districtList.add(new District("620523", "甘谷县"));
            districtList.add(new District("620524", "武山县"));
            districtList.add(new District("620525", "张家川回族自治县"));
            districts.put(new City("620500", "天水市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("620601", "市辖区"));
            districtList.add(new District("620602", "凉州区"));
            districtList.add(new District("620621", "民勤县"));
            districtList.add(new District("620622", "古浪县"));
            districtList.add(new District("620623", "天祝藏族自治县"));
            districts.put(new City("620600", "武威市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("620701", "市辖区"));
            districtList.add(new District("620702", "甘州区"));
            districtList.add(new District("620721", "肃南裕固族自治县"));
            districtList.add(new District("620722", "民乐县"));
            districtList.add(new District("620723", "临泽县"));
            districtList.add(new District("620724", "高台县"));
            districtList.add(new District("620725", "山丹县"));
            districts.put(new City("620700", "张掖市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("620801", "市辖区"));
            districtList.add(new District("620802", "崆峒区"));
            districtList.add(new District("620821", "泾川县"));
            districtList.add(new District("620822", "灵台县"));
            districtList.add(new District("620823", "崇信县"));
            districtList.add(new District("620824", "华亭县"));
            districtList.add(new District("620825", "庄浪县"));
            districtList.add(new District("620826", "静宁县"));
            districts.put(new City("620800", "平凉市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("620901", "市辖区"));
            districtList.add(new District("620902", "肃州区"));
            districtList.add(new District("620921", "金塔县"));
            districtList.add(new District("620922", "瓜州县"));
            districtList.add(new District("620923", "肃北蒙古族自治县"));
            districtList.add(new District("620924", "阿克塞哈萨克族自治县"));
            districtList.add(new District("620981", "玉门市"));
            districtList.add(new District("620982", "敦煌市"));
            districts.put(new City("620900", "酒泉市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("621001", "市辖区"));
            districtList.add(new District("621002", "西峰区"));
            districtList.add(new District("621021", "庆城县"));
            districtList.add(new District("621022", "环县"));
            districtList.add(new District("621023", "华池县"));
            districtList.add(new District("621024", "合水县"));
            districtList.add(new District("621025", "正宁县"));
            districtList.add(new District("621026", "宁县"));
            districtList.add(new District("621027", "镇原县"));
            districts.put(new City("621000", "庆阳市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("621101", "市辖区"));
            districtList.add(new District("621102", "安定区"));
            districtList.add(new District("621121", "通渭县"));
            districtList.add(new District("621122", "陇西县"));
            districtList.add(new District("621123", "渭源县"));
            districtList.add(new District("621124", "临洮县"));
            districtList.add(new District("621125", "漳县"));
            districtList.add(new District("621126", "岷县"));
            districts.put(new City("621100", "定西市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("621201", "市辖区"));
            districtList.add(new District("621202", "武都区"));
            districtList.add(new District("621221", "成县"));
            districtList.add(new District("621222", "文县"));
            districtList.add(new District("621223", "宕昌县"));
            districtList.add(new District("621224", "康县"));
            districtList.add(new District("621225", "西和县"));
            districtList.add(new District("621226", "礼县"));
            districtList.add(new District("621227", "徽县"));
            districtList.add(new District("621228", "两当县"));
            districts.put(new City("621200", "陇南市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The prefecture codes jump from 621200 to 622900. The 临夏 list starts with 622901 and
            // continues at 21 and above.
            districtList.add(new District("622901", "临夏市"));
            districtList.add(new District("622921", "临夏县"));
            districtList.add(new District("622922", "康乐县"));
            districtList.add(new District("622923", "永靖县"));
            districtList.add(new District("622924", "广河县"));
            districtList.add(new District("622925", "和政县"));
            districtList.add(new District("622926", "东乡族自治县"));
            districtList.add(new District("622927", "积石山保安族东乡族撒拉族自治县"));
            districts.put(new City("622900", "临夏回族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("623001", "合作市"));
            districtList.add(new District("623021", "临潭县"));
            districtList.add(new District("623022", "卓尼县"));
            districtList.add(new District("623023", "舟曲县"));
            districtList.add(new District("623024", "迭部县"));
            districtList.add(new District("623025", "玛曲县"));
            districtList.add(new District("623026", "碌曲县"));
            districtList.add(new District("623027", "夏河县"));
            districts.put(new City("623000", "甘南藏族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 63 here.
            districtList.add(new District("630101", "市辖区"));
            districtList.add(new District("630102", "城东区"));
            // 630103 城中区 repeats 450202 城中区.
            districtList.add(new District("630103", "城中区"));
            districtList.add(new District("630104", "城西区"));
            districtList.add(new District("630105", "城北区"));
            districtList.add(new District("630121", "大通回族土族自治县"));
            districtList.add(new District("630122", "湟中县"));
            districtList.add(new District("630123", "湟源县"));
            districts.put(new City("630100", "西宁市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 630200 list starts at 630202. It has no suffix-01 row, like 533100.
            districtList.add(new District("630202", "乐都区"));
            districtList.add(new District("630221", "平安县"));
            districtList.add(new District("630222", "民和回族土族自治县"));
            districtList.add(new District("630223", "互助土族自治县"));
            districtList.add(new District("630224", "化隆回族自治县"));
            districtList.add(new District("630225", "循化撒拉族自治县"));
            districts.put(new City("630200", "海东市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 632200 list and the province-63 prefecture lists that follow start at suffix 21,
            // except 632700 and 632800, which begin with cities at 01.
            districtList.add(new District("632221", "门源回族自治县"));
            districtList.add(new District("632222", "祁连县"));
            districtList.add(new District("632223", "海晏县"));
            districtList.add(new District("632224", "刚察县"));
            districts.put(new City("632200", "海北藏族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("632321", "同仁县"));
            districtList.add(new District("632322", "尖扎县"));
            districtList.add(new District("632323", "泽库县"));
            districtList.add(new District("632324", "河南蒙古族自治县"));
            districts.put(new City("632300", "黄南藏族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("632521", "共和县"));
            districtList.add(new District("632522", "同德县"));
            districtList.add(new District("632523", "贵德县"));
            districtList.add(new District("632524", "兴海县"));
            districtList.add(new District("632525", "贵南县"));
            // The city name 海南藏族自治州 uses the same 海南 stem as the 46 province range, but it belongs
            // to province 63 by its code 632500. The first two digits decide the province, not the
            // name.
            districts.put(new City("632500", "海南藏族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("632621", "玛沁县"));
            districtList.add(new District("632622", "班玛县"));
            districtList.add(new District("632623", "甘德县"));
            districtList.add(new District("632624", "达日县"));
            districtList.add(new District("632625", "久治县"));
            districtList.add(new District("632626", "玛多县"));
            districts.put(new City("632600", "果洛藏族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("632701", "玉树市"));
            districtList.add(new District("632722", "杂多县"));
            districtList.add(new District("632723", "称多县"));
            districtList.add(new District("632724", "治多县"));
            districtList.add(new District("632725", "囊谦县"));
            districtList.add(new District("632726", "曲麻莱县"));
            districts.put(new City("632700", "玉树藏族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("632801", "格尔木市"));
            districtList.add(new District("632802", "德令哈市"));
            districtList.add(new District("632821", "乌兰县"));
            districtList.add(new District("632822", "都兰县"));
            districtList.add(new District("632823", "天峻县"));
            districts.put(new City("632800", "海西蒙古族藏族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 64 here.
            districtList.add(new District("640101", "市辖区"));
            districtList.add(new District("640104", "兴庆区"));
            districtList.add(new District("640105", "西夏区"));
            districtList.add(new District("640106", "金凤区"));
            districtList.add(new District("640121", "永宁县"));
            districtList.add(new District("640122", "贺兰县"));
            districtList.add(new District("640181", "灵武市"));
            districts.put(new City("640100", "银川市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("640201", "市辖区"));
            districtList.add(new District("640202", "大武口区"));
            districtList.add(new District("640205", "惠农区"));
            districtList.add(new District("640221", "平罗县"));
            districts.put(new City("640200", "石嘴山市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("640301", "市辖区"));
            districtList.add(new District("640302", "利通区"));
            districtList.add(new District("640303", "红寺堡区"));
            districtList.add(new District("640323", "盐池县"));
            districtList.add(new District("640324", "同心县"));
            districtList.add(new District("640381", "青铜峡市"));
            districts.put(new City("640300", "吴忠市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("640401", "市辖区"));
            districtList.add(new District("640402", "原州区"));
            districtList.add(new District("640422", "西吉县"));
            districtList.add(new District("640423", "隆德县"));
            districtList.add(new District("640424", "泾源县"));
            districtList.add(new District("640425", "彭阳县"));
            districts.put(new City("640400", "固原市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("640501", "市辖区"));
            districtList.add(new District("640502", "沙坡头区"));
            districtList.add(new District("640521", "中宁县"));
            districtList.add(new District("640522", "海原县"));
            districts.put(new City("640500", "中卫市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The province prefix changes to 65 here. 650100 is the last block in this method with
            // a 市辖区 row.
            districtList.add(new District("650101", "市辖区"));
            districtList.add(new District("650102", "天山区"));
            districtList.add(new District("650103", "沙依巴克区"));
            // 650104 新市区 is a district name ending in 区 even though it contains 市.
            districtList.add(new District("650104", "新市区"));
            districtList.add(new District("650105", "水磨沟区"));
            districtList.add(new District("650106", "头屯河区"));
            districtList.add(new District("650107", "达坂城区"));
            districtList.add(new District("650109", "米东区"));
            districtList.add(new District("650121", "乌鲁木齐县"));
            districts.put(new City("650100", "乌鲁木齐市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("650201", "市辖区"));
            districtList.add(new District("650202", "独山子区"));
            districtList.add(new District("650203", "克拉玛依区"));
            districtList.add(new District("650204", "白碱滩区"));
            districtList.add(new District("650205", "乌尔禾区"));
            districts.put(new City("650200", "克拉玛依市"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The codes jump from 650200 to 652100. The 地区 and 自治州 keys from here on mostly start
            // their lists with a city at suffix 01.
            districtList.add(new District("652101", "吐鲁番市"));
            districtList.add(new District("652122", "鄯善县"));
            districtList.add(new District("652123", "托克逊县"));
            districts.put(new City("652100", "吐鲁番地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("652201", "哈密市"));
            districtList.add(new District("652222", "巴里坤哈萨克自治县"));
            districtList.add(new District("652223", "伊吾县"));
            districts.put(new City("652200", "哈密地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("652301", "昌吉市"));
            districtList.add(new District("652302", "阜康市"));
            districtList.add(new District("652323", "呼图壁县"));
            districtList.add(new District("652324", "玛纳斯县"));
            districtList.add(new District("652325", "奇台县"));
            districtList.add(new District("652327", "吉木萨尔县"));
            districtList.add(new District("652328", "木垒哈萨克自治县"));
            districts.put(new City("652300", "昌吉回族自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("652701", "博乐市"));
            // 652702 阿拉山口市 is a second city at suffix 02 before the counties begin at 22.
            districtList.add(new District("652702", "阿拉山口市"));
            districtList.add(new District("652722", "精河县"));
            districtList.add(new District("652723", "温泉县"));
            districts.put(new City("652700", "博尔塔拉蒙古自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("652801", "库尔勒市"));
            districtList.add(new District("652822", "轮台县"));
            districtList.add(new District("652823", "尉犁县"));
            districtList.add(new District("652824", "若羌县"));
            districtList.add(new District("652825", "且末县"));
            districtList.add(new District("652826", "焉耆回族自治县"));
            districtList.add(new District("652827", "和静县"));
            districtList.add(new District("652828", "和硕县"));
            districtList.add(new District("652829", "博湖县"));
            districts.put(new City("652800", "巴音郭楞蒙古自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("652901", "阿克苏市"));
            districtList.add(new District("652922", "温宿县"));
            districtList.add(new District("652923", "库车县"));
            districtList.add(new District("652924", "沙雅县"));
            districtList.add(new District("652925", "新和县"));
            districtList.add(new District("652926", "拜城县"));
            districtList.add(new District("652927", "乌什县"));
            districtList.add(new District("652928", "阿瓦提县"));
            districtList.add(new District("652929", "柯坪县"));
            districts.put(new City("652900", "阿克苏地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("653001", "阿图什市"));
            districtList.add(new District("653022", "阿克陶县"));
            districtList.add(new District("653023", "阿合奇县"));
            districtList.add(new District("653024", "乌恰县"));
            districts.put(new City("653000", "克孜勒苏柯尔克孜自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("653101", "喀什市"));
            districtList.add(new District("653121", "疏附县"));
            districtList.add(new District("653122", "疏勒县"));
            districtList.add(new District("653123", "英吉沙县"));
            districtList.add(new District("653124", "泽普县"));
            districtList.add(new District("653125", "莎车县"));
            districtList.add(new District("653126", "叶城县"));
            districtList.add(new District("653127", "麦盖提县"));
            districtList.add(new District("653128", "岳普湖县"));
            districtList.add(new District("653129", "伽师县"));
            districtList.add(new District("653130", "巴楚县"));
            districtList.add(new District("653131", "塔什库尔干塔吉克自治县"));
            districts.put(new City("653100", "喀什地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("653201", "和田市"));
            districtList.add(new District("653221", "和田县"));
            districtList.add(new District("653222", "墨玉县"));
            districtList.add(new District("653223", "皮山县"));
            districtList.add(new District("653224", "洛浦县"));
            districtList.add(new District("653225", "策勒县"));
            districtList.add(new District("653226", "于田县"));
            districtList.add(new District("653227", "民丰县"));
            districts.put(new City("653200", "和田地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The 654000 list starts at 654002, with no 01 entry, and holds two cities, 02 and 03,
            // before the counties.
            districtList.add(new District("654002", "伊宁市"));
            districtList.add(new District("654003", "奎屯市"));
            districtList.add(new District("654021", "伊宁县"));
            districtList.add(new District("654022", "察布查尔锡伯自治县"));
            districtList.add(new District("654023", "霍城县"));
            districtList.add(new District("654024", "巩留县"));
            districtList.add(new District("654025", "新源县"));
            districtList.add(new District("654026", "昭苏县"));
            districtList.add(new District("654027", "特克斯县"));
            districtList.add(new District("654028", "尼勒克县"));
            districts.put(new City("654000", "伊犁哈萨克自治州"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The city codes jump from 654000 to 654200, with no 654100 block.
            districtList.add(new District("654201", "塔城市"));
            districtList.add(new District("654202", "乌苏市"));
            districtList.add(new District("654221", "额敏县"));
            districtList.add(new District("654223", "沙湾县"));
            districtList.add(new District("654224", "托里县"));
            districtList.add(new District("654225", "裕民县"));
            districtList.add(new District("654226", "和布克赛尔蒙古自治县"));
            districts.put(new City("654200", "塔城地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            districtList.add(new District("654301", "阿勒泰市"));
            districtList.add(new District("654321", "布尔津县"));
            districtList.add(new District("654322", "富蕴县"));
            districtList.add(new District("654323", "福海县"));
            districtList.add(new District("654324", "哈巴河县"));
            districtList.add(new District("654325", "青河县"));
            districtList.add(new District("654326", "吉木乃县"));
            districts.put(new City("654300", "阿勒泰地区"), districtList);
        }
        {
            List<District> districtList = new ArrayList<District>();
            // The codes under 659000 start at 659001 and are all cities named …市, with no
            // counties.
            districtList.add(new District("659001", "石河子市"));
            districtList.add(new District("659002", "阿拉尔市"));
            districtList.add(new District("659003", "图木舒克市"));
            districtList.add(new District("659004", "五家渠市"));
            // The name 自治区直辖县级行政区划 differs in wording from 省直辖县级行政区划 used at 419000, 429000 and
            // 469000. A match on either string alone misses the other group. This is the last put
            // in the method, and the method covers city codes from 419000 up to 659000.
            districts.put(new City("659000", "自治区直辖县级行政区划"), districtList);
        }
    }

	// Fills the district list with administrative district codes and names.
	private static void loadDistricts2() {
		// Each call creates a new list rather than appending to the old one. Running the loader
		// twice therefore replaces the table instead of holding each district twice. Any reference
		// taken from the previous list keeps pointing at that old list.
		districts = new ArrayList<District>();
		// Rows are added in ascending code order, and rows sharing their first four digits sit
		// next to each other (130101 through 130185, then 130201 onward). A new row belongs at its
		// code position to keep that order. Every code here has exactly six digits, so comparing
		// the strings gives the same order as comparing the numbers: "110229" sorts before
		// "120101" either way. That holds only while all codes keep the same length.
		districts.add(new District("110101", "东城区"));
		districts.add(new District("110102", "西城区"));
		// Names are not unique across the table. The same name appears here as 110105 and again as
		// 220104. Any lookup, de-duplication or equality check must use the code, because matching
		// on the name alone can return a row from the wrong group.
		districts.add(new District("110105", "朝阳区"));
		districts.add(new District("110106", "丰台区"));
		districts.add(new District("110107", "石景山区"));
		districts.add(new District("110108", "海淀区"));
		districts.add(new District("110109", "门头沟区"));
		districts.add(new District("110111", "房山区"));
		districts.add(new District("110112", "通州区"));
		districts.add(new District("110113", "顺义区"));
		districts.add(new District("110114", "昌平区"));
		districts.add(new District("110115", "大兴区"));
		districts.add(new District("110116", "怀柔区"));
		districts.add(new District("110117", "平谷区"));
		// Codes are not consecutive. This row follows 110117 directly, so stepping from one code
		// by adding 1 does not reach the next entry. Walk the list instead.
		districts.add(new District("110228", "密云县"));
		districts.add(new District("110229", "延庆县"));
		districts.add(new District("120101", "和平区"));
		districts.add(new District("120102", "河东区"));
		districts.add(new District("120103", "河西区"));
		districts.add(new District("120104", "南开区"));
		districts.add(new District("120105", "河北区"));
		districts.add(new District("120106", "红桥区"));
		districts.add(new District("120110", "东丽区"));
		districts.add(new District("120111", "西青区"));
		districts.add(new District("120112", "津南区"));
		districts.add(new District("120113", "北辰区"));
		districts.add(new District("120114", "武清区"));
		districts.add(new District("120115", "宝坻区"));
		districts.add(new District("120116", "滨海新区"));
		districts.add(new District("120221", "宁河县"));
		districts.add(new District("120223", "静海县"));
		districts.add(new District("120225", "蓟县"));
		// This name repeats under many codes, such as 130201, 130301 and 130401. It appears at the
		// head of most four-digit runs, so it tells nothing about which run a row is in without
		// its code.
		districts.add(new District("130101", "市辖区"));
		districts.add(new District("130102", "长安区"));
		// The name here recurs as 130502 and 130702, and the name on the next row recurs the same
		// way. Within one two-digit prefix, a name alone still does not single out a row.
		districts.add(new District("130103", "桥东区"));
		districts.add(new District("130104", "桥西区"));
		districts.add(new District("130105", "新华区"));
		districts.add(new District("130107", "井陉矿区"));
		districts.add(new District("130108", "裕华区"));
		districts.add(new District("130121", "井陉县"));
		districts.add(new District("130123", "正定县"));
		districts.add(new District("130124", "栾城县"));
		districts.add(new District("130125", "行唐县"));
		districts.add(new District("130126", "灵寿县"));
		districts.add(new District("130127", "高邑县"));
		districts.add(new District("130128", "深泽县"));
		districts.add(new District("130129", "赞皇县"));
		districts.add(new District("130130", "无极县"));
		districts.add(new District("130131", "平山县"));
		districts.add(new District("130132", "元氏县"));
		districts.add(new District("130133", "赵县"));
		districts.add(new District("130181", "辛集市"));
		districts.add(new District("130182", "藁城市"));
		districts.add(new District("130183", "晋州市"));
		districts.add(new District("130184", "新乐市"));
		districts.add(new District("130185", "鹿泉市"));
		districts.add(new District("130201", "市辖区"));
		districts.add(new District("130202", "路南区"));
		districts.add(new District("130203", "路北区"));
		districts.add(new District("130204", "古冶区"));
		districts.add(new District("130205", "开平区"));
		districts.add(new District("130207", "丰南区"));
		districts.add(new District("130208", "丰润区"));
		districts.add(new District("130209", "曹妃甸区"));
		districts.add(new District("130223", "滦县"));
		districts.add(new District("130224", "滦南县"));
		districts.add(new District("130225", "乐亭县"));
		districts.add(new District("130227", "迁西县"));
		districts.add(new District("130229", "玉田县"));
		districts.add(new District("130281", "遵化市"));
		districts.add(new District("130283", "迁安市"));
		districts.add(new District("130301", "市辖区"));
		districts.add(new District("130302", "海港区"));
		districts.add(new District("130303", "山海关区"));
		districts.add(new District("130304", "北戴河区"));
		districts.add(new District("130321", "青龙满族自治县"));
		districts.add(new District("130322", "昌黎县"));
		districts.add(new District("130323", "抚宁县"));
		districts.add(new District("130324", "卢龙县"));
		districts.add(new District("130401", "市辖区"));
		districts.add(new District("130402", "邯山区"));
		districts.add(new District("130403", "丛台区"));
		districts.add(new District("130404", "复兴区"));
		districts.add(new District("130406", "峰峰矿区"));
		districts.add(new District("130421", "邯郸县"));
		districts.add(new District("130423", "临漳县"));
		districts.add(new District("130424", "成安县"));
		districts.add(new District("130425", "大名县"));
		districts.add(new District("130426", "涉县"));
		districts.add(new District("130427", "磁县"));
		districts.add(new District("130428", "肥乡县"));
		districts.add(new District("130429", "永年县"));
		districts.add(new District("130430", "邱县"));
		districts.add(new District("130431", "鸡泽县"));
		districts.add(new District("130432", "广平县"));
		districts.add(new District("130433", "馆陶县"));
		districts.add(new District("130434", "魏县"));
		districts.add(new District("130435", "曲周县"));
		districts.add(new District("130481", "武安市"));
		districts.add(new District("130501", "市辖区"));
		districts.add(new District("130502", "桥东区"));
		districts.add(new District("130503", "桥西区"));
		districts.add(new District("130521", "邢台县"));
		districts.add(new District("130522", "临城县"));
		districts.add(new District("130523", "内丘县"));
		districts.add(new District("130524", "柏乡县"));
		districts.add(new District("130525", "隆尧县"));
		districts.add(new District("130526", "任县"));
		districts.add(new District("130527", "南和县"));
		districts.add(new District("130528", "宁晋县"));
		districts.add(new District("130529", "巨鹿县"));
		districts.add(new District("130530", "新河县"));
		districts.add(new District("130531", "广宗县"));
		districts.add(new District("130532", "平乡县"));
		districts.add(new District("130533", "威县"));
		districts.add(new District("130534", "清河县"));
		districts.add(new District("130535", "临西县"));
		districts.add(new District("130581", "南宫市"));
		districts.add(new District("130582", "沙河市"));
		districts.add(new District("130601", "市辖区"));
		districts.add(new District("130602", "新市区"));
		districts.add(new District("130603", "北市区"));
		districts.add(new District("130604", "南市区"));
		districts.add(new District("130621", "满城县"));
		districts.add(new District("130622", "清苑县"));
		districts.add(new District("130623", "涞水县"));
		districts.add(new District("130624", "阜平县"));
		districts.add(new District("130625", "徐水县"));
		districts.add(new District("130626", "定兴县"));
		districts.add(new District("130627", "唐县"));
		districts.add(new District("130628", "高阳县"));
		districts.add(new District("130629", "容城县"));
		districts.add(new District("130630", "涞源县"));
		districts.add(new District("130631", "望都县"));
		districts.add(new District("130632", "安新县"));
		districts.add(new District("130633", "易县"));
		districts.add(new District("130634", "曲阳县"));
		districts.add(new District("130635", "蠡县"));
		districts.add(new District("130636", "顺平县"));
		districts.add(new District("130637", "博野县"));
		districts.add(new District("130638", "雄县"));
		districts.add(new District("130681", "涿州市"));
		districts.add(new District("130682", "定州市"));
		districts.add(new District("130683", "安国市"));
		districts.add(new District("130684", "高碑店市"));
		districts.add(new District("130701", "市辖区"));
		districts.add(new District("130702", "桥东区"));
		districts.add(new District("130703", "桥西区"));
		districts.add(new District("130705", "宣化区"));
		districts.add(new District("130706", "下花园区"));
		districts.add(new District("130721", "宣化县"));
		districts.add(new District("130722", "张北县"));
		districts.add(new District("130723", "康保县"));
		districts.add(new District("130724", "沽源县"));
		districts.add(new District("130725", "尚义县"));
		districts.add(new District("130726", "蔚县"));
		districts.add(new District("130727", "阳原县"));
		districts.add(new District("130728", "怀安县"));
		districts.add(new District("130729", "万全县"));
		districts.add(new District("130730", "怀来县"));
		districts.add(new District("130731", "涿鹿县"));
		districts.add(new District("130732", "赤城县"));
		districts.add(new District("130733", "崇礼县"));
		districts.add(new District("130801", "市辖区"));
		districts.add(new District("130802", "双桥区"));
		districts.add(new District("130803", "双滦区"));
		districts.add(new District("130804", "鹰手营子矿区"));
		districts.add(new District("130821", "承德县"));
		districts.add(new District("130822", "兴隆县"));
		districts.add(new District("130823", "平泉县"));
		districts.add(new District("130824", "滦平县"));
		districts.add(new District("130825", "隆化县"));
		districts.add(new District("130826", "丰宁满族自治县"));
		districts.add(new District("130827", "宽城满族自治县"));
		districts.add(new District("130828", "围场满族蒙古族自治县"));
		districts.add(new District("130901", "市辖区"));
		districts.add(new District("130902", "新华区"));
		districts.add(new District("130903", "运河区"));
		districts.add(new District("130921", "沧县"));
		districts.add(new District("130922", "青县"));
		districts.add(new District("130923", "东光县"));
		districts.add(new District("130924", "海兴县"));
		districts.add(new District("130925", "盐山县"));
		districts.add(new District("130926", "肃宁县"));
		districts.add(new District("130927", "南皮县"));
		districts.add(new District("130928", "吴桥县"));
		districts.add(new District("130929", "献县"));
		districts.add(new District("130930", "孟村回族自治县"));
		districts.add(new District("130981", "泊头市"));
		districts.add(new District("130982", "任丘市"));
		districts.add(new District("130983", "黄骅市"));
		districts.add(new District("130984", "河间市"));
		districts.add(new District("131001", "市辖区"));
		districts.add(new District("131002", "安次区"));
		districts.add(new District("131003", "广阳区"));
		districts.add(new District("131022", "固安县"));
		districts.add(new District("131023", "永清县"));
		districts.add(new District("131024", "香河县"));
		districts.add(new District("131025", "大城县"));
		districts.add(new District("131026", "文安县"));
		districts.add(new District("131028", "大厂回族自治县"));
		districts.add(new District("131081", "霸州市"));
		districts.add(new District("131082", "三河市"));
		districts.add(new District("131101", "市辖区"));
		districts.add(new District("131102", "桃城区"));
		districts.add(new District("131121", "枣强县"));
		districts.add(new District("131122", "武邑县"));
		districts.add(new District("131123", "武强县"));
		districts.add(new District("131124", "饶阳县"));
		districts.add(new District("131125", "安平县"));
		districts.add(new District("131126", "故城县"));
		districts.add(new District("131127", "景县"));
		districts.add(new District("131128", "阜城县"));
		districts.add(new District("131181", "冀州市"));
		districts.add(new District("131182", "深州市"));
		districts.add(new District("140101", "市辖区"));
		districts.add(new District("140105", "小店区"));
		districts.add(new District("140106", "迎泽区"));
		districts.add(new District("140107", "杏花岭区"));
		districts.add(new District("140108", "尖草坪区"));
		districts.add(new District("140109", "万柏林区"));
		districts.add(new District("140110", "晋源区"));
		districts.add(new District("140121", "清徐县"));
		districts.add(new District("140122", "阳曲县"));
		districts.add(new District("140123", "娄烦县"));
		districts.add(new District("140181", "古交市"));
		districts.add(new District("140201", "市辖区"));
		// The names 城区 and 矿区 repeat in neighbouring runs: 城区 as 140202, 140302, 140402 and
		// 140502, and 矿区 as 140203 and 140303. Codes one run apart can carry identical names.
		districts.add(new District("140202", "城区"));
		districts.add(new District("140203", "矿区"));
		districts.add(new District("140211", "南郊区"));
		districts.add(new District("140212", "新荣区"));
		districts.add(new District("140221", "阳高县"));
		districts.add(new District("140222", "天镇县"));
		districts.add(new District("140223", "广灵县"));
		districts.add(new District("140224", "灵丘县"));
		districts.add(new District("140225", "浑源县"));
		districts.add(new District("140226", "左云县"));
		districts.add(new District("140227", "大同县"));
		districts.add(new District("140301", "市辖区"));
		districts.add(new District("140302", "城区"));
		districts.add(new District("140303", "矿区"));
		districts.add(new District("140311", "郊区"));
		districts.add(new District("140321", "平定县"));
		districts.add(new District("140322", "盂县"));
		districts.add(new District("140401", "市辖区"));
		districts.add(new District("140402", "城区"));
		districts.add(new District("140411", "郊区"));
		districts.add(new District("140421", "长治县"));
		districts.add(new District("140423", "襄垣县"));
		districts.add(new District("140424", "屯留县"));
		districts.add(new District("140425", "平顺县"));
		districts.add(new District("140426", "黎城县"));
		districts.add(new District("140427", "壶关县"));
		districts.add(new District("140428", "长子县"));
		districts.add(new District("140429", "武乡县"));
		districts.add(new District("140430", "沁县"));
		districts.add(new District("140431", "沁源县"));
		districts.add(new District("140481", "潞城市"));
		districts.add(new District("140501", "市辖区"));
		districts.add(new District("140502", "城区"));
		districts.add(new District("140521", "沁水县"));
		districts.add(new District("140522", "阳城县"));
		districts.add(new District("140524", "陵川县"));
		districts.add(new District("140525", "泽州县"));
		districts.add(new District("140581", "高平市"));
		districts.add(new District("140601", "市辖区"));
		districts.add(new District("140602", "朔城区"));
		districts.add(new District("140603", "平鲁区"));
		districts.add(new District("140621", "山阴县"));
		districts.add(new District("140622", "应县"));
		districts.add(new District("140623", "右玉县"));
		districts.add(new District("140624", "怀仁县"));
		districts.add(new District("140701", "市辖区"));
		districts.add(new District("140702", "榆次区"));
		districts.add(new District("140721", "榆社县"));
		districts.add(new District("140722", "左权县"));
		districts.add(new District("140723", "和顺县"));
		districts.add(new District("140724", "昔阳县"));
		districts.add(new District("140725", "寿阳县"));
		districts.add(new District("140726", "太谷县"));
		districts.add(new District("140727", "祁县"));
		districts.add(new District("140728", "平遥县"));
		districts.add(new District("140729", "灵石县"));
		districts.add(new District("140781", "介休市"));
		districts.add(new District("140801", "市辖区"));
		districts.add(new District("140802", "盐湖区"));
		districts.add(new District("140821", "临猗县"));
		districts.add(new District("140822", "万荣县"));
		districts.add(new District("140823", "闻喜县"));
		districts.add(new District("140824", "稷山县"));
		districts.add(new District("140825", "新绛县"));
		districts.add(new District("140826", "绛县"));
		districts.add(new District("140827", "垣曲县"));
		districts.add(new District("140828", "夏县"));
		districts.add(new District("140829", "平陆县"));
		districts.add(new District("140830", "芮城县"));
		districts.add(new District("140881", "永济市"));
		districts.add(new District("140882", "河津市"));
		districts.add(new District("140901", "市辖区"));
		districts.add(new District("140902", "忻府区"));
		districts.add(new District("140921", "定襄县"));
		districts.add(new District("140922", "五台县"));
		districts.add(new District("140923", "代县"));
		districts.add(new District("140924", "繁峙县"));
		districts.add(new District("140925", "宁武县"));
		districts.add(new District("140926", "静乐县"));
		districts.add(new District("140927", "神池县"));
		districts.add(new District("140928", "五寨县"));
		districts.add(new District("140929", "岢岚县"));
		districts.add(new District("140930", "河曲县"));
		districts.add(new District("140931", "保德县"));
		districts.add(new District("140932", "偏关县"));
		districts.add(new District("140981", "原平市"));
		districts.add(new District("141001", "市辖区"));
		districts.add(new District("141002", "尧都区"));
		districts.add(new District("141021", "曲沃县"));
		districts.add(new District("141022", "翼城县"));
		districts.add(new District("141023", "襄汾县"));
		districts.add(new District("141024", "洪洞县"));
		districts.add(new District("141025", "古县"));
		districts.add(new District("141026", "安泽县"));
		districts.add(new District("141027", "浮山县"));
		districts.add(new District("141028", "吉县"));
		districts.add(new District("141029", "乡宁县"));
		districts.add(new District("141030", "大宁县"));
		districts.add(new District("141031", "隰县"));
		districts.add(new District("141032", "永和县"));
		districts.add(new District("141033", "蒲县"));
		districts.add(new District("141034", "汾西县"));
		districts.add(new District("141081", "侯马市"));
		districts.add(new District("141082", "霍州市"));
		districts.add(new District("141101", "市辖区"));
		districts.add(new District("141102", "离石区"));
		districts.add(new District("141121", "文水县"));
		districts.add(new District("141122", "交城县"));
		districts.add(new District("141123", "兴县"));
		districts.add(new District("141124", "临县"));
		districts.add(new District("141125", "柳林县"));
		districts.add(new District("141126", "石楼县"));
		districts.add(new District("141127", "岚县"));
		districts.add(new District("141128", "方山县"));
		districts.add(new District("141129", "中阳县"));
		districts.add(new District("141130", "交口县"));
		districts.add(new District("141181", "孝义市"));
		districts.add(new District("141182", "汾阳市"));
		districts.add(new District("150101", "市辖区"));
		districts.add(new District("150102", "新城区"));
		districts.add(new District("150103", "回民区"));
		districts.add(new District("150104", "玉泉区"));
		districts.add(new District("150105", "赛罕区"));
		districts.add(new District("150121", "土默特左旗"));
		districts.add(new District("150122", "托克托县"));
		districts.add(new District("150123", "和林格尔县"));
		districts.add(new District("150124", "清水河县"));
		districts.add(new District("150125", "武川县"));
		districts.add(new District("150201", "市辖区"));
		districts.add(new District("150202", "东河区"));
		districts.add(new District("150203", "昆都仑区"));
		districts.add(new District("150204", "青山区"));
		districts.add(new District("150205", "石拐区"));
		districts.add(new District("150206", "白云鄂博矿区"));
		districts.add(new District("150207", "九原区"));
		districts.add(new District("150221", "土默特右旗"));
		districts.add(new District("150222", "固阳县"));
		districts.add(new District("150223", "达尔罕茂明安联合旗"));
		districts.add(new District("150301", "市辖区"));
		districts.add(new District("150302", "海勃湾区"));
		districts.add(new District("150303", "海南区"));
		districts.add(new District("150304", "乌达区"));
		districts.add(new District("150401", "市辖区"));
		districts.add(new District("150402", "红山区"));
		districts.add(new District("150403", "元宝山区"));
		districts.add(new District("150404", "松山区"));
		districts.add(new District("150421", "阿鲁科尔沁旗"));
		districts.add(new District("150422", "巴林左旗"));
		districts.add(new District("150423", "巴林右旗"));
		districts.add(new District("150424", "林西县"));
		districts.add(new District("150425", "克什克腾旗"));
		districts.add(new District("150426", "翁牛特旗"));
		districts.add(new District("150428", "喀喇沁旗"));
		districts.add(new District("150429", "宁城县"));
		districts.add(new District("150430", "敖汉旗"));
		districts.add(new District("150501", "市辖区"));
		districts.add(new District("150502", "科尔沁区"));
		districts.add(new District("150521", "科尔沁左翼中旗"));
		districts.add(new District("150522", "科尔沁左翼后旗"));
		districts.add(new District("150523", "开鲁县"));
		districts.add(new District("150524", "库伦旗"));
		districts.add(new District("150525", "奈曼旗"));
		districts.add(new District("150526", "扎鲁特旗"));
		districts.add(new District("150581", "霍林郭勒市"));
		districts.add(new District("150601", "市辖区"));
		districts.add(new District("150602", "东胜区"));
		districts.add(new District("150621", "达拉特旗"));
		districts.add(new District("150622", "准格尔旗"));
		districts.add(new District("150623", "鄂托克前旗"));
		districts.add(new District("150624", "鄂托克旗"));
		districts.add(new District("150625", "杭锦旗"));
		districts.add(new District("150626", "乌审旗"));
		districts.add(new District("150627", "伊金霍洛旗"));
		districts.add(new District("150701", "市辖区"));
		districts.add(new District("150702", "海拉尔区"));
		districts.add(new District("150703", "扎赉诺尔区"));
		districts.add(new District("150721", "阿荣旗"));
		districts.add(new District("150722", "莫力达瓦达斡尔族自治旗"));
		districts.add(new District("150723", "鄂伦春自治旗"));
		districts.add(new District("150724", "鄂温克族自治旗"));
		districts.add(new District("150725", "陈巴尔虎旗"));
		districts.add(new District("150726", "新巴尔虎左旗"));
		districts.add(new District("150727", "新巴尔虎右旗"));
		districts.add(new District("150781", "满洲里市"));
		districts.add(new District("150782", "牙克石市"));
		districts.add(new District("150783", "扎兰屯市"));
		districts.add(new District("150784", "额尔古纳市"));
		districts.add(new District("150785", "根河市"));
		districts.add(new District("150801", "市辖区"));
		districts.add(new District("150802", "临河区"));
		districts.add(new District("150821", "五原县"));
		districts.add(new District("150822", "磴口县"));
		districts.add(new District("150823", "乌拉特前旗"));
		districts.add(new District("150824", "乌拉特中旗"));
		districts.add(new District("150825", "乌拉特后旗"));
		districts.add(new District("150826", "杭锦后旗"));
		districts.add(new District("150901", "市辖区"));
		districts.add(new District("150902", "集宁区"));
		districts.add(new District("150921", "卓资县"));
		districts.add(new District("150922", "化德县"));
		districts.add(new District("150923", "商都县"));
		districts.add(new District("150924", "兴和县"));
		districts.add(new District("150925", "凉城县"));
		districts.add(new District("150926", "察哈尔右翼前旗"));
		districts.add(new District("150927", "察哈尔右翼中旗"));
		districts.add(new District("150928", "察哈尔右翼后旗"));
		districts.add(new District("150929", "四子王旗"));
		districts.add(new District("150981", "丰镇市"));
		// This run starts with a named row at 152201, with no 市辖区 row ahead of it. Code that
		// expects each four-digit run to begin with that placeholder name would misread the first
		// real entry here.
		districts.add(new District("152201", "乌兰浩特市"));
		districts.add(new District("152202", "阿尔山市"));
		districts.add(new District("152221", "科尔沁右翼前旗"));
		districts.add(new District("152222", "科尔沁右翼中旗"));
		districts.add(new District("152223", "扎赉特旗"));
		districts.add(new District("152224", "突泉县"));
		districts.add(new District("152501", "二连浩特市"));
		districts.add(new District("152502", "锡林浩特市"));
		districts.add(new District("152522", "阿巴嘎旗"));
		districts.add(new District("152523", "苏尼特左旗"));
		districts.add(new District("152524", "苏尼特右旗"));
		districts.add(new District("152525", "东乌珠穆沁旗"));
		districts.add(new District("152526", "西乌珠穆沁旗"));
		districts.add(new District("152527", "太仆寺旗"));
		districts.add(new District("152528", "镶黄旗"));
		districts.add(new District("152529", "正镶白旗"));
		districts.add(new District("152530", "正蓝旗"));
		districts.add(new District("152531", "多伦县"));
		districts.add(new District("152921", "阿拉善左旗"));
		districts.add(new District("152922", "阿拉善右旗"));
		districts.add(new District("152923", "额济纳旗"));
		districts.add(new District("210101", "市辖区"));
		districts.add(new District("210102", "和平区"));
		districts.add(new District("210103", "沈河区"));
		districts.add(new District("210104", "大东区"));
		districts.add(new District("210105", "皇姑区"));
		districts.add(new District("210106", "铁西区"));
		districts.add(new District("210111", "苏家屯区"));
		districts.add(new District("210112", "东陵区"));
		districts.add(new District("210113", "沈北新区"));
		districts.add(new District("210114", "于洪区"));
		districts.add(new District("210122", "辽中县"));
		districts.add(new District("210123", "康平县"));
		districts.add(new District("210124", "法库县"));
		districts.add(new District("210181", "新民市"));
		districts.add(new District("210201", "市辖区"));
		districts.add(new District("210202", "中山区"));
		districts.add(new District("210203", "西岗区"));
		districts.add(new District("210204", "沙河口区"));
		districts.add(new District("210211", "甘井子区"));
		districts.add(new District("210212", "旅顺口区"));
		districts.add(new District("210213", "金州区"));
		districts.add(new District("210224", "长海县"));
		districts.add(new District("210281", "瓦房店市"));
		districts.add(new District("210282", "普兰店市"));
		districts.add(new District("210283", "庄河市"));
		districts.add(new District("210301", "市辖区"));
		districts.add(new District("210302", "铁东区"));
		districts.add(new District("210303", "铁西区"));
		districts.add(new District("210304", "立山区"));
		districts.add(new District("210311", "千山区"));
		districts.add(new District("210321", "台安县"));
		districts.add(new District("210323", "岫岩满族自治县"));
		districts.add(new District("210381", "海城市"));
		districts.add(new District("210401", "市辖区"));
		districts.add(new District("210402", "新抚区"));
		districts.add(new District("210403", "东洲区"));
		districts.add(new District("210404", "望花区"));
		districts.add(new District("210411", "顺城区"));
		districts.add(new District("210421", "抚顺县"));
		districts.add(new District("210422", "新宾满族自治县"));
		districts.add(new District("210423", "清原满族自治县"));
		districts.add(new District("210501", "市辖区"));
		districts.add(new District("210502", "平山区"));
		districts.add(new District("210503", "溪湖区"));
		districts.add(new District("210504", "明山区"));
		districts.add(new District("210505", "南芬区"));
		districts.add(new District("210521", "本溪满族自治县"));
		districts.add(new District("210522", "桓仁满族自治县"));
		districts.add(new District("210601", "市辖区"));
		districts.add(new District("210602", "元宝区"));
		districts.add(new District("210603", "振兴区"));
		districts.add(new District("210604", "振安区"));
		districts.add(new District("210624", "宽甸满族自治县"));
		districts.add(new District("210681", "东港市"));
		districts.add(new District("210682", "凤城市"));
		districts.add(new District("210701", "市辖区"));
		districts.add(new District("210702", "古塔区"));
		districts.add(new District("210703", "凌河区"));
		districts.add(new District("210711", "太和区"));
		districts.add(new District("210726", "黑山县"));
		districts.add(new District("210727", "义县"));
		districts.add(new District("210781", "凌海市"));
		districts.add(new District("210782", "北镇市"));
		districts.add(new District("210801", "市辖区"));
		districts.add(new District("210802", "站前区"));
		districts.add(new District("210803", "西市区"));
		districts.add(new District("210804", "鲅鱼圈区"));
		districts.add(new District("210811", "老边区"));
		districts.add(new District("210881", "盖州市"));
		districts.add(new District("210882", "大石桥市"));
		districts.add(new District("210901", "市辖区"));
		districts.add(new District("210902", "海州区"));
		districts.add(new District("210903", "新邱区"));
		districts.add(new District("210904", "太平区"));
		districts.add(new District("210905", "清河门区"));
		districts.add(new District("210911", "细河区"));
		districts.add(new District("210921", "阜新蒙古族自治县"));
		districts.add(new District("210922", "彰武县"));
		districts.add(new District("211001", "市辖区"));
		districts.add(new District("211002", "白塔区"));
		districts.add(new District("211003", "文圣区"));
		districts.add(new District("211004", "宏伟区"));
		districts.add(new District("211005", "弓长岭区"));
		districts.add(new District("211011", "太子河区"));
		districts.add(new District("211021", "辽阳县"));
		districts.add(new District("211081", "灯塔市"));
		districts.add(new District("211101", "市辖区"));
		districts.add(new District("211102", "双台子区"));
		districts.add(new District("211103", "兴隆台区"));
		districts.add(new District("211121", "大洼县"));
		districts.add(new District("211122", "盘山县"));
		districts.add(new District("211201", "市辖区"));
		districts.add(new District("211202", "银州区"));
		districts.add(new District("211204", "清河区"));
		districts.add(new District("211221", "铁岭县"));
		districts.add(new District("211223", "西丰县"));
		districts.add(new District("211224", "昌图县"));
		districts.add(new District("211281", "调兵山市"));
		districts.add(new District("211282", "开原市"));
		districts.add(new District("211301", "市辖区"));
		districts.add(new District("211302", "双塔区"));
		districts.add(new District("211303", "龙城区"));
		districts.add(new District("211321", "朝阳县"));
		districts.add(new District("211322", "建平县"));
		districts.add(new District("211324", "喀喇沁左翼蒙古族自治县"));
		districts.add(new District("211381", "北票市"));
		districts.add(new District("211382", "凌源市"));
		districts.add(new District("211401", "市辖区"));
		districts.add(new District("211402", "连山区"));
		districts.add(new District("211403", "龙港区"));
		districts.add(new District("211404", "南票区"));
		districts.add(new District("211421", "绥中县"));
		districts.add(new District("211422", "建昌县"));
		districts.add(new District("211481", "兴城市"));
		districts.add(new District("220101", "市辖区"));
		districts.add(new District("220102", "南关区"));
		districts.add(new District("220103", "宽城区"));
		districts.add(new District("220104", "朝阳区"));
		districts.add(new District("220105", "二道区"));
		districts.add(new District("220106", "绿园区"));
		districts.add(new District("220112", "双阳区"));
		districts.add(new District("220122", "农安县"));
		districts.add(new District("220181", "九台市"));
		districts.add(new District("220182", "榆树市"));
		districts.add(new District("220183", "德惠市"));
		districts.add(new District("220201", "市辖区"));
		districts.add(new District("220202", "昌邑区"));
		districts.add(new District("220203", "龙潭区"));
		districts.add(new District("220204", "船营区"));
		districts.add(new District("220211", "丰满区"));
		districts.add(new District("220221", "永吉县"));
		districts.add(new District("220281", "蛟河市"));
		districts.add(new District("220282", "桦甸市"));
		districts.add(new District("220283", "舒兰市"));
		districts.add(new District("220284", "磐石市"));
		districts.add(new District("220301", "市辖区"));
		districts.add(new District("220302", "铁西区"));
		districts.add(new District("220303", "铁东区"));
		districts.add(new District("220322", "梨树县"));
		districts.add(new District("220323", "伊通满族自治县"));
		districts.add(new District("220381", "公主岭市"));
		districts.add(new District("220382", "双辽市"));
		districts.add(new District("220401", "市辖区"));
		districts.add(new District("220402", "龙山区"));
		districts.add(new District("220403", "西安区"));
		districts.add(new District("220421", "东丰县"));
		districts.add(new District("220422", "东辽县"));
		districts.add(new District("220501", "市辖区"));
		districts.add(new District("220502", "东昌区"));
		districts.add(new District("220503", "二道江区"));
		districts.add(new District("220521", "通化县"));
		districts.add(new District("220523", "辉南县"));
		districts.add(new District("220524", "柳河县"));
		districts.add(new District("220581", "梅河口市"));
		districts.add(new District("220582", "集安市"));
		districts.add(new District("220601", "市辖区"));
		districts.add(new District("220602", "浑江区"));
		districts.add(new District("220605", "江源区"));
		districts.add(new District("220621", "抚松县"));
		districts.add(new District("220622", "靖宇县"));
		districts.add(new District("220623", "长白朝鲜族自治县"));
		districts.add(new District("220681", "临江市"));
		districts.add(new District("220701", "市辖区"));
		districts.add(new District("220702", "宁江区"));
		districts.add(new District("220721", "前郭尔罗斯蒙古族自治县"));
		districts.add(new District("220722", "长岭县"));
		districts.add(new District("220723", "乾安县"));
		districts.add(new District("220781", "扶余市"));
		districts.add(new District("220801", "市辖区"));
		districts.add(new District("220802", "洮北区"));
		districts.add(new District("220821", "镇赉县"));
		districts.add(new District("220822", "通榆县"));
		districts.add(new District("220881", "洮南市"));
		districts.add(new District("220882", "大安市"));
		districts.add(new District("222401", "延吉市"));
		districts.add(new District("222402", "图们市"));
		districts.add(new District("222403", "敦化市"));
		districts.add(new District("222404", "珲春市"));
		districts.add(new District("222405", "龙井市"));
		districts.add(new District("222406", "和龙市"));
		districts.add(new District("222424", "汪清县"));
		districts.add(new District("222426", "安图县"));
		districts.add(new District("230101", "市辖区"));
		districts.add(new District("230102", "道里区"));
		districts.add(new District("230103", "南岗区"));
		districts.add(new District("230104", "道外区"));
		districts.add(new District("230108", "平房区"));
		districts.add(new District("230109", "松北区"));
		districts.add(new District("230110", "香坊区"));
		districts.add(new District("230111", "呼兰区"));
		districts.add(new District("230112", "阿城区"));
		districts.add(new District("230123", "依兰县"));
		districts.add(new District("230124", "方正县"));
		districts.add(new District("230125", "宾县"));
		districts.add(new District("230126", "巴彦县"));
		districts.add(new District("230127", "木兰县"));
		districts.add(new District("230128", "通河县"));
		districts.add(new District("230129", "延寿县"));
		districts.add(new District("230182", "双城市"));
		districts.add(new District("230183", "尚志市"));
		districts.add(new District("230184", "五常市"));
		districts.add(new District("230201", "市辖区"));
		districts.add(new District("230202", "龙沙区"));
		districts.add(new District("230203", "建华区"));
		districts.add(new District("230204", "铁锋区"));
		districts.add(new District("230205", "昂昂溪区"));
		districts.add(new District("230206", "富拉尔基区"));
		districts.add(new District("230207", "碾子山区"));
		districts.add(new District("230208", "梅里斯达斡尔族区"));
		districts.add(new District("230221", "龙江县"));
		districts.add(new District("230223", "依安县"));
		districts.add(new District("230224", "泰来县"));
		districts.add(new District("230225", "甘南县"));
		districts.add(new District("230227", "富裕县"));
		districts.add(new District("230229", "克山县"));
		districts.add(new District("230230", "克东县"));
		districts.add(new District("230231", "拜泉县"));
		districts.add(new District("230281", "讷河市"));
		districts.add(new District("230301", "市辖区"));
		districts.add(new District("230302", "鸡冠区"));
		districts.add(new District("230303", "恒山区"));
		districts.add(new District("230304", "滴道区"));
		districts.add(new District("230305", "梨树区"));
		districts.add(new District("230306", "城子河区"));
		districts.add(new District("230307", "麻山区"));
		districts.add(new District("230321", "鸡东县"));
		districts.add(new District("230381", "虎林市"));
		districts.add(new District("230382", "密山市"));
		districts.add(new District("230401", "市辖区"));
		districts.add(new District("230402", "向阳区"));
		districts.add(new District("230403", "工农区"));
		districts.add(new District("230404", "南山区"));
		districts.add(new District("230405", "兴安区"));
		districts.add(new District("230406", "东山区"));
		districts.add(new District("230407", "兴山区"));
		districts.add(new District("230421", "萝北县"));
		districts.add(new District("230422", "绥滨县"));
		districts.add(new District("230501", "市辖区"));
		districts.add(new District("230502", "尖山区"));
		districts.add(new District("230503", "岭东区"));
		districts.add(new District("230505", "四方台区"));
		districts.add(new District("230506", "宝山区"));
		districts.add(new District("230521", "集贤县"));
		districts.add(new District("230522", "友谊县"));
		districts.add(new District("230523", "宝清县"));
		districts.add(new District("230524", "饶河县"));
		districts.add(new District("230601", "市辖区"));
		districts.add(new District("230602", "萨尔图区"));
		districts.add(new District("230603", "龙凤区"));
		districts.add(new District("230604", "让胡路区"));
		districts.add(new District("230605", "红岗区"));
		districts.add(new District("230606", "大同区"));
		districts.add(new District("230621", "肇州县"));
		districts.add(new District("230622", "肇源县"));
		districts.add(new District("230623", "林甸县"));
		districts.add(new District("230624", "杜尔伯特蒙古族自治县"));
		districts.add(new District("230701", "市辖区"));
		districts.add(new District("230702", "伊春区"));
		districts.add(new District("230703", "南岔区"));
		districts.add(new District("230704", "友好区"));
		districts.add(new District("230705", "西林区"));
		districts.add(new District("230706", "翠峦区"));
		districts.add(new District("230707", "新青区"));
		districts.add(new District("230708", "美溪区"));
		districts.add(new District("230709", "金山屯区"));
		districts.add(new District("230710", "五营区"));
		districts.add(new District("230711", "乌马河区"));
		districts.add(new District("230712", "汤旺河区"));
		districts.add(new District("230713", "带岭区"));
		districts.add(new District("230714", "乌伊岭区"));
		districts.add(new District("230715", "红星区"));
		districts.add(new District("230716", "上甘岭区"));
		districts.add(new District("230722", "嘉荫县"));
		districts.add(new District("230781", "铁力市"));
		districts.add(new District("230801", "市辖区"));
		districts.add(new District("230803", "向阳区"));
		districts.add(new District("230804", "前进区"));
		districts.add(new District("230805", "东风区"));
		districts.add(new District("230811", "郊区"));
		districts.add(new District("230822", "桦南县"));
		districts.add(new District("230826", "桦川县"));
		districts.add(new District("230828", "汤原县"));
		districts.add(new District("230833", "抚远县"));
		districts.add(new District("230881", "同江市"));
		districts.add(new District("230882", "富锦市"));
		districts.add(new District("230901", "市辖区"));
		districts.add(new District("230902", "新兴区"));
		districts.add(new District("230903", "桃山区"));
		districts.add(new District("230904", "茄子河区"));
		districts.add(new District("230921", "勃利县"));
		districts.add(new District("231001", "市辖区"));
		districts.add(new District("231002", "东安区"));
		districts.add(new District("231003", "阳明区"));
		districts.add(new District("231004", "爱民区"));
		districts.add(new District("231005", "西安区"));
		districts.add(new District("231024", "东宁县"));
		districts.add(new District("231025", "林口县"));
		districts.add(new District("231081", "绥芬河市"));
		districts.add(new District("231083", "海林市"));
		districts.add(new District("231084", "宁安市"));
		districts.add(new District("231085", "穆棱市"));
		districts.add(new District("231101", "市辖区"));
		districts.add(new District("231102", "爱辉区"));
		districts.add(new District("231121", "嫩江县"));
		districts.add(new District("231123", "逊克县"));
		districts.add(new District("231124", "孙吴县"));
		districts.add(new District("231181", "北安市"));
		districts.add(new District("231182", "五大连池市"));
		districts.add(new District("231201", "市辖区"));
		districts.add(new District("231202", "北林区"));
		districts.add(new District("231221", "望奎县"));
		districts.add(new District("231222", "兰西县"));
		districts.add(new District("231223", "青冈县"));
		districts.add(new District("231224", "庆安县"));
		districts.add(new District("231225", "明水县"));
		districts.add(new District("231226", "绥棱县"));
		districts.add(new District("231281", "安达市"));
		districts.add(new District("231282", "肇东市"));
		districts.add(new District("231283", "海伦市"));
		districts.add(new District("232721", "呼玛县"));
		districts.add(new District("232722", "塔河县"));
		districts.add(new District("232723", "漠河县"));
		// This run also opens with a named district at 310101, and its next row is 310104. A run's
		// first row is not always the recurring generic name, and its codes can skip values.
		districts.add(new District("310101", "黄浦区"));
		districts.add(new District("310104", "徐汇区"));
		districts.add(new District("310105", "长宁区"));
		districts.add(new District("310106", "静安区"));
		districts.add(new District("310107", "普陀区"));
		districts.add(new District("310108", "闸北区"));
		districts.add(new District("310109", "虹口区"));
		districts.add(new District("310110", "杨浦区"));
		districts.add(new District("310112", "闵行区"));
		// This name also appears as 230506 in a different two-digit group. Duplicate names are not
		// confined to neighbouring runs.
		districts.add(new District("310113", "宝山区"));
		districts.add(new District("310114", "嘉定区"));
		districts.add(new District("310115", "浦东新区"));
		districts.add(new District("310116", "金山区"));
		districts.add(new District("310117", "松江区"));
		districts.add(new District("310118", "青浦区"));
		districts.add(new District("310120", "奉贤区"));
		districts.add(new District("310230", "崇明县"));
		districts.add(new District("320101", "市辖区"));
		districts.add(new District("320102", "玄武区"));
		districts.add(new District("320104", "秦淮区"));
		districts.add(new District("320105", "建邺区"));
		districts.add(new District("320106", "鼓楼区"));
		districts.add(new District("320111", "浦口区"));
		districts.add(new District("320113", "栖霞区"));
		districts.add(new District("320114", "雨花台区"));
		districts.add(new District("320115", "江宁区"));
		districts.add(new District("320116", "六合区"));
		districts.add(new District("320117", "溧水区"));
		districts.add(new District("320118", "高淳区"));
		districts.add(new District("320201", "市辖区"));
		districts.add(new District("320202", "崇安区"));
		districts.add(new District("320203", "南长区"));
		districts.add(new District("320204", "北塘区"));
		districts.add(new District("320205", "锡山区"));
		districts.add(new District("320206", "惠山区"));
		districts.add(new District("320211", "滨湖区"));
		districts.add(new District("320281", "江阴市"));
		districts.add(new District("320282", "宜兴市"));
		districts.add(new District("320301", "市辖区"));
		districts.add(new District("320302", "鼓楼区"));
		districts.add(new District("320303", "云龙区"));
		districts.add(new District("320305", "贾汪区"));
		districts.add(new District("320311", "泉山区"));
		districts.add(new District("320312", "铜山区"));
		districts.add(new District("320321", "丰县"));
		districts.add(new District("320322", "沛县"));
		districts.add(new District("320324", "睢宁县"));
		districts.add(new District("320381", "新沂市"));
		districts.add(new District("320382", "邳州市"));
		districts.add(new District("320401", "市辖区"));
		districts.add(new District("320402", "天宁区"));
		districts.add(new District("320404", "钟楼区"));
		districts.add(new District("320405", "戚墅堰区"));
		districts.add(new District("320411", "新北区"));
		districts.add(new District("320412", "武进区"));
		districts.add(new District("320481", "溧阳市"));
		districts.add(new District("320482", "金坛市"));
		districts.add(new District("320501", "市辖区"));
		districts.add(new District("320505", "虎丘区"));
		districts.add(new District("320506", "吴中区"));
		districts.add(new District("320507", "相城区"));
		districts.add(new District("320508", "姑苏区"));
		districts.add(new District("320509", "吴江区"));
		districts.add(new District("320581", "常熟市"));
		districts.add(new District("320582", "张家港市"));
		districts.add(new District("320583", "昆山市"));
		districts.add(new District("320585", "太仓市"));
		districts.add(new District("320601", "市辖区"));
		districts.add(new District("320602", "崇川区"));
		districts.add(new District("320611", "港闸区"));
		districts.add(new District("320612", "通州区"));
		districts.add(new District("320621", "海安县"));
		districts.add(new District("320623", "如东县"));
		districts.add(new District("320681", "启东市"));
		districts.add(new District("320682", "如皋市"));
		districts.add(new District("320684", "海门市"));
		districts.add(new District("320701", "市辖区"));
		districts.add(new District("320703", "连云区"));
		districts.add(new District("320705", "新浦区"));
		districts.add(new District("320706", "海州区"));
		districts.add(new District("320721", "赣榆县"));
		districts.add(new District("320722", "东海县"));
		districts.add(new District("320723", "灌云县"));
		districts.add(new District("320724", "灌南县"));
		districts.add(new District("320801", "市辖区"));
		districts.add(new District("320802", "清河区"));
		districts.add(new District("320803", "淮安区"));
		districts.add(new District("320804", "淮阴区"));
		districts.add(new District("320811", "清浦区"));
		districts.add(new District("320826", "涟水县"));
		districts.add(new District("320829", "洪泽县"));
		districts.add(new District("320830", "盱眙县"));
		districts.add(new District("320831", "金湖县"));
		districts.add(new District("320901", "市辖区"));
		districts.add(new District("320902", "亭湖区"));
		districts.add(new District("320903", "盐都区"));
		districts.add(new District("320921", "响水县"));
		districts.add(new District("320922", "滨海县"));
		districts.add(new District("320923", "阜宁县"));
		districts.add(new District("320924", "射阳县"));
		districts.add(new District("320925", "建湖县"));
		districts.add(new District("320981", "东台市"));
		districts.add(new District("320982", "大丰市"));
		districts.add(new District("321001", "市辖区"));
		districts.add(new District("321002", "广陵区"));
		districts.add(new District("321003", "邗江区"));
		districts.add(new District("321012", "江都区"));
		districts.add(new District("321023", "宝应县"));
		districts.add(new District("321081", "仪征市"));
		districts.add(new District("321084", "高邮市"));
		districts.add(new District("321101", "市辖区"));
		districts.add(new District("321102", "京口区"));
		districts.add(new District("321111", "润州区"));
		districts.add(new District("321112", "丹徒区"));
		districts.add(new District("321181", "丹阳市"));
		districts.add(new District("321182", "扬中市"));
		districts.add(new District("321183", "句容市"));
		districts.add(new District("321201", "市辖区"));
		districts.add(new District("321202", "海陵区"));
		districts.add(new District("321203", "高港区"));
		districts.add(new District("321204", "姜堰区"));
		districts.add(new District("321281", "兴化市"));
		districts.add(new District("321282", "靖江市"));
		districts.add(new District("321283", "泰兴市"));
		districts.add(new District("321301", "市辖区"));
		districts.add(new District("321302", "宿城区"));
		districts.add(new District("321311", "宿豫区"));
		districts.add(new District("321322", "沭阳县"));
		districts.add(new District("321323", "泗阳县"));
		districts.add(new District("321324", "泗洪县"));
		districts.add(new District("330101", "市辖区"));
		districts.add(new District("330102", "上城区"));
		districts.add(new District("330103", "下城区"));
		districts.add(new District("330104", "江干区"));
		districts.add(new District("330105", "拱墅区"));
		districts.add(new District("330106", "西湖区"));
		districts.add(new District("330108", "滨江区"));
		districts.add(new District("330109", "萧山区"));
		districts.add(new District("330110", "余杭区"));
		districts.add(new District("330122", "桐庐县"));
		districts.add(new District("330127", "淳安县"));
		districts.add(new District("330182", "建德市"));
		districts.add(new District("330183", "富阳市"));
		districts.add(new District("330185", "临安市"));
		districts.add(new District("330201", "市辖区"));
		districts.add(new District("330203", "海曙区"));
		districts.add(new District("330204", "江东区"));
		districts.add(new District("330205", "江北区"));
		districts.add(new District("330206", "北仑区"));
		districts.add(new District("330211", "镇海区"));
		districts.add(new District("330212", "鄞州区"));
		districts.add(new District("330225", "象山县"));
		districts.add(new District("330226", "宁海县"));
		districts.add(new District("330281", "余姚市"));
		districts.add(new District("330282", "慈溪市"));
		districts.add(new District("330283", "奉化市"));
		districts.add(new District("330301", "市辖区"));
		districts.add(new District("330302", "鹿城区"));
		districts.add(new District("330303", "龙湾区"));
		districts.add(new District("330304", "瓯海区"));
		districts.add(new District("330322", "洞头县"));
		districts.add(new District("330324", "永嘉县"));
		districts.add(new District("330326", "平阳县"));
		districts.add(new District("330327", "苍南县"));
		districts.add(new District("330328", "文成县"));
		districts.add(new District("330329", "泰顺县"));
		districts.add(new District("330381", "瑞安市"));
		districts.add(new District("330382", "乐清市"));
		districts.add(new District("330401", "市辖区"));
		districts.add(new District("330402", "南湖区"));
		districts.add(new District("330411", "秀洲区"));
		districts.add(new District("330421", "嘉善县"));
		districts.add(new District("330424", "海盐县"));
		districts.add(new District("330481", "海宁市"));
		districts.add(new District("330482", "平湖市"));
		districts.add(new District("330483", "桐乡市"));
		districts.add(new District("330501", "市辖区"));
		districts.add(new District("330502", "吴兴区"));
		districts.add(new District("330503", "南浔区"));
		districts.add(new District("330521", "德清县"));
		districts.add(new District("330522", "长兴县"));
		districts.add(new District("330523", "安吉县"));
		districts.add(new District("330601", "市辖区"));
		districts.add(new District("330602", "越城区"));
		districts.add(new District("330621", "绍兴县"));
		districts.add(new District("330624", "新昌县"));
		districts.add(new District("330681", "诸暨市"));
		districts.add(new District("330682", "上虞市"));
		districts.add(new District("330683", "嵊州市"));
		districts.add(new District("330701", "市辖区"));
		districts.add(new District("330702", "婺城区"));
		districts.add(new District("330703", "金东区"));
		districts.add(new District("330723", "武义县"));
		districts.add(new District("330726", "浦江县"));
		districts.add(new District("330727", "磐安县"));
		districts.add(new District("330781", "兰溪市"));
		districts.add(new District("330782", "义乌市"));
		districts.add(new District("330783", "东阳市"));
		districts.add(new District("330784", "永康市"));
		districts.add(new District("330801", "市辖区"));
		districts.add(new District("330802", "柯城区"));
		districts.add(new District("330803", "衢江区"));
		districts.add(new District("330822", "常山县"));
		districts.add(new District("330824", "开化县"));
		districts.add(new District("330825", "龙游县"));
		districts.add(new District("330881", "江山市"));
		districts.add(new District("330901", "市辖区"));
		districts.add(new District("330902", "定海区"));
		districts.add(new District("330903", "普陀区"));
		districts.add(new District("330921", "岱山县"));
		districts.add(new District("330922", "嵊泗县"));
		districts.add(new District("331001", "市辖区"));
		districts.add(new District("331002", "椒江区"));
		districts.add(new District("331003", "黄岩区"));
		districts.add(new District("331004", "路桥区"));
		districts.add(new District("331021", "玉环县"));
		districts.add(new District("331022", "三门县"));
		districts.add(new District("331023", "天台县"));
		districts.add(new District("331024", "仙居县"));
		districts.add(new District("331081", "温岭市"));
		districts.add(new District("331082", "临海市"));
		districts.add(new District("331101", "市辖区"));
		districts.add(new District("331102", "莲都区"));
		districts.add(new District("331121", "青田县"));
		districts.add(new District("331122", "缙云县"));
		districts.add(new District("331123", "遂昌县"));
		districts.add(new District("331124", "松阳县"));
		districts.add(new District("331125", "云和县"));
		districts.add(new District("331126", "庆元县"));
		districts.add(new District("331127", "景宁畲族自治县"));
		districts.add(new District("331181", "龙泉市"));
		districts.add(new District("340101", "市辖区"));
		districts.add(new District("340102", "瑶海区"));
		districts.add(new District("340103", "庐阳区"));
		districts.add(new District("340104", "蜀山区"));
		districts.add(new District("340111", "包河区"));
		districts.add(new District("340121", "长丰县"));
		districts.add(new District("340122", "肥东县"));
		districts.add(new District("340123", "肥西县"));
		districts.add(new District("340124", "庐江县"));
		districts.add(new District("340181", "巢湖市"));
		districts.add(new District("340201", "市辖区"));
		districts.add(new District("340202", "镜湖区"));
		districts.add(new District("340203", "弋江区"));
		districts.add(new District("340207", "鸠江区"));
		districts.add(new District("340208", "三山区"));
		districts.add(new District("340221", "芜湖县"));
		districts.add(new District("340222", "繁昌县"));
		districts.add(new District("340223", "南陵县"));
		districts.add(new District("340225", "无为县"));
		districts.add(new District("340301", "市辖区"));
		districts.add(new District("340302", "龙子湖区"));
		districts.add(new District("340303", "蚌山区"));
		districts.add(new District("340304", "禹会区"));
		districts.add(new District("340311", "淮上区"));
		districts.add(new District("340321", "怀远县"));
		districts.add(new District("340322", "五河县"));
		districts.add(new District("340323", "固镇县"));
		districts.add(new District("340401", "市辖区"));
		districts.add(new District("340402", "大通区"));
		districts.add(new District("340403", "田家庵区"));
		districts.add(new District("340404", "谢家集区"));
		districts.add(new District("340405", "八公山区"));
		districts.add(new District("340406", "潘集区"));
		districts.add(new District("340421", "凤台县"));
		districts.add(new District("340501", "市辖区"));
		districts.add(new District("340503", "花山区"));
		districts.add(new District("340504", "雨山区"));
		districts.add(new District("340506", "博望区"));
		districts.add(new District("340521", "当涂县"));
		districts.add(new District("340522", "含山县"));
		districts.add(new District("340523", "和县"));
		districts.add(new District("340601", "市辖区"));
		districts.add(new District("340602", "杜集区"));
		districts.add(new District("340603", "相山区"));
		districts.add(new District("340604", "烈山区"));
		districts.add(new District("340621", "濉溪县"));
		districts.add(new District("340701", "市辖区"));
		districts.add(new District("340702", "铜官山区"));
		districts.add(new District("340703", "狮子山区"));
		districts.add(new District("340711", "郊区"));
		districts.add(new District("340721", "铜陵县"));
		districts.add(new District("340801", "市辖区"));
		districts.add(new District("340802", "迎江区"));
		districts.add(new District("340803", "大观区"));
		districts.add(new District("340811", "宜秀区"));
		districts.add(new District("340822", "怀宁县"));
		districts.add(new District("340823", "枞阳县"));
		districts.add(new District("340824", "潜山县"));
		districts.add(new District("340825", "太湖县"));
		districts.add(new District("340826", "宿松县"));
		districts.add(new District("340827", "望江县"));
		districts.add(new District("340828", "岳西县"));
		districts.add(new District("340881", "桐城市"));
		districts.add(new District("341001", "市辖区"));
		districts.add(new District("341002", "屯溪区"));
		districts.add(new District("341003", "黄山区"));
		districts.add(new District("341004", "徽州区"));
		districts.add(new District("341021", "歙县"));
		districts.add(new District("341022", "休宁县"));
		districts.add(new District("341023", "黟县"));
		districts.add(new District("341024", "祁门县"));
		districts.add(new District("341101", "市辖区"));
		districts.add(new District("341102", "琅琊区"));
		districts.add(new District("341103", "南谯区"));
		districts.add(new District("341122", "来安县"));
		districts.add(new District("341124", "全椒县"));
		districts.add(new District("341125", "定远县"));
		districts.add(new District("341126", "凤阳县"));
		districts.add(new District("341181", "天长市"));
		districts.add(new District("341182", "明光市"));
		districts.add(new District("341201", "市辖区"));
		districts.add(new District("341202", "颍州区"));
		districts.add(new District("341203", "颍东区"));
		districts.add(new District("341204", "颍泉区"));
		districts.add(new District("341221", "临泉县"));
		districts.add(new District("341222", "太和县"));
		districts.add(new District("341225", "阜南县"));
		districts.add(new District("341226", "颍上县"));
		districts.add(new District("341282", "界首市"));
		districts.add(new District("341301", "市辖区"));
		districts.add(new District("341302", "埇桥区"));
		districts.add(new District("341321", "砀山县"));
		districts.add(new District("341322", "萧县"));
		districts.add(new District("341323", "灵璧县"));
		districts.add(new District("341324", "泗县"));
		districts.add(new District("341501", "市辖区"));
		districts.add(new District("341502", "金安区"));
		districts.add(new District("341503", "裕安区"));
		districts.add(new District("341521", "寿县"));
		districts.add(new District("341522", "霍邱县"));
		districts.add(new District("341523", "舒城县"));
		districts.add(new District("341524", "金寨县"));
		districts.add(new District("341525", "霍山县"));
		districts.add(new District("341601", "市辖区"));
		districts.add(new District("341602", "谯城区"));
		districts.add(new District("341621", "涡阳县"));
		districts.add(new District("341622", "蒙城县"));
		districts.add(new District("341623", "利辛县"));
		districts.add(new District("341701", "市辖区"));
		districts.add(new District("341702", "贵池区"));
		districts.add(new District("341721", "东至县"));
		districts.add(new District("341722", "石台县"));
		districts.add(new District("341723", "青阳县"));
		districts.add(new District("341801", "市辖区"));
		districts.add(new District("341802", "宣州区"));
		districts.add(new District("341821", "郎溪县"));
		districts.add(new District("341822", "广德县"));
		districts.add(new District("341823", "泾县"));
		districts.add(new District("341824", "绩溪县"));
		districts.add(new District("341825", "旌德县"));
		districts.add(new District("341881", "宁国市"));
		districts.add(new District("350101", "市辖区"));
		// This name occurs four times in the table: 320106, 320302, 350102 and 410204. Any
		// name-keyed structure built from this list would keep only one of them.
		districts.add(new District("350102", "鼓楼区"));
		districts.add(new District("350103", "台江区"));
		districts.add(new District("350104", "仓山区"));
		districts.add(new District("350105", "马尾区"));
		districts.add(new District("350111", "晋安区"));
		districts.add(new District("350121", "闽侯县"));
		districts.add(new District("350122", "连江县"));
		districts.add(new District("350123", "罗源县"));
		districts.add(new District("350124", "闽清县"));
		districts.add(new District("350125", "永泰县"));
		districts.add(new District("350128", "平潭县"));
		districts.add(new District("350181", "福清市"));
		districts.add(new District("350182", "长乐市"));
		districts.add(new District("350201", "市辖区"));
		districts.add(new District("350203", "思明区"));
		districts.add(new District("350205", "海沧区"));
		districts.add(new District("350206", "湖里区"));
		districts.add(new District("350211", "集美区"));
		districts.add(new District("350212", "同安区"));
		districts.add(new District("350213", "翔安区"));
		districts.add(new District("350301", "市辖区"));
		districts.add(new District("350302", "城厢区"));
		districts.add(new District("350303", "涵江区"));
		districts.add(new District("350304", "荔城区"));
		districts.add(new District("350305", "秀屿区"));
		districts.add(new District("350322", "仙游县"));
		districts.add(new District("350401", "市辖区"));
		districts.add(new District("350402", "梅列区"));
		districts.add(new District("350403", "三元区"));
		districts.add(new District("350421", "明溪县"));
		districts.add(new District("350423", "清流县"));
		districts.add(new District("350424", "宁化县"));
		districts.add(new District("350425", "大田县"));
		districts.add(new District("350426", "尤溪县"));
		districts.add(new District("350427", "沙县"));
		districts.add(new District("350428", "将乐县"));
		districts.add(new District("350429", "泰宁县"));
		districts.add(new District("350430", "建宁县"));
		districts.add(new District("350481", "永安市"));
		districts.add(new District("350501", "市辖区"));
		districts.add(new District("350502", "鲤城区"));
		districts.add(new District("350503", "丰泽区"));
		districts.add(new District("350504", "洛江区"));
		districts.add(new District("350505", "泉港区"));
		districts.add(new District("350521", "惠安县"));
		districts.add(new District("350524", "安溪县"));
		districts.add(new District("350525", "永春县"));
		districts.add(new District("350526", "德化县"));
		districts.add(new District("350527", "金门县"));
		districts.add(new District("350581", "石狮市"));
		districts.add(new District("350582", "晋江市"));
		districts.add(new District("350583", "南安市"));
		districts.add(new District("350601", "市辖区"));
		districts.add(new District("350602", "芗城区"));
		districts.add(new District("350603", "龙文区"));
		districts.add(new District("350622", "云霄县"));
		districts.add(new District("350623", "漳浦县"));
		districts.add(new District("350624", "诏安县"));
		districts.add(new District("350625", "长泰县"));
		districts.add(new District("350626", "东山县"));
		districts.add(new District("350627", "南靖县"));
		districts.add(new District("350628", "平和县"));
		districts.add(new District("350629", "华安县"));
		districts.add(new District("350681", "龙海市"));
		districts.add(new District("350701", "市辖区"));
		districts.add(new District("350702", "延平区"));
		districts.add(new District("350721", "顺昌县"));
		districts.add(new District("350722", "浦城县"));
		districts.add(new District("350723", "光泽县"));
		districts.add(new District("350724", "松溪县"));
		districts.add(new District("350725", "政和县"));
		districts.add(new District("350781", "邵武市"));
		districts.add(new District("350782", "武夷山市"));
		districts.add(new District("350783", "建瓯市"));
		districts.add(new District("350784", "建阳市"));
		districts.add(new District("350801", "市辖区"));
		districts.add(new District("350802", "新罗区"));
		districts.add(new District("350821", "长汀县"));
		districts.add(new District("350822", "永定县"));
		districts.add(new District("350823", "上杭县"));
		districts.add(new District("350824", "武平县"));
		districts.add(new District("350825", "连城县"));
		districts.add(new District("350881", "漳平市"));
		districts.add(new District("350901", "市辖区"));
		districts.add(new District("350902", "蕉城区"));
		districts.add(new District("350921", "霞浦县"));
		districts.add(new District("350922", "古田县"));
		districts.add(new District("350923", "屏南县"));
		districts.add(new District("350924", "寿宁县"));
		districts.add(new District("350925", "周宁县"));
		districts.add(new District("350926", "柘荣县"));
		districts.add(new District("350981", "福安市"));
		districts.add(new District("350982", "福鼎市"));
		districts.add(new District("360101", "市辖区"));
		districts.add(new District("360102", "东湖区"));
		districts.add(new District("360103", "西湖区"));
		districts.add(new District("360104", "青云谱区"));
		districts.add(new District("360105", "湾里区"));
		districts.add(new District("360111", "青山湖区"));
		districts.add(new District("360121", "南昌县"));
		districts.add(new District("360122", "新建县"));
		districts.add(new District("360123", "安义县"));
		districts.add(new District("360124", "进贤县"));
		districts.add(new District("360201", "市辖区"));
		districts.add(new District("360202", "昌江区"));
		districts.add(new District("360203", "珠山区"));
		districts.add(new District("360222", "浮梁县"));
		districts.add(new District("360281", "乐平市"));
		districts.add(new District("360301", "市辖区"));
		districts.add(new District("360302", "安源区"));
		districts.add(new District("360313", "湘东区"));
		districts.add(new District("360321", "莲花县"));
		districts.add(new District("360322", "上栗县"));
		districts.add(new District("360323", "芦溪县"));
		districts.add(new District("360401", "市辖区"));
		districts.add(new District("360402", "庐山区"));
		districts.add(new District("360403", "浔阳区"));
		districts.add(new District("360421", "九江县"));
		districts.add(new District("360423", "武宁县"));
		districts.add(new District("360424", "修水县"));
		districts.add(new District("360425", "永修县"));
		districts.add(new District("360426", "德安县"));
		districts.add(new District("360427", "星子县"));
		districts.add(new District("360428", "都昌县"));
		districts.add(new District("360429", "湖口县"));
		districts.add(new District("360430", "彭泽县"));
		districts.add(new District("360481", "瑞昌市"));
		districts.add(new District("360482", "共青城市"));
		districts.add(new District("360501", "市辖区"));
		districts.add(new District("360502", "渝水区"));
		districts.add(new District("360521", "分宜县"));
		districts.add(new District("360601", "市辖区"));
		districts.add(new District("360602", "月湖区"));
		districts.add(new District("360622", "余江县"));
		districts.add(new District("360681", "贵溪市"));
		districts.add(new District("360701", "市辖区"));
		districts.add(new District("360702", "章贡区"));
		districts.add(new District("360721", "赣县"));
		districts.add(new District("360722", "信丰县"));
		districts.add(new District("360723", "大余县"));
		districts.add(new District("360724", "上犹县"));
		districts.add(new District("360725", "崇义县"));
		districts.add(new District("360726", "安远县"));
		districts.add(new District("360727", "龙南县"));
		districts.add(new District("360728", "定南县"));
		districts.add(new District("360729", "全南县"));
		districts.add(new District("360730", "宁都县"));
		districts.add(new District("360731", "于都县"));
		districts.add(new District("360732", "兴国县"));
		districts.add(new District("360733", "会昌县"));
		districts.add(new District("360734", "寻乌县"));
		districts.add(new District("360735", "石城县"));
		districts.add(new District("360781", "瑞金市"));
		districts.add(new District("360782", "南康市"));
		districts.add(new District("360801", "市辖区"));
		districts.add(new District("360802", "吉州区"));
		districts.add(new District("360803", "青原区"));
		districts.add(new District("360821", "吉安县"));
		districts.add(new District("360822", "吉水县"));
		districts.add(new District("360823", "峡江县"));
		districts.add(new District("360824", "新干县"));
		districts.add(new District("360825", "永丰县"));
		districts.add(new District("360826", "泰和县"));
		districts.add(new District("360827", "遂川县"));
		districts.add(new District("360828", "万安县"));
		districts.add(new District("360829", "安福县"));
		districts.add(new District("360830", "永新县"));
		districts.add(new District("360881", "井冈山市"));
		districts.add(new District("360901", "市辖区"));
		districts.add(new District("360902", "袁州区"));
		districts.add(new District("360921", "奉新县"));
		districts.add(new District("360922", "万载县"));
		districts.add(new District("360923", "上高县"));
		districts.add(new District("360924", "宜丰县"));
		districts.add(new District("360925", "靖安县"));
		districts.add(new District("360926", "铜鼓县"));
		districts.add(new District("360981", "丰城市"));
		districts.add(new District("360982", "樟树市"));
		districts.add(new District("360983", "高安市"));
		districts.add(new District("361001", "市辖区"));
		districts.add(new District("361002", "临川区"));
		districts.add(new District("361021", "南城县"));
		districts.add(new District("361022", "黎川县"));
		districts.add(new District("361023", "南丰县"));
		districts.add(new District("361024", "崇仁县"));
		districts.add(new District("361025", "乐安县"));
		districts.add(new District("361026", "宜黄县"));
		districts.add(new District("361027", "金溪县"));
		districts.add(new District("361028", "资溪县"));
		districts.add(new District("361029", "东乡县"));
		districts.add(new District("361030", "广昌县"));
		districts.add(new District("361101", "市辖区"));
		districts.add(new District("361102", "信州区"));
		districts.add(new District("361121", "上饶县"));
		districts.add(new District("361122", "广丰县"));
		districts.add(new District("361123", "玉山县"));
		districts.add(new District("361124", "铅山县"));
		districts.add(new District("361125", "横峰县"));
		districts.add(new District("361126", "弋阳县"));
		districts.add(new District("361127", "余干县"));
		districts.add(new District("361128", "鄱阳县"));
		districts.add(new District("361129", "万年县"));
		districts.add(new District("361130", "婺源县"));
		districts.add(new District("361181", "德兴市"));
		districts.add(new District("370101", "市辖区"));
		districts.add(new District("370102", "历下区"));
		// The same name appears as 370103, 370402 and 370802, all under one two-digit prefix. Only
		// the full code tells these rows apart.
		districts.add(new District("370103", "市中区"));
		districts.add(new District("370104", "槐荫区"));
		districts.add(new District("370105", "天桥区"));
		districts.add(new District("370112", "历城区"));
		districts.add(new District("370113", "长清区"));
		districts.add(new District("370124", "平阴县"));
		districts.add(new District("370125", "济阳县"));
		districts.add(new District("370126", "商河县"));
		districts.add(new District("370181", "章丘市"));
		districts.add(new District("370201", "市辖区"));
		districts.add(new District("370202", "市南区"));
		districts.add(new District("370203", "市北区"));
		districts.add(new District("370211", "黄岛区"));
		districts.add(new District("370212", "崂山区"));
		districts.add(new District("370213", "李沧区"));
		districts.add(new District("370214", "城阳区"));
		districts.add(new District("370281", "胶州市"));
		districts.add(new District("370282", "即墨市"));
		districts.add(new District("370283", "平度市"));
		districts.add(new District("370285", "莱西市"));
		districts.add(new District("370301", "市辖区"));
		districts.add(new District("370302", "淄川区"));
		districts.add(new District("370303", "张店区"));
		districts.add(new District("370304", "博山区"));
		districts.add(new District("370305", "临淄区"));
		districts.add(new District("370306", "周村区"));
		districts.add(new District("370321", "桓台县"));
		districts.add(new District("370322", "高青县"));
		districts.add(new District("370323", "沂源县"));
		districts.add(new District("370401", "市辖区"));
		districts.add(new District("370402", "市中区"));
		districts.add(new District("370403", "薛城区"));
		districts.add(new District("370404", "峄城区"));
		districts.add(new District("370405", "台儿庄区"));
		districts.add(new District("370406", "山亭区"));
		districts.add(new District("370481", "滕州市"));
		districts.add(new District("370501", "市辖区"));
		districts.add(new District("370502", "东营区"));
		districts.add(new District("370503", "河口区"));
		districts.add(new District("370521", "垦利县"));
		districts.add(new District("370522", "利津县"));
		districts.add(new District("370523", "广饶县"));
		districts.add(new District("370601", "市辖区"));
		districts.add(new District("370602", "芝罘区"));
		districts.add(new District("370611", "福山区"));
		districts.add(new District("370612", "牟平区"));
		districts.add(new District("370613", "莱山区"));
		districts.add(new District("370634", "长岛县"));
		districts.add(new District("370681", "龙口市"));
		districts.add(new District("370682", "莱阳市"));
		districts.add(new District("370683", "莱州市"));
		districts.add(new District("370684", "蓬莱市"));
		districts.add(new District("370685", "招远市"));
		districts.add(new District("370686", "栖霞市"));
		districts.add(new District("370687", "海阳市"));
		districts.add(new District("370701", "市辖区"));
		districts.add(new District("370702", "潍城区"));
		districts.add(new District("370703", "寒亭区"));
		districts.add(new District("370704", "坊子区"));
		districts.add(new District("370705", "奎文区"));
		districts.add(new District("370724", "临朐县"));
		districts.add(new District("370725", "昌乐县"));
		districts.add(new District("370781", "青州市"));
		districts.add(new District("370782", "诸城市"));
		districts.add(new District("370783", "寿光市"));
		districts.add(new District("370784", "安丘市"));
		districts.add(new District("370785", "高密市"));
		districts.add(new District("370786", "昌邑市"));
		districts.add(new District("370801", "市辖区"));
		districts.add(new District("370802", "市中区"));
		districts.add(new District("370811", "任城区"));
		districts.add(new District("370826", "微山县"));
		districts.add(new District("370827", "鱼台县"));
		districts.add(new District("370828", "金乡县"));
		districts.add(new District("370829", "嘉祥县"));
		districts.add(new District("370830", "汶上县"));
		districts.add(new District("370831", "泗水县"));
		districts.add(new District("370832", "梁山县"));
		districts.add(new District("370881", "曲阜市"));
		districts.add(new District("370882", "兖州市"));
		districts.add(new District("370883", "邹城市"));
		districts.add(new District("370901", "市辖区"));
		districts.add(new District("370902", "泰山区"));
		districts.add(new District("370911", "岱岳区"));
		districts.add(new District("370921", "宁阳县"));
		districts.add(new District("370923", "东平县"));
		districts.add(new District("370982", "新泰市"));
		districts.add(new District("370983", "肥城市"));
		districts.add(new District("371001", "市辖区"));
		districts.add(new District("371002", "环翠区"));
		districts.add(new District("371081", "文登市"));
		districts.add(new District("371082", "荣成市"));
		districts.add(new District("371083", "乳山市"));
		districts.add(new District("371101", "市辖区"));
		districts.add(new District("371102", "东港区"));
		districts.add(new District("371103", "岚山区"));
		districts.add(new District("371121", "五莲县"));
		districts.add(new District("371122", "莒县"));
		districts.add(new District("371201", "市辖区"));
		districts.add(new District("371202", "莱城区"));
		districts.add(new District("371203", "钢城区"));
		districts.add(new District("371301", "市辖区"));
		districts.add(new District("371302", "兰山区"));
		districts.add(new District("371311", "罗庄区"));
		districts.add(new District("371312", "河东区"));
		districts.add(new District("371321", "沂南县"));
		districts.add(new District("371322", "郯城县"));
		districts.add(new District("371323", "沂水县"));
		districts.add(new District("371324", "苍山县"));
		districts.add(new District("371325", "费县"));
		districts.add(new District("371326", "平邑县"));
		districts.add(new District("371327", "莒南县"));
		districts.add(new District("371328", "蒙阴县"));
		districts.add(new District("371329", "临沭县"));
		districts.add(new District("371401", "市辖区"));
		districts.add(new District("371402", "德城区"));
		districts.add(new District("371421", "陵县"));
		districts.add(new District("371422", "宁津县"));
		districts.add(new District("371423", "庆云县"));
		districts.add(new District("371424", "临邑县"));
		districts.add(new District("371425", "齐河县"));
		districts.add(new District("371426", "平原县"));
		districts.add(new District("371427", "夏津县"));
		districts.add(new District("371428", "武城县"));
		districts.add(new District("371481", "乐陵市"));
		districts.add(new District("371482", "禹城市"));
		districts.add(new District("371501", "市辖区"));
		districts.add(new District("371502", "东昌府区"));
		districts.add(new District("371521", "阳谷县"));
		districts.add(new District("371522", "莘县"));
		districts.add(new District("371523", "茌平县"));
		districts.add(new District("371524", "东阿县"));
		districts.add(new District("371525", "冠县"));
		districts.add(new District("371526", "高唐县"));
		districts.add(new District("371581", "临清市"));
		districts.add(new District("371601", "市辖区"));
		districts.add(new District("371602", "滨城区"));
		districts.add(new District("371621", "惠民县"));
		districts.add(new District("371622", "阳信县"));
		districts.add(new District("371623", "无棣县"));
		districts.add(new District("371624", "沾化县"));
		districts.add(new District("371625", "博兴县"));
		districts.add(new District("371626", "邹平县"));
		districts.add(new District("371701", "市辖区"));
		districts.add(new District("371702", "牡丹区"));
		districts.add(new District("371721", "曹县"));
		districts.add(new District("371722", "单县"));
		districts.add(new District("371723", "成武县"));
		districts.add(new District("371724", "巨野县"));
		districts.add(new District("371725", "郓城县"));
		districts.add(new District("371726", "鄄城县"));
		districts.add(new District("371727", "定陶县"));
		districts.add(new District("371728", "东明县"));
		districts.add(new District("410101", "市辖区"));
		districts.add(new District("410102", "中原区"));
		districts.add(new District("410103", "二七区"));
		districts.add(new District("410104", "管城回族区"));
		districts.add(new District("410105", "金水区"));
		districts.add(new District("410106", "上街区"));
		districts.add(new District("410108", "惠济区"));
		districts.add(new District("410122", "中牟县"));
		districts.add(new District("410181", "巩义市"));
		districts.add(new District("410182", "荥阳市"));
		districts.add(new District("410183", "新密市"));
		districts.add(new District("410184", "新郑市"));
		districts.add(new District("410185", "登封市"));
		districts.add(new District("410201", "市辖区"));
		districts.add(new District("410202", "龙亭区"));
		districts.add(new District("410203", "顺河回族区"));
		districts.add(new District("410204", "鼓楼区"));
		districts.add(new District("410205", "禹王台区"));
		districts.add(new District("410211", "金明区"));
		districts.add(new District("410221", "杞县"));
		districts.add(new District("410222", "通许县"));
		districts.add(new District("410223", "尉氏县"));
		districts.add(new District("410224", "开封县"));
		districts.add(new District("410225", "兰考县"));
		districts.add(new District("410301", "市辖区"));
		districts.add(new District("410302", "老城区"));
		districts.add(new District("410303", "西工区"));
		districts.add(new District("410304", "瀍河回族区"));
		districts.add(new District("410305", "涧西区"));
		districts.add(new District("410306", "吉利区"));
		districts.add(new District("410311", "洛龙区"));
		districts.add(new District("410322", "孟津县"));
		districts.add(new District("410323", "新安县"));
		districts.add(new District("410324", "栾川县"));
		districts.add(new District("410325", "嵩县"));
		districts.add(new District("410326", "汝阳县"));
		districts.add(new District("410327", "宜阳县"));
		districts.add(new District("410328", "洛宁县"));
		districts.add(new District("410329", "伊川县"));
		districts.add(new District("410381", "偃师市"));
		districts.add(new District("410401", "市辖区"));
		districts.add(new District("410402", "新华区"));
		districts.add(new District("410403", "卫东区"));
		districts.add(new District("410404", "石龙区"));
		districts.add(new District("410411", "湛河区"));
		districts.add(new District("410421", "宝丰县"));
		districts.add(new District("410422", "叶县"));
		districts.add(new District("410423", "鲁山县"));
		districts.add(new District("410425", "郏县"));
		districts.add(new District("410481", "舞钢市"));
		districts.add(new District("410482", "汝州市"));
		districts.add(new District("410501", "市辖区"));
		districts.add(new District("410502", "文峰区"));
		districts.add(new District("410503", "北关区"));
		districts.add(new District("410505", "殷都区"));
		districts.add(new District("410506", "龙安区"));
		districts.add(new District("410522", "安阳县"));
		districts.add(new District("410523", "汤阴县"));
		districts.add(new District("410526", "滑县"));
		districts.add(new District("410527", "内黄县"));
		districts.add(new District("410581", "林州市"));
		districts.add(new District("410601", "市辖区"));
		districts.add(new District("410602", "鹤山区"));
		districts.add(new District("410603", "山城区"));
		districts.add(new District("410611", "淇滨区"));
		districts.add(new District("410621", "浚县"));
		districts.add(new District("410622", "淇县"));
		districts.add(new District("410701", "市辖区"));
		districts.add(new District("410702", "红旗区"));
		districts.add(new District("410703", "卫滨区"));
		districts.add(new District("410704", "凤泉区"));
		districts.add(new District("410711", "牧野区"));
		districts.add(new District("410721", "新乡县"));
		districts.add(new District("410724", "获嘉县"));
		districts.add(new District("410725", "原阳县"));
		districts.add(new District("410726", "延津县"));
		districts.add(new District("410727", "封丘县"));
		districts.add(new District("410728", "长垣县"));
		districts.add(new District("410781", "卫辉市"));
		districts.add(new District("410782", "辉县市"));
		districts.add(new District("410801", "市辖区"));
		districts.add(new District("410802", "解放区"));
		districts.add(new District("410803", "中站区"));
		districts.add(new District("410804", "马村区"));
		districts.add(new District("410811", "山阳区"));
		districts.add(new District("410821", "修武县"));
		districts.add(new District("410822", "博爱县"));
		districts.add(new District("410823", "武陟县"));
		districts.add(new District("410825", "温县"));
		districts.add(new District("410882", "沁阳市"));
		districts.add(new District("410883", "孟州市"));
		districts.add(new District("410901", "市辖区"));
		districts.add(new District("410902", "华龙区"));
		districts.add(new District("410922", "清丰县"));
		districts.add(new District("410923", "南乐县"));
		districts.add(new District("410926", "范县"));
		districts.add(new District("410927", "台前县"));
		districts.add(new District("410928", "濮阳县"));
		districts.add(new District("411001", "市辖区"));
		districts.add(new District("411002", "魏都区"));
		districts.add(new District("411023", "许昌县"));
		districts.add(new District("411024", "鄢陵县"));
		districts.add(new District("411025", "襄城县"));
		districts.add(new District("411081", "禹州市"));
		districts.add(new District("411082", "长葛市"));
		districts.add(new District("411101", "市辖区"));
		districts.add(new District("411102", "源汇区"));
		districts.add(new District("411103", "郾城区"));
		districts.add(new District("411104", "召陵区"));
		districts.add(new District("411121", "舞阳县"));
	}

	/**
	 * 建立县级列表
	 */
	private static void loadDistricts3(){
		// This method only appends. It never assigns the field, so the field must already hold a
		// list that supports add before this runs. On null the first add throws
		// NullPointerException, and on an unmodifiable list it throws
		// UnsupportedOperationException. Nothing checks whether a code is already present, so each
		// call appends all 1536 entries again; calling it twice leaves every code in the list
		// twice. Entries go in strictly ascending code order. Because every code has exactly six
		// digits, string order and numeric order agree: "411122" sorts before "411201" either way.
		// A new entry keeps that order only if it is placed between its neighbours, since no
		// sorting step follows. This first entry is the only one here with the four-digit prefix
		// 4111.
		districts.add(new District("411122", "临颍县"));
		// The first four digits group entries. "411201" through "411282" all share 4112, which
		// makes seven entries here. The last pair is not consecutive (411223 does not occur), so a
		// code can never be derived by counting within a group. The name 市辖区 recurs under most
		// prefixes in this list, each time on a code ending 01, so a name-to-code map that drops
		// the code collapses all of them into one key.
		districts.add(new District("411201", "市辖区"));
		districts.add(new District("411202", "湖滨区"));
		districts.add(new District("411221", "渑池县"));
		districts.add(new District("411222", "陕县"));
		districts.add(new District("411224", "卢氏县"));
		districts.add(new District("411281", "义马市"));
		districts.add(new District("411282", "灵宝市"));
		districts.add(new District("411301", "市辖区"));
		districts.add(new District("411302", "宛城区"));
		districts.add(new District("411303", "卧龙区"));
		districts.add(new District("411321", "南召县"));
		districts.add(new District("411322", "方城县"));
		districts.add(new District("411323", "西峡县"));
		districts.add(new District("411324", "镇平县"));
		districts.add(new District("411325", "内乡县"));
		districts.add(new District("411326", "淅川县"));
		districts.add(new District("411327", "社旗县"));
		districts.add(new District("411328", "唐河县"));
		districts.add(new District("411329", "新野县"));
		districts.add(new District("411330", "桐柏县"));
		districts.add(new District("411381", "邓州市"));
		districts.add(new District("411401", "市辖区"));
		districts.add(new District("411402", "梁园区"));
		districts.add(new District("411403", "睢阳区"));
		districts.add(new District("411421", "民权县"));
		districts.add(new District("411422", "睢县"));
		districts.add(new District("411423", "宁陵县"));
		districts.add(new District("411424", "柘城县"));
		districts.add(new District("411425", "虞城县"));
		districts.add(new District("411426", "夏邑县"));
		districts.add(new District("411481", "永城市"));
		districts.add(new District("411501", "市辖区"));
		districts.add(new District("411502", "浉河区"));
		districts.add(new District("411503", "平桥区"));
		districts.add(new District("411521", "罗山县"));
		districts.add(new District("411522", "光山县"));
		districts.add(new District("411523", "新县"));
		districts.add(new District("411524", "商城县"));
		districts.add(new District("411525", "固始县"));
		districts.add(new District("411526", "潢川县"));
		districts.add(new District("411527", "淮滨县"));
		districts.add(new District("411528", "息县"));
		districts.add(new District("411601", "市辖区"));
		districts.add(new District("411602", "川汇区"));
		districts.add(new District("411621", "扶沟县"));
		districts.add(new District("411622", "西华县"));
		districts.add(new District("411623", "商水县"));
		districts.add(new District("411624", "沈丘县"));
		districts.add(new District("411625", "郸城县"));
		districts.add(new District("411626", "淮阳县"));
		districts.add(new District("411627", "太康县"));
		districts.add(new District("411628", "鹿邑县"));
		districts.add(new District("411681", "项城市"));
		districts.add(new District("411701", "市辖区"));
		districts.add(new District("411702", "驿城区"));
		districts.add(new District("411721", "西平县"));
		districts.add(new District("411722", "上蔡县"));
		districts.add(new District("411723", "平舆县"));
		districts.add(new District("411724", "正阳县"));
		districts.add(new District("411725", "确山县"));
		districts.add(new District("411726", "泌阳县"));
		districts.add(new District("411727", "汝南县"));
		districts.add(new District("411728", "遂平县"));
		districts.add(new District("411729", "新蔡县"));
		// The middle pair of 419001 is 90, not a prefecture pair shared with any earlier entry.
		// Taking the first four digits as a parent key gives "4190", which has no other member
		// here. This entry closes the codes starting 41; those run from 411122 to here, 66
		// entries.
		districts.add(new District("419001", "济源市"));
		// Codes starting 42 begin here and run to 429021, 115 entries. Worked example: prefix 4201
		// covers 420101 through 420117. There are fourteen entries, because the last pair jumps
		// from 07 to 11.
		districts.add(new District("420101", "市辖区"));
		districts.add(new District("420102", "江岸区"));
		districts.add(new District("420103", "江汉区"));
		districts.add(new District("420104", "硚口区"));
		districts.add(new District("420105", "汉阳区"));
		districts.add(new District("420106", "武昌区"));
		districts.add(new District("420107", "青山区"));
		districts.add(new District("420111", "洪山区"));
		districts.add(new District("420112", "东西湖区"));
		districts.add(new District("420113", "汉南区"));
		districts.add(new District("420114", "蔡甸区"));
		districts.add(new District("420115", "江夏区"));
		districts.add(new District("420116", "黄陂区"));
		districts.add(new District("420117", "新洲区"));
		districts.add(new District("420201", "市辖区"));
		districts.add(new District("420202", "黄石港区"));
		districts.add(new District("420203", "西塞山区"));
		districts.add(new District("420204", "下陆区"));
		districts.add(new District("420205", "铁山区"));
		districts.add(new District("420222", "阳新县"));
		districts.add(new District("420281", "大冶市"));
		districts.add(new District("420301", "市辖区"));
		districts.add(new District("420302", "茅箭区"));
		districts.add(new District("420303", "张湾区"));
		districts.add(new District("420321", "郧县"));
		districts.add(new District("420322", "郧西县"));
		districts.add(new District("420323", "竹山县"));
		districts.add(new District("420324", "竹溪县"));
		districts.add(new District("420325", "房县"));
		districts.add(new District("420381", "丹江口市"));
		districts.add(new District("420501", "市辖区"));
		districts.add(new District("420502", "西陵区"));
		districts.add(new District("420503", "伍家岗区"));
		districts.add(new District("420504", "点军区"));
		districts.add(new District("420505", "猇亭区"));
		districts.add(new District("420506", "夷陵区"));
		districts.add(new District("420525", "远安县"));
		districts.add(new District("420526", "兴山县"));
		districts.add(new District("420527", "秭归县"));
		districts.add(new District("420528", "长阳土家族自治县"));
		districts.add(new District("420529", "五峰土家族自治县"));
		districts.add(new District("420581", "宜都市"));
		districts.add(new District("420582", "当阳市"));
		districts.add(new District("420583", "枝江市"));
		districts.add(new District("420601", "市辖区"));
		districts.add(new District("420602", "襄城区"));
		districts.add(new District("420606", "樊城区"));
		districts.add(new District("420607", "襄州区"));
		districts.add(new District("420624", "南漳县"));
		districts.add(new District("420625", "谷城县"));
		districts.add(new District("420626", "保康县"));
		districts.add(new District("420682", "老河口市"));
		districts.add(new District("420683", "枣阳市"));
		districts.add(new District("420684", "宜城市"));
		districts.add(new District("420701", "市辖区"));
		districts.add(new District("420702", "梁子湖区"));
		districts.add(new District("420703", "华容区"));
		districts.add(new District("420704", "鄂城区"));
		districts.add(new District("420801", "市辖区"));
		districts.add(new District("420802", "东宝区"));
		districts.add(new District("420804", "掇刀区"));
		districts.add(new District("420821", "京山县"));
		districts.add(new District("420822", "沙洋县"));
		districts.add(new District("420881", "钟祥市"));
		districts.add(new District("420901", "市辖区"));
		districts.add(new District("420902", "孝南区"));
		districts.add(new District("420921", "孝昌县"));
		districts.add(new District("420922", "大悟县"));
		districts.add(new District("420923", "云梦县"));
		districts.add(new District("420981", "应城市"));
		districts.add(new District("420982", "安陆市"));
		districts.add(new District("420984", "汉川市"));
		districts.add(new District("421001", "市辖区"));
		districts.add(new District("421002", "沙市区"));
		districts.add(new District("421003", "荆州区"));
		districts.add(new District("421022", "公安县"));
		districts.add(new District("421023", "监利县"));
		districts.add(new District("421024", "江陵县"));
		districts.add(new District("421081", "石首市"));
		districts.add(new District("421083", "洪湖市"));
		districts.add(new District("421087", "松滋市"));
		districts.add(new District("421101", "市辖区"));
		districts.add(new District("421102", "黄州区"));
		districts.add(new District("421121", "团风县"));
		districts.add(new District("421122", "红安县"));
		districts.add(new District("421123", "罗田县"));
		districts.add(new District("421124", "英山县"));
		districts.add(new District("421125", "浠水县"));
		districts.add(new District("421126", "蕲春县"));
		districts.add(new District("421127", "黄梅县"));
		districts.add(new District("421181", "麻城市"));
		districts.add(new District("421182", "武穴市"));
		districts.add(new District("421201", "市辖区"));
		districts.add(new District("421202", "咸安区"));
		districts.add(new District("421221", "嘉鱼县"));
		districts.add(new District("421222", "通城县"));
		districts.add(new District("421223", "崇阳县"));
		districts.add(new District("421224", "通山县"));
		districts.add(new District("421281", "赤壁市"));
		districts.add(new District("421301", "市辖区"));
		districts.add(new District("421303", "曾都区"));
		districts.add(new District("421321", "随县"));
		districts.add(new District("421381", "广水市"));
		// Group 4228 opens at 422801 with a named city, not 市辖区. A code ending 01 therefore does
		// not always carry that name, and the name can't be inferred from the code suffix.
		districts.add(new District("422801", "恩施市"));
		districts.add(new District("422802", "利川市"));
		districts.add(new District("422822", "建始县"));
		districts.add(new District("422823", "巴东县"));
		districts.add(new District("422825", "宣恩县"));
		districts.add(new District("422826", "咸丰县"));
		districts.add(new District("422827", "来凤县"));
		districts.add(new District("422828", "鹤峰县"));
		// These four codes again use 90 as the middle pair. Their last pairs run 04, 05, 06, then
		// jump to 21, so they follow the same no-counting rule as ordinary groups.
		districts.add(new District("429004", "仙桃市"));
		districts.add(new District("429005", "潜江市"));
		districts.add(new District("429006", "天门市"));
		districts.add(new District("429021", "神农架林区"));
		// Codes starting 43 run from 430101 through 433130, 135 entries.
		districts.add(new District("430101", "市辖区"));
		districts.add(new District("430102", "芙蓉区"));
		districts.add(new District("430103", "天心区"));
		districts.add(new District("430104", "岳麓区"));
		districts.add(new District("430105", "开福区"));
		districts.add(new District("430111", "雨花区"));
		districts.add(new District("430112", "望城区"));
		districts.add(new District("430121", "长沙县"));
		districts.add(new District("430124", "宁乡县"));
		districts.add(new District("430181", "浏阳市"));
		districts.add(new District("430201", "市辖区"));
		districts.add(new District("430202", "荷塘区"));
		districts.add(new District("430203", "芦淞区"));
		districts.add(new District("430204", "石峰区"));
		districts.add(new District("430211", "天元区"));
		districts.add(new District("430221", "株洲县"));
		districts.add(new District("430223", "攸县"));
		districts.add(new District("430224", "茶陵县"));
		districts.add(new District("430225", "炎陵县"));
		districts.add(new District("430281", "醴陵市"));
		districts.add(new District("430301", "市辖区"));
		districts.add(new District("430302", "雨湖区"));
		districts.add(new District("430304", "岳塘区"));
		districts.add(new District("430321", "湘潭县"));
		districts.add(new District("430381", "湘乡市"));
		districts.add(new District("430382", "韶山市"));
		districts.add(new District("430401", "市辖区"));
		districts.add(new District("430405", "珠晖区"));
		districts.add(new District("430406", "雁峰区"));
		districts.add(new District("430407", "石鼓区"));
		districts.add(new District("430408", "蒸湘区"));
		districts.add(new District("430412", "南岳区"));
		districts.add(new District("430421", "衡阳县"));
		districts.add(new District("430422", "衡南县"));
		districts.add(new District("430423", "衡山县"));
		districts.add(new District("430424", "衡东县"));
		districts.add(new District("430426", "祁东县"));
		districts.add(new District("430481", "耒阳市"));
		districts.add(new District("430482", "常宁市"));
		districts.add(new District("430501", "市辖区"));
		districts.add(new District("430502", "双清区"));
		districts.add(new District("430503", "大祥区"));
		districts.add(new District("430511", "北塔区"));
		districts.add(new District("430521", "邵东县"));
		districts.add(new District("430522", "新邵县"));
		districts.add(new District("430523", "邵阳县"));
		districts.add(new District("430524", "隆回县"));
		districts.add(new District("430525", "洞口县"));
		districts.add(new District("430527", "绥宁县"));
		districts.add(new District("430528", "新宁县"));
		districts.add(new District("430529", "城步苗族自治县"));
		districts.add(new District("430581", "武冈市"));
		districts.add(new District("430601", "市辖区"));
		districts.add(new District("430602", "岳阳楼区"));
		districts.add(new District("430603", "云溪区"));
		districts.add(new District("430611", "君山区"));
		districts.add(new District("430621", "岳阳县"));
		districts.add(new District("430623", "华容县"));
		districts.add(new District("430624", "湘阴县"));
		districts.add(new District("430626", "平江县"));
		districts.add(new District("430681", "汨罗市"));
		districts.add(new District("430682", "临湘市"));
		districts.add(new District("430701", "市辖区"));
		districts.add(new District("430702", "武陵区"));
		districts.add(new District("430703", "鼎城区"));
		districts.add(new District("430721", "安乡县"));
		districts.add(new District("430722", "汉寿县"));
		districts.add(new District("430723", "澧县"));
		districts.add(new District("430724", "临澧县"));
		districts.add(new District("430725", "桃源县"));
		districts.add(new District("430726", "石门县"));
		districts.add(new District("430781", "津市市"));
		districts.add(new District("430801", "市辖区"));
		districts.add(new District("430802", "永定区"));
		districts.add(new District("430811", "武陵源区"));
		districts.add(new District("430821", "慈利县"));
		districts.add(new District("430822", "桑植县"));
		districts.add(new District("430901", "市辖区"));
		districts.add(new District("430902", "资阳区"));
		districts.add(new District("430903", "赫山区"));
		districts.add(new District("430921", "南县"));
		districts.add(new District("430922", "桃江县"));
		districts.add(new District("430923", "安化县"));
		districts.add(new District("430981", "沅江市"));
		districts.add(new District("431001", "市辖区"));
		districts.add(new District("431002", "北湖区"));
		districts.add(new District("431003", "苏仙区"));
		districts.add(new District("431021", "桂阳县"));
		districts.add(new District("431022", "宜章县"));
		districts.add(new District("431023", "永兴县"));
		districts.add(new District("431024", "嘉禾县"));
		districts.add(new District("431025", "临武县"));
		districts.add(new District("431026", "汝城县"));
		districts.add(new District("431027", "桂东县"));
		districts.add(new District("431028", "安仁县"));
		districts.add(new District("431081", "资兴市"));
		districts.add(new District("431101", "市辖区"));
		districts.add(new District("431102", "零陵区"));
		districts.add(new District("431103", "冷水滩区"));
		districts.add(new District("431121", "祁阳县"));
		districts.add(new District("431122", "东安县"));
		districts.add(new District("431123", "双牌县"));
		districts.add(new District("431124", "道县"));
		districts.add(new District("431125", "江永县"));
		districts.add(new District("431126", "宁远县"));
		districts.add(new District("431127", "蓝山县"));
		districts.add(new District("431128", "新田县"));
		districts.add(new District("431129", "江华瑶族自治县"));
		districts.add(new District("431201", "市辖区"));
		districts.add(new District("431202", "鹤城区"));
		districts.add(new District("431221", "中方县"));
		districts.add(new District("431222", "沅陵县"));
		districts.add(new District("431223", "辰溪县"));
		districts.add(new District("431224", "溆浦县"));
		districts.add(new District("431225", "会同县"));
		districts.add(new District("431226", "麻阳苗族自治县"));
		districts.add(new District("431227", "新晃侗族自治县"));
		districts.add(new District("431228", "芷江侗族自治县"));
		districts.add(new District("431229", "靖州苗族侗族自治县"));
		districts.add(new District("431230", "通道侗族自治县"));
		districts.add(new District("431281", "洪江市"));
		districts.add(new District("431301", "市辖区"));
		districts.add(new District("431302", "娄星区"));
		districts.add(new District("431321", "双峰县"));
		districts.add(new District("431322", "新化县"));
		districts.add(new District("431381", "冷水江市"));
		districts.add(new District("431382", "涟源市"));
		// Group 4331 starts at 433101 with a named city and has no 市辖区 entry; its last pair then
		// jumps from 01 to 22.
		districts.add(new District("433101", "吉首市"));
		districts.add(new District("433122", "泸溪县"));
		districts.add(new District("433123", "凤凰县"));
		districts.add(new District("433124", "花垣县"));
		districts.add(new District("433125", "保靖县"));
		districts.add(new District("433126", "古丈县"));
		districts.add(new District("433127", "永顺县"));
		districts.add(new District("433130", "龙山县"));
		// Codes starting 44 run from 440101 through 445381, 140 entries. The four-digit prefixes
		// are not consecutive either: 440983 is followed directly by 441201, and 441881 by 445101.
		// A loop that steps a prefix by one would hit prefixes that match nothing here.
		districts.add(new District("440101", "市辖区"));
		districts.add(new District("440103", "荔湾区"));
		districts.add(new District("440104", "越秀区"));
		districts.add(new District("440105", "海珠区"));
		districts.add(new District("440106", "天河区"));
		// 白云区 is used again under 520113, so this name alone does not pick one code.
		districts.add(new District("440111", "白云区"));
		districts.add(new District("440112", "黄埔区"));
		districts.add(new District("440113", "番禺区"));
		districts.add(new District("440114", "花都区"));
		districts.add(new District("440115", "南沙区"));
		districts.add(new District("440116", "萝岗区"));
		districts.add(new District("440183", "增城市"));
		districts.add(new District("440184", "从化市"));
		districts.add(new District("440201", "市辖区"));
		districts.add(new District("440203", "武江区"));
		districts.add(new District("440204", "浈江区"));
		districts.add(new District("440205", "曲江区"));
		districts.add(new District("440222", "始兴县"));
		districts.add(new District("440224", "仁化县"));
		districts.add(new District("440229", "翁源县"));
		districts.add(new District("440232", "乳源瑶族自治县"));
		districts.add(new District("440233", "新丰县"));
		districts.add(new District("440281", "乐昌市"));
		districts.add(new District("440282", "南雄市"));
		districts.add(new District("440301", "市辖区"));
		districts.add(new District("440303", "罗湖区"));
		districts.add(new District("440304", "福田区"));
		districts.add(new District("440305", "南山区"));
		districts.add(new District("440306", "宝安区"));
		districts.add(new District("440307", "龙岗区"));
		districts.add(new District("440308", "盐田区"));
		districts.add(new District("440401", "市辖区"));
		districts.add(new District("440402", "香洲区"));
		districts.add(new District("440403", "斗门区"));
		districts.add(new District("440404", "金湾区"));
		districts.add(new District("440501", "市辖区"));
		districts.add(new District("440507", "龙湖区"));
		districts.add(new District("440511", "金平区"));
		districts.add(new District("440512", "濠江区"));
		districts.add(new District("440513", "潮阳区"));
		districts.add(new District("440514", "潮南区"));
		districts.add(new District("440515", "澄海区"));
		districts.add(new District("440523", "南澳县"));
		districts.add(new District("440601", "市辖区"));
		districts.add(new District("440604", "禅城区"));
		districts.add(new District("440605", "南海区"));
		districts.add(new District("440606", "顺德区"));
		districts.add(new District("440607", "三水区"));
		districts.add(new District("440608", "高明区"));
		districts.add(new District("440701", "市辖区"));
		districts.add(new District("440703", "蓬江区"));
		districts.add(new District("440704", "江海区"));
		districts.add(new District("440705", "新会区"));
		districts.add(new District("440781", "台山市"));
		districts.add(new District("440783", "开平市"));
		districts.add(new District("440784", "鹤山市"));
		districts.add(new District("440785", "恩平市"));
		districts.add(new District("440801", "市辖区"));
		districts.add(new District("440802", "赤坎区"));
		districts.add(new District("440803", "霞山区"));
		districts.add(new District("440804", "坡头区"));
		districts.add(new District("440811", "麻章区"));
		districts.add(new District("440823", "遂溪县"));
		districts.add(new District("440825", "徐闻县"));
		districts.add(new District("440881", "廉江市"));
		districts.add(new District("440882", "雷州市"));
		districts.add(new District("440883", "吴川市"));
		districts.add(new District("440901", "市辖区"));
		districts.add(new District("440902", "茂南区"));
		districts.add(new District("440903", "茂港区"));
		districts.add(new District("440923", "电白县"));
		districts.add(new District("440981", "高州市"));
		districts.add(new District("440982", "化州市"));
		districts.add(new District("440983", "信宜市"));
		districts.add(new District("441201", "市辖区"));
		districts.add(new District("441202", "端州区"));
		districts.add(new District("441203", "鼎湖区"));
		districts.add(new District("441223", "广宁县"));
		districts.add(new District("441224", "怀集县"));
		districts.add(new District("441225", "封开县"));
		districts.add(new District("441226", "德庆县"));
		districts.add(new District("441283", "高要市"));
		districts.add(new District("441284", "四会市"));
		districts.add(new District("441301", "市辖区"));
		districts.add(new District("441302", "惠城区"));
		districts.add(new District("441303", "惠阳区"));
		districts.add(new District("441322", "博罗县"));
		districts.add(new District("441323", "惠东县"));
		districts.add(new District("441324", "龙门县"));
		districts.add(new District("441401", "市辖区"));
		districts.add(new District("441402", "梅江区"));
		districts.add(new District("441421", "梅县"));
		districts.add(new District("441422", "大埔县"));
		districts.add(new District("441423", "丰顺县"));
		districts.add(new District("441424", "五华县"));
		districts.add(new District("441426", "平远县"));
		districts.add(new District("441427", "蕉岭县"));
		districts.add(new District("441481", "兴宁市"));
		districts.add(new District("441501", "市辖区"));
		// At two characters, 城区 is among the shortest names in the table. Names range up to
		// fifteen characters, so nothing that displays or stores them can assume a fixed width.
		districts.add(new District("441502", "城区"));
		districts.add(new District("441521", "海丰县"));
		districts.add(new District("441523", "陆河县"));
		districts.add(new District("441581", "陆丰市"));
		districts.add(new District("441601", "市辖区"));
		districts.add(new District("441602", "源城区"));
		districts.add(new District("441621", "紫金县"));
		districts.add(new District("441622", "龙川县"));
		districts.add(new District("441623", "连平县"));
		districts.add(new District("441624", "和平县"));
		districts.add(new District("441625", "东源县"));
		districts.add(new District("441701", "市辖区"));
		districts.add(new District("441702", "江城区"));
		districts.add(new District("441721", "阳西县"));
		districts.add(new District("441723", "阳东县"));
		districts.add(new District("441781", "阳春市"));
		districts.add(new District("441801", "市辖区"));
		districts.add(new District("441802", "清城区"));
		districts.add(new District("441803", "清新区"));
		districts.add(new District("441821", "佛冈县"));
		districts.add(new District("441823", "阳山县"));
		districts.add(new District("441825", "连山壮族瑶族自治县"));
		districts.add(new District("441826", "连南瑶族自治县"));
		districts.add(new District("441881", "英德市"));
		districts.add(new District("441882", "连州市"));
		districts.add(new District("445101", "市辖区"));
		districts.add(new District("445102", "湘桥区"));
		districts.add(new District("445103", "潮安区"));
		districts.add(new District("445122", "饶平县"));
		districts.add(new District("445201", "市辖区"));
		districts.add(new District("445202", "榕城区"));
		districts.add(new District("445203", "揭东区"));
		districts.add(new District("445222", "揭西县"));
		districts.add(new District("445224", "惠来县"));
		districts.add(new District("445281", "普宁市"));
		districts.add(new District("445301", "市辖区"));
		districts.add(new District("445302", "云城区"));
		districts.add(new District("445321", "新兴县"));
		districts.add(new District("445322", "郁南县"));
		districts.add(new District("445323", "云安县"));
		districts.add(new District("445381", "罗定市"));
		// Codes starting 45 run from 450101 through 451481, 124 entries.
		districts.add(new District("450101", "市辖区"));
		districts.add(new District("450102", "兴宁区"));
		districts.add(new District("450103", "青秀区"));
		districts.add(new District("450105", "江南区"));
		districts.add(new District("450107", "西乡塘区"));
		districts.add(new District("450108", "良庆区"));
		districts.add(new District("450109", "邕宁区"));
		districts.add(new District("450122", "武鸣县"));
		districts.add(new District("450123", "隆安县"));
		districts.add(new District("450124", "马山县"));
		districts.add(new District("450125", "上林县"));
		districts.add(new District("450126", "宾阳县"));
		districts.add(new District("450127", "横县"));
		districts.add(new District("450201", "市辖区"));
		// 城中区 appears again at 630103 with a different prefix.
		districts.add(new District("450202", "城中区"));
		districts.add(new District("450203", "鱼峰区"));
		districts.add(new District("450204", "柳南区"));
		districts.add(new District("450205", "柳北区"));
		districts.add(new District("450221", "柳江县"));
		districts.add(new District("450222", "柳城县"));
		districts.add(new District("450223", "鹿寨县"));
		districts.add(new District("450224", "融安县"));
		districts.add(new District("450225", "融水苗族自治县"));
		districts.add(new District("450226", "三江侗族自治县"));
		districts.add(new District("450301", "市辖区"));
		districts.add(new District("450302", "秀峰区"));
		districts.add(new District("450303", "叠彩区"));
		districts.add(new District("450304", "象山区"));
		districts.add(new District("450305", "七星区"));
		districts.add(new District("450311", "雁山区"));
		districts.add(new District("450312", "临桂区"));
		districts.add(new District("450321", "阳朔县"));
		districts.add(new District("450323", "灵川县"));
		districts.add(new District("450324", "全州县"));
		districts.add(new District("450325", "兴安县"));
		districts.add(new District("450326", "永福县"));
		districts.add(new District("450327", "灌阳县"));
		districts.add(new District("450328", "龙胜各族自治县"));
		districts.add(new District("450329", "资源县"));
		districts.add(new District("450330", "平乐县"));
		districts.add(new District("450331", "荔浦县"));
		districts.add(new District("450332", "恭城瑶族自治县"));
		districts.add(new District("450401", "市辖区"));
		districts.add(new District("450403", "万秀区"));
		districts.add(new District("450405", "长洲区"));
		districts.add(new District("450406", "龙圩区"));
		districts.add(new District("450421", "苍梧县"));
		districts.add(new District("450422", "藤县"));
		districts.add(new District("450423", "蒙山县"));
		districts.add(new District("450481", "岑溪市"));
		districts.add(new District("450501", "市辖区"));
		districts.add(new District("450502", "海城区"));
		districts.add(new District("450503", "银海区"));
		districts.add(new District("450512", "铁山港区"));
		districts.add(new District("450521", "合浦县"));
		districts.add(new District("450601", "市辖区"));
		districts.add(new District("450602", "港口区"));
		districts.add(new District("450603", "防城区"));
		districts.add(new District("450621", "上思县"));
		districts.add(new District("450681", "东兴市"));
		districts.add(new District("450701", "市辖区"));
		districts.add(new District("450702", "钦南区"));
		districts.add(new District("450703", "钦北区"));
		districts.add(new District("450721", "灵山县"));
		districts.add(new District("450722", "浦北县"));
		districts.add(new District("450801", "市辖区"));
		districts.add(new District("450802", "港北区"));
		districts.add(new District("450803", "港南区"));
		districts.add(new District("450804", "覃塘区"));
		districts.add(new District("450821", "平南县"));
		districts.add(new District("450881", "桂平市"));
		districts.add(new District("450901", "市辖区"));
		districts.add(new District("450902", "玉州区"));
		districts.add(new District("450903", "福绵区"));
		districts.add(new District("450921", "容县"));
		districts.add(new District("450922", "陆川县"));
		districts.add(new District("450923", "博白县"));
		districts.add(new District("450924", "兴业县"));
		districts.add(new District("450981", "北流市"));
		districts.add(new District("451001", "市辖区"));
		districts.add(new District("451002", "右江区"));
		districts.add(new District("451021", "田阳县"));
		districts.add(new District("451022", "田东县"));
		districts.add(new District("451023", "平果县"));
		districts.add(new District("451024", "德保县"));
		districts.add(new District("451025", "靖西县"));
		districts.add(new District("451026", "那坡县"));
		districts.add(new District("451027", "凌云县"));
		districts.add(new District("451028", "乐业县"));
		districts.add(new District("451029", "田林县"));
		districts.add(new District("451030", "西林县"));
		districts.add(new District("451031", "隆林各族自治县"));
		districts.add(new District("451101", "市辖区"));
		districts.add(new District("451102", "八步区"));
		districts.add(new District("451121", "昭平县"));
		districts.add(new District("451122", "钟山县"));
		districts.add(new District("451123", "富川瑶族自治县"));
		districts.add(new District("451201", "市辖区"));
		districts.add(new District("451202", "金城江区"));
		districts.add(new District("451221", "南丹县"));
		districts.add(new District("451222", "天峨县"));
		districts.add(new District("451223", "凤山县"));
		districts.add(new District("451224", "东兰县"));
		districts.add(new District("451225", "罗城仫佬族自治县"));
		districts.add(new District("451226", "环江毛南族自治县"));
		districts.add(new District("451227", "巴马瑶族自治县"));
		districts.add(new District("451228", "都安瑶族自治县"));
		districts.add(new District("451229", "大化瑶族自治县"));
		districts.add(new District("451281", "宜州市"));
		districts.add(new District("451301", "市辖区"));
		districts.add(new District("451302", "兴宾区"));
		districts.add(new District("451321", "忻城县"));
		districts.add(new District("451322", "象州县"));
		districts.add(new District("451323", "武宣县"));
		districts.add(new District("451324", "金秀瑶族自治县"));
		districts.add(new District("451381", "合山市"));
		districts.add(new District("451401", "市辖区"));
		districts.add(new District("451402", "江州区"));
		districts.add(new District("451421", "扶绥县"));
		districts.add(new District("451422", "宁明县"));
		districts.add(new District("451423", "龙州县"));
		districts.add(new District("451424", "大新县"));
		districts.add(new District("451425", "天等县"));
		districts.add(new District("451481", "凭祥市"));
		// Codes starting 46 run from 460101 through 469030, 25 entries.
		districts.add(new District("460101", "市辖区"));
		districts.add(new District("460105", "秀英区"));
		districts.add(new District("460106", "龙华区"));
		districts.add(new District("460107", "琼山区"));
		districts.add(new District("460108", "美兰区"));
		// 460201 is the only entry sharing prefix 4602. A group can consist of nothing but its 01
		// entry.
		districts.add(new District("460201", "市辖区"));
		// Group 4603 has no 01 entry and starts at 21. Any code that looks up a group's 01 entry
		// first gets nothing for this prefix.
		districts.add(new District("460321", "西沙群岛"));
		districts.add(new District("460322", "南沙群岛"));
		// This name is eleven characters and contains no 县, 区 or 市 suffix. The type of a unit
		// can't be read from the end of its name.
		districts.add(new District("460323", "中沙群岛的岛礁及其海域"));
		// The middle pair is 90 again. These sixteen codes have no 01 or 市辖区 entry in their group.
		districts.add(new District("469001", "五指山市"));
		districts.add(new District("469002", "琼海市"));
		districts.add(new District("469003", "儋州市"));
		districts.add(new District("469005", "文昌市"));
		districts.add(new District("469006", "万宁市"));
		districts.add(new District("469007", "东方市"));
		districts.add(new District("469021", "定安县"));
		districts.add(new District("469022", "屯昌县"));
		districts.add(new District("469023", "澄迈县"));
		districts.add(new District("469024", "临高县"));
		districts.add(new District("469025", "白沙黎族自治县"));
		districts.add(new District("469026", "昌江黎族自治县"));
		districts.add(new District("469027", "乐东黎族自治县"));
		districts.add(new District("469028", "陵水黎族自治县"));
		districts.add(new District("469029", "保亭黎族苗族自治县"));
		districts.add(new District("469030", "琼中黎族苗族自治县"));
		// Codes starting 50 run from 500101 through 500243, 38 entries: 19 under 5001 and 19 under
		// 5002. No code with this first pair is named 市辖区, and 500101 is a named district.
		districts.add(new District("500101", "万州区"));
		districts.add(new District("500102", "涪陵区"));
		districts.add(new District("500103", "渝中区"));
		districts.add(new District("500104", "大渡口区"));
		districts.add(new District("500105", "江北区"));
		districts.add(new District("500106", "沙坪坝区"));
		districts.add(new District("500107", "九龙坡区"));
		districts.add(new District("500108", "南岸区"));
		districts.add(new District("500109", "北碚区"));
		districts.add(new District("500110", "綦江区"));
		districts.add(new District("500111", "大足区"));
		districts.add(new District("500112", "渝北区"));
		districts.add(new District("500113", "巴南区"));
		districts.add(new District("500114", "黔江区"));
		districts.add(new District("500115", "长寿区"));
		districts.add(new District("500116", "江津区"));
		districts.add(new District("500117", "合川区"));
		districts.add(new District("500118", "永川区"));
		districts.add(new District("500119", "南川区"));
		districts.add(new District("500223", "潼南县"));
		districts.add(new District("500224", "铜梁县"));
		districts.add(new District("500226", "荣昌县"));
		districts.add(new District("500227", "璧山县"));
		districts.add(new District("500228", "梁平县"));
		districts.add(new District("500229", "城口县"));
		districts.add(new District("500230", "丰都县"));
		districts.add(new District("500231", "垫江县"));
		districts.add(new District("500232", "武隆县"));
		districts.add(new District("500233", "忠县"));
		districts.add(new District("500234", "开县"));
		districts.add(new District("500235", "云阳县"));
		districts.add(new District("500236", "奉节县"));
		districts.add(new District("500237", "巫山县"));
		districts.add(new District("500238", "巫溪县"));
		districts.add(new District("500240", "石柱土家族自治县"));
		districts.add(new District("500241", "秀山土家族苗族自治县"));
		districts.add(new District("500242", "酉阳土家族苗族自治县"));
		districts.add(new District("500243", "彭水苗族土家族自治县"));
		// Codes starting 51 run from 510101 through 513437, 201 entries.
		districts.add(new District("510101", "市辖区"));
		districts.add(new District("510104", "锦江区"));
		districts.add(new District("510105", "青羊区"));
		districts.add(new District("510106", "金牛区"));
		districts.add(new District("510107", "武侯区"));
		districts.add(new District("510108", "成华区"));
		districts.add(new District("510112", "龙泉驿区"));
		districts.add(new District("510113", "青白江区"));
		districts.add(new District("510114", "新都区"));
		districts.add(new District("510115", "温江区"));
		districts.add(new District("510121", "金堂县"));
		districts.add(new District("510122", "双流县"));
		districts.add(new District("510124", "郫县"));
		districts.add(new District("510129", "大邑县"));
		districts.add(new District("510131", "蒲江县"));
		districts.add(new District("510132", "新津县"));
		districts.add(new District("510181", "都江堰市"));
		districts.add(new District("510182", "彭州市"));
		districts.add(new District("510183", "邛崃市"));
		districts.add(new District("510184", "崇州市"));
		districts.add(new District("510301", "市辖区"));
		districts.add(new District("510302", "自流井区"));
		districts.add(new District("510303", "贡井区"));
		districts.add(new District("510304", "大安区"));
		districts.add(new District("510311", "沿滩区"));
		districts.add(new District("510321", "荣县"));
		districts.add(new District("510322", "富顺县"));
		districts.add(new District("510401", "市辖区"));
		// 东区 and 西区 are two-character names, like 城区 above.
		districts.add(new District("510402", "东区"));
		districts.add(new District("510403", "西区"));
		districts.add(new District("510411", "仁和区"));
		districts.add(new District("510421", "米易县"));
		districts.add(new District("510422", "盐边县"));
		districts.add(new District("510501", "市辖区"));
		districts.add(new District("510502", "江阳区"));
		districts.add(new District("510503", "纳溪区"));
		districts.add(new District("510504", "龙马潭区"));
		districts.add(new District("510521", "泸县"));
		districts.add(new District("510522", "合江县"));
		districts.add(new District("510524", "叙永县"));
		districts.add(new District("510525", "古蔺县"));
		districts.add(new District("510601", "市辖区"));
		districts.add(new District("510603", "旌阳区"));
		districts.add(new District("510623", "中江县"));
		districts.add(new District("510626", "罗江县"));
		districts.add(new District("510681", "广汉市"));
		districts.add(new District("510682", "什邡市"));
		districts.add(new District("510683", "绵竹市"));
		districts.add(new District("510701", "市辖区"));
		districts.add(new District("510703", "涪城区"));
		districts.add(new District("510704", "游仙区"));
		districts.add(new District("510722", "三台县"));
		districts.add(new District("510723", "盐亭县"));
		districts.add(new District("510724", "安县"));
		districts.add(new District("510725", "梓潼县"));
		districts.add(new District("510726", "北川羌族自治县"));
		districts.add(new District("510727", "平武县"));
		districts.add(new District("510781", "江油市"));
		districts.add(new District("510801", "市辖区"));
		districts.add(new District("510802", "利州区"));
		districts.add(new District("510811", "元坝区"));
		districts.add(new District("510812", "朝天区"));
		districts.add(new District("510821", "旺苍县"));
		districts.add(new District("510822", "青川县"));
		districts.add(new District("510823", "剑阁县"));
		districts.add(new District("510824", "苍溪县"));
		districts.add(new District("510901", "市辖区"));
		districts.add(new District("510903", "船山区"));
		districts.add(new District("510904", "安居区"));
		districts.add(new District("510921", "蓬溪县"));
		districts.add(new District("510922", "射洪县"));
		districts.add(new District("510923", "大英县"));
		districts.add(new District("511001", "市辖区"));
		// 市中区 occurs under both 511002 and 511102. These two entries differ only in the prefecture
		// pair, so any lookup by name must keep the prefix as well.
		districts.add(new District("511002", "市中区"));
		districts.add(new District("511011", "东兴区"));
		districts.add(new District("511024", "威远县"));
		districts.add(new District("511025", "资中县"));
		districts.add(new District("511028", "隆昌县"));
		districts.add(new District("511101", "市辖区"));
		districts.add(new District("511102", "市中区"));
		districts.add(new District("511111", "沙湾区"));
		districts.add(new District("511112", "五通桥区"));
		districts.add(new District("511113", "金口河区"));
		districts.add(new District("511123", "犍为县"));
		districts.add(new District("511124", "井研县"));
		districts.add(new District("511126", "夹江县"));
		districts.add(new District("511129", "沐川县"));
		districts.add(new District("511132", "峨边彝族自治县"));
		districts.add(new District("511133", "马边彝族自治县"));
		districts.add(new District("511181", "峨眉山市"));
		districts.add(new District("511301", "市辖区"));
		districts.add(new District("511302", "顺庆区"));
		districts.add(new District("511303", "高坪区"));
		districts.add(new District("511304", "嘉陵区"));
		districts.add(new District("511321", "南部县"));
		districts.add(new District("511322", "营山县"));
		districts.add(new District("511323", "蓬安县"));
		districts.add(new District("511324", "仪陇县"));
		districts.add(new District("511325", "西充县"));
		districts.add(new District("511381", "阆中市"));
		districts.add(new District("511401", "市辖区"));
		districts.add(new District("511402", "东坡区"));
		districts.add(new District("511421", "仁寿县"));
		districts.add(new District("511422", "彭山县"));
		districts.add(new District("511423", "洪雅县"));
		districts.add(new District("511424", "丹棱县"));
		districts.add(new District("511425", "青神县"));
		districts.add(new District("511501", "市辖区"));
		districts.add(new District("511502", "翠屏区"));
		districts.add(new District("511503", "南溪区"));
		districts.add(new District("511521", "宜宾县"));
		districts.add(new District("511523", "江安县"));
		districts.add(new District("511524", "长宁县"));
		districts.add(new District("511525", "高县"));
		districts.add(new District("511526", "珙县"));
		districts.add(new District("511527", "筠连县"));
		districts.add(new District("511528", "兴文县"));
		districts.add(new District("511529", "屏山县"));
		districts.add(new District("511601", "市辖区"));
		districts.add(new District("511602", "广安区"));
		districts.add(new District("511603", "前锋区"));
		districts.add(new District("511621", "岳池县"));
		districts.add(new District("511622", "武胜县"));
		districts.add(new District("511623", "邻水县"));
		districts.add(new District("511681", "华蓥市"));
		districts.add(new District("511701", "市辖区"));
		districts.add(new District("511702", "通川区"));
		districts.add(new District("511703", "达川区"));
		districts.add(new District("511722", "宣汉县"));
		districts.add(new District("511723", "开江县"));
		districts.add(new District("511724", "大竹县"));
		districts.add(new District("511725", "渠县"));
		districts.add(new District("511781", "万源市"));
		districts.add(new District("511801", "市辖区"));
		districts.add(new District("511802", "雨城区"));
		districts.add(new District("511803", "名山区"));
		districts.add(new District("511822", "荥经县"));
		districts.add(new District("511823", "汉源县"));
		districts.add(new District("511824", "石棉县"));
		districts.add(new District("511825", "天全县"));
		districts.add(new District("511826", "芦山县"));
		districts.add(new District("511827", "宝兴县"));
		districts.add(new District("511901", "市辖区"));
		districts.add(new District("511902", "巴州区"));
		districts.add(new District("511903", "恩阳区"));
		districts.add(new District("511921", "通江县"));
		districts.add(new District("511922", "南江县"));
		districts.add(new District("511923", "平昌县"));
		districts.add(new District("512001", "市辖区"));
		districts.add(new District("512002", "雁江区"));
		districts.add(new District("512021", "安岳县"));
		districts.add(new District("512022", "乐至县"));
		districts.add(new District("512081", "简阳市"));
		// Groups 5132 and 5133 have no 01 entry and start at 21. Group 5134 starts at 513401 with
		// a named city.
		districts.add(new District("513221", "汶川县"));
		districts.add(new District("513222", "理县"));
		districts.add(new District("513223", "茂县"));
		districts.add(new District("513224", "松潘县"));
		districts.add(new District("513225", "九寨沟县"));
		districts.add(new District("513226", "金川县"));
		districts.add(new District("513227", "小金县"));
		districts.add(new District("513228", "黑水县"));
		districts.add(new District("513229", "马尔康县"));
		districts.add(new District("513230", "壤塘县"));
		districts.add(new District("513231", "阿坝县"));
		districts.add(new District("513232", "若尔盖县"));
		districts.add(new District("513233", "红原县"));
		districts.add(new District("513321", "康定县"));
		districts.add(new District("513322", "泸定县"));
		districts.add(new District("513323", "丹巴县"));
		districts.add(new District("513324", "九龙县"));
		districts.add(new District("513325", "雅江县"));
		districts.add(new District("513326", "道孚县"));
		districts.add(new District("513327", "炉霍县"));
		districts.add(new District("513328", "甘孜县"));
		districts.add(new District("513329", "新龙县"));
		districts.add(new District("513330", "德格县"));
		districts.add(new District("513331", "白玉县"));
		districts.add(new District("513332", "石渠县"));
		districts.add(new District("513333", "色达县"));
		districts.add(new District("513334", "理塘县"));
		districts.add(new District("513335", "巴塘县"));
		districts.add(new District("513336", "乡城县"));
		districts.add(new District("513337", "稻城县"));
		districts.add(new District("513338", "得荣县"));
		districts.add(new District("513401", "西昌市"));
		districts.add(new District("513422", "木里藏族自治县"));
		districts.add(new District("513423", "盐源县"));
		districts.add(new District("513424", "德昌县"));
		districts.add(new District("513425", "会理县"));
		districts.add(new District("513426", "会东县"));
		districts.add(new District("513427", "宁南县"));
		districts.add(new District("513428", "普格县"));
		districts.add(new District("513429", "布拖县"));
		districts.add(new District("513430", "金阳县"));
		districts.add(new District("513431", "昭觉县"));
		districts.add(new District("513432", "喜德县"));
		districts.add(new District("513433", "冕宁县"));
		districts.add(new District("513434", "越西县"));
		districts.add(new District("513435", "甘洛县"));
		districts.add(new District("513436", "美姑县"));
		districts.add(new District("513437", "雷波县"));
		// Codes starting 52 run from 520101 through 522732, 93 entries.
		districts.add(new District("520101", "市辖区"));
		districts.add(new District("520102", "南明区"));
		districts.add(new District("520103", "云岩区"));
		districts.add(new District("520111", "花溪区"));
		districts.add(new District("520112", "乌当区"));
		districts.add(new District("520113", "白云区"));
		districts.add(new District("520115", "观山湖区"));
		districts.add(new District("520121", "开阳县"));
		districts.add(new District("520122", "息烽县"));
		districts.add(new District("520123", "修文县"));
		districts.add(new District("520181", "清镇市"));
		// Group 5202 opens with a named district on its 01 code, not 市辖区.
		districts.add(new District("520201", "钟山区"));
		districts.add(new District("520203", "六枝特区"));
		districts.add(new District("520221", "水城县"));
		districts.add(new District("520222", "盘县"));
		districts.add(new District("520301", "市辖区"));
		districts.add(new District("520302", "红花岗区"));
		districts.add(new District("520303", "汇川区"));
		districts.add(new District("520321", "遵义县"));
		districts.add(new District("520322", "桐梓县"));
		districts.add(new District("520323", "绥阳县"));
		districts.add(new District("520324", "正安县"));
		districts.add(new District("520325", "道真仡佬族苗族自治县"));
		districts.add(new District("520326", "务川仡佬族苗族自治县"));
		districts.add(new District("520327", "凤冈县"));
		districts.add(new District("520328", "湄潭县"));
		districts.add(new District("520329", "余庆县"));
		districts.add(new District("520330", "习水县"));
		districts.add(new District("520381", "赤水市"));
		districts.add(new District("520382", "仁怀市"));
		districts.add(new District("520401", "市辖区"));
		districts.add(new District("520402", "西秀区"));
		districts.add(new District("520421", "平坝县"));
		districts.add(new District("520422", "普定县"));
		districts.add(new District("520423", "镇宁布依族苗族自治县"));
		districts.add(new District("520424", "关岭布依族苗族自治县"));
		districts.add(new District("520425", "紫云苗族布依族自治县"));
		districts.add(new District("520501", "市辖区"));
		districts.add(new District("520502", "七星关区"));
		districts.add(new District("520521", "大方县"));
		districts.add(new District("520522", "黔西县"));
		districts.add(new District("520523", "金沙县"));
		districts.add(new District("520524", "织金县"));
		districts.add(new District("520525", "纳雍县"));
		districts.add(new District("520526", "威宁彝族回族苗族自治县"));
		districts.add(new District("520527", "赫章县"));
		districts.add(new District("520601", "市辖区"));
		districts.add(new District("520602", "碧江区"));
		districts.add(new District("520603", "万山区"));
		districts.add(new District("520621", "江口县"));
		districts.add(new District("520622", "玉屏侗族自治县"));
		districts.add(new District("520623", "石阡县"));
		districts.add(new District("520624", "思南县"));
		districts.add(new District("520625", "印江土家族苗族自治县"));
		districts.add(new District("520626", "德江县"));
		districts.add(new District("520627", "沿河土家族自治县"));
		districts.add(new District("520628", "松桃苗族自治县"));
		// Groups 5223, 5226 and 5227 each begin with a named city on 01 and contain no 市辖区 entry.
		districts.add(new District("522301", "兴义市"));
		districts.add(new District("522322", "兴仁县"));
		districts.add(new District("522323", "普安县"));
		districts.add(new District("522324", "晴隆县"));
		districts.add(new District("522325", "贞丰县"));
		districts.add(new District("522326", "望谟县"));
		districts.add(new District("522327", "册亨县"));
		districts.add(new District("522328", "安龙县"));
		districts.add(new District("522601", "凯里市"));
		districts.add(new District("522622", "黄平县"));
		districts.add(new District("522623", "施秉县"));
		districts.add(new District("522624", "三穗县"));
		districts.add(new District("522625", "镇远县"));
		districts.add(new District("522626", "岑巩县"));
		districts.add(new District("522627", "天柱县"));
		districts.add(new District("522628", "锦屏县"));
		districts.add(new District("522629", "剑河县"));
		districts.add(new District("522630", "台江县"));
		districts.add(new District("522631", "黎平县"));
		districts.add(new District("522632", "榕江县"));
		districts.add(new District("522633", "从江县"));
		districts.add(new District("522634", "雷山县"));
		districts.add(new District("522635", "麻江县"));
		districts.add(new District("522636", "丹寨县"));
		districts.add(new District("522701", "都匀市"));
		districts.add(new District("522702", "福泉市"));
		districts.add(new District("522722", "荔波县"));
		districts.add(new District("522723", "贵定县"));
		districts.add(new District("522725", "瓮安县"));
		districts.add(new District("522726", "独山县"));
		districts.add(new District("522727", "平塘县"));
		districts.add(new District("522728", "罗甸县"));
		districts.add(new District("522729", "长顺县"));
		districts.add(new District("522730", "龙里县"));
		districts.add(new District("522731", "惠水县"));
		districts.add(new District("522732", "三都水族自治县"));
		// Codes starting 53 run from 530101 through 533423, 137 entries.
		districts.add(new District("530101", "市辖区"));
		districts.add(new District("530102", "五华区"));
		districts.add(new District("530103", "盘龙区"));
		districts.add(new District("530111", "官渡区"));
		districts.add(new District("530112", "西山区"));
		districts.add(new District("530113", "东川区"));
		districts.add(new District("530114", "呈贡区"));
		districts.add(new District("530122", "晋宁县"));
		districts.add(new District("530124", "富民县"));
		districts.add(new District("530125", "宜良县"));
		districts.add(new District("530126", "石林彝族自治县"));
		districts.add(new District("530127", "嵩明县"));
		districts.add(new District("530128", "禄劝彝族苗族自治县"));
		districts.add(new District("530129", "寻甸回族彝族自治县"));
		districts.add(new District("530181", "安宁市"));
		districts.add(new District("530301", "市辖区"));
		districts.add(new District("530302", "麒麟区"));
		districts.add(new District("530321", "马龙县"));
		districts.add(new District("530322", "陆良县"));
		districts.add(new District("530323", "师宗县"));
		districts.add(new District("530324", "罗平县"));
		districts.add(new District("530325", "富源县"));
		districts.add(new District("530326", "会泽县"));
		districts.add(new District("530328", "沾益县"));
		districts.add(new District("530381", "宣威市"));
		districts.add(new District("530401", "市辖区"));
		districts.add(new District("530402", "红塔区"));
		districts.add(new District("530421", "江川县"));
		districts.add(new District("530422", "澄江县"));
		districts.add(new District("530423", "通海县"));
		districts.add(new District("530424", "华宁县"));
		districts.add(new District("530425", "易门县"));
		districts.add(new District("530426", "峨山彝族自治县"));
		districts.add(new District("530427", "新平彝族傣族自治县"));
		districts.add(new District("530428", "元江哈尼族彝族傣族自治县"));
		districts.add(new District("530501", "市辖区"));
		districts.add(new District("530502", "隆阳区"));
		districts.add(new District("530521", "施甸县"));
		districts.add(new District("530522", "腾冲县"));
		districts.add(new District("530523", "龙陵县"));
		districts.add(new District("530524", "昌宁县"));
		districts.add(new District("530601", "市辖区"));
		districts.add(new District("530602", "昭阳区"));
		districts.add(new District("530621", "鲁甸县"));
		districts.add(new District("530622", "巧家县"));
		districts.add(new District("530623", "盐津县"));
		districts.add(new District("530624", "大关县"));
		districts.add(new District("530625", "永善县"));
		districts.add(new District("530626", "绥江县"));
		districts.add(new District("530627", "镇雄县"));
		districts.add(new District("530628", "彝良县"));
		districts.add(new District("530629", "威信县"));
		districts.add(new District("530630", "水富县"));
		districts.add(new District("530701", "市辖区"));
		districts.add(new District("530702", "古城区"));
		districts.add(new District("530721", "玉龙纳西族自治县"));
		districts.add(new District("530722", "永胜县"));
		districts.add(new District("530723", "华坪县"));
		districts.add(new District("530724", "宁蒗彝族自治县"));
		districts.add(new District("530801", "市辖区"));
		districts.add(new District("530802", "思茅区"));
		districts.add(new District("530821", "宁洱哈尼族彝族自治县"));
		districts.add(new District("530822", "墨江哈尼族自治县"));
		districts.add(new District("530823", "景东彝族自治县"));
		districts.add(new District("530824", "景谷傣族彝族自治县"));
		districts.add(new District("530825", "镇沅彝族哈尼族拉祜族自治县"));
		districts.add(new District("530826", "江城哈尼族彝族自治县"));
		districts.add(new District("530827", "孟连傣族拉祜族佤族自治县"));
		districts.add(new District("530828", "澜沧拉祜族自治县"));
		districts.add(new District("530829", "西盟佤族自治县"));
		districts.add(new District("530901", "市辖区"));
		districts.add(new District("530902", "临翔区"));
		districts.add(new District("530921", "凤庆县"));
		districts.add(new District("530922", "云县"));
		districts.add(new District("530923", "永德县"));
		districts.add(new District("530924", "镇康县"));
		// The name argument is wrapped onto the next line but is still one string literal of
		// fifteen characters, the longest name in the table. The wrap changes nothing in the
		// entry.
		districts.add(new District("530925",
				"双江拉祜族佤族布朗族傣族自治县"));
		districts.add(new District("530926", "耿马傣族佤族自治县"));
		districts.add(new District("530927", "沧源佤族自治县"));
		districts.add(new District("532301", "楚雄市"));
		districts.add(new District("532322", "双柏县"));
		districts.add(new District("532323", "牟定县"));
		districts.add(new District("532324", "南华县"));
		districts.add(new District("532325", "姚安县"));
		districts.add(new District("532326", "大姚县"));
		districts.add(new District("532327", "永仁县"));
		districts.add(new District("532328", "元谋县"));
		districts.add(new District("532329", "武定县"));
		districts.add(new District("532331", "禄丰县"));
		districts.add(new District("532501", "个旧市"));
		districts.add(new District("532502", "开远市"));
		districts.add(new District("532503", "蒙自市"));
		districts.add(new District("532504", "弥勒市"));
		districts.add(new District("532523", "屏边苗族自治县"));
		districts.add(new District("532524", "建水县"));
		districts.add(new District("532525", "石屏县"));
		districts.add(new District("532527", "泸西县"));
		districts.add(new District("532528", "元阳县"));
		districts.add(new District("532529", "红河县"));
		districts.add(new District("532530", "金平苗族瑶族傣族自治县"));
		districts.add(new District("532531", "绿春县"));
		districts.add(new District("532532", "河口瑶族自治县"));
		districts.add(new District("532601", "文山市"));
		districts.add(new District("532622", "砚山县"));
		districts.add(new District("532623", "西畴县"));
		districts.add(new District("532624", "麻栗坡县"));
		districts.add(new District("532625", "马关县"));
		districts.add(new District("532626", "丘北县"));
		districts.add(new District("532627", "广南县"));
		districts.add(new District("532628", "富宁县"));
		districts.add(new District("532801", "景洪市"));
		districts.add(new District("532822", "勐海县"));
		districts.add(new District("532823", "勐腊县"));
		districts.add(new District("532901", "大理市"));
		districts.add(new District("532922", "漾濞彝族自治县"));
		districts.add(new District("532923", "祥云县"));
		districts.add(new District("532924", "宾川县"));
		districts.add(new District("532925", "弥渡县"));
		districts.add(new District("532926", "南涧彝族自治县"));
		districts.add(new District("532927", "巍山彝族回族自治县"));
		districts.add(new District("532928", "永平县"));
		districts.add(new District("532929", "云龙县"));
		districts.add(new District("532930", "洱源县"));
		districts.add(new District("532931", "剑川县"));
		districts.add(new District("532932", "鹤庆县"));
		// Group 5331 starts at 533102, neither 01 nor 21. The lowest code in a group is not fixed,
		// so code that expects a particular first suffix per group has to scan for it.
		districts.add(new District("533102", "瑞丽市"));
		districts.add(new District("533103", "芒市"));
		districts.add(new District("533122", "梁河县"));
		districts.add(new District("533123", "盈江县"));
		districts.add(new District("533124", "陇川县"));
		districts.add(new District("533321", "泸水县"));
		districts.add(new District("533323", "福贡县"));
		districts.add(new District("533324", "贡山独龙族怒族自治县"));
		districts.add(new District("533325", "兰坪白族普米族自治县"));
		districts.add(new District("533421", "香格里拉县"));
		districts.add(new District("533422", "德钦县"));
		districts.add(new District("533423", "维西傈僳族自治县"));
		// Codes starting 54 run from 540101 through 542627, 75 entries. Only prefix 5401 has a 市辖区
		// entry; the others start at 21 or 01 with a named place.
		districts.add(new District("540101", "市辖区"));
		// 城关区 is used again at 620102.
		districts.add(new District("540102", "城关区"));
		districts.add(new District("540121", "林周县"));
		districts.add(new District("540122", "当雄县"));
		districts.add(new District("540123", "尼木县"));
		districts.add(new District("540124", "曲水县"));
		districts.add(new District("540125", "堆龙德庆县"));
		districts.add(new District("540126", "达孜县"));
		districts.add(new District("540127", "墨竹工卡县"));
		districts.add(new District("542121", "昌都县"));
		districts.add(new District("542122", "江达县"));
		districts.add(new District("542123", "贡觉县"));
		districts.add(new District("542124", "类乌齐县"));
		districts.add(new District("542125", "丁青县"));
		districts.add(new District("542126", "察雅县"));
		districts.add(new District("542127", "八宿县"));
		districts.add(new District("542128", "左贡县"));
		districts.add(new District("542129", "芒康县"));
		districts.add(new District("542132", "洛隆县"));
		districts.add(new District("542133", "边坝县"));
		districts.add(new District("542221", "乃东县"));
		districts.add(new District("542222", "扎囊县"));
		districts.add(new District("542223", "贡嘎县"));
		districts.add(new District("542224", "桑日县"));
		districts.add(new District("542225", "琼结县"));
		districts.add(new District("542226", "曲松县"));
		districts.add(new District("542227", "措美县"));
		districts.add(new District("542228", "洛扎县"));
		districts.add(new District("542229", "加查县"));
		districts.add(new District("542231", "隆子县"));
		districts.add(new District("542232", "错那县"));
		districts.add(new District("542233", "浪卡子县"));
		districts.add(new District("542301", "日喀则市"));
		districts.add(new District("542322", "南木林县"));
		districts.add(new District("542323", "江孜县"));
		districts.add(new District("542324", "定日县"));
		districts.add(new District("542325", "萨迦县"));
		districts.add(new District("542326", "拉孜县"));
		districts.add(new District("542327", "昂仁县"));
		districts.add(new District("542328", "谢通门县"));
		districts.add(new District("542329", "白朗县"));
		districts.add(new District("542330", "仁布县"));
		districts.add(new District("542331", "康马县"));
		districts.add(new District("542332", "定结县"));
		districts.add(new District("542333", "仲巴县"));
		districts.add(new District("542334", "亚东县"));
		districts.add(new District("542335", "吉隆县"));
		districts.add(new District("542336", "聂拉木县"));
		districts.add(new District("542337", "萨嘎县"));
		districts.add(new District("542338", "岗巴县"));
		districts.add(new District("542421", "那曲县"));
		districts.add(new District("542422", "嘉黎县"));
		districts.add(new District("542423", "比如县"));
		districts.add(new District("542424", "聂荣县"));
		districts.add(new District("542425", "安多县"));
		districts.add(new District("542426", "申扎县"));
		districts.add(new District("542427", "索县"));
		districts.add(new District("542428", "班戈县"));
		districts.add(new District("542429", "巴青县"));
		districts.add(new District("542430", "尼玛县"));
		districts.add(new District("542431", "双湖县"));
		districts.add(new District("542521", "普兰县"));
		districts.add(new District("542522", "札达县"));
		districts.add(new District("542523", "噶尔县"));
		districts.add(new District("542524", "日土县"));
		districts.add(new District("542525", "革吉县"));
		districts.add(new District("542526", "改则县"));
		districts.add(new District("542527", "措勤县"));
		districts.add(new District("542621", "林芝县"));
		districts.add(new District("542622", "工布江达县"));
		districts.add(new District("542623", "米林县"));
		districts.add(new District("542624", "墨脱县"));
		districts.add(new District("542625", "波密县"));
		districts.add(new District("542626", "察隅县"));
		districts.add(new District("542627", "朗县"));
		// Codes starting 61 run from 610101 through 611026, 117 entries.
		districts.add(new District("610101", "市辖区"));
		districts.add(new District("610102", "新城区"));
		districts.add(new District("610103", "碑林区"));
		districts.add(new District("610104", "莲湖区"));
		districts.add(new District("610111", "灞桥区"));
		districts.add(new District("610112", "未央区"));
		districts.add(new District("610113", "雁塔区"));
		districts.add(new District("610114", "阎良区"));
		districts.add(new District("610115", "临潼区"));
		districts.add(new District("610116", "长安区"));
		districts.add(new District("610122", "蓝田县"));
		districts.add(new District("610124", "周至县"));
		districts.add(new District("610125", "户县"));
		districts.add(new District("610126", "高陵县"));
		districts.add(new District("610201", "市辖区"));
		districts.add(new District("610202", "王益区"));
		districts.add(new District("610203", "印台区"));
		districts.add(new District("610204", "耀州区"));
		districts.add(new District("610222", "宜君县"));
		districts.add(new District("610301", "市辖区"));
		districts.add(new District("610302", "渭滨区"));
		districts.add(new District("610303", "金台区"));
		districts.add(new District("610304", "陈仓区"));
		districts.add(new District("610322", "凤翔县"));
		districts.add(new District("610323", "岐山县"));
		districts.add(new District("610324", "扶风县"));
		districts.add(new District("610326", "眉县"));
		districts.add(new District("610327", "陇县"));
		districts.add(new District("610328", "千阳县"));
		districts.add(new District("610329", "麟游县"));
		districts.add(new District("610330", "凤县"));
		districts.add(new District("610331", "太白县"));
		districts.add(new District("610401", "市辖区"));
		districts.add(new District("610402", "秦都区"));
		districts.add(new District("610403", "杨陵区"));
		districts.add(new District("610404", "渭城区"));
		districts.add(new District("610422", "三原县"));
		districts.add(new District("610423", "泾阳县"));
		districts.add(new District("610424", "乾县"));
		districts.add(new District("610425", "礼泉县"));
		districts.add(new District("610426", "永寿县"));
		districts.add(new District("610427", "彬县"));
		districts.add(new District("610428", "长武县"));
		districts.add(new District("610429", "旬邑县"));
		districts.add(new District("610430", "淳化县"));
		districts.add(new District("610431", "武功县"));
		districts.add(new District("610481", "兴平市"));
		districts.add(new District("610501", "市辖区"));
		districts.add(new District("610502", "临渭区"));
		districts.add(new District("610521", "华县"));
		districts.add(new District("610522", "潼关县"));
		districts.add(new District("610523", "大荔县"));
		districts.add(new District("610524", "合阳县"));
		districts.add(new District("610525", "澄城县"));
		districts.add(new District("610526", "蒲城县"));
		districts.add(new District("610527", "白水县"));
		districts.add(new District("610528", "富平县"));
		districts.add(new District("610581", "韩城市"));
		districts.add(new District("610582", "华阴市"));
		districts.add(new District("610601", "市辖区"));
		districts.add(new District("610602", "宝塔区"));
		districts.add(new District("610621", "延长县"));
		districts.add(new District("610622", "延川县"));
		districts.add(new District("610623", "子长县"));
		districts.add(new District("610624", "安塞县"));
		districts.add(new District("610625", "志丹县"));
		districts.add(new District("610626", "吴起县"));
		districts.add(new District("610627", "甘泉县"));
		districts.add(new District("610628", "富县"));
		districts.add(new District("610629", "洛川县"));
		districts.add(new District("610630", "宜川县"));
		districts.add(new District("610631", "黄龙县"));
		districts.add(new District("610632", "黄陵县"));
		districts.add(new District("610701", "市辖区"));
		districts.add(new District("610702", "汉台区"));
		districts.add(new District("610721", "南郑县"));
		districts.add(new District("610722", "城固县"));
		districts.add(new District("610723", "洋县"));
		districts.add(new District("610724", "西乡县"));
		districts.add(new District("610725", "勉县"));
		districts.add(new District("610726", "宁强县"));
		districts.add(new District("610727", "略阳县"));
		districts.add(new District("610728", "镇巴县"));
		districts.add(new District("610729", "留坝县"));
		districts.add(new District("610730", "佛坪县"));
		districts.add(new District("610801", "市辖区"));
		districts.add(new District("610802", "榆阳区"));
		districts.add(new District("610821", "神木县"));
		districts.add(new District("610822", "府谷县"));
		districts.add(new District("610823", "横山县"));
		districts.add(new District("610824", "靖边县"));
		districts.add(new District("610825", "定边县"));
		districts.add(new District("610826", "绥德县"));
		districts.add(new District("610827", "米脂县"));
		districts.add(new District("610828", "佳县"));
		districts.add(new District("610829", "吴堡县"));
		districts.add(new District("610830", "清涧县"));
		districts.add(new District("610831", "子洲县"));
		districts.add(new District("610901", "市辖区"));
		districts.add(new District("610902", "汉滨区"));
		districts.add(new District("610921", "汉阴县"));
		districts.add(new District("610922", "石泉县"));
		districts.add(new District("610923", "宁陕县"));
		districts.add(new District("610924", "紫阳县"));
		districts.add(new District("610925", "岚皋县"));
		districts.add(new District("610926", "平利县"));
		districts.add(new District("610927", "镇坪县"));
		districts.add(new District("610928", "旬阳县"));
		districts.add(new District("610929", "白河县"));
		districts.add(new District("611001", "市辖区"));
		districts.add(new District("611002", "商州区"));
		districts.add(new District("611021", "洛南县"));
		districts.add(new District("611022", "丹凤县"));
		districts.add(new District("611023", "商南县"));
		districts.add(new District("611024", "山阳县"));
		districts.add(new District("611025", "镇安县"));
		districts.add(new District("611026", "柞水县"));
		// Codes starting 62 run from 620101 through 623027, 98 entries.
		districts.add(new District("620101", "市辖区"));
		districts.add(new District("620102", "城关区"));
		districts.add(new District("620103", "七里河区"));
		districts.add(new District("620104", "西固区"));
		districts.add(new District("620105", "安宁区"));
		districts.add(new District("620111", "红古区"));
		districts.add(new District("620121", "永登县"));
		districts.add(new District("620122", "皋兰县"));
		districts.add(new District("620123", "榆中县"));
		// 620201 is the only entry under prefix 6202, like 460201 above.
		districts.add(new District("620201", "市辖区"));
		districts.add(new District("620301", "市辖区"));
		districts.add(new District("620302", "金川区"));
		districts.add(new District("620321", "永昌县"));
		districts.add(new District("620401", "市辖区"));
		districts.add(new District("620402", "白银区"));
		districts.add(new District("620403", "平川区"));
		districts.add(new District("620421", "靖远县"));
		districts.add(new District("620422", "会宁县"));
		districts.add(new District("620423", "景泰县"));
		districts.add(new District("620501", "市辖区"));
		districts.add(new District("620502", "秦州区"));
		districts.add(new District("620503", "麦积区"));
		districts.add(new District("620521", "清水县"));
		districts.add(new District("620522", "秦安县"));
		districts.add(new District("620523", "甘谷县"));
		districts.add(new District("620524", "武山县"));
		districts.add(new District("620525", "张家川回族自治县"));
		districts.add(new District("620601", "市辖区"));
		districts.add(new District("620602", "凉州区"));
		districts.add(new District("620621", "民勤县"));
		districts.add(new District("620622", "古浪县"));
		districts.add(new District("620623", "天祝藏族自治县"));
		districts.add(new District("620701", "市辖区"));
		districts.add(new District("620702", "甘州区"));
		districts.add(new District("620721", "肃南裕固族自治县"));
		districts.add(new District("620722", "民乐县"));
		districts.add(new District("620723", "临泽县"));
		districts.add(new District("620724", "高台县"));
		districts.add(new District("620725", "山丹县"));
		districts.add(new District("620801", "市辖区"));
		districts.add(new District("620802", "崆峒区"));
		districts.add(new District("620821", "泾川县"));
		districts.add(new District("620822", "灵台县"));
		districts.add(new District("620823", "崇信县"));
		districts.add(new District("620824", "华亭县"));
		districts.add(new District("620825", "庄浪县"));
		districts.add(new District("620826", "静宁县"));
		districts.add(new District("620901", "市辖区"));
		districts.add(new District("620902", "肃州区"));
		districts.add(new District("620921", "金塔县"));
		districts.add(new District("620922", "瓜州县"));
		districts.add(new District("620923", "肃北蒙古族自治县"));
		districts.add(new District("620924", "阿克塞哈萨克族自治县"));
		districts.add(new District("620981", "玉门市"));
		districts.add(new District("620982", "敦煌市"));
		districts.add(new District("621001", "市辖区"));
		districts.add(new District("621002", "西峰区"));
		districts.add(new District("621021", "庆城县"));
		districts.add(new District("621022", "环县"));
		districts.add(new District("621023", "华池县"));
		districts.add(new District("621024", "合水县"));
		districts.add(new District("621025", "正宁县"));
		districts.add(new District("621026", "宁县"));
		districts.add(new District("621027", "镇原县"));
		districts.add(new District("621101", "市辖区"));
		districts.add(new District("621102", "安定区"));
		districts.add(new District("621121", "通渭县"));
		districts.add(new District("621122", "陇西县"));
		districts.add(new District("621123", "渭源县"));
		districts.add(new District("621124", "临洮县"));
		districts.add(new District("621125", "漳县"));
		districts.add(new District("621126", "岷县"));
		districts.add(new District("621201", "市辖区"));
		districts.add(new District("621202", "武都区"));
		districts.add(new District("621221", "成县"));
		districts.add(new District("621222", "文县"));
		districts.add(new District("621223", "宕昌县"));
		districts.add(new District("621224", "康县"));
		districts.add(new District("621225", "西和县"));
		districts.add(new District("621226", "礼县"));
		districts.add(new District("621227", "徽县"));
		districts.add(new District("621228", "两当县"));
		districts.add(new District("622901", "临夏市"));
		districts.add(new District("622921", "临夏县"));
		districts.add(new District("622922", "康乐县"));
		districts.add(new District("622923", "永靖县"));
		districts.add(new District("622924", "广河县"));
		districts.add(new District("622925", "和政县"));
		districts.add(new District("622926", "东乡族自治县"));
		districts.add(new District("622927", "积石山保安族东乡族撒拉族自治县"));
		districts.add(new District("623001", "合作市"));
		districts.add(new District("623021", "临潭县"));
		districts.add(new District("623022", "卓尼县"));
		districts.add(new District("623023", "舟曲县"));
		districts.add(new District("623024", "迭部县"));
		districts.add(new District("623025", "玛曲县"));
		districts.add(new District("623026", "碌曲县"));
		districts.add(new District("623027", "夏河县"));
		// Codes starting 63 run from 630101 through 632823, 44 entries.
		districts.add(new District("630101", "市辖区"));
		districts.add(new District("630102", "城东区"));
		districts.add(new District("630103", "城中区"));
		districts.add(new District("630104", "城西区"));
		districts.add(new District("630105", "城北区"));
		districts.add(new District("630121", "大通回族土族自治县"));
		districts.add(new District("630122", "湟中县"));
		districts.add(new District("630123", "湟源县"));
		// Group 6302 begins at 630202 with no 01 entry, so its lowest code ends in 02.
		districts.add(new District("630202", "乐都区"));
		districts.add(new District("630221", "平安县"));
		districts.add(new District("630222", "民和回族土族自治县"));
		districts.add(new District("630223", "互助土族自治县"));
		districts.add(new District("630224", "化隆回族自治县"));
		districts.add(new District("630225", "循化撒拉族自治县"));
		districts.add(new District("632221", "门源回族自治县"));
		districts.add(new District("632222", "祁连县"));
		districts.add(new District("632223", "海晏县"));
		districts.add(new District("632224", "刚察县"));
		districts.add(new District("632321", "同仁县"));
		districts.add(new District("632322", "尖扎县"));
		districts.add(new District("632323", "泽库县"));
		districts.add(new District("632324", "河南蒙古族自治县"));
		districts.add(new District("632521", "共和县"));
		districts.add(new District("632522", "同德县"));
		districts.add(new District("632523", "贵德县"));
		districts.add(new District("632524", "兴海县"));
		districts.add(new District("632525", "贵南县"));
		districts.add(new District("632621", "玛沁县"));
		districts.add(new District("632622", "班玛县"));
		districts.add(new District("632623", "甘德县"));
		districts.add(new District("632624", "达日县"));
		districts.add(new District("632625", "久治县"));
		districts.add(new District("632626", "玛多县"));
		districts.add(new District("632701", "玉树市"));
		districts.add(new District("632722", "杂多县"));
		districts.add(new District("632723", "称多县"));
		districts.add(new District("632724", "治多县"));
		districts.add(new District("632725", "囊谦县"));
		districts.add(new District("632726", "曲麻莱县"));
		districts.add(new District("632801", "格尔木市"));
		districts.add(new District("632802", "德令哈市"));
		districts.add(new District("632821", "乌兰县"));
		districts.add(new District("632822", "都兰县"));
		districts.add(new District("632823", "天峻县"));
		// Codes starting 64 run from 640101 through 640522, 27 entries.
		districts.add(new District("640101", "市辖区"));
		districts.add(new District("640104", "兴庆区"));
		districts.add(new District("640105", "西夏区"));
		districts.add(new District("640106", "金凤区"));
		districts.add(new District("640121", "永宁县"));
		districts.add(new District("640122", "贺兰县"));
		districts.add(new District("640181", "灵武市"));
		districts.add(new District("640201", "市辖区"));
		districts.add(new District("640202", "大武口区"));
		districts.add(new District("640205", "惠农区"));
		districts.add(new District("640221", "平罗县"));
		districts.add(new District("640301", "市辖区"));
		districts.add(new District("640302", "利通区"));
		districts.add(new District("640303", "红寺堡区"));
		districts.add(new District("640323", "盐池县"));
		districts.add(new District("640324", "同心县"));
		districts.add(new District("640381", "青铜峡市"));
		districts.add(new District("640401", "市辖区"));
		districts.add(new District("640402", "原州区"));
		districts.add(new District("640422", "西吉县"));
		districts.add(new District("640423", "隆德县"));
		districts.add(new District("640424", "泾源县"));
		districts.add(new District("640425", "彭阳县"));
		districts.add(new District("640501", "市辖区"));
		districts.add(new District("640502", "沙坡头区"));
		districts.add(new District("640521", "中宁县"));
		districts.add(new District("640522", "海原县"));
		// Codes starting 65 run from 650101 through 659004, 101 entries. This is the last first
		// pair appended here.
		districts.add(new District("650101", "市辖区"));
		districts.add(new District("650102", "天山区"));
		districts.add(new District("650103", "沙依巴克区"));
		districts.add(new District("650104", "新市区"));
		districts.add(new District("650105", "水磨沟区"));
		districts.add(new District("650106", "头屯河区"));
		districts.add(new District("650107", "达坂城区"));
		districts.add(new District("650109", "米东区"));
		districts.add(new District("650121", "乌鲁木齐县"));
		districts.add(new District("650201", "市辖区"));
		districts.add(new District("650202", "独山子区"));
		districts.add(new District("650203", "克拉玛依区"));
		districts.add(new District("650204", "白碱滩区"));
		districts.add(new District("650205", "乌尔禾区"));
		districts.add(new District("652101", "吐鲁番市"));
		districts.add(new District("652122", "鄯善县"));
		districts.add(new District("652123", "托克逊县"));
		districts.add(new District("652201", "哈密市"));
		districts.add(new District("652222", "巴里坤哈萨克自治县"));
		districts.add(new District("652223", "伊吾县"));
		districts.add(new District("652301", "昌吉市"));
		districts.add(new District("652302", "阜康市"));
		districts.add(new District("652323", "呼图壁县"));
		districts.add(new District("652324", "玛纳斯县"));
		districts.add(new District("652325", "奇台县"));
		districts.add(new District("652327", "吉木萨尔县"));
		districts.add(new District("652328", "木垒哈萨克自治县"));
		districts.add(new District("652701", "博乐市"));
		districts.add(new District("652702", "阿拉山口市"));
		districts.add(new District("652722", "精河县"));
		districts.add(new District("652723", "温泉县"));
		districts.add(new District("652801", "库尔勒市"));
		districts.add(new District("652822", "轮台县"));
		districts.add(new District("652823", "尉犁县"));
		districts.add(new District("652824", "若羌县"));
		districts.add(new District("652825", "且末县"));
		districts.add(new District("652826", "焉耆回族自治县"));
		districts.add(new District("652827", "和静县"));
		districts.add(new District("652828", "和硕县"));
		districts.add(new District("652829", "博湖县"));
		districts.add(new District("652901", "阿克苏市"));
		districts.add(new District("652922", "温宿县"));
		districts.add(new District("652923", "库车县"));
		districts.add(new District("652924", "沙雅县"));
		districts.add(new District("652925", "新和县"));
		districts.add(new District("652926", "拜城县"));
		districts.add(new District("652927", "乌什县"));
		districts.add(new District("652928", "阿瓦提县"));
		districts.add(new District("652929", "柯坪县"));
		districts.add(new District("653001", "阿图什市"));
		districts.add(new District("653022", "阿克陶县"));
		districts.add(new District("653023", "阿合奇县"));
		districts.add(new District("653024", "乌恰县"));
		districts.add(new District("653101", "喀什市"));
		districts.add(new District("653121", "疏附县"));
		districts.add(new District("653122", "疏勒县"));
		districts.add(new District("653123", "英吉沙县"));
		districts.add(new District("653124", "泽普县"));
		districts.add(new District("653125", "莎车县"));
		districts.add(new District("653126", "叶城县"));
		districts.add(new District("653127", "麦盖提县"));
		districts.add(new District("653128", "岳普湖县"));
		districts.add(new District("653129", "伽师县"));
		districts.add(new District("653130", "巴楚县"));
		districts.add(new District("653131", "塔什库尔干塔吉克自治县"));
		districts.add(new District("653201", "和田市"));
		districts.add(new District("653221", "和田县"));
		districts.add(new District("653222", "墨玉县"));
		districts.add(new District("653223", "皮山县"));
		districts.add(new District("653224", "洛浦县"));
		districts.add(new District("653225", "策勒县"));
		districts.add(new District("653226", "于田县"));
		districts.add(new District("653227", "民丰县"));
		// Group 6540 starts at 654002, with no 01 code at all.
		districts.add(new District("654002", "伊宁市"));
		districts.add(new District("654003", "奎屯市"));
		districts.add(new District("654021", "伊宁县"));
		districts.add(new District("654022", "察布查尔锡伯自治县"));
		districts.add(new District("654023", "霍城县"));
		districts.add(new District("654024", "巩留县"));
		districts.add(new District("654025", "新源县"));
		districts.add(new District("654026", "昭苏县"));
		districts.add(new District("654027", "特克斯县"));
		districts.add(new District("654028", "尼勒克县"));
		districts.add(new District("654201", "塔城市"));
		districts.add(new District("654202", "乌苏市"));
		districts.add(new District("654221", "额敏县"));
		districts.add(new District("654223", "沙湾县"));
		districts.add(new District("654224", "托里县"));
		districts.add(new District("654225", "裕民县"));
		districts.add(new District("654226", "和布克赛尔蒙古自治县"));
		districts.add(new District("654301", "阿勒泰市"));
		districts.add(new District("654321", "布尔津县"));
		districts.add(new District("654322", "富蕴县"));
		districts.add(new District("654323", "福海县"));
		districts.add(new District("654324", "哈巴河县"));
		districts.add(new District("654325", "青河县"));
		districts.add(new District("654326", "吉木乃县"));
		// The middle pair is 90 once more. These four codes are the largest in the table, so a new
		// entry can go after them only if its code is greater than 659004, or ascending order
		// breaks. The last add brings the total appended by this method to 1536.
		districts.add(new District("659001", "石河子市"));
		districts.add(new District("659002", "阿拉尔市"));
		districts.add(new District("659003", "图木舒克市"));
		districts.add(new District("659004", "五家渠市"));
	}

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

	/**
	 * Builds the province-to-city table from scratch. Running it again swaps in a new map, so
	 * lists that callers obtained earlier are no longer the ones stored. Codes are six-digit
	 * strings: a province code ends in "0000", and each city code starts with the same two digits
	 * and ends in "00". For example, city 130100 sits under province 130000, and 152200 still sits
	 * under 150000. Within a province, cities are added in ascending code order, and that order is
	 * what getCities hands back.
	 */
	private static void initCities() {
		citiesByProvince = new HashMap<>();

		// Each province gets its own list. put stores the reference, not a copy, so the variable
		// is pointed at a fresh ArrayList before every province. Reusing one list would make every
		// province share, and keep growing, the same city list.
		List<City> cities = new ArrayList<>();
		cities.add(new City("110100", "市辖区"));
		cities.add(new City("110200", "县"));
		citiesByProvince.put(new Province("110000", "北京市"), cities);

		// Fresh list again. Clearing the previous one instead would empty the list already stored
		// under the earlier province.
		cities = new ArrayList<>();
		cities.add(new City("120100", "市辖区"));
		cities.add(new City("120200", "县"));
		citiesByProvince.put(new Province("120000", "天津市"), cities);

		cities = new ArrayList<>();
		cities.add(new City("130100", "石家庄市"));
		cities.add(new City("130200", "唐山市"));
		cities.add(new City("130300", "秦皇岛市"));
		cities.add(new City("130400", "邯郸市"));
		cities.add(new City("130500", "邢台市"));
		cities.add(new City("130600", "保定市"));
		cities.add(new City("130700", "张家口市"));
		cities.add(new City("130800", "承德市"));
		cities.add(new City("130900", "沧州市"));
		cities.add(new City("131000", "廊坊市"));
		cities.add(new City("131100", "衡水市"));
		citiesByProvince.put(new Province("130000", "河北省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("140100", "太原市"));
		cities.add(new City("140200", "大同市"));
		cities.add(new City("140300", "阳泉市"));
		cities.add(new City("140400", "长治市"));
		cities.add(new City("140500", "晋城市"));
		cities.add(new City("140600", "朔州市"));
		cities.add(new City("140700", "晋中市"));
		cities.add(new City("140800", "运城市"));
		cities.add(new City("140900", "忻州市"));
		cities.add(new City("141000", "临汾市"));
		cities.add(new City("141100", "吕梁市"));
		citiesByProvince.put(new Province("140000", "山西省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("150100", "呼和浩特市"));
		cities.add(new City("150200", "包头市"));
		cities.add(new City("150300", "乌海市"));
		cities.add(new City("150400", "赤峰市"));
		cities.add(new City("150500", "通辽市"));
		cities.add(new City("150600", "鄂尔多斯市"));
		cities.add(new City("150700", "呼伦贝尔市"));
		cities.add(new City("150800", "巴彦淖尔市"));
		cities.add(new City("150900", "乌兰察布市"));
		cities.add(new City("152200", "兴安盟"));
		cities.add(new City("152500", "锡林郭勒盟"));
		cities.add(new City("152900", "阿拉善盟"));
		citiesByProvince.put(new Province("150000", "内蒙古"), cities);

		cities = new ArrayList<>();
		cities.add(new City("210100", "沈阳市"));
		cities.add(new City("210200", "大连市"));
		cities.add(new City("210300", "鞍山市"));
		cities.add(new City("210400", "抚顺市"));
		cities.add(new City("210500", "本溪市"));
		cities.add(new City("210600", "丹东市"));
		cities.add(new City("210700", "锦州市"));
		cities.add(new City("210800", "营口市"));
		cities.add(new City("210900", "阜新市"));
		cities.add(new City("211000", "辽阳市"));
		cities.add(new City("211100", "盘锦市"));
		cities.add(new City("211200", "铁岭市"));
		cities.add(new City("211300", "朝阳市"));
		cities.add(new City("211400", "葫芦岛市"));
		citiesByProvince.put(new Province("210000", "辽宁省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("220100", "长春市"));
		cities.add(new City("220200", "吉林市"));
		cities.add(new City("220300", "四平市"));
		cities.add(new City("220400", "辽源市"));
		cities.add(new City("220500", "通化市"));
		cities.add(new City("220600", "白山市"));
		cities.add(new City("220700", "松原市"));
		cities.add(new City("220800", "白城市"));
		cities.add(new City("222400", "延边朝鲜族自治州"));
		citiesByProvince.put(new Province("220000", "吉林省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("230100", "哈尔滨市"));
		cities.add(new City("230200", "齐齐哈尔市"));
		cities.add(new City("230300", "鸡西市"));
		cities.add(new City("230400", "鹤岗市"));
		cities.add(new City("230500", "双鸭山市"));
		cities.add(new City("230600", "大庆市"));
		cities.add(new City("230700", "伊春市"));
		cities.add(new City("230800", "佳木斯市"));
		cities.add(new City("230900", "七台河市"));
		cities.add(new City("231000", "牡丹江市"));
		cities.add(new City("231100", "黑河市"));
		cities.add(new City("231200", "绥化市"));
		cities.add(new City("232700", "大兴安岭地区"));
		citiesByProvince.put(new Province("230000", "黑龙江省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("310100", "市辖区"));
		cities.add(new City("310200", "县"));
		citiesByProvince.put(new Province("310000", "上海市"), cities);

		cities = new ArrayList<>();
		cities.add(new City("320100", "南京市"));
		cities.add(new City("320200", "无锡市"));
		cities.add(new City("320300", "徐州市"));
		cities.add(new City("320400", "常州市"));
		cities.add(new City("320500", "苏州市"));
		cities.add(new City("320600", "南通市"));
		cities.add(new City("320700", "连云港市"));
		cities.add(new City("320800", "淮安市"));
		cities.add(new City("320900", "盐城市"));
		cities.add(new City("321000", "扬州市"));
		cities.add(new City("321100", "镇江市"));
		cities.add(new City("321200", "泰州市"));
		cities.add(new City("321300", "宿迁市"));
		citiesByProvince.put(new Province("320000", "江苏省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("330100", "杭州市"));
		cities.add(new City("330200", "宁波市"));
		cities.add(new City("330300", "温州市"));
		cities.add(new City("330400", "嘉兴市"));
		cities.add(new City("330500", "湖州市"));
		cities.add(new City("330600", "绍兴市"));
		cities.add(new City("330700", "金华市"));
		cities.add(new City("330800", "衢州市"));
		cities.add(new City("330900", "舟山市"));
		cities.add(new City("331000", "台州市"));
		cities.add(new City("331100", "丽水市"));
		citiesByProvince.put(new Province("330000", "浙江省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("340100", "合肥市"));
		cities.add(new City("340200", "芜湖市"));
		cities.add(new City("340300", "蚌埠市"));
		cities.add(new City("340400", "淮南市"));
		cities.add(new City("340500", "马鞍山市"));
		cities.add(new City("340600", "淮北市"));
		cities.add(new City("340700", "铜陵市"));
		cities.add(new City("340800", "安庆市"));
		cities.add(new City("341000", "黄山市"));
		cities.add(new City("341100", "滁州市"));
		cities.add(new City("341200", "阜阳市"));
		cities.add(new City("341300", "宿州市"));
		cities.add(new City("341500", "六安市"));
		cities.add(new City("341600", "亳州市"));
		cities.add(new City("341700", "池州市"));
		cities.add(new City("341800", "宣城市"));
		citiesByProvince.put(new Province("340000", "安徽省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("350100", "福州市"));
		cities.add(new City("350200", "厦门市"));
		cities.add(new City("350300", "莆田市"));
		cities.add(new City("350400", "三明市"));
		cities.add(new City("350500", "泉州市"));
		cities.add(new City("350600", "漳州市"));
		cities.add(new City("350700", "南平市"));
		cities.add(new City("350800", "龙岩市"));
		cities.add(new City("350900", "宁德市"));
		citiesByProvince.put(new Province("350000", "福建省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("360100", "南昌市"));
		cities.add(new City("360200", "景德镇市"));
		cities.add(new City("360300", "萍乡市"));
		cities.add(new City("360400", "九江市"));
		cities.add(new City("360500", "新余市"));
		cities.add(new City("360600", "鹰潭市"));
		cities.add(new City("360700", "赣州市"));
		cities.add(new City("360800", "吉安市"));
		cities.add(new City("360900", "宜春市"));
		cities.add(new City("361000", "抚州市"));
		cities.add(new City("361100", "上饶市"));
		citiesByProvince.put(new Province("360000", "江西省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("370100", "济南市"));
		cities.add(new City("370200", "青岛市"));
		cities.add(new City("370300", "淄博市"));
		cities.add(new City("370400", "枣庄市"));
		cities.add(new City("370500", "东营市"));
		cities.add(new City("370600", "烟台市"));
		cities.add(new City("370700", "潍坊市"));
		cities.add(new City("370800", "济宁市"));
		cities.add(new City("370900", "泰安市"));
		cities.add(new City("371000", "威海市"));
		cities.add(new City("371100", "日照市"));
		cities.add(new City("371200", "莱芜市"));
		cities.add(new City("371300", "临沂市"));
		cities.add(new City("371400", "德州市"));
		cities.add(new City("371500", "聊城市"));
		cities.add(new City("371600", "滨州市"));
		cities.add(new City("371700", "菏泽市"));
		citiesByProvince.put(new Province("370000", "山东省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("410100", "郑州市"));
		cities.add(new City("410200", "开封市"));
		cities.add(new City("410300", "洛阳市"));
		cities.add(new City("410400", "平顶山市"));
		cities.add(new City("410500", "安阳市"));
		cities.add(new City("410600", "鹤壁市"));
		cities.add(new City("410700", "新乡市"));
		cities.add(new City("410800", "焦作市"));
		cities.add(new City("410900", "濮阳市"));
		cities.add(new City("411000", "许昌市"));
		cities.add(new City("411100", "漯河市"));
		cities.add(new City("411200", "三门峡市"));
		cities.add(new City("411300", "南阳市"));
		cities.add(new City("411400", "商丘市"));
		cities.add(new City("411500", "信阳市"));
		cities.add(new City("411600", "周口市"));
		cities.add(new City("411700", "驻马店市"));
		// Codes need not be consecutive. Here 419000 follows 411700, so nothing may assume city
		// codes step by 100 or fill a range.
		cities.add(new City("419000", "省直辖县级行政区划"));
		citiesByProvince.put(new Province("410000", "河南省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("420100", "武汉市"));
		cities.add(new City("420200", "黄石市"));
		cities.add(new City("420300", "十堰市"));
		cities.add(new City("420500", "宜昌市"));
		cities.add(new City("420600", "襄阳市"));
		cities.add(new City("420700", "鄂州市"));
		cities.add(new City("420800", "荆门市"));
		cities.add(new City("420900", "孝感市"));
		cities.add(new City("421000", "荆州市"));
		cities.add(new City("421100", "黄冈市"));
		cities.add(new City("421200", "咸宁市"));
		cities.add(new City("421300", "随州市"));
		cities.add(new City("422800", "恩施土家族苗族自治州"));
		cities.add(new City("429000", "省直辖县级行政区划"));
		citiesByProvince.put(new Province("420000", "湖北省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("430100", "长沙市"));
		cities.add(new City("430200", "株洲市"));
		cities.add(new City("430300", "湘潭市"));
		cities.add(new City("430400", "衡阳市"));
		cities.add(new City("430500", "邵阳市"));
		cities.add(new City("430600", "岳阳市"));
		cities.add(new City("430700", "常德市"));
		cities.add(new City("430800", "张家界市"));
		cities.add(new City("430900", "益阳市"));
		cities.add(new City("431000", "郴州市"));
		cities.add(new City("431100", "永州市"));
		cities.add(new City("431200", "怀化市"));
		cities.add(new City("431300", "娄底市"));
		cities.add(new City("433100", "湘西土家族苗族自治州"));
		citiesByProvince.put(new Province("430000", "湖南省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("440100", "广州市"));
		cities.add(new City("440200", "韶关市"));
		cities.add(new City("440300", "深圳市"));
		cities.add(new City("440400", "珠海市"));
		cities.add(new City("440500", "汕头市"));
		cities.add(new City("440600", "佛山市"));
		cities.add(new City("440700", "江门市"));
		cities.add(new City("440800", "湛江市"));
		cities.add(new City("440900", "茂名市"));
		cities.add(new City("441200", "肇庆市"));
		cities.add(new City("441300", "惠州市"));
		cities.add(new City("441400", "梅州市"));
		cities.add(new City("441500", "汕尾市"));
		cities.add(new City("441600", "河源市"));
		cities.add(new City("441700", "阳江市"));
		cities.add(new City("441800", "清远市"));
		cities.add(new City("441900", "东莞市"));
		cities.add(new City("442000", "中山市"));
		cities.add(new City("445100", "潮州市"));
		cities.add(new City("445200", "揭阳市"));
		cities.add(new City("445300", "云浮市"));
		citiesByProvince.put(new Province("440000", "广东省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("450100", "南宁市"));
		cities.add(new City("450200", "柳州市"));
		cities.add(new City("450300", "桂林市"));
		cities.add(new City("450400", "梧州市"));
		cities.add(new City("450500", "北海市"));
		cities.add(new City("450600", "防城港市"));
		cities.add(new City("450700", "钦州市"));
		cities.add(new City("450800", "贵港市"));
		cities.add(new City("450900", "玉林市"));
		cities.add(new City("451000", "百色市"));
		cities.add(new City("451100", "贺州市"));
		cities.add(new City("451200", "河池市"));
		cities.add(new City("451300", "来宾市"));
		cities.add(new City("451400", "崇左市"));
		citiesByProvince.put(new Province("450000", "广西"), cities);

		cities = new ArrayList<>();
		cities.add(new City("460100", "海口市"));
		cities.add(new City("460200", "三亚市"));
		cities.add(new City("460300", "三沙市"));
		cities.add(new City("469000", "省直辖县级行政区划"));
		citiesByProvince.put(new Province("460000", "海南省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("500100", "市辖区"));
		cities.add(new City("500200", "县"));
		citiesByProvince.put(new Province("500000", "重庆市"), cities);

		cities = new ArrayList<>();
		cities.add(new City("510100", "成都市"));
		cities.add(new City("510300", "自贡市"));
		cities.add(new City("510400", "攀枝花市"));
		cities.add(new City("510500", "泸州市"));
		cities.add(new City("510600", "德阳市"));
		cities.add(new City("510700", "绵阳市"));
		cities.add(new City("510800", "广元市"));
		cities.add(new City("510900", "遂宁市"));
		cities.add(new City("511000", "内江市"));
		cities.add(new City("511100", "乐山市"));
		cities.add(new City("511300", "南充市"));
		cities.add(new City("511400", "眉山市"));
		cities.add(new City("511500", "宜宾市"));
		cities.add(new City("511600", "广安市"));
		cities.add(new City("511700", "达州市"));
		cities.add(new City("511800", "雅安市"));
		cities.add(new City("511900", "巴中市"));
		cities.add(new City("512000", "资阳市"));
		cities.add(new City("513200", "阿坝藏族羌族自治州"));
		cities.add(new City("513300", "甘孜藏族自治州"));
		cities.add(new City("513400", "凉山彝族自治州"));
		citiesByProvince.put(new Province("510000", "四川省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("520100", "贵阳市"));
		cities.add(new City("520200", "六盘水市"));
		cities.add(new City("520300", "遵义市"));
		cities.add(new City("520400", "安顺市"));
		cities.add(new City("520500", "毕节市"));
		cities.add(new City("520600", "铜仁市"));
		cities.add(new City("522300", "黔西南布依族苗族自治州"));
		cities.add(new City("522600", "黔东南苗族侗族自治州"));
		cities.add(new City("522700", "黔南布依族苗族自治州"));
		citiesByProvince.put(new Province("520000", "贵州省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("530100", "昆明市"));
		cities.add(new City("530300", "曲靖市"));
		cities.add(new City("530400", "玉溪市"));
		cities.add(new City("530500", "保山市"));
		cities.add(new City("530600", "昭通市"));
		cities.add(new City("530700", "丽江市"));
		cities.add(new City("530800", "普洱市"));
		cities.add(new City("530900", "临沧市"));
		cities.add(new City("532300", "楚雄彝族自治州"));
		cities.add(new City("532500", "红河哈尼族彝族自治州"));
		cities.add(new City("532600", "文山壮族苗族自治州"));
		cities.add(new City("532800", "西双版纳傣族自治州"));
		cities.add(new City("532900", "大理白族自治州"));
		cities.add(new City("533100", "德宏傣族景颇族自治州"));
		cities.add(new City("533300", "怒江傈僳族自治州"));
		cities.add(new City("533400", "迪庆藏族自治州"));
		citiesByProvince.put(new Province("530000", "云南省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("540100", "拉萨市"));
		cities.add(new City("542100", "昌都地区"));
		cities.add(new City("542200", "山南地区"));
		cities.add(new City("542300", "日喀则地区"));
		cities.add(new City("542400", "那曲地区"));
		cities.add(new City("542500", "阿里地区"));
		cities.add(new City("542600", "林芝地区"));
		citiesByProvince.put(new Province("540000", "西藏"), cities);

		cities = new ArrayList<>();
		cities.add(new City("610100", "西安市"));
		cities.add(new City("610200", "铜川市"));
		cities.add(new City("610300", "宝鸡市"));
		cities.add(new City("610400", "咸阳市"));
		cities.add(new City("610500", "渭南市"));
		cities.add(new City("610600", "延安市"));
		cities.add(new City("610700", "汉中市"));
		cities.add(new City("610800", "榆林市"));
		cities.add(new City("610900", "安康市"));
		cities.add(new City("611000", "商洛市"));
		citiesByProvince.put(new Province("610000", "陕西省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("620100", "兰州市"));
		cities.add(new City("620200", "嘉峪关市"));
		cities.add(new City("620300", "金昌市"));
		cities.add(new City("620400", "白银市"));
		cities.add(new City("620500", "天水市"));
		cities.add(new City("620600", "武威市"));
		cities.add(new City("620700", "张掖市"));
		cities.add(new City("620800", "平凉市"));
		cities.add(new City("620900", "酒泉市"));
		cities.add(new City("621000", "庆阳市"));
		cities.add(new City("621100", "定西市"));
		cities.add(new City("621200", "陇南市"));
		cities.add(new City("622900", "临夏回族自治州"));
		cities.add(new City("623000", "甘南藏族自治州"));
		citiesByProvince.put(new Province("620000", "甘肃省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("630100", "西宁市"));
		cities.add(new City("630200", "海东市"));
		cities.add(new City("632200", "海北藏族自治州"));
		cities.add(new City("632300", "黄南藏族自治州"));
		cities.add(new City("632500", "海南藏族自治州"));
		cities.add(new City("632600", "果洛藏族自治州"));
		cities.add(new City("632700", "玉树藏族自治州"));
		cities.add(new City("632800", "海西蒙古族藏族自治州"));
		citiesByProvince.put(new Province("630000", "青海省"), cities);

		cities = new ArrayList<>();
		cities.add(new City("640100", "银川市"));
		cities.add(new City("640200", "石嘴山市"));
		cities.add(new City("640300", "吴忠市"));
		cities.add(new City("640400", "固原市"));
		cities.add(new City("640500", "中卫市"));
		citiesByProvince.put(new Province("640000", "宁夏"), cities);

		cities = new ArrayList<>();
		cities.add(new City("650100", "乌鲁木齐市"));
		cities.add(new City("650200", "克拉玛依市"));
		cities.add(new City("652100", "吐鲁番地区"));
		cities.add(new City("652200", "哈密地区"));
		cities.add(new City("652300", "昌吉回族自治州"));
		cities.add(new City("652700", "博尔塔拉蒙古自治州"));
		cities.add(new City("652800", "巴音郭楞蒙古自治州"));
		cities.add(new City("652900", "阿克苏地区"));
		cities.add(new City("653000", "克孜勒苏柯尔克孜自治州"));
		cities.add(new City("653100", "喀什地区"));
		cities.add(new City("653200", "和田地区"));
		cities.add(new City("654000", "伊犁哈萨克自治州"));
		cities.add(new City("654200", "塔城地区"));
		cities.add(new City("654300", "阿勒泰地区"));
		cities.add(new City("659000", "自治区直辖县级行政区划"));
		citiesByProvince.put(new Province("650000", "新疆"), cities);

		// These three provinces map to an empty list rather than being absent. getCities therefore
		// returns that stored, shared empty list for them instead of a new one each time.
		cities = new ArrayList<>();
		citiesByProvince.put(new Province("710000", "台湾省"), cities);

		cities = new ArrayList<>();
		citiesByProvince.put(new Province("810000", "香港"), cities);

		cities = new ArrayList<>();
		citiesByProvince.put(new Province("820000", "澳门"), cities);
	}

	public static List<Province> getProvinces() {
		return provinces;
	}

	/**
	 * Never returns null while the map is set up. A province with no entry, or one mapped to null,
	 * gets a new empty list. Any other province gets the stored list itself, so adding to or
	 * removing from it changes what every later caller sees. Writes to the fallback list are lost,
	 * because it is created per call and never stored.
	 */
	public static List<City> getCities(Province province) {
		// This get and the one on the return line read the map twice. The result is only
		// consistent while nothing modifies the map between the two calls.
		if (citiesByProvince.get(province) == null) {
			return new ArrayList<>();
		}
		return citiesByProvince.get(province);
	}

	/**
	 * Same contract as getCities, keyed by City. An unknown city, or one mapped to null, gets a
	 * new empty list. A known one gets the shared stored list, which callers must not modify
	 * unless they mean to change it for everyone. The lookup relies on City equality in the same
	 * way the province table relies on Province equality.
	 */
	public static List<District> getDistricts(City city) {
		if (districtsByCity.get(city) == null) {
			return new ArrayList<>();
		}
		return districtsByCity.get(city);
	}

}
