package com.ralralia.util;

import com.ralralia.form.City;
import com.ralralia.form.District;
import com.ralralia.form.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static lookup tables that turn a Province into its City list and a City into its District list.
 * All state is static, so every caller shares the same lists.
 */
public class RegionData {

	private static List<Province> provinces;
	/**
	 * Keys are Province instances built inside initCities, and callers pass their own instances. A
	 * lookup only hits when Province's equals and hashCode compare field values rather than
	 * identity. Being a HashMap, iteration over the provinces does not follow insertion order.
	 */
	private static Map<Province, List<City>> citiesByProvince;
	private static Map<City, List<District>> districtsByCity;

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
