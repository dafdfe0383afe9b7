/*
 * Holds one int constant per style name, the style identifiers this package hands to Android calls
 * that take a style or theme id. Nothing here runs: there are no methods, no mutable state and no
 * required call order. The 425 values run without a gap, rising by exactly one per declaration
 * from 2131623936 in the first field to 2131624360 in the last, so no two names share a value.
 * Each field is a static final int with a constant initializer, so Java copies the number into
 * every class that reads it, at the moment that class is compiled.
 */
package com.ralralia;

/** Styles */
public final class R$style {
    /**
     * Lowest value in the table, and the base for every other one: a field's value is 2131623936
     * plus its zero-based position among the declarations. For example,
     * AVLoadingIndicatorView_Small is third, so it is 2131623936 + 2 = 2131623938.
     */
    public static final int AVLoadingIndicatorView=2131623936;

    /**
     * The Large and Small variants are separate constants with their own values. Nothing in this
     * class derives them from AVLoadingIndicatorView at run time, so callers must name the exact
     * field they need.
     */
    public static final int AVLoadingIndicatorView_Large=2131623937;

    public static final int AVLoadingIndicatorView_Small=2131623938;

    /**
     * Second value after the AVLoadingIndicatorView trio: 2131623939 is 2131623936 + 3, the fourth
     * declaration. The names in this table are plain identifiers and carry no nesting between
     * them.
     */
    public static final int AlertDialog_AppCompat=2131623939;

    public static final int AlertDialog_AppCompat_Light=2131623940;

    public static final int Animation_AppCompat_Dialog=2131623941;

    public static final int Animation_AppCompat_DropDownUp=2131623942;

    public static final int Animation_Design_BottomSheetDialog=2131623943;

    public static final int AppBaseTheme=2131623944;

    /**
     * AppTheme is 2131623945, nine past the first field, which makes it the tenth declaration.
     * AppBaseTheme sits just before it at 2131623944, and nothing in this class relates the two
     * beyond their adjacent values.
     */
    public static final int AppTheme=2131623945;

    public static final int Base_AlertDialog_AppCompat=2131623946;

    public static final int Base_AlertDialog_AppCompat_Light=2131623947;

    public static final int Base_Animation_AppCompat_Dialog=2131623948;

    public static final int Base_Animation_AppCompat_DropDownUp=2131623949;

    public static final int Base_DialogWindowTitle_AppCompat=2131623950;

    public static final int Base_DialogWindowTitleBackground_AppCompat=2131623951;

    public static final int Base_TextAppearance_AppCompat=2131623952;

    public static final int Base_TextAppearance_AppCompat_Body1=2131623953;

    public static final int Base_TextAppearance_AppCompat_Body2=2131623954;

    public static final int Base_TextAppearance_AppCompat_Button=2131623955;

    public static final int Base_TextAppearance_AppCompat_Caption=2131623956;

    public static final int Base_TextAppearance_AppCompat_Display1=2131623957;

    public static final int Base_TextAppearance_AppCompat_Display2=2131623958;

    public static final int Base_TextAppearance_AppCompat_Display3=2131623959;

    public static final int Base_TextAppearance_AppCompat_Display4=2131623960;

    public static final int Base_TextAppearance_AppCompat_Headline=2131623961;

    public static final int Base_TextAppearance_AppCompat_Inverse=2131623962;

    public static final int Base_TextAppearance_AppCompat_Large=2131623963;

    public static final int Base_TextAppearance_AppCompat_Large_Inverse=2131623964;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=2131623965;

    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=2131623966;

    public static final int Base_TextAppearance_AppCompat_Medium=2131623967;

    public static final int Base_TextAppearance_AppCompat_Medium_Inverse=2131623968;

    public static final int Base_TextAppearance_AppCompat_Menu=2131623969;

    public static final int Base_TextAppearance_AppCompat_SearchResult=2131623970;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle=2131623971;

    public static final int Base_TextAppearance_AppCompat_SearchResult_Title=2131623972;

    public static final int Base_TextAppearance_AppCompat_Small=2131623973;

    public static final int Base_TextAppearance_AppCompat_Small_Inverse=2131623974;

    public static final int Base_TextAppearance_AppCompat_Subhead=2131623975;

    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse=2131623976;

    public static final int Base_TextAppearance_AppCompat_Title=2131623977;

    public static final int Base_TextAppearance_AppCompat_Title_Inverse=2131623978;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu=2131623979;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle=2131623980;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=2131623981;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title=2131623982;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=2131623983;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle=2131623984;

    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title=2131623985;

    public static final int Base_TextAppearance_AppCompat_Widget_Button=2131623986;

    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse=2131623987;

    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem=2131623988;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large=2131623989;

    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small=2131623990;

    public static final int Base_TextAppearance_AppCompat_Widget_Switch=2131623991;

    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem=2131623992;

    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item=2131623993;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle=2131623994;

    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title=2131623995;

    /**
     * Base_Theme_AppCompat is 2131623996, sixty past the first field. The Base_ prefix is only
     * part of the name, and this class gives it no behaviour.
     */
    public static final int Base_Theme_AppCompat=2131623996;

    public static final int Base_Theme_AppCompat_CompactMenu=2131623997;

    public static final int Base_Theme_AppCompat_Dialog=2131623998;

    public static final int Base_Theme_AppCompat_Dialog_Alert=2131623999;

    public static final int Base_Theme_AppCompat_Dialog_FixedSize=2131624000;

    public static final int Base_Theme_AppCompat_Dialog_MinWidth=2131624001;

    public static final int Base_Theme_AppCompat_DialogWhenLarge=2131624002;

    public static final int Base_Theme_AppCompat_Light=2131624003;

    public static final int Base_Theme_AppCompat_Light_DarkActionBar=2131624004;

    public static final int Base_Theme_AppCompat_Light_Dialog=2131624005;

    public static final int Base_Theme_AppCompat_Light_Dialog_Alert=2131624006;

    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize=2131624007;

    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth=2131624008;

    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge=2131624009;

    public static final int Base_ThemeOverlay_AppCompat=2131624010;

    public static final int Base_ThemeOverlay_AppCompat_ActionBar=2131624011;

    public static final int Base_ThemeOverlay_AppCompat_Dark=2131624012;

    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar=2131624013;

    public static final int Base_ThemeOverlay_AppCompat_Light=2131624014;

    /**
     * Names with segments such as V11, V12, V21 and V7 are distinct constants like any other. This
     * class holds no logic that picks among them, so any choice between, say,
     * Base_V21_Theme_AppCompat and Base_V7_Theme_AppCompat is made by whatever reads these ids.
     */
    public static final int Base_V11_Theme_AppCompat_Dialog=2131624015;

    public static final int Base_V11_Theme_AppCompat_Light_Dialog=2131624016;

    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView=2131624017;

    public static final int Base_V12_Widget_AppCompat_EditText=2131624018;

    public static final int Base_V21_Theme_AppCompat=2131624019;

    public static final int Base_V21_Theme_AppCompat_Dialog=2131624020;

    public static final int Base_V21_Theme_AppCompat_Light=2131624021;

    public static final int Base_V21_Theme_AppCompat_Light_Dialog=2131624022;

    public static final int Base_V22_Theme_AppCompat=2131624023;

    public static final int Base_V22_Theme_AppCompat_Light=2131624024;

    public static final int Base_V23_Theme_AppCompat=2131624025;

    public static final int Base_V23_Theme_AppCompat_Light=2131624026;

    public static final int Base_V7_Theme_AppCompat=2131624027;

    public static final int Base_V7_Theme_AppCompat_Dialog=2131624028;

    public static final int Base_V7_Theme_AppCompat_Light=2131624029;

    public static final int Base_V7_Theme_AppCompat_Light_Dialog=2131624030;

    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView=2131624031;

    public static final int Base_V7_Widget_AppCompat_EditText=2131624032;

    /**
     * The Widget family starts at 2131624033 and continues one step per line.
     * Base_Widget_AppCompat_Toolbar_Button_Navigation is 2131624087, fifty-four later.
     */
    public static final int Base_Widget_AppCompat_ActionBar=2131624033;

    public static final int Base_Widget_AppCompat_ActionBar_Solid=2131624034;

    public static final int Base_Widget_AppCompat_ActionBar_TabBar=2131624035;

    public static final int Base_Widget_AppCompat_ActionBar_TabText=2131624036;

    public static final int Base_Widget_AppCompat_ActionBar_TabView=2131624037;

    public static final int Base_Widget_AppCompat_ActionButton=2131624038;

    public static final int Base_Widget_AppCompat_ActionButton_CloseMode=2131624039;

    public static final int Base_Widget_AppCompat_ActionButton_Overflow=2131624040;

    public static final int Base_Widget_AppCompat_ActionMode=2131624041;

    public static final int Base_Widget_AppCompat_ActivityChooserView=2131624042;

    public static final int Base_Widget_AppCompat_AutoCompleteTextView=2131624043;

    public static final int Base_Widget_AppCompat_Button=2131624044;

    public static final int Base_Widget_AppCompat_Button_Borderless=2131624045;

    public static final int Base_Widget_AppCompat_Button_Borderless_Colored=2131624046;

    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog=2131624047;

    public static final int Base_Widget_AppCompat_Button_Colored=2131624048;

    public static final int Base_Widget_AppCompat_Button_Small=2131624049;

    public static final int Base_Widget_AppCompat_ButtonBar=2131624050;

    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog=2131624051;

    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox=2131624052;

    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton=2131624053;

    public static final int Base_Widget_AppCompat_CompoundButton_Switch=2131624054;

    public static final int Base_Widget_AppCompat_DrawerArrowToggle=2131624055;

    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common=2131624056;

    public static final int Base_Widget_AppCompat_DropDownItem_Spinner=2131624057;

    public static final int Base_Widget_AppCompat_EditText=2131624058;

    public static final int Base_Widget_AppCompat_ImageButton=2131624059;

    public static final int Base_Widget_AppCompat_Light_ActionBar=2131624060;

    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid=2131624061;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar=2131624062;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText=2131624063;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse=2131624064;

    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView=2131624065;

    public static final int Base_Widget_AppCompat_Light_PopupMenu=2131624066;

    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow=2131624067;

    public static final int Base_Widget_AppCompat_ListPopupWindow=2131624068;

    public static final int Base_Widget_AppCompat_ListView=2131624069;

    public static final int Base_Widget_AppCompat_ListView_DropDown=2131624070;

    public static final int Base_Widget_AppCompat_ListView_Menu=2131624071;

    public static final int Base_Widget_AppCompat_PopupMenu=2131624072;

    public static final int Base_Widget_AppCompat_PopupMenu_Overflow=2131624073;

    public static final int Base_Widget_AppCompat_PopupWindow=2131624074;

    public static final int Base_Widget_AppCompat_ProgressBar=2131624075;

    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal=2131624076;

    public static final int Base_Widget_AppCompat_RatingBar=2131624077;

    public static final int Base_Widget_AppCompat_RatingBar_Indicator=2131624078;

    public static final int Base_Widget_AppCompat_RatingBar_Small=2131624079;

    public static final int Base_Widget_AppCompat_SearchView=2131624080;

    public static final int Base_Widget_AppCompat_SearchView_ActionBar=2131624081;

    public static final int Base_Widget_AppCompat_SeekBar=2131624082;

    public static final int Base_Widget_AppCompat_Spinner=2131624083;

    public static final int Base_Widget_AppCompat_Spinner_Underlined=2131624084;

    public static final int Base_Widget_AppCompat_TextView_SpinnerItem=2131624085;

    public static final int Base_Widget_AppCompat_Toolbar=2131624086;

    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation=2131624087;

    public static final int Base_Widget_Design_TabLayout=2131624088;

    /**
     * Platform_ names take 2131624089 through 2131624098, ten consecutive values. As everywhere in
     * the table, each is fixed at compile time and cannot change while the program runs.
     */
    public static final int Platform_AppCompat=2131624089;

    public static final int Platform_AppCompat_Light=2131624090;

    public static final int Platform_ThemeOverlay_AppCompat=2131624091;

    public static final int Platform_ThemeOverlay_AppCompat_Dark=2131624092;

    public static final int Platform_ThemeOverlay_AppCompat_Light=2131624093;

    public static final int Platform_V11_AppCompat=2131624094;

    public static final int Platform_V11_AppCompat_Light=2131624095;

    public static final int Platform_V14_AppCompat=2131624096;

    public static final int Platform_V14_AppCompat_Light=2131624097;

    public static final int Platform_Widget_AppCompat_Spinner=2131624098;

    public static final int PopupAnimation=2131624099;

    /**
     * The RtlOverlay_ and RtlUnderlay_ constants fill 2131624100 through 2131624113 without a gap.
     * Their values say nothing about layout direction; they are only identifiers.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat=2131624100;

    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem=2131624101;

    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon=2131624102;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem=2131624103;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup=2131624104;

    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text=2131624105;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown=2131624106;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1=2131624107;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2=2131624108;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query=2131624109;

    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text=2131624110;

    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon=2131624111;

    public static final int RtlUnderlay_Widget_AppCompat_ActionButton=2131624112;

    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow=2131624113;

    /**
     * TextAppearance_AppCompat is 2131624114, 178 past the first field, so it is the 179th
     * declaration. The non-Base text appearances that follow mirror the Base_ names above by name
     * only; their values are unrelated apart from order.
     */
    public static final int TextAppearance_AppCompat=2131624114;

    public static final int TextAppearance_AppCompat_Body1=2131624115;

    public static final int TextAppearance_AppCompat_Body2=2131624116;

    public static final int TextAppearance_AppCompat_Button=2131624117;

    public static final int TextAppearance_AppCompat_Caption=2131624118;

    public static final int TextAppearance_AppCompat_Display1=2131624119;

    public static final int TextAppearance_AppCompat_Display2=2131624120;

    public static final int TextAppearance_AppCompat_Display3=2131624121;

    public static final int TextAppearance_AppCompat_Display4=2131624122;

    public static final int TextAppearance_AppCompat_Headline=2131624123;

    public static final int TextAppearance_AppCompat_Inverse=2131624124;

    public static final int TextAppearance_AppCompat_Large=2131624125;

    public static final int TextAppearance_AppCompat_Large_Inverse=2131624126;

    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle=2131624127;

    public static final int TextAppearance_AppCompat_Light_SearchResult_Title=2131624128;

    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large=2131624129;

    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small=2131624130;

    public static final int TextAppearance_AppCompat_Medium=2131624131;

    public static final int TextAppearance_AppCompat_Medium_Inverse=2131624132;

    public static final int TextAppearance_AppCompat_Menu=2131624133;

    public static final int TextAppearance_AppCompat_SearchResult_Subtitle=2131624134;

    public static final int TextAppearance_AppCompat_SearchResult_Title=2131624135;

    public static final int TextAppearance_AppCompat_Small=2131624136;

    public static final int TextAppearance_AppCompat_Small_Inverse=2131624137;

    public static final int TextAppearance_AppCompat_Subhead=2131624138;

    public static final int TextAppearance_AppCompat_Subhead_Inverse=2131624139;

    public static final int TextAppearance_AppCompat_Title=2131624140;

    public static final int TextAppearance_AppCompat_Title_Inverse=2131624141;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu=2131624142;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle=2131624143;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse=2131624144;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title=2131624145;

    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse=2131624146;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle=2131624147;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse=2131624148;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title=2131624149;

    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse=2131624150;

    public static final int TextAppearance_AppCompat_Widget_Button=2131624151;

    public static final int TextAppearance_AppCompat_Widget_Button_Inverse=2131624152;

    public static final int TextAppearance_AppCompat_Widget_DropDownItem=2131624153;

    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large=2131624154;

    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small=2131624155;

    public static final int TextAppearance_AppCompat_Widget_Switch=2131624156;

    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem=2131624157;

    public static final int TextAppearance_Design_CollapsingToolbar_Expanded=2131624158;

    public static final int TextAppearance_Design_Counter=2131624159;

    public static final int TextAppearance_Design_Counter_Overflow=2131624160;

    public static final int TextAppearance_Design_Error=2131624161;

    public static final int TextAppearance_Design_Hint=2131624162;

    public static final int TextAppearance_Design_Snackbar_Message=2131624163;

    public static final int TextAppearance_Design_Tab=2131624164;

    /**
     * The StatusBar_EventContent group takes five consecutive values, 2131624165 to 2131624169.
     * Code that needs one of them must still use the field itself and not step from a neighbour.
     */
    public static final int TextAppearance_StatusBar_EventContent=2131624165;

    public static final int TextAppearance_StatusBar_EventContent_Info=2131624166;

    public static final int TextAppearance_StatusBar_EventContent_Line2=2131624167;

    public static final int TextAppearance_StatusBar_EventContent_Time=2131624168;

    /**
     * Last field before the two documented ones. Those take 2131624170 and 2131624171 in sequence,
     * so their doc comments don't affect the numbering.
     */
    public static final int TextAppearance_StatusBar_EventContent_Title=2131624169;

    /** sub menu适配base 风格 */
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item=2131624170;

    /** Toolbar */
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle=2131624171;

    /**
     * TextAppearance_Widget_AppCompat_Toolbar_Title is 2131624172, one past the Subtitle constant
     * declared just above it.
     */
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title=2131624172;

    /**
     * Theme_AppCompat is 2131624173. That is 237 past 2131623936, so it is the 238th declaration
     * in the table.
     */
    public static final int Theme_AppCompat=2131624173;

    public static final int Theme_AppCompat_CompactMenu=2131624174;

    /**
     * The DayNight constants are seven separate ids, 2131624175 to 2131624181. This class holds no
     * day or night state and does not choose between them.
     */
    public static final int Theme_AppCompat_DayNight=2131624175;

    public static final int Theme_AppCompat_DayNight_DarkActionBar=2131624176;

    public static final int Theme_AppCompat_DayNight_Dialog=2131624177;

    public static final int Theme_AppCompat_DayNight_Dialog_Alert=2131624178;

    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth=2131624179;

    public static final int Theme_AppCompat_DayNight_DialogWhenLarge=2131624180;

    public static final int Theme_AppCompat_DayNight_NoActionBar=2131624181;

    public static final int Theme_AppCompat_Dialog=2131624182;

    public static final int Theme_AppCompat_Dialog_Alert=2131624183;

    public static final int Theme_AppCompat_Dialog_MinWidth=2131624184;

    public static final int Theme_AppCompat_DialogWhenLarge=2131624185;

    public static final int Theme_AppCompat_Light=2131624186;

    public static final int Theme_AppCompat_Light_DarkActionBar=2131624187;

    public static final int Theme_AppCompat_Light_Dialog=2131624188;

    public static final int Theme_AppCompat_Light_Dialog_Alert=2131624189;

    public static final int Theme_AppCompat_Light_Dialog_MinWidth=2131624190;

    public static final int Theme_AppCompat_Light_DialogWhenLarge=2131624191;

    public static final int Theme_AppCompat_Light_NoActionBar=2131624192;

    public static final int Theme_AppCompat_NoActionBar=2131624193;

    /**
     * Theme_Design starts the Design themes at 2131624194. The five that follow run to 2131624199,
     * and then the ThemeOverlay_ names begin at 2131624200.
     */
    public static final int Theme_Design=2131624194;

    public static final int Theme_Design_BottomSheetDialog=2131624195;

    public static final int Theme_Design_Light=2131624196;

    public static final int Theme_Design_Light_BottomSheetDialog=2131624197;

    public static final int Theme_Design_Light_NoActionBar=2131624198;

    public static final int Theme_Design_NoActionBar=2131624199;

    public static final int ThemeOverlay_AppCompat=2131624200;

    public static final int ThemeOverlay_AppCompat_ActionBar=2131624201;

    public static final int ThemeOverlay_AppCompat_Dark=2131624202;

    public static final int ThemeOverlay_AppCompat_Dark_ActionBar=2131624203;

    public static final int ThemeOverlay_AppCompat_Light=2131624204;

    /**
     * TransparentDialog is 2131624205. It sits between the ThemeOverlay_ names and the Widget_
     * names, and like them it is only a distinct number.
     */
    public static final int TransparentDialog=2131624205;

    /**
     * Widget_AppCompat_ActionBar is 2131624206. From here to
     * Widget_AppCompat_Toolbar_Button_Navigation at 2131624275 the values stay contiguous, seventy
     * in all.
     */
    public static final int Widget_AppCompat_ActionBar=2131624206;

    public static final int Widget_AppCompat_ActionBar_Solid=2131624207;

    public static final int Widget_AppCompat_ActionBar_TabBar=2131624208;

    public static final int Widget_AppCompat_ActionBar_TabText=2131624209;

    public static final int Widget_AppCompat_ActionBar_TabView=2131624210;

    public static final int Widget_AppCompat_ActionButton=2131624211;

    public static final int Widget_AppCompat_ActionButton_CloseMode=2131624212;

    public static final int Widget_AppCompat_ActionButton_Overflow=2131624213;

    public static final int Widget_AppCompat_ActionMode=2131624214;

    public static final int Widget_AppCompat_ActivityChooserView=2131624215;

    public static final int Widget_AppCompat_AutoCompleteTextView=2131624216;

    public static final int Widget_AppCompat_Button=2131624217;

    public static final int Widget_AppCompat_Button_Borderless=2131624218;

    public static final int Widget_AppCompat_Button_Borderless_Colored=2131624219;

    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog=2131624220;

    public static final int Widget_AppCompat_Button_Colored=2131624221;

    public static final int Widget_AppCompat_Button_Small=2131624222;

    public static final int Widget_AppCompat_ButtonBar=2131624223;

    public static final int Widget_AppCompat_ButtonBar_AlertDialog=2131624224;

    public static final int Widget_AppCompat_CompoundButton_CheckBox=2131624225;

    public static final int Widget_AppCompat_CompoundButton_RadioButton=2131624226;

    public static final int Widget_AppCompat_CompoundButton_Switch=2131624227;

    public static final int Widget_AppCompat_DrawerArrowToggle=2131624228;

    public static final int Widget_AppCompat_DropDownItem_Spinner=2131624229;

    public static final int Widget_AppCompat_EditText=2131624230;

    public static final int Widget_AppCompat_ImageButton=2131624231;

    public static final int Widget_AppCompat_Light_ActionBar=2131624232;

    public static final int Widget_AppCompat_Light_ActionBar_Solid=2131624233;

    /**
     * The _Inverse variants in this run, for example 2131624234 here and 2131624236 two lines
     * down, are separate constants. No arithmetic in this class maps a style to its inverse.
     */
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse=2131624234;

    public static final int Widget_AppCompat_Light_ActionBar_TabBar=2131624235;

    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse=2131624236;

    public static final int Widget_AppCompat_Light_ActionBar_TabText=2131624237;

    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse=2131624238;

    public static final int Widget_AppCompat_Light_ActionBar_TabView=2131624239;

    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse=2131624240;

    public static final int Widget_AppCompat_Light_ActionButton=2131624241;

    public static final int Widget_AppCompat_Light_ActionButton_CloseMode=2131624242;

    public static final int Widget_AppCompat_Light_ActionButton_Overflow=2131624243;

    public static final int Widget_AppCompat_Light_ActionMode_Inverse=2131624244;

    public static final int Widget_AppCompat_Light_ActivityChooserView=2131624245;

    public static final int Widget_AppCompat_Light_AutoCompleteTextView=2131624246;

    public static final int Widget_AppCompat_Light_DropDownItem_Spinner=2131624247;

    public static final int Widget_AppCompat_Light_ListPopupWindow=2131624248;

    public static final int Widget_AppCompat_Light_ListView_DropDown=2131624249;

    public static final int Widget_AppCompat_Light_PopupMenu=2131624250;

    public static final int Widget_AppCompat_Light_PopupMenu_Overflow=2131624251;

    public static final int Widget_AppCompat_Light_SearchView=2131624252;

    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar=2131624253;

    public static final int Widget_AppCompat_ListPopupWindow=2131624254;

    public static final int Widget_AppCompat_ListView=2131624255;

    public static final int Widget_AppCompat_ListView_DropDown=2131624256;

    public static final int Widget_AppCompat_ListView_Menu=2131624257;

    public static final int Widget_AppCompat_PopupMenu=2131624258;

    public static final int Widget_AppCompat_PopupMenu_Overflow=2131624259;

    public static final int Widget_AppCompat_PopupWindow=2131624260;

    public static final int Widget_AppCompat_ProgressBar=2131624261;

    public static final int Widget_AppCompat_ProgressBar_Horizontal=2131624262;

    public static final int Widget_AppCompat_RatingBar=2131624263;

    public static final int Widget_AppCompat_RatingBar_Indicator=2131624264;

    public static final int Widget_AppCompat_RatingBar_Small=2131624265;

    public static final int Widget_AppCompat_SearchView=2131624266;

    public static final int Widget_AppCompat_SearchView_ActionBar=2131624267;

    public static final int Widget_AppCompat_SeekBar=2131624268;

    public static final int Widget_AppCompat_Spinner=2131624269;

    public static final int Widget_AppCompat_Spinner_DropDown=2131624270;

    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar=2131624271;

    public static final int Widget_AppCompat_Spinner_Underlined=2131624272;

    public static final int Widget_AppCompat_TextView_SpinnerItem=2131624273;

    public static final int Widget_AppCompat_Toolbar=2131624274;

    public static final int Widget_AppCompat_Toolbar_Button_Navigation=2131624275;

    /**
     * The Widget_Design constants run from 2131624276 to 2131624285. Widget_Design_TextInputLayout
     * closes the capitalised names at 2131624285.
     */
    public static final int Widget_Design_AppBarLayout=2131624276;

    public static final int Widget_Design_BottomSheet_Modal=2131624277;

    public static final int Widget_Design_CollapsingToolbar=2131624278;

    public static final int Widget_Design_CoordinatorLayout=2131624279;

    public static final int Widget_Design_FloatingActionButton=2131624280;

    public static final int Widget_Design_NavigationView=2131624281;

    public static final int Widget_Design_ScrimInsetsFrameLayout=2131624282;

    public static final int Widget_Design_Snackbar=2131624283;

    public static final int Widget_Design_TabLayout=2131624284;

    public static final int Widget_Design_TextInputLayout=2131624285;

    /**
     * base_btn_select is 2131624286, the first lower-case name. The values keep climbing across
     * the change in naming style, with no gap or restart.
     */
    public static final int base_btn_select=2131624286;

    public static final int base_btn_style=2131624287;

    public static final int base_btn_style_small=2131624288;

    public static final int base_btn_style_small_s=2131624289;

    public static final int base_btn_style_small_ss=2131624290;

    /**
     * base_btn_style_small_ss_back is 2131624291, between the _ss entry at 2131624290 and the _sss
     * entry at 2131624292. The suffixes are part of each name and are not parsed anywhere here.
     */
    public static final int base_btn_style_small_ss_back=2131624291;

    public static final int base_btn_style_small_sss=2131624292;

    public static final int base_btn_style_small_think=2131624293;

    /**
     * The base_edittext_border_standard family holds four ids, 2131624294 to 2131624297. Callers
     * must pick the exact variant by name.
     */
    public static final int base_edittext_border_standard=2131624294;

    public static final int base_edittext_border_standard_1dp=2131624295;

    public static final int base_edittext_border_standard_height22=2131624296;

    public static final int base_edittext_border_standard_no_radius=2131624297;

    public static final int base_font_13_standard=2131624298;

    public static final int base_font_style=2131624299;

    public static final int base_font_style_16=2131624300;

    public static final int base_font_style_24=2131624301;

    /**
     * The base_form_ names continue contiguously from 2131624302 to 2131624319. Every one of them
     * is a compile-time constant, so a change to any value reaches a using class only when that
     * class is recompiled.
     */
    public static final int base_form_bottom_border=2131624302;

    public static final int base_form_edittext_border_style=2131624303;

    public static final int base_form_edittext_border_style2=2131624304;

    public static final int base_form_edittext_border_style_small=2131624305;

    public static final int base_form_edittext_border_style_small_noedit=2131624306;

    public static final int base_form_edittext_style=2131624307;

    public static final int base_form_td_more=2131624308;

    public static final int base_form_textview_bottom_line=2131624309;

    public static final int base_form_textview_style=2131624310;

    public static final int base_form_textview_style1=2131624311;

    public static final int base_form_textview_style2=2131624312;

    public static final int base_form_textview_style_left=2131624313;

    public static final int base_form_textview_style_left_no_height=2131624314;

    public static final int base_form_textview_style_line=2131624315;

    public static final int base_form_textview_style_no_height=2131624316;

    public static final int base_form_textview_tip_big=2131624317;

    public static final int base_form_textview_tip_middle=2131624318;

    public static final int base_form_textview_tip_small=2131624319;

    public static final int base_state_text=2131624320;

    public static final int base_tip_big=2131624321;

    public static final int cancel_btn_style=2131624322;

    public static final int car_brand_char_text=2131624323;

    public static final int checkbox_button_style=2131624324;

    /**
     * common_base_font_11 is 2131624325. The common_base_font_13 entries that follow differ only
     * in suffix and value.
     */
    public static final int common_base_font_11=2131624325;

    public static final int common_base_font_12=2131624326;

    public static final int common_base_font_13=2131624327;

    public static final int common_base_font_13_bold=2131624328;

    /** common text For Table */
    public static final int common_base_font_13_tdleft=2131624329;

    /**
     * Partner of the documented common_base_font_13_tdleft at 2131624329. The two ids are
     * adjacent, but each must be referenced by its own name.
     */
    public static final int common_base_font_13_tdright=2131624330;

    public static final int common_font_12=2131624331;

    public static final int common_font_12_light=2131624332;

    public static final int common_font_12_xieyi=2131624333;

    public static final int common_font_13=2131624334;

    public static final int common_font_14=2131624335;

    public static final int common_font_16=2131624336;

    public static final int common_linearlayout_radius_6=2131624337;

    public static final int common_radius_area=2131624338;

    public static final int common_text_14=2131624339;

    public static final int common_tip_title_13=2131624340;

    /**
     * dialog is 2131624341. Every value in the table is distinct, so any set of these constants
     * can serve as case labels in one Java switch without a duplicate-label compile error.
     */
    public static final int dialog=2131624341;

    public static final int dialogWindowAnim=2131624342;

    /**
     * dialog_loading, dialog_select and dialog_time_select are 2131624343, 2131624344 and
     * 2131624345. They come right after dialogWindowAnim at 2131624342.
     */
    public static final int dialog_loading=2131624343;

    public static final int dialog_select=2131624344;

    public static final int dialog_time_select=2131624345;

    public static final int face_title=2131624346;

    public static final int funTable_item=2131624347;

    public static final int info_area=2131624348;

    public static final int info_tip=2131624349;

    public static final int info_tip_5=2131624350;

    public static final int nav_item=2131624351;

    /**
     * notAnimation is 2131624352, and the two popWindowTipAnim entries follow at 2131624353 and
     * 2131624354. In this table they are style ids like the rest.
     */
    public static final int notAnimation=2131624352;

    public static final int popWindowTipAnim=2131624353;

    public static final int popWindowTipAnimCenter=2131624354;

    public static final int radio_button_style=2131624355;

    public static final int red_btn_style=2131624356;

    public static final int red_btn_style_small=2131624357;

    /**
     * transparent is 2131624358. The bare name doesn't show that it is a style; only its place in
     * this class marks it as a style id.
     */
    public static final int transparent=2131624358;

    public static final int transparent_activity_dialog=2131624359;

    /**
     * Last and highest value, 2131624360. It is 424 past the first field, which confirms 425
     * entries with none skipped, so no number outside 2131623936 to 2131624360 matches a field
     * here.
     */
    public static final int transparent_activity_dialog_exit_no_animi=2131624360;
}
