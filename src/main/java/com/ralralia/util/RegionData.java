package com.ralralia.util;

import com.ralralia.form.City;
import com.ralralia.form.District;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行政区划的静态数据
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
	
	
}
