package com.ralralia.util;

import com.ralralia.form.City;
import com.ralralia.form.District;
import com.ralralia.form.Province;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * RegionData keeps its lookup tables in static fields, so one copy is shared by every caller in
 * the process and is filled once by the loader methods. Each code is a six-digit string with two
 * digits per level: province, then city, then district. For example, 420102 splits into province
 * 42, city 01 and district 02, and its city key is 420100. Codes stay as strings so leading digits
 * are never lost, and six-character strings of equal length sort the same way lexically as they do
 * numerically.
 */
public class RegionData {

    /**
     * This holds one list of City per Province. The districts table below is keyed by City, so the
     * two tables together form a province → city → district lookup. The only link between a
     * province and a city here is the first two digits of the city code.
     */
    private static Map<Province, List<City>> citiesByProvince;

    /**
     * This field must already hold a map before loadCityDistricts runs. The loader only calls put,
     * so a null field throws NullPointerException on the first entry. Every key is a freshly
     * constructed City, so a later get finds a list only if City equality compares contents rather
     * than identity. The Map interface guarantees no iteration order. Whether the ascending order
     * written below survives depends on the map implementation assigned here.
     */
    private static Map<City, List<District>> districts;

    // Fills the city-to-district table for one range of administrative codes.
    private static void loadCityDistricts() {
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

}
