/*
 * Declares a table of named int constants and nothing else: no method reads, resolves or changes
 * any of them. Each field is public static final int with a literal value, which makes it a
 * compile-time constant that Java copies into any class reading it, so a changed value reaches
 * those classes only after they are recompiled. All values lie between 2131951616 and 2131952696.
 * They are not contiguous, and their order does not always follow the order of the fields, so no
 * value can be found by counting from a neighbouring field.
 */
package com.huawei.ixbeto.picturesextraction;

/**
 * Being final, with only static constants and a private constructor, the class serves as a
 * namespace: callers write R$style.AppTheme, and because every field is a constant, such a
 * reference can also serve as a switch case label. For example, case R$style.AppTheme: matches
 * 2131951627.
 */
public final class R$style {
  /**
   * AlertDialog_AppCompat holds 2131951616, the lowest value here. The highest, 2131952696,
   * belongs to waterMarkEntranceTextStyle, so every value fits in a span of 1080. That span stays
   * 15530951 below Integer.MAX_VALUE (2147483647), so each value is a positive int.
   */
  public static final int AlertDialog_AppCompat = 2131951616;
  
  /**
   * The Light variant is one above its base, 2131951616 + 1 = 2131951617, and the two entries
   * below continue that count to 2131951619.
   */
  public static final int AlertDialog_AppCompat_Light = 2131951617;
  
  public static final int AndroidThemeColorAccentYellow = 2131951618;
  
  /**
   * Animation holds 2131951619. The next five values, 2131951620 to 2131951624, go to the
   * Animation_ fields listed after AnimationNoExitClose, so source order and value order part here
   * for the first time.
   */
  public static final int Animation = 2131951619;
  
  /**
   * AnimationNoExitClose is listed second in its group but holds 2131951625, one past
   * Animation_MaterialComponents_BottomSheetDialog (2131951624). Any code that assumed values rise
   * with position in this list would place it wrongly.
   */
  public static final int AnimationNoExitClose = 2131951625;
  
  public static final int Animation_AppCompat_Dialog = 2131951620;
  
  public static final int Animation_AppCompat_DropDownUp = 2131951621;
  
  public static final int Animation_AppCompat_Tooltip = 2131951622;
  
  public static final int Animation_Design_BottomSheetDialog = 2131951623;
  
  public static final int Animation_MaterialComponents_BottomSheetDialog = 2131951624;
  
  /**
   * AppBaseTheme (2131951626) resumes the ascending order right after AnimationNoExitClose
   * (2131951625), with AppTheme at 2131951627 next.
   */
  public static final int AppBaseTheme = 2131951626;
  
  public static final int AppTheme = 2131951627;
  
  public static final int Base_AlertDialog_AppCompat = 2131951628;
  
  public static final int Base_AlertDialog_AppCompat_Light = 2131951629;
  
  public static final int Base_Animation_AppCompat_Dialog = 2131951630;
  
  public static final int Base_Animation_AppCompat_DropDownUp = 2131951631;
  
  public static final int Base_Animation_AppCompat_Tooltip = 2131951632;
  
  /**
   * Base_CardView holds 2131951633. The two fields after it swap their value order: the longer
   * name, Base_DialogWindowTitleBackground_AppCompat, gets 2131951635.
   */
  public static final int Base_CardView = 2131951633;
  
  public static final int Base_DialogWindowTitleBackground_AppCompat = 2131951635;
  
  /**
   * Base_DialogWindowTitle_AppCompat is listed after the Background entry but holds the lower
   * value, 2131951634 against 2131951635.
   */
  public static final int Base_DialogWindowTitle_AppCompat = 2131951634;
  
  public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Icon = 2131951636;
  
  public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Panel = 2131951637;
  
  public static final int Base_MaterialAlertDialog_MaterialComponents_Title_Text = 2131951638;
  
  /**
   * Base_TextAppearance_AppCompat opens a run of 52 fields, from 2131951639 to
   * Base_TextAppearance_Widget_AppCompat_Toolbar_Title at 2131951690, in which each value is one
   * more than the field before it.
   */
  public static final int Base_TextAppearance_AppCompat = 2131951639;
  
  public static final int Base_TextAppearance_AppCompat_Body1 = 2131951640;
  
  public static final int Base_TextAppearance_AppCompat_Body2 = 2131951641;
  
  public static final int Base_TextAppearance_AppCompat_Button = 2131951642;
  
  public static final int Base_TextAppearance_AppCompat_Caption = 2131951643;
  
  public static final int Base_TextAppearance_AppCompat_Display1 = 2131951644;
  
  public static final int Base_TextAppearance_AppCompat_Display2 = 2131951645;
  
  public static final int Base_TextAppearance_AppCompat_Display3 = 2131951646;
  
  public static final int Base_TextAppearance_AppCompat_Display4 = 2131951647;
  
  public static final int Base_TextAppearance_AppCompat_Headline = 2131951648;
  
  public static final int Base_TextAppearance_AppCompat_Inverse = 2131951649;
  
  public static final int Base_TextAppearance_AppCompat_Large = 2131951650;
  
  public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131951651;
  
  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131951652;
  
  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131951653;
  
  public static final int Base_TextAppearance_AppCompat_Medium = 2131951654;
  
  public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131951655;
  
  public static final int Base_TextAppearance_AppCompat_Menu = 2131951656;
  
  public static final int Base_TextAppearance_AppCompat_SearchResult = 2131951657;
  
  public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131951658;
  
  public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131951659;
  
  public static final int Base_TextAppearance_AppCompat_Small = 2131951660;
  
  public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131951661;
  
  public static final int Base_TextAppearance_AppCompat_Subhead = 2131951662;
  
  public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131951663;
  
  public static final int Base_TextAppearance_AppCompat_Title = 2131951664;
  
  public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131951665;
  
  public static final int Base_TextAppearance_AppCompat_Tooltip = 2131951666;
  
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131951667;
  
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131951668;
  
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131951669;
  
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131951670;
  
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131951671;
  
  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131951672;
  
  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131951673;
  
  public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131951674;
  
  public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131951675;
  
  public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131951676;
  
  public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131951677;
  
  public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131951678;
  
  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131951679;
  
  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131951680;
  
  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131951681;
  
  public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131951682;
  
  public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131951683;
  
  /**
   * The MaterialComponents text appearances continue the same count without a break:
   * Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem is 2131951683 and Badge follows at
   * 2131951684.
   */
  public static final int Base_TextAppearance_MaterialComponents_Badge = 2131951684;
  
  public static final int Base_TextAppearance_MaterialComponents_Button = 2131951685;
  
  public static final int Base_TextAppearance_MaterialComponents_Headline6 = 2131951686;
  
  public static final int Base_TextAppearance_MaterialComponents_Subtitle2 = 2131951687;
  
  public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131951688;
  
  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131951689;
  
  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131951690;
  
  /**
   * Base_ThemeOverlay_AppCompat holds 2131951724 but is listed before Base_Theme_AppCompat
   * (2131951691). The Base_ThemeOverlay_ fields span 2131951724 to 2131951735 and come right after
   * the Base_Theme_ fields, which end at 2131951723.
   */
  public static final int Base_ThemeOverlay_AppCompat = 2131951724;
  
  public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131951725;
  
  public static final int Base_ThemeOverlay_AppCompat_Dark = 2131951726;
  
  public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131951727;
  
  public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131951728;
  
  public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131951729;
  
  public static final int Base_ThemeOverlay_AppCompat_Light = 2131951730;
  
  public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2131951731;
  
  public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131951732;
  
  /**
   * Within the Base_ThemeOverlay_ group the values ascend in source order; this Framework entry is
   * 2131951733, and the Light Framework entry and MaterialAlertDialog overlay follow at 2131951734
   * and 2131951735.
   */
  public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2131951733;
  
  public static final int Base_ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2131951734;
  
  public static final int Base_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2131951735;
  
  /**
   * Base_Theme_AppCompat opens the Base_Theme_ values at 2131951691, which is 33 below the first
   * Base_ThemeOverlay_ value listed above it (2131951724 minus 2131951691).
   */
  public static final int Base_Theme_AppCompat = 2131951691;
  
  public static final int Base_Theme_AppCompat_CompactMenu = 2131951692;
  
  public static final int Base_Theme_AppCompat_Dialog = 2131951693;
  
  /**
   * Base_Theme_AppCompat_DialogWhenLarge holds 2131951697, above the three Dialog_ variants listed
   * after it (2131951694 to 2131951696). In this group the DialogWhenLarge field comes first in
   * source but last in value.
   */
  public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131951697;
  
  /**
   * Base_Theme_AppCompat_Dialog_Alert is 2131951694, two above Base_Theme_AppCompat_Dialog
   * (2131951693) once CompactMenu and Dialog are counted from 2131951692.
   */
  public static final int Base_Theme_AppCompat_Dialog_Alert = 2131951694;
  
  public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131951695;
  
  public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131951696;
  
  public static final int Base_Theme_AppCompat_Light = 2131951698;
  
  public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131951699;
  
  public static final int Base_Theme_AppCompat_Light_Dialog = 2131951700;
  
  /**
   * The Light group repeats that pattern. Base_Theme_AppCompat_Light_DialogWhenLarge is
   * 2131951704, after Light_Dialog_Alert, FixedSize and MinWidth at 2131951701 to 2131951703.
   */
  public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131951704;
  
  public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131951701;
  
  public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131951702;
  
  public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131951703;
  
  /**
   * Base_Theme_MaterialComponents at 2131951705 continues directly from
   * Base_Theme_AppCompat_Light_DialogWhenLarge (2131951704), not from Light_Dialog_MinWidth
   * (2131951703), which sits just above it in source.
   */
  public static final int Base_Theme_MaterialComponents = 2131951705;
  
  public static final int Base_Theme_MaterialComponents_Bridge = 2131951706;
  
  public static final int Base_Theme_MaterialComponents_CompactMenu = 2131951707;
  
  public static final int Base_Theme_MaterialComponents_Dialog = 2131951708;
  
  /**
   * Base_Theme_MaterialComponents_DialogWhenLarge is 2131951713, above the four Dialog_ fields
   * below it, which take 2131951709 to 2131951712.
   */
  public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2131951713;
  
  public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2131951709;
  
  public static final int Base_Theme_MaterialComponents_Dialog_Bridge = 2131951710;
  
  public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2131951711;
  
  public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2131951712;
  
  /**
   * Base_Theme_MaterialComponents_Light is 2131951714, one past DialogWhenLarge (2131951713), not
   * past Dialog_MinWidth (2131951712) on the line above.
   */
  public static final int Base_Theme_MaterialComponents_Light = 2131951714;
  
  public static final int Base_Theme_MaterialComponents_Light_Bridge = 2131951715;
  
  public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2131951716;
  
  public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131951717;
  
  public static final int Base_Theme_MaterialComponents_Light_Dialog = 2131951718;
  
  /**
   * Base_Theme_MaterialComponents_Light_DialogWhenLarge holds 2131951723, the highest Base_Theme_
   * value. The four Light_Dialog_ fields below it take 2131951719 to 2131951722.
   */
  public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2131951723;
  
  public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2131951719;
  
  public static final int Base_Theme_MaterialComponents_Light_Dialog_Bridge = 2131951720;
  
  public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2131951721;
  
  public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2131951722;
  
  /**
   * Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog is 2131951745, while the
   * Base_V14_Theme_ fields listed after the four overlays hold 2131951736 to 2131951744. As in the
   * Base_ groups, the overlays come first in source but take the later values.
   */
  public static final int Base_V14_ThemeOverlay_MaterialComponents_BottomSheetDialog = 2131951745;
  
  public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2131951746;
  
  public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131951747;
  
  public static final int Base_V14_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2131951748;
  
  /**
   * Base_V14_Theme_MaterialComponents starts at 2131951736, one past the last Base_ThemeOverlay_
   * value (2131951735).
   */
  public static final int Base_V14_Theme_MaterialComponents = 2131951736;
  
  public static final int Base_V14_Theme_MaterialComponents_Bridge = 2131951737;
  
  public static final int Base_V14_Theme_MaterialComponents_Dialog = 2131951738;
  
  public static final int Base_V14_Theme_MaterialComponents_Dialog_Bridge = 2131951739;
  
  public static final int Base_V14_Theme_MaterialComponents_Light = 2131951740;
  
  public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2131951741;
  
  public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131951742;
  
  public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2131951743;
  
  public static final int Base_V14_Theme_MaterialComponents_Light_Dialog_Bridge = 2131951744;
  
  /**
   * Base_V21_ThemeOverlay_AppCompat_Dialog (2131951757) and the BottomSheetDialog overlay on the
   * next field (2131951758) are listed first. They come after all eight Base_V21_Theme_ values,
   * 2131951749 to 2131951756.
   */
  public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131951757;
  
  public static final int Base_V21_ThemeOverlay_MaterialComponents_BottomSheetDialog = 2131951758;
  
  /**
   * Base_V21_Theme_AppCompat at 2131951749 follows the last Base_V14_ThemeOverlay_ value
   * (2131951748), which makes it the lowest Base_V21_ value even though it is the third Base_V21_
   * field in source.
   */
  public static final int Base_V21_Theme_AppCompat = 2131951749;
  
  public static final int Base_V21_Theme_AppCompat_Dialog = 2131951750;
  
  public static final int Base_V21_Theme_AppCompat_Light = 2131951751;
  
  public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131951752;
  
  public static final int Base_V21_Theme_MaterialComponents = 2131951753;
  
  public static final int Base_V21_Theme_MaterialComponents_Dialog = 2131951754;
  
  public static final int Base_V21_Theme_MaterialComponents_Light = 2131951755;
  
  public static final int Base_V21_Theme_MaterialComponents_Light_Dialog = 2131951756;
  
  /**
   * From Base_V22_Theme_AppCompat (2131951759) to Base_V28_Theme_AppCompat_Light (2131951767),
   * values rise by one per field. This includes Base_V26_Widget_AppCompat_Toolbar at 2131951765,
   * between the V26 and V28 themes.
   */
  public static final int Base_V22_Theme_AppCompat = 2131951759;
  
  public static final int Base_V22_Theme_AppCompat_Light = 2131951760;
  
  public static final int Base_V23_Theme_AppCompat = 2131951761;
  
  public static final int Base_V23_Theme_AppCompat_Light = 2131951762;
  
  public static final int Base_V26_Theme_AppCompat = 2131951763;
  
  public static final int Base_V26_Theme_AppCompat_Light = 2131951764;
  
  public static final int Base_V26_Widget_AppCompat_Toolbar = 2131951765;
  
  public static final int Base_V28_Theme_AppCompat = 2131951766;
  
  public static final int Base_V28_Theme_AppCompat_Light = 2131951767;
  
  /**
   * Base_V7_ThemeOverlay_AppCompat_Dialog is 2131951772. That places it after the four
   * Base_V7_Theme_ values (2131951768 to 2131951771) and just before
   * Base_V7_Widget_AppCompat_AutoCompleteTextView (2131951773), though it is listed ahead of all
   * of them.
   */
  public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131951772;
  
  /**
   * Base_V7_Theme_AppCompat is 2131951768, one past Base_V28_Theme_AppCompat_Light (2131951767).
   */
  public static final int Base_V7_Theme_AppCompat = 2131951768;
  
  public static final int Base_V7_Theme_AppCompat_Dialog = 2131951769;
  
  public static final int Base_V7_Theme_AppCompat_Light = 2131951770;
  
  public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131951771;
  
  public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131951773;
  
  public static final int Base_V7_Widget_AppCompat_EditText = 2131951774;
  
  public static final int Base_V7_Widget_AppCompat_Toolbar = 2131951775;
  
  /**
   * Base_Widget_AppCompat_ActionBar at 2131951776 follows Base_V7_Widget_AppCompat_Toolbar
   * (2131951775), and the ActionBar and ActionButton fields below keep rising by one.
   */
  public static final int Base_Widget_AppCompat_ActionBar = 2131951776;
  
  public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131951777;
  
  public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131951778;
  
  public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131951779;
  
  public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131951780;
  
  public static final int Base_Widget_AppCompat_ActionButton = 2131951781;
  
  public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131951782;
  
  public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131951783;
  
  public static final int Base_Widget_AppCompat_ActionMode = 2131951784;
  
  public static final int Base_Widget_AppCompat_ActivityChooserView = 2131951785;
  
  public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131951786;
  
  public static final int Base_Widget_AppCompat_Button = 2131951787;
  
  /**
   * Base_Widget_AppCompat_ButtonBar holds 2131951793 and its AlertDialog variant 2131951794. Both
   * are above the five Button_ fields listed after them (2131951788 to 2131951792);
   * Base_Widget_AppCompat_Button itself is 2131951787.
   */
  public static final int Base_Widget_AppCompat_ButtonBar = 2131951793;
  
  public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131951794;
  
  public static final int Base_Widget_AppCompat_Button_Borderless = 2131951788;
  
  public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131951789;
  
  public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131951790;
  
  public static final int Base_Widget_AppCompat_Button_Colored = 2131951791;
  
  public static final int Base_Widget_AppCompat_Button_Small = 2131951792;
  
  /**
   * CompoundButton_CheckBox at 2131951795 follows ButtonBar_AlertDialog (2131951794), not
   * Button_Small (2131951792), which is the field just above it.
   */
  public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131951795;
  
  public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131951796;
  
  public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131951797;
  
  public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131951798;
  
  public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131951799;
  
  public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131951800;
  
  public static final int Base_Widget_AppCompat_EditText = 2131951801;
  
  public static final int Base_Widget_AppCompat_ImageButton = 2131951802;
  
  public static final int Base_Widget_AppCompat_Light_ActionBar = 2131951803;
  
  public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131951804;
  
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131951805;
  
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131951806;
  
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131951807;
  
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131951808;
  
  public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131951809;
  
  public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131951810;
  
  public static final int Base_Widget_AppCompat_ListMenuView = 2131951811;
  
  public static final int Base_Widget_AppCompat_ListPopupWindow = 2131951812;
  
  public static final int Base_Widget_AppCompat_ListView = 2131951813;
  
  public static final int Base_Widget_AppCompat_ListView_DropDown = 2131951814;
  
  public static final int Base_Widget_AppCompat_ListView_Menu = 2131951815;
  
  public static final int Base_Widget_AppCompat_PopupMenu = 2131951816;
  
  public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131951817;
  
  public static final int Base_Widget_AppCompat_PopupWindow = 2131951818;
  
  public static final int Base_Widget_AppCompat_ProgressBar = 2131951819;
  
  public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131951820;
  
  public static final int Base_Widget_AppCompat_RatingBar = 2131951821;
  
  public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131951822;
  
  public static final int Base_Widget_AppCompat_RatingBar_Small = 2131951823;
  
  public static final int Base_Widget_AppCompat_SearchView = 2131951824;
  
  public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131951825;
  
  public static final int Base_Widget_AppCompat_SeekBar = 2131951826;
  
  public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131951827;
  
  public static final int Base_Widget_AppCompat_Spinner = 2131951828;
  
  public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131951829;
  
  public static final int Base_Widget_AppCompat_TextView = 2131951830;
  
  public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131951831;
  
  public static final int Base_Widget_AppCompat_Toolbar = 2131951832;
  
  public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131951833;
  
  /**
   * Base_Widget_Design_TabLayout (2131951834) sits between
   * Base_Widget_AppCompat_Toolbar_Button_Navigation (2131951833) and the
   * Base_Widget_MaterialComponents_ fields, which run from 2131951835 to 2131951847.
   */
  public static final int Base_Widget_Design_TabLayout = 2131951834;
  
  public static final int Base_Widget_MaterialComponents_AutoCompleteTextView = 2131951835;
  
  public static final int Base_Widget_MaterialComponents_CheckedTextView = 2131951836;
  
  public static final int Base_Widget_MaterialComponents_Chip = 2131951837;
  
  public static final int Base_Widget_MaterialComponents_MaterialCalendar_NavigationButton = 2131951838;
  
  public static final int Base_Widget_MaterialComponents_PopupMenu = 2131951839;
  
  public static final int Base_Widget_MaterialComponents_PopupMenu_ContextMenu = 2131951840;
  
  public static final int Base_Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2131951841;
  
  public static final int Base_Widget_MaterialComponents_PopupMenu_Overflow = 2131951842;
  
  public static final int Base_Widget_MaterialComponents_Slider = 2131951843;
  
  public static final int Base_Widget_MaterialComponents_Snackbar = 2131951844;
  
  public static final int Base_Widget_MaterialComponents_TextInputEditText = 2131951845;
  
  public static final int Base_Widget_MaterialComponents_TextInputLayout = 2131951846;
  
  /**
   * Base_Widget_MaterialComponents_TextView is 2131951847 and CameraBase is 2131951849, so
   * 2131951848 belongs to no field in this class.
   */
  public static final int Base_Widget_MaterialComponents_TextView = 2131951847;
  
  /**
   * CameraBase (2131951849) is followed by the three CardView fields at 2131951850 to 2131951852.
   */
  public static final int CameraBase = 2131951849;
  
  public static final int CardView = 2131951850;
  
  public static final int CardView_Dark = 2131951851;
  
  public static final int CardView_Light = 2131951852;
  
  public static final int ChipFloatingToolbarText = 2131951853;
  
  public static final int CustomChipTextStyle = 2131951854;
  
  public static final int EmptyTheme = 2131951855;
  
  public static final int EmuiEmptyTextFontStyle = 2131951856;
  
  /**
   * FoodResultTheme is 2131951857 and HighlightChipTextStyle is 2131951860, so 2131951858 and
   * 2131951859 have no field here.
   */
  public static final int FoodResultTheme = 2131951857;
  
  public static final int HighlightChipTextStyle = 2131951860;
  
  /**
   * LocalizedText is 2131951862, which skips one more value, 2131951861.
   */
  public static final int LocalizedText = 2131951862;
  
  /**
   * The MaterialAlertDialog_MaterialComponents fields take 2131951863 to 2131951872 in source
   * order, with each CenterStacked variant one above its plain form.
   */
  public static final int MaterialAlertDialog_MaterialComponents = 2131951863;
  
  public static final int MaterialAlertDialog_MaterialComponents_Body_Text = 2131951864;
  
  public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Calendar = 2131951865;
  
  public static final int MaterialAlertDialog_MaterialComponents_Picker_Date_Spinner = 2131951866;
  
  public static final int MaterialAlertDialog_MaterialComponents_Title_Icon = 2131951867;
  
  public static final int MaterialAlertDialog_MaterialComponents_Title_Icon_CenterStacked = 2131951868;
  
  public static final int MaterialAlertDialog_MaterialComponents_Title_Panel = 2131951869;
  
  public static final int MaterialAlertDialog_MaterialComponents_Title_Panel_CenterStacked = 2131951870;
  
  public static final int MaterialAlertDialog_MaterialComponents_Title_Text = 2131951871;
  
  public static final int MaterialAlertDialog_MaterialComponents_Title_Text_CenterStacked = 2131951872;
  
  public static final int MyGallery = 2131951873;
  
  public static final int NoActionBar = 2131951874;
  
  /**
   * PaintingResultTheme is 2131951876, two above NoActionBar (2131951874), so 2131951875 has no
   * field here.
   */
  public static final int PaintingResultTheme = 2131951876;
  
  public static final int PermissionActivityTheme = 2131951877;
  
  /**
   * The Platform_ fields run from 2131951878 to 2131951891 without a break, following
   * PermissionActivityTheme (2131951877).
   */
  public static final int Platform_AppCompat = 2131951878;
  
  public static final int Platform_AppCompat_Light = 2131951879;
  
  public static final int Platform_MaterialComponents = 2131951880;
  
  public static final int Platform_MaterialComponents_Dialog = 2131951881;
  
  public static final int Platform_MaterialComponents_Light = 2131951882;
  
  public static final int Platform_MaterialComponents_Light_Dialog = 2131951883;
  
  public static final int Platform_ThemeOverlay_AppCompat = 2131951884;
  
  public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131951885;
  
  public static final int Platform_ThemeOverlay_AppCompat_Light = 2131951886;
  
  public static final int Platform_V21_AppCompat = 2131951887;
  
  public static final int Platform_V21_AppCompat_Light = 2131951888;
  
  public static final int Platform_V25_AppCompat = 2131951889;
  
  public static final int Platform_V25_AppCompat_Light = 2131951890;
  
  public static final int Platform_Widget_AppCompat_Spinner = 2131951891;
  
  /**
   * PreferenceCategoryContainerStyle is 2131951892 and the first RtlOverlay_ field is 2131951895,
   * so 2131951893 and 2131951894 are unused here.
   */
  public static final int PreferenceCategoryContainerStyle = 2131951892;
  
  public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131951895;
  
  public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131951896;
  
  public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131951897;
  
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131951898;
  
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131951899;
  
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2131951900;
  
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2131951901;
  
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131951902;
  
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2131951903;
  
  /**
   * RtlOverlay_Widget_AppCompat_SearchView_MagIcon holds 2131951909 but is listed before the five
   * Search_DropDown fields, which hold 2131951904 to 2131951908.
   */
  public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131951909;
  
  /**
   * RtlOverlay_Widget_AppCompat_Search_DropDown at 2131951904 follows PopupMenuItem_Title
   * (2131951903) in value, not the MagIcon field above it.
   */
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131951904;
  
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131951905;
  
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131951906;
  
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131951907;
  
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131951908;
  
  /**
   * RtlUnderlay_Widget_AppCompat_ActionButton at 2131951910 follows MagIcon (2131951909), the
   * highest RtlOverlay_ value.
   */
  public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131951910;
  
  public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131951911;
  
  /**
   * SeekBarItemSeekbarStyle is 2131951914 and the RtlUnderlay overflow entry is 2131951911, so
   * 2131951912 and 2131951913 have no field.
   */
  public static final int SeekBarItemSeekbarStyle = 2131951914;
  
  public static final int SeekBarItemValueTextStyle = 2131951915;
  
  /**
   * SelectionMenuItemTextStyle is 2131951916. The next value in use is 2131951919, held by
   * ShapeAppearance_MaterialComponents further down, so 2131951917 and 2131951918 are unused.
   */
  public static final int SelectionMenuItemTextStyle = 2131951916;
  
  /**
   * ShapeAppearanceOverlay holds 2131951925 and is listed before the ShapeAppearance_ fields. The
   * overlays take 2131951925 to 2131951939, above the ShapeAppearance_ range of 2131951919 to
   * 2131951924.
   */
  public static final int ShapeAppearanceOverlay = 2131951925;
  
  public static final int ShapeAppearanceOverlay_BottomLeftDifferentCornerSize = 2131951926;
  
  public static final int ShapeAppearanceOverlay_BottomRightCut = 2131951927;
  
  public static final int ShapeAppearanceOverlay_Cut = 2131951928;
  
  public static final int ShapeAppearanceOverlay_DifferentCornerSize = 2131951929;
  
  public static final int ShapeAppearanceOverlay_MaterialComponents_BottomSheet = 2131951930;
  
  public static final int ShapeAppearanceOverlay_MaterialComponents_Chip = 2131951931;
  
  public static final int ShapeAppearanceOverlay_MaterialComponents_ExtendedFloatingActionButton = 2131951932;
  
  public static final int ShapeAppearanceOverlay_MaterialComponents_FloatingActionButton = 2131951933;
  
  public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 2131951934;
  
  public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Window_Fullscreen = 2131951935;
  
  public static final int ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Year = 2131951936;
  
  public static final int ShapeAppearanceOverlay_MaterialComponents_TextInputLayout_FilledBox = 2131951937;
  
  public static final int ShapeAppearanceOverlay_TopLeftCut = 2131951938;
  
  public static final int ShapeAppearanceOverlay_TopRightDifferentCornerSize = 2131951939;
  
  /**
   * ShapeAppearance_MaterialComponents at 2131951919 is the lowest value in the ShapeAppearance
   * groups, even though the six ShapeAppearance_ fields come after every overlay in source.
   */
  public static final int ShapeAppearance_MaterialComponents = 2131951919;
  
  public static final int ShapeAppearance_MaterialComponents_LargeComponent = 2131951920;
  
  public static final int ShapeAppearance_MaterialComponents_MediumComponent = 2131951921;
  
  public static final int ShapeAppearance_MaterialComponents_SmallComponent = 2131951922;
  
  public static final int ShapeAppearance_MaterialComponents_Test = 2131951923;
  
  public static final int ShapeAppearance_MaterialComponents_Tooltip = 2131951924;
  
  /**
   * TaobaoMaTheme is 2131951941, two above ShapeAppearanceOverlay_TopRightDifferentCornerSize
   * (2131951939), so 2131951940 belongs to no field.
   */
  public static final int TaobaoMaTheme = 2131951941;
  
  /**
   * TestStyleWithLineHeight holds 2131951947, above the five Test_ fields listed after the
   * TestStyle and TestTheme fields, which take 2131951942 to 2131951946.
   */
  public static final int TestStyleWithLineHeight = 2131951947;
  
  public static final int TestStyleWithLineHeightAppearance = 2131951948;
  
  public static final int TestStyleWithThemeLineHeightAttribute = 2131951949;
  
  public static final int TestStyleWithoutLineHeight = 2131951950;
  
  public static final int TestThemeWithLineHeight = 2131951951;
  
  public static final int TestThemeWithLineHeightDisabled = 2131951952;
  
  /**
   * Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day is 2131951942, one past
   * TaobaoMaTheme (2131951941).
   */
  public static final int Test_ShapeAppearanceOverlay_MaterialComponents_MaterialCalendar_Day = 2131951942;
  
  public static final int Test_Theme_MaterialComponents_MaterialCalendar = 2131951943;
  
  public static final int Test_Widget_MaterialComponents_MaterialCalendar = 2131951944;
  
  public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day = 2131951945;
  
  public static final int Test_Widget_MaterialComponents_MaterialCalendar_Day_Selected = 2131951946;
  
  /**
   * TextAppearance_AppCompat is 2131951953, one past TestThemeWithLineHeightDisabled (2131951952).
   * From here to TextViewBlackShadowStyle, 90 fields take 2131951953 to 2131952042, one per field,
   * in source order.
   */
  public static final int TextAppearance_AppCompat = 2131951953;
  
  public static final int TextAppearance_AppCompat_Body1 = 2131951954;
  
  public static final int TextAppearance_AppCompat_Body2 = 2131951955;
  
  public static final int TextAppearance_AppCompat_Button = 2131951956;
  
  public static final int TextAppearance_AppCompat_Caption = 2131951957;
  
  public static final int TextAppearance_AppCompat_Display1 = 2131951958;
  
  public static final int TextAppearance_AppCompat_Display2 = 2131951959;
  
  public static final int TextAppearance_AppCompat_Display3 = 2131951960;
  
  public static final int TextAppearance_AppCompat_Display4 = 2131951961;
  
  public static final int TextAppearance_AppCompat_Headline = 2131951962;
  
  public static final int TextAppearance_AppCompat_Inverse = 2131951963;
  
  public static final int TextAppearance_AppCompat_Large = 2131951964;
  
  public static final int TextAppearance_AppCompat_Large_Inverse = 2131951965;
  
  public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131951966;
  
  public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131951967;
  
  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131951968;
  
  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131951969;
  
  public static final int TextAppearance_AppCompat_Medium = 2131951970;
  
  public static final int TextAppearance_AppCompat_Medium_Inverse = 2131951971;
  
  public static final int TextAppearance_AppCompat_Menu = 2131951972;
  
  public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131951973;
  
  public static final int TextAppearance_AppCompat_SearchResult_Title = 2131951974;
  
  public static final int TextAppearance_AppCompat_Small = 2131951975;
  
  public static final int TextAppearance_AppCompat_Small_Inverse = 2131951976;
  
  public static final int TextAppearance_AppCompat_Subhead = 2131951977;
  
  public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131951978;
  
  public static final int TextAppearance_AppCompat_Title = 2131951979;
  
  public static final int TextAppearance_AppCompat_Title_Inverse = 2131951980;
  
  public static final int TextAppearance_AppCompat_Tooltip = 2131951981;
  
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131951982;
  
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131951983;
  
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131951984;
  
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131951985;
  
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131951986;
  
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131951987;
  
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131951988;
  
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131951989;
  
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131951990;
  
  public static final int TextAppearance_AppCompat_Widget_Button = 2131951991;
  
  public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131951992;
  
  public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131951993;
  
  public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131951994;
  
  public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131951995;
  
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131951996;
  
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131951997;
  
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131951998;
  
  public static final int TextAppearance_AppCompat_Widget_Switch = 2131951999;
  
  public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131952000;
  
  /**
   * The TextAppearance_Compat_Notification fields sit in the same unbroken count.
   * TextView_SpinnerItem above is 2131952000, and these ten take 2131952001 to 2131952010.
   */
  public static final int TextAppearance_Compat_Notification = 2131952001;
  
  public static final int TextAppearance_Compat_Notification_Info = 2131952002;
  
  public static final int TextAppearance_Compat_Notification_Info_Media = 2131952003;
  
  public static final int TextAppearance_Compat_Notification_Line2 = 2131952004;
  
  public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952005;
  
  public static final int TextAppearance_Compat_Notification_Media = 2131952006;
  
  public static final int TextAppearance_Compat_Notification_Time = 2131952007;
  
  public static final int TextAppearance_Compat_Notification_Time_Media = 2131952008;
  
  public static final int TextAppearance_Compat_Notification_Title = 2131952009;
  
  public static final int TextAppearance_Compat_Notification_Title_Media = 2131952010;
  
  public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131952011;
  
  public static final int TextAppearance_Design_Counter = 2131952012;
  
  public static final int TextAppearance_Design_Counter_Overflow = 2131952013;
  
  public static final int TextAppearance_Design_Error = 2131952014;
  
  public static final int TextAppearance_Design_HelperText = 2131952015;
  
  public static final int TextAppearance_Design_Hint = 2131952016;
  
  public static final int TextAppearance_Design_Placeholder = 2131952017;
  
  public static final int TextAppearance_Design_Prefix = 2131952018;
  
  public static final int TextAppearance_Design_Snackbar_Message = 2131952019;
  
  public static final int TextAppearance_Design_Suffix = 2131952020;
  
  public static final int TextAppearance_Design_Tab = 2131952021;
  
  public static final int TextAppearance_MaterialComponents_Badge = 2131952022;
  
  public static final int TextAppearance_MaterialComponents_Body1 = 2131952023;
  
  public static final int TextAppearance_MaterialComponents_Body2 = 2131952024;
  
  public static final int TextAppearance_MaterialComponents_Button = 2131952025;
  
  public static final int TextAppearance_MaterialComponents_Caption = 2131952026;
  
  public static final int TextAppearance_MaterialComponents_Chip = 2131952027;
  
  public static final int TextAppearance_MaterialComponents_Headline1 = 2131952028;
  
  public static final int TextAppearance_MaterialComponents_Headline2 = 2131952029;
  
  public static final int TextAppearance_MaterialComponents_Headline3 = 2131952030;
  
  public static final int TextAppearance_MaterialComponents_Headline4 = 2131952031;
  
  public static final int TextAppearance_MaterialComponents_Headline5 = 2131952032;
  
  public static final int TextAppearance_MaterialComponents_Headline6 = 2131952033;
  
  public static final int TextAppearance_MaterialComponents_Overline = 2131952034;
  
  public static final int TextAppearance_MaterialComponents_Subtitle1 = 2131952035;
  
  public static final int TextAppearance_MaterialComponents_Subtitle2 = 2131952036;
  
  public static final int TextAppearance_MaterialComponents_TimePicker_Title = 2131952037;
  
  public static final int TextAppearance_MaterialComponents_Tooltip = 2131952038;
  
  public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131952039;
  
  public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131952040;
  
  public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131952041;
  
  public static final int TextViewBlackShadowStyle = 2131952042;
  
  /**
   * ThemeOverlayColorAccentRed holds 2131952193. That is above every ThemeOverlay_ value
   * (2131952145 to 2131952192) and every Theme_ value (2131952043 to 2131952144), though it is
   * listed before both groups.
   */
  public static final int ThemeOverlayColorAccentRed = 2131952193;
  
  /**
   * ThemeOverlay_AppCompat is 2131952145, one past Theme_MaterialComponents_NoActionBar_Bridge
   * (2131952144), the last Theme_ field listed below.
   */
  public static final int ThemeOverlay_AppCompat = 2131952145;
  
  public static final int ThemeOverlay_AppCompat_ActionBar = 2131952146;
  
  public static final int ThemeOverlay_AppCompat_Dark = 2131952147;
  
  public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131952148;
  
  public static final int ThemeOverlay_AppCompat_DayNight = 2131952149;
  
  public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 2131952150;
  
  public static final int ThemeOverlay_AppCompat_Dialog = 2131952151;
  
  public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131952152;
  
  public static final int ThemeOverlay_AppCompat_Light = 2131952153;
  
  public static final int ThemeOverlay_Design_TextInputEditText = 2131952154;
  
  public static final int ThemeOverlay_MaterialComponents = 2131952155;
  
  public static final int ThemeOverlay_MaterialComponents_ActionBar = 2131952156;
  
  public static final int ThemeOverlay_MaterialComponents_ActionBar_Primary = 2131952157;
  
  public static final int ThemeOverlay_MaterialComponents_ActionBar_Surface = 2131952158;
  
  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView = 2131952159;
  
  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox = 2131952160;
  
  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2131952161;
  
  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2131952162;
  
  public static final int ThemeOverlay_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2131952163;
  
  public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Primary = 2131952164;
  
  public static final int ThemeOverlay_MaterialComponents_BottomAppBar_Surface = 2131952165;
  
  public static final int ThemeOverlay_MaterialComponents_BottomSheetDialog = 2131952166;
  
  public static final int ThemeOverlay_MaterialComponents_Dark = 2131952167;
  
  public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2131952168;
  
  public static final int ThemeOverlay_MaterialComponents_DayNight_BottomSheetDialog = 2131952169;
  
  public static final int ThemeOverlay_MaterialComponents_Dialog = 2131952170;
  
  public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 2131952171;
  
  public static final int ThemeOverlay_MaterialComponents_Dialog_Alert_Framework = 2131952172;
  
  public static final int ThemeOverlay_MaterialComponents_Light = 2131952173;
  
  public static final int ThemeOverlay_MaterialComponents_Light_Dialog_Alert_Framework = 2131952174;
  
  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2131952175;
  
  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered = 2131952176;
  
  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date = 2131952177;
  
  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Calendar = 2131952178;
  
  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text = 2131952179;
  
  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Header_Text_Day = 2131952180;
  
  public static final int ThemeOverlay_MaterialComponents_MaterialAlertDialog_Picker_Date_Spinner = 2131952181;
  
  public static final int ThemeOverlay_MaterialComponents_MaterialCalendar = 2131952182;
  
  public static final int ThemeOverlay_MaterialComponents_MaterialCalendar_Fullscreen = 2131952183;
  
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 2131952184;
  
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2131952185;
  
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131952186;
  
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2131952187;
  
  public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131952188;
  
  public static final int ThemeOverlay_MaterialComponents_TimePicker = 2131952189;
  
  public static final int ThemeOverlay_MaterialComponents_TimePicker_Display = 2131952190;
  
  public static final int ThemeOverlay_MaterialComponents_Toolbar_Primary = 2131952191;
  
  public static final int ThemeOverlay_MaterialComponents_Toolbar_Surface = 2131952192;
  
  /**
   * Theme_AppCompat is 2131952043, one past TextViewBlackShadowStyle (2131952042). In value the
   * order runs Theme_, then ThemeOverlay_, then ThemeOverlayColorAccentRed, the reverse of the
   * source order of these three groups.
   */
  public static final int Theme_AppCompat = 2131952043;
  
  public static final int Theme_AppCompat_CompactMenu = 2131952044;
  
  public static final int Theme_AppCompat_DayNight = 2131952045;
  
  public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131952046;
  
  public static final int Theme_AppCompat_DayNight_Dialog = 2131952047;
  
  /**
   * Theme_AppCompat_DayNight_DialogWhenLarge is 2131952050, above Dialog_Alert (2131952048) and
   * Dialog_MinWidth (2131952049), which are listed after it.
   */
  public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131952050;
  
  public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131952048;
  
  public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131952049;
  
  /**
   * Theme_AppCompat_DayNight_NoActionBar at 2131952051 follows DialogWhenLarge (2131952050) in
   * value.
   */
  public static final int Theme_AppCompat_DayNight_NoActionBar = 2131952051;
  
  public static final int Theme_AppCompat_Dialog = 2131952052;
  
  /**
   * Theme_AppCompat_DialogWhenLarge holds 2131952055, while Theme_AppCompat_Dialog, Dialog_Alert
   * and Dialog_MinWidth take 2131952052 to 2131952054.
   */
  public static final int Theme_AppCompat_DialogWhenLarge = 2131952055;
  
  public static final int Theme_AppCompat_Dialog_Alert = 2131952053;
  
  public static final int Theme_AppCompat_Dialog_MinWidth = 2131952054;
  
  public static final int Theme_AppCompat_Empty = 2131952056;
  
  public static final int Theme_AppCompat_Light = 2131952057;
  
  public static final int Theme_AppCompat_Light_DarkActionBar = 2131952058;
  
  public static final int Theme_AppCompat_Light_Dialog = 2131952059;
  
  /**
   * Theme_AppCompat_Light_DialogWhenLarge is 2131952062, above Light_Dialog_Alert (2131952060) and
   * Light_Dialog_MinWidth (2131952061) below it.
   */
  public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131952062;
  
  public static final int Theme_AppCompat_Light_Dialog_Alert = 2131952060;
  
  public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131952061;
  
  public static final int Theme_AppCompat_Light_NoActionBar = 2131952063;
  
  public static final int Theme_AppCompat_NoActionBar = 2131952064;
  
  /**
   * Theme_Camera (2131952065) and Theme_CameraSecure (2131952066) follow
   * Theme_AppCompat_NoActionBar (2131952064) without a gap.
   */
  public static final int Theme_Camera = 2131952065;
  
  public static final int Theme_CameraSecure = 2131952066;
  
  public static final int Theme_Design = 2131952067;
  
  public static final int Theme_Design_BottomSheetDialog = 2131952068;
  
  public static final int Theme_Design_Light = 2131952069;
  
  public static final int Theme_Design_Light_BottomSheetDialog = 2131952070;
  
  public static final int Theme_Design_Light_NoActionBar = 2131952071;
  
  public static final int Theme_Design_NoActionBar = 2131952072;
  
  /**
   * The Theme_Emui_ fields start at 2131952073, one past Theme_Design_NoActionBar (2131952072).
   */
  public static final int Theme_Emui_DataPrivacyActivity = 2131952073;
  
  public static final int Theme_Emui_HwAdvancedCardView = 2131952074;
  
  public static final int Theme_Emui_HwAdvancedNumberPicker = 2131952075;
  
  public static final int Theme_Emui_HwAdvancedNumberPicker_Dark = 2131952076;
  
  public static final int Theme_Emui_HwAdvancedNumberPicker_Translucent = 2131952077;
  
  public static final int Theme_Emui_HwBubbleLayout = 2131952078;
  
  public static final int Theme_Emui_HwButton = 2131952079;
  
  public static final int Theme_Emui_HwCheckBox = 2131952080;
  
  public static final int Theme_Emui_HwDotsPageIndicator = 2131952081;
  
  public static final int Theme_Emui_HwEventBadge = 2131952082;
  
  public static final int Theme_Emui_HwHorizontalScrollView = 2131952083;
  
  public static final int Theme_Emui_HwProgressBar = 2131952084;
  
  public static final int Theme_Emui_HwRadioButton = 2131952085;
  
  public static final int Theme_Emui_HwRecyclerView = 2131952086;
  
  public static final int Theme_Emui_HwScrollbarView = 2131952087;
  
  public static final int Theme_Emui_HwSpinner = 2131952088;
  
  public static final int Theme_Emui_HwSpinner_Dark = 2131952089;
  
  public static final int Theme_Emui_HwSpinner_Translucent = 2131952090;
  
  /**
   * Theme_Emui_HwSubTabWidget is 2131952091 and Theme_Emui_HwTextView is 2131952093, so 2131952092
   * belongs to no field.
   */
  public static final int Theme_Emui_HwSubTabWidget = 2131952091;
  
  public static final int Theme_Emui_HwTextView = 2131952093;
  
  public static final int Theme_Emui_HwViewPager = 2131952094;
  
  /**
   * Theme_HiVisionChina (2131952095) sits between Theme_Emui_HwViewPager (2131952094) and
   * Theme_MaterialComponents (2131952096).
   */
  public static final int Theme_HiVisionChina = 2131952095;
  
  public static final int Theme_MaterialComponents = 2131952096;
  
  public static final int Theme_MaterialComponents_BottomSheetDialog = 2131952097;
  
  public static final int Theme_MaterialComponents_Bridge = 2131952098;
  
  public static final int Theme_MaterialComponents_CompactMenu = 2131952099;
  
  public static final int Theme_MaterialComponents_DayNight = 2131952100;
  
  public static final int Theme_MaterialComponents_DayNight_BottomSheetDialog = 2131952101;
  
  public static final int Theme_MaterialComponents_DayNight_Bridge = 2131952102;
  
  public static final int Theme_MaterialComponents_DayNight_DarkActionBar = 2131952103;
  
  public static final int Theme_MaterialComponents_DayNight_DarkActionBar_Bridge = 2131952104;
  
  public static final int Theme_MaterialComponents_DayNight_Dialog = 2131952105;
  
  /**
   * Theme_MaterialComponents_DayNight_DialogWhenLarge is 2131952113. The seven DayNight Dialog_
   * fields listed after it take 2131952106 to 2131952112.
   */
  public static final int Theme_MaterialComponents_DayNight_DialogWhenLarge = 2131952113;
  
  public static final int Theme_MaterialComponents_DayNight_Dialog_Alert = 2131952106;
  
  public static final int Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge = 2131952107;
  
  public static final int Theme_MaterialComponents_DayNight_Dialog_Bridge = 2131952108;
  
  public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize = 2131952109;
  
  public static final int Theme_MaterialComponents_DayNight_Dialog_FixedSize_Bridge = 2131952110;
  
  public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth = 2131952111;
  
  public static final int Theme_MaterialComponents_DayNight_Dialog_MinWidth_Bridge = 2131952112;
  
  /**
   * Theme_MaterialComponents_DayNight_NoActionBar is 2131952114, one past DialogWhenLarge
   * (2131952113), not past Dialog_MinWidth_Bridge (2131952112) on the line above.
   */
  public static final int Theme_MaterialComponents_DayNight_NoActionBar = 2131952114;
  
  public static final int Theme_MaterialComponents_DayNight_NoActionBar_Bridge = 2131952115;
  
  public static final int Theme_MaterialComponents_Dialog = 2131952116;
  
  /**
   * Theme_MaterialComponents_DialogWhenLarge holds 2131952124, above the seven Dialog_ fields
   * below it (2131952117 to 2131952123).
   */
  public static final int Theme_MaterialComponents_DialogWhenLarge = 2131952124;
  
  public static final int Theme_MaterialComponents_Dialog_Alert = 2131952117;
  
  public static final int Theme_MaterialComponents_Dialog_Alert_Bridge = 2131952118;
  
  public static final int Theme_MaterialComponents_Dialog_Bridge = 2131952119;
  
  public static final int Theme_MaterialComponents_Dialog_FixedSize = 2131952120;
  
  public static final int Theme_MaterialComponents_Dialog_FixedSize_Bridge = 2131952121;
  
  public static final int Theme_MaterialComponents_Dialog_MinWidth = 2131952122;
  
  public static final int Theme_MaterialComponents_Dialog_MinWidth_Bridge = 2131952123;
  
  /**
   * Theme_MaterialComponents_Light is 2131952125, following DialogWhenLarge (2131952124) in value.
   */
  public static final int Theme_MaterialComponents_Light = 2131952125;
  
  public static final int Theme_MaterialComponents_Light_BarSize = 2131952126;
  
  public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 2131952127;
  
  public static final int Theme_MaterialComponents_Light_Bridge = 2131952128;
  
  public static final int Theme_MaterialComponents_Light_DarkActionBar = 2131952129;
  
  public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131952130;
  
  public static final int Theme_MaterialComponents_Light_Dialog = 2131952131;
  
  /**
   * Theme_MaterialComponents_Light_DialogWhenLarge is 2131952139, above the seven Light_Dialog_
   * fields listed after it (2131952132 to 2131952138).
   */
  public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 2131952139;
  
  public static final int Theme_MaterialComponents_Light_Dialog_Alert = 2131952132;
  
  public static final int Theme_MaterialComponents_Light_Dialog_Alert_Bridge = 2131952133;
  
  public static final int Theme_MaterialComponents_Light_Dialog_Bridge = 2131952134;
  
  public static final int Theme_MaterialComponents_Light_Dialog_FixedSize = 2131952135;
  
  public static final int Theme_MaterialComponents_Light_Dialog_FixedSize_Bridge = 2131952136;
  
  public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 2131952137;
  
  public static final int Theme_MaterialComponents_Light_Dialog_MinWidth_Bridge = 2131952138;
  
  /**
   * Theme_MaterialComponents_Light_LargeTouch is 2131952140, one past Light_DialogWhenLarge
   * (2131952139).
   */
  public static final int Theme_MaterialComponents_Light_LargeTouch = 2131952140;
  
  public static final int Theme_MaterialComponents_Light_NoActionBar = 2131952141;
  
  public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2131952142;
  
  public static final int Theme_MaterialComponents_NoActionBar = 2131952143;
  
  public static final int Theme_MaterialComponents_NoActionBar_Bridge = 2131952144;
  
  /**
   * TransparentBackground is 2131952194, one past ThemeOverlayColorAccentRed (2131952193),
   * although that field is listed well above the Theme_ fields.
   */
  public static final int TransparentBackground = 2131952194;
  
  /**
   * Widget_AppCompat_ActionBar starts the Widget_ values at 2131952195, one past
   * TransparentBackground.
   */
  public static final int Widget_AppCompat_ActionBar = 2131952195;
  
  public static final int Widget_AppCompat_ActionBar_Solid = 2131952196;
  
  public static final int Widget_AppCompat_ActionBar_TabBar = 2131952197;
  
  public static final int Widget_AppCompat_ActionBar_TabText = 2131952198;
  
  public static final int Widget_AppCompat_ActionBar_TabView = 2131952199;
  
  public static final int Widget_AppCompat_ActionButton = 2131952200;
  
  public static final int Widget_AppCompat_ActionButton_CloseMode = 2131952201;
  
  public static final int Widget_AppCompat_ActionButton_Overflow = 2131952202;
  
  public static final int Widget_AppCompat_ActionMode = 2131952203;
  
  public static final int Widget_AppCompat_ActivityChooserView = 2131952204;
  
  public static final int Widget_AppCompat_AutoCompleteTextView = 2131952205;
  
  public static final int Widget_AppCompat_Button = 2131952206;
  
  /**
   * Widget_AppCompat_ButtonBar holds 2131952212 and its AlertDialog variant 2131952213, above the
   * Button_ fields listed after them (2131952207 to 2131952211).
   */
  public static final int Widget_AppCompat_ButtonBar = 2131952212;
  
  public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131952213;
  
  public static final int Widget_AppCompat_Button_Borderless = 2131952207;
  
  public static final int Widget_AppCompat_Button_Borderless_Colored = 2131952208;
  
  public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131952209;
  
  public static final int Widget_AppCompat_Button_Colored = 2131952210;
  
  public static final int Widget_AppCompat_Button_Small = 2131952211;
  
  /**
   * Widget_AppCompat_CompoundButton_CheckBox is 2131952214, one past ButtonBar_AlertDialog
   * (2131952213), not past Button_Small (2131952211) on the line above.
   */
  public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131952214;
  
  public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131952215;
  
  public static final int Widget_AppCompat_CompoundButton_Switch = 2131952216;
  
  public static final int Widget_AppCompat_DrawerArrowToggle = 2131952217;
  
  public static final int Widget_AppCompat_DropDownItem_Spinner = 2131952218;
  
  public static final int Widget_AppCompat_EditText = 2131952219;
  
  public static final int Widget_AppCompat_ImageButton = 2131952220;
  
  public static final int Widget_AppCompat_Light_ActionBar = 2131952221;
  
  public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131952222;
  
  public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131952223;
  
  public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131952224;
  
  public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131952225;
  
  public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131952226;
  
  public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131952227;
  
  public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131952228;
  
  public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131952229;
  
  public static final int Widget_AppCompat_Light_ActionButton = 2131952230;
  
  public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131952231;
  
  public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131952232;
  
  public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131952233;
  
  public static final int Widget_AppCompat_Light_ActivityChooserView = 2131952234;
  
  public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131952235;
  
  public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131952236;
  
  public static final int Widget_AppCompat_Light_ListPopupWindow = 2131952237;
  
  public static final int Widget_AppCompat_Light_ListView_DropDown = 2131952238;
  
  public static final int Widget_AppCompat_Light_PopupMenu = 2131952239;
  
  public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131952240;
  
  public static final int Widget_AppCompat_Light_SearchView = 2131952241;
  
  public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131952242;
  
  public static final int Widget_AppCompat_ListMenuView = 2131952243;
  
  public static final int Widget_AppCompat_ListPopupWindow = 2131952244;
  
  public static final int Widget_AppCompat_ListView = 2131952245;
  
  public static final int Widget_AppCompat_ListView_DropDown = 2131952246;
  
  public static final int Widget_AppCompat_ListView_Menu = 2131952247;
  
  public static final int Widget_AppCompat_PopupMenu = 2131952248;
  
  public static final int Widget_AppCompat_PopupMenu_Overflow = 2131952249;
  
  public static final int Widget_AppCompat_PopupWindow = 2131952250;
  
  public static final int Widget_AppCompat_ProgressBar = 2131952251;
  
  public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131952252;
  
  public static final int Widget_AppCompat_RatingBar = 2131952253;
  
  public static final int Widget_AppCompat_RatingBar_Indicator = 2131952254;
  
  public static final int Widget_AppCompat_RatingBar_Small = 2131952255;
  
  public static final int Widget_AppCompat_SearchView = 2131952256;
  
  public static final int Widget_AppCompat_SearchView_ActionBar = 2131952257;
  
  public static final int Widget_AppCompat_SeekBar = 2131952258;
  
  public static final int Widget_AppCompat_SeekBar_Discrete = 2131952259;
  
  public static final int Widget_AppCompat_Spinner = 2131952260;
  
  public static final int Widget_AppCompat_Spinner_DropDown = 2131952261;
  
  public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131952262;
  
  public static final int Widget_AppCompat_Spinner_Underlined = 2131952263;
  
  public static final int Widget_AppCompat_TextView = 2131952264;
  
  public static final int Widget_AppCompat_TextView_SpinnerItem = 2131952265;
  
  public static final int Widget_AppCompat_Toolbar = 2131952266;
  
  public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131952267;
  
  /**
   * The Widget_Compat_ and Widget_Design_ fields continue the Widget_AppCompat_ count.
   * Toolbar_Button_Navigation is 2131952267 and Widget_Compat_NotificationActionContainer follows
   * at 2131952268.
   */
  public static final int Widget_Compat_NotificationActionContainer = 2131952268;
  
  public static final int Widget_Compat_NotificationActionText = 2131952269;
  
  public static final int Widget_Design_AppBarLayout = 2131952270;
  
  public static final int Widget_Design_BottomNavigationView = 2131952271;
  
  public static final int Widget_Design_BottomSheet_Modal = 2131952272;
  
  public static final int Widget_Design_CollapsingToolbar = 2131952273;
  
  public static final int Widget_Design_FloatingActionButton = 2131952274;
  
  public static final int Widget_Design_NavigationView = 2131952275;
  
  public static final int Widget_Design_ScrimInsetsFrameLayout = 2131952276;
  
  public static final int Widget_Design_Snackbar = 2131952277;
  
  public static final int Widget_Design_TabLayout = 2131952278;
  
  public static final int Widget_Design_TextInputEditText = 2131952279;
  
  public static final int Widget_Design_TextInputLayout = 2131952280;
  
  /**
   * Widget_Emui is 2131952281, one past Widget_Design_TextInputLayout (2131952280). The
   * Widget_Emui_ fields then run in source order up to HwSubTabContentView.
   */
  public static final int Widget_Emui = 2131952281;
  
  public static final int Widget_Emui_HwAdvancedCardView = 2131952282;
  
  public static final int Widget_Emui_HwAdvancedCardView_Dark = 2131952283;
  
  public static final int Widget_Emui_HwAdvancedCardView_Light = 2131952284;
  
  public static final int Widget_Emui_HwAdvancedCardView_Translucent = 2131952285;
  
  public static final int Widget_Emui_HwAdvancedNumberPicker = 2131952286;
  
  public static final int Widget_Emui_HwAdvancedNumberPicker_Dark = 2131952287;
  
  public static final int Widget_Emui_HwAdvancedNumberPicker_Translucent = 2131952288;
  
  public static final int Widget_Emui_HwBubbleLayout = 2131952289;
  
  public static final int Widget_Emui_HwBubbleLayout_Dark = 2131952290;
  
  public static final int Widget_Emui_HwBubbleLayout_Light = 2131952291;
  
  public static final int Widget_Emui_HwBubbleLayout_Translucent = 2131952292;
  
  public static final int Widget_Emui_HwButton = 2131952293;
  
  public static final int Widget_Emui_HwButton_Borderless = 2131952294;
  
  public static final int Widget_Emui_HwButton_Borderless_Dark = 2131952295;
  
  public static final int Widget_Emui_HwButton_Borderless_Light = 2131952296;
  
  public static final int Widget_Emui_HwButton_Borderless_Small = 2131952297;
  
  public static final int Widget_Emui_HwButton_Borderless_Small_Dark = 2131952298;
  
  public static final int Widget_Emui_HwButton_Borderless_Small_Translucent = 2131952299;
  
  public static final int Widget_Emui_HwButton_Borderless_Translucent = 2131952300;
  
  public static final int Widget_Emui_HwButton_Borderless_Warning = 2131952301;
  
  public static final int Widget_Emui_HwButton_Borderless_Warning_Dark = 2131952302;
  
  public static final int Widget_Emui_HwButton_Borderless_Warning_Light = 2131952303;
  
  public static final int Widget_Emui_HwButton_Borderless_Warning_Translucent = 2131952304;
  
  public static final int Widget_Emui_HwButton_Dark = 2131952305;
  
  public static final int Widget_Emui_HwButton_Emphasize = 2131952306;
  
  public static final int Widget_Emui_HwButton_Emphasize_Dark = 2131952307;
  
  public static final int Widget_Emui_HwButton_Emphasize_Light = 2131952308;
  
  public static final int Widget_Emui_HwButton_Emphasize_Translucent = 2131952309;
  
  public static final int Widget_Emui_HwButton_Light = 2131952310;
  
  public static final int Widget_Emui_HwButton_Small = 2131952311;
  
  public static final int Widget_Emui_HwButton_Small_Dark = 2131952312;
  
  public static final int Widget_Emui_HwButton_Small_Emphasize = 2131952313;
  
  public static final int Widget_Emui_HwButton_Small_Emphasize_Dark = 2131952314;
  
  public static final int Widget_Emui_HwButton_Small_Emphasize_Light = 2131952315;
  
  public static final int Widget_Emui_HwButton_Small_Emphasize_Translucent = 2131952316;
  
  public static final int Widget_Emui_HwButton_Small_Light = 2131952317;
  
  public static final int Widget_Emui_HwButton_Small_Translucent = 2131952318;
  
  public static final int Widget_Emui_HwButton_Translucent = 2131952319;
  
  public static final int Widget_Emui_HwButton_Warning = 2131952320;
  
  public static final int Widget_Emui_HwButton_Warning_Dark = 2131952321;
  
  public static final int Widget_Emui_HwButton_Warning_Light = 2131952322;
  
  public static final int Widget_Emui_HwButton_Warning_Translucent = 2131952323;
  
  public static final int Widget_Emui_HwCheckBox = 2131952324;
  
  public static final int Widget_Emui_HwCheckBox_Dark = 2131952325;
  
  public static final int Widget_Emui_HwCheckBox_Large = 2131952326;
  
  public static final int Widget_Emui_HwCheckBox_Large_Dark = 2131952327;
  
  public static final int Widget_Emui_HwCheckBox_Large_Light = 2131952328;
  
  public static final int Widget_Emui_HwCheckBox_Large_Translucent = 2131952329;
  
  public static final int Widget_Emui_HwCheckBox_Normal = 2131952330;
  
  public static final int Widget_Emui_HwCheckBox_Normal_Dark = 2131952331;
  
  public static final int Widget_Emui_HwCheckBox_Normal_Light = 2131952332;
  
  public static final int Widget_Emui_HwCheckBox_Normal_Translucent = 2131952333;
  
  public static final int Widget_Emui_HwCheckBox_Small = 2131952334;
  
  public static final int Widget_Emui_HwCheckBox_Small_Dark = 2131952335;
  
  public static final int Widget_Emui_HwCheckBox_Small_Light = 2131952336;
  
  public static final int Widget_Emui_HwCheckBox_Small_Translucent = 2131952337;
  
  public static final int Widget_Emui_HwCheckBox_Translucent = 2131952338;
  
  public static final int Widget_Emui_HwClickEffectStyle = 2131952339;
  
  public static final int Widget_Emui_HwClickEffectStyle_Dark = 2131952340;
  
  public static final int Widget_Emui_HwClickEffectStyle_Light = 2131952341;
  
  public static final int Widget_Emui_HwDotsPageIndicator = 2131952342;
  
  public static final int Widget_Emui_HwDotsPageIndicator_Dark = 2131952343;
  
  public static final int Widget_Emui_HwDotsPageIndicator_Light = 2131952344;
  
  public static final int Widget_Emui_HwDotsPageIndicator_Translucent = 2131952345;
  
  public static final int Widget_Emui_HwEventBadge = 2131952346;
  
  public static final int Widget_Emui_HwEventBadge_Light = 2131952347;
  
  public static final int Widget_Emui_HwHorizontalScrollView = 2131952348;
  
  public static final int Widget_Emui_HwHorizontalScrollView_Dark = 2131952349;
  
  public static final int Widget_Emui_HwHorizontalScrollView_Light = 2131952350;
  
  public static final int Widget_Emui_HwProgressBar = 2131952351;
  
  public static final int Widget_Emui_HwProgressBar_Dark = 2131952352;
  
  public static final int Widget_Emui_HwProgressBar_FilledRing = 2131952353;
  
  public static final int Widget_Emui_HwProgressBar_FilledRing_Dark = 2131952354;
  
  public static final int Widget_Emui_HwProgressBar_FilledRing_Large = 2131952355;
  
  public static final int Widget_Emui_HwProgressBar_FilledRing_Large_Dark = 2131952356;
  
  public static final int Widget_Emui_HwProgressBar_FilledRing_Large_Light = 2131952357;
  
  public static final int Widget_Emui_HwProgressBar_FilledRing_Light = 2131952358;
  
  public static final int Widget_Emui_HwProgressBar_FilledRing_Small = 2131952359;
  
  public static final int Widget_Emui_HwProgressBar_FilledRing_Small_Dark = 2131952360;
  
  public static final int Widget_Emui_HwProgressBar_FilledRing_Small_Light = 2131952361;
  
  public static final int Widget_Emui_HwProgressBar_Horizontal = 2131952362;
  
  public static final int Widget_Emui_HwProgressBar_Horizontal_Dark = 2131952363;
  
  public static final int Widget_Emui_HwProgressBar_Horizontal_Light = 2131952364;
  
  public static final int Widget_Emui_HwProgressBar_Horizontal_Translucent = 2131952365;
  
  public static final int Widget_Emui_HwProgressBar_Large = 2131952366;
  
  public static final int Widget_Emui_HwProgressBar_Large_Dark = 2131952367;
  
  public static final int Widget_Emui_HwProgressBar_Large_Light = 2131952368;
  
  public static final int Widget_Emui_HwProgressBar_Light = 2131952369;
  
  public static final int Widget_Emui_HwProgressBar_Small = 2131952370;
  
  public static final int Widget_Emui_HwProgressBar_Small_Dark = 2131952371;
  
  public static final int Widget_Emui_HwProgressBar_Small_Light = 2131952372;
  
  public static final int Widget_Emui_HwProgressBar_TickRing = 2131952373;
  
  public static final int Widget_Emui_HwProgressBar_TickRing_Dark = 2131952374;
  
  public static final int Widget_Emui_HwProgressBar_TickRing_Light = 2131952375;
  
  public static final int Widget_Emui_HwRadioButton = 2131952376;
  
  public static final int Widget_Emui_HwRadioButton_Dark = 2131952377;
  
  public static final int Widget_Emui_HwRadioButton_Light = 2131952378;
  
  public static final int Widget_Emui_HwRadioButton_Translucent = 2131952379;
  
  public static final int Widget_Emui_HwRecyclerView = 2131952380;
  
  public static final int Widget_Emui_HwRecyclerView_Dark = 2131952381;
  
  public static final int Widget_Emui_HwRecyclerView_Light = 2131952382;
  
  public static final int Widget_Emui_HwRecyclerView_Translucent = 2131952383;
  
  public static final int Widget_Emui_HwScrollbarDrawable = 2131952384;
  
  public static final int Widget_Emui_HwScrollbarView = 2131952385;
  
  public static final int Widget_Emui_HwScrollbarView_Arc = 2131952386;
  
  public static final int Widget_Emui_HwScrollbarView_Arc_Dark = 2131952387;
  
  public static final int Widget_Emui_HwScrollbarView_Arc_Light = 2131952388;
  
  public static final int Widget_Emui_HwScrollbarView_Dark = 2131952389;
  
  public static final int Widget_Emui_HwScrollbarView_Light = 2131952390;
  
  public static final int Widget_Emui_HwScrollbarView_Translucent = 2131952391;
  
  public static final int Widget_Emui_HwSpinner = 2131952392;
  
  public static final int Widget_Emui_HwSpinner_Dark = 2131952393;
  
  public static final int Widget_Emui_HwSpinner_DropDownItem = 2131952394;
  
  public static final int Widget_Emui_HwSpinner_HwDropDownItem = 2131952395;
  
  public static final int Widget_Emui_HwSpinner_HwDropDownItem_Dark = 2131952396;
  
  public static final int Widget_Emui_HwSpinner_HwDropDownItem_Light = 2131952397;
  
  public static final int Widget_Emui_HwSpinner_HwDropDownItem_Translucent = 2131952398;
  
  /**
   * Widget_Emui_HwSpinner_HwDropDownItem_new, with its lowercase suffix, is 2131952399, one past
   * HwDropDownItem_Translucent (2131952398).
   */
  public static final int Widget_Emui_HwSpinner_HwDropDownItem_new = 2131952399;
  
  public static final int Widget_Emui_HwSpinner_HwSpinnerItem = 2131952400;
  
  public static final int Widget_Emui_HwSpinner_HwSpinnerItem_Dark = 2131952401;
  
  public static final int Widget_Emui_HwSpinner_HwSpinnerItem_Light = 2131952402;
  
  public static final int Widget_Emui_HwSpinner_HwSpinnerItem_Translucent = 2131952403;
  
  public static final int Widget_Emui_HwSpinner_Light = 2131952404;
  
  public static final int Widget_Emui_HwSpinner_TextAppearance_DropDownHint = 2131952405;
  
  public static final int Widget_Emui_HwSpinner_Translucent = 2131952406;
  
  /**
   * Widget_Emui_HwSpinner_translate is a separate field from Widget_Emui_HwSpinner_Translucent,
   * with the values 2131952407 and 2131952406.
   */
  public static final int Widget_Emui_HwSpinner_translate = 2131952407;
  
  public static final int Widget_Emui_HwSubTabBar = 2131952408;
  
  public static final int Widget_Emui_HwSubTabBar_Dark = 2131952409;
  
  public static final int Widget_Emui_HwSubTabBar_Headline = 2131952410;
  
  public static final int Widget_Emui_HwSubTabBar_Headline_Dark = 2131952411;
  
  public static final int Widget_Emui_HwSubTabBar_Headline_Light = 2131952412;
  
  public static final int Widget_Emui_HwSubTabBar_Headline_Translucent = 2131952413;
  
  public static final int Widget_Emui_HwSubTabBar_Light = 2131952414;
  
  public static final int Widget_Emui_HwSubTabBar_Translucent = 2131952415;
  
  /**
   * Widget_Emui_HwSubTabContentView is 2131952416 and Widget_Emui_HwTextView is 2131952421, so
   * four values, 2131952417 to 2131952420, belong to no field.
   */
  public static final int Widget_Emui_HwSubTabContentView = 2131952416;
  
  public static final int Widget_Emui_HwTextView = 2131952421;
  
  public static final int Widget_Emui_HwTextView_Dark = 2131952422;
  
  public static final int Widget_Emui_HwTextView_Light = 2131952423;
  
  public static final int Widget_Emui_HwTextView_TextAppearance = 2131952424;
  
  public static final int Widget_Emui_HwTextView_TextAppearance_Dark = 2131952425;
  
  public static final int Widget_Emui_HwTextView_TextAppearance_Translucent = 2131952426;
  
  public static final int Widget_Emui_HwTextView_Translucent = 2131952427;
  
  public static final int Widget_Emui_HwViewPager = 2131952428;
  
  public static final int Widget_Emui_HwViewPager_Dark = 2131952429;
  
  public static final int Widget_Emui_HwViewPager_Light = 2131952430;
  
  /**
   * Widget_MaterialComponents_ActionBar_Primary is 2131952431, one past
   * Widget_Emui_HwViewPager_Light (2131952430).
   */
  public static final int Widget_MaterialComponents_ActionBar_Primary = 2131952431;
  
  public static final int Widget_MaterialComponents_ActionBar_PrimarySurface = 2131952432;
  
  public static final int Widget_MaterialComponents_ActionBar_Solid = 2131952433;
  
  public static final int Widget_MaterialComponents_ActionBar_Surface = 2131952434;
  
  public static final int Widget_MaterialComponents_AppBarLayout_Primary = 2131952435;
  
  public static final int Widget_MaterialComponents_AppBarLayout_PrimarySurface = 2131952436;
  
  public static final int Widget_MaterialComponents_AppBarLayout_Surface = 2131952437;
  
  public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox = 2131952438;
  
  public static final int Widget_MaterialComponents_AutoCompleteTextView_FilledBox_Dense = 2131952439;
  
  public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox = 2131952440;
  
  public static final int Widget_MaterialComponents_AutoCompleteTextView_OutlinedBox_Dense = 2131952441;
  
  public static final int Widget_MaterialComponents_Badge = 2131952442;
  
  public static final int Widget_MaterialComponents_BottomAppBar = 2131952443;
  
  public static final int Widget_MaterialComponents_BottomAppBar_Colored = 2131952444;
  
  public static final int Widget_MaterialComponents_BottomAppBar_PrimarySurface = 2131952445;
  
  public static final int Widget_MaterialComponents_BottomNavigationView = 2131952446;
  
  public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 2131952447;
  
  public static final int Widget_MaterialComponents_BottomNavigationView_PrimarySurface = 2131952448;
  
  public static final int Widget_MaterialComponents_BottomSheet = 2131952449;
  
  public static final int Widget_MaterialComponents_BottomSheet_Modal = 2131952450;
  
  public static final int Widget_MaterialComponents_Button = 2131952451;
  
  public static final int Widget_MaterialComponents_Button_Icon = 2131952452;
  
  public static final int Widget_MaterialComponents_Button_OutlinedButton = 2131952453;
  
  public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2131952454;
  
  public static final int Widget_MaterialComponents_Button_TextButton = 2131952455;
  
  public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 2131952456;
  
  public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Flush = 2131952457;
  
  public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2131952458;
  
  public static final int Widget_MaterialComponents_Button_TextButton_Icon = 2131952459;
  
  public static final int Widget_MaterialComponents_Button_TextButton_Snackbar = 2131952460;
  
  public static final int Widget_MaterialComponents_Button_UnelevatedButton = 2131952461;
  
  public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2131952462;
  
  public static final int Widget_MaterialComponents_CardView = 2131952463;
  
  public static final int Widget_MaterialComponents_CheckedTextView = 2131952464;
  
  /**
   * The four Chip_ fields take 2131952465 to 2131952468, and ChipGroup follows at 2131952469, so
   * source order and value order agree in this group.
   */
  public static final int Widget_MaterialComponents_Chip_Action = 2131952465;
  
  public static final int Widget_MaterialComponents_Chip_Choice = 2131952466;
  
  public static final int Widget_MaterialComponents_Chip_Entry = 2131952467;
  
  public static final int Widget_MaterialComponents_Chip_Filter = 2131952468;
  
  public static final int Widget_MaterialComponents_ChipGroup = 2131952469;
  
  public static final int Widget_MaterialComponents_CircularProgressIndicator = 2131952470;
  
  public static final int Widget_MaterialComponents_CircularProgressIndicator_ExtraSmall = 2131952471;
  
  public static final int Widget_MaterialComponents_CircularProgressIndicator_Medium = 2131952472;
  
  public static final int Widget_MaterialComponents_CircularProgressIndicator_Small = 2131952473;
  
  public static final int Widget_MaterialComponents_CollapsingToolbar = 2131952474;
  
  public static final int Widget_MaterialComponents_CompoundButton_CheckBox = 2131952475;
  
  public static final int Widget_MaterialComponents_CompoundButton_RadioButton = 2131952476;
  
  public static final int Widget_MaterialComponents_CompoundButton_Switch = 2131952477;
  
  public static final int Widget_MaterialComponents_ExtendedFloatingActionButton = 2131952478;
  
  public static final int Widget_MaterialComponents_ExtendedFloatingActionButton_Icon = 2131952479;
  
  public static final int Widget_MaterialComponents_FloatingActionButton = 2131952480;
  
  public static final int Widget_MaterialComponents_Light_ActionBar_Solid = 2131952481;
  
  public static final int Widget_MaterialComponents_LinearProgressIndicator = 2131952482;
  
  public static final int Widget_MaterialComponents_MaterialButtonToggleGroup = 2131952483;
  
  public static final int Widget_MaterialComponents_MaterialCalendar = 2131952484;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_Day = 2131952485;
  
  /**
   * Widget_MaterialComponents_MaterialCalendar_DayTextView is 2131952489, above Day_Invalid,
   * Day_Selected and Day_Today, which are listed after it and hold 2131952486 to 2131952488.
   */
  public static final int Widget_MaterialComponents_MaterialCalendar_DayTextView = 2131952489;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_Day_Invalid = 2131952486;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_Day_Selected = 2131952487;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_Day_Today = 2131952488;
  
  /**
   * MaterialCalendar_Fullscreen at 2131952490 follows DayTextView (2131952489) in value, not
   * Day_Today (2131952488) on the line above.
   */
  public static final int Widget_MaterialComponents_MaterialCalendar_Fullscreen = 2131952490;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderCancelButton = 2131952491;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderConfirmButton = 2131952492;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderDivider = 2131952493;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderLayout = 2131952494;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection = 2131952495;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderSelection_Fullscreen = 2131952496;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderTitle = 2131952497;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_HeaderToggleButton = 2131952498;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_Item = 2131952499;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_MonthNavigationButton = 2131952500;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_MonthTextView = 2131952501;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_Year = 2131952502;
  
  /**
   * MaterialCalendar_YearNavigationButton is 2131952505, above Year_Selected (2131952503) and
   * Year_Today (2131952504), which come after it in source.
   */
  public static final int Widget_MaterialComponents_MaterialCalendar_YearNavigationButton = 2131952505;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_Year_Selected = 2131952503;
  
  public static final int Widget_MaterialComponents_MaterialCalendar_Year_Today = 2131952504;
  
  /**
   * Widget_MaterialComponents_NavigationRailView is 2131952506, one past YearNavigationButton
   * (2131952505).
   */
  public static final int Widget_MaterialComponents_NavigationRailView = 2131952506;
  
  public static final int Widget_MaterialComponents_NavigationRailView_Colored = 2131952507;
  
  public static final int Widget_MaterialComponents_NavigationRailView_Colored_Compact = 2131952508;
  
  public static final int Widget_MaterialComponents_NavigationRailView_Compact = 2131952509;
  
  public static final int Widget_MaterialComponents_NavigationRailView_PrimarySurface = 2131952510;
  
  public static final int Widget_MaterialComponents_NavigationView = 2131952511;
  
  public static final int Widget_MaterialComponents_PopupMenu = 2131952512;
  
  public static final int Widget_MaterialComponents_PopupMenu_ContextMenu = 2131952513;
  
  public static final int Widget_MaterialComponents_PopupMenu_ListPopupWindow = 2131952514;
  
  public static final int Widget_MaterialComponents_PopupMenu_Overflow = 2131952515;
  
  public static final int Widget_MaterialComponents_ProgressIndicator = 2131952516;
  
  public static final int Widget_MaterialComponents_ShapeableImageView = 2131952517;
  
  public static final int Widget_MaterialComponents_Slider = 2131952518;
  
  public static final int Widget_MaterialComponents_Snackbar = 2131952519;
  
  public static final int Widget_MaterialComponents_Snackbar_FullWidth = 2131952520;
  
  public static final int Widget_MaterialComponents_Snackbar_TextView = 2131952521;
  
  public static final int Widget_MaterialComponents_TabLayout = 2131952522;
  
  public static final int Widget_MaterialComponents_TabLayout_Colored = 2131952523;
  
  public static final int Widget_MaterialComponents_TabLayout_PrimarySurface = 2131952524;
  
  public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 2131952525;
  
  public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131952526;
  
  public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2131952527;
  
  public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131952528;
  
  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 2131952529;
  
  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2131952530;
  
  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense_ExposedDropdownMenu = 2131952531;
  
  public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu = 2131952532;
  
  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2131952533;
  
  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2131952534;
  
  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense_ExposedDropdownMenu = 2131952535;
  
  public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_ExposedDropdownMenu = 2131952536;
  
  public static final int Widget_MaterialComponents_TextView = 2131952537;
  
  public static final int Widget_MaterialComponents_TimePicker = 2131952538;
  
  public static final int Widget_MaterialComponents_TimePicker_Button = 2131952539;
  
  public static final int Widget_MaterialComponents_TimePicker_Clock = 2131952540;
  
  public static final int Widget_MaterialComponents_TimePicker_Display = 2131952541;
  
  public static final int Widget_MaterialComponents_TimePicker_Display_TextInputEditText = 2131952542;
  
  public static final int Widget_MaterialComponents_TimePicker_ImageButton = 2131952543;
  
  public static final int Widget_MaterialComponents_TimePicker_ImageButton_ShapeAppearance = 2131952544;
  
  public static final int Widget_MaterialComponents_Toolbar = 2131952545;
  
  public static final int Widget_MaterialComponents_Toolbar_Primary = 2131952546;
  
  public static final int Widget_MaterialComponents_Toolbar_PrimarySurface = 2131952547;
  
  public static final int Widget_MaterialComponents_Toolbar_Surface = 2131952548;
  
  public static final int Widget_MaterialComponents_Tooltip = 2131952549;
  
  /**
   * Widget_Support_CoordinatorLayout (2131952550) is the last field whose name starts with an
   * uppercase letter. The lowercase names below continue the count from 2131952551.
   */
  public static final int Widget_Support_CoordinatorLayout = 2131952550;
  
  public static final int about_copyright_style = 2131952551;
  
  public static final int about_message = 2131952552;
  
  public static final int about_message_gray = 2131952553;
  
  public static final int about_message_small = 2131952554;
  
  public static final int about_message_title = 2131952555;
  
  public static final int about_page_style = 2131952556;
  
  public static final int about_privacy_style = 2131952557;
  
  public static final int about_title_text_style = 2131952558;
  
  public static final int action_btn_tint_color_style = 2131952559;
  
  public static final int app_name_style = 2131952560;
  
  public static final int app_version_style = 2131952561;
  
  public static final int app_version_word_style = 2131952562;
  
  public static final int ar_translate_button_style = 2131952563;
  
  public static final int blog_detail_content_style = 2131952564;
  
  public static final int blog_detail_source_style = 2131952565;
  
  public static final int blog_title_style = 2131952566;
  
  public static final int blog_topic_body_style = 2131952567;
  
  public static final int blog_topic_footer_style = 2131952568;
  
  public static final int blog_topic_title_style = 2131952569;
  
  /**
   * card_content_text is 2131952572 and blog_topic_title_style is 2131952569, so 2131952570 and
   * 2131952571 have no field.
   */
  public static final int card_content_text = 2131952572;
  
  public static final int checkbox_style = 2131952573;
  
  /**
   * dialog_qrcode_add_shortcut_text_message is 2131952580, six above checkbox_style (2131952573),
   * leaving 2131952574 to 2131952579 with no field.
   */
  public static final int dialog_qrcode_add_shortcut_text_message = 2131952580;
  
  public static final int dialog_qrcode_add_shortcut_text_title = 2131952581;
  
  public static final int document_rectify_caption = 2131952582;
  
  /**
   * express_phone_style is 2131952584 and document_rectify_caption is 2131952582, so 2131952583
   * belongs to no field.
   */
  public static final int express_phone_style = 2131952584;
  
  public static final int fastapp_hiappThirdDlDialog = 2131952585;
  
  public static final int feedback_chose_textstyle = 2131952586;
  
  public static final int feedback_title_textstyle = 2131952587;
  
  /**
   * firstTextStyle (2131952588) and the two fontFamily fields (2131952589, 2131952590) are
   * mixed-case names placed among the lowercase ones, with values rising by one across them.
   */
  public static final int firstTextStyle = 2131952588;
  
  public static final int fontFamilyMedium = 2131952589;
  
  public static final int fontFamilyRegular = 2131952590;
  
  public static final int fontTipsTextBody = 2131952591;
  
  public static final int food_result_max_padding_layout_style = 2131952592;
  
  public static final int food_result_text1_style = 2131952593;
  
  public static final int food_result_title_style = 2131952594;
  
  public static final int fullscreenDialog = 2131952595;
  
  public static final int fullscreen_inputDialogTheme = 2131952596;
  
  public static final int header_board_cancel_button_style = 2131952597;
  
  /**
   * ixbeto_welcome_style comes before improvement_checkbox_style and inputDialogTheme in both
   * source and value (2131952598 against 2131952601 and 2131952602), although im and in come
   * before ix in the alphabet.
   */
  public static final int ixbeto_welcome_style = 2131952598;
  
  /**
   * This skips two values. ixbeto_welcome_style is 2131952598, leaving 2131952599 and 2131952600
   * with no field here.
   */
  public static final int improvement_checkbox_style = 2131952601;
  
  public static final int inputDialogTheme = 2131952602;
  
  public static final int item_introduction_content_pad_land_style = 2131952603;
  
  public static final int item_introduction_content_phone_land_style = 2131952604;
  
  public static final int item_introduction_content_style = 2131952605;
  
  public static final int item_introduction_title_style = 2131952606;
  
  public static final int just_text_view_style = 2131952607;
  
  /**
   * menuTextStyleBlack is 2131952610 and just_text_view_style is 2131952607, which leaves
   * 2131952608 and 2131952609 unused here.
   */
  public static final int menuTextStyleBlack = 2131952610;
  
  public static final int net_error_text_style = 2131952611;
  
  public static final int new_ixbeto_title_textstyle = 2131952612;
  
  /**
   * normal_card_detail_style is 2131952614 and new_ixbeto_title_textstyle is 2131952612, so
   * 2131952613 belongs to no field.
   */
  public static final int normal_card_detail_style = 2131952614;
  
  public static final int normal_card_item_style = 2131952615;
  
  public static final int normal_card_provider_icon_style = 2131952616;
  
  public static final int normal_card_title_style = 2131952617;
  
  public static final int normal_margin_style = 2131952618;
  
  public static final int not_remind = 2131952619;
  
  public static final int notice_new_button_style = 2131952620;
  
  public static final int notice_title_text_style = 2131952621;
  
  public static final int painting_result_bottom_style = 2131952622;
  
  public static final int painting_result_text1_style = 2131952623;
  
  public static final int painting_result_text2_style = 2131952624;
  
  /**
   * permission_dialog_translucent_theme is 2131952626 and painting_result_text2_style is
   * 2131952624, so 2131952625 has no field.
   */
  public static final int permission_dialog_translucent_theme = 2131952626;
  
  public static final int preference_summary_subtitle_text_style = 2131952627;
  
  public static final int preference_summary_text_style = 2131952628;
  
  public static final int preference_title_text_style = 2131952629;
  
  /**
   * primary_activated_button_style is 2131952632, three above preference_title_text_style
   * (2131952629), leaving 2131952630 and 2131952631 unused.
   */
  public static final int primary_activated_button_style = 2131952632;
  
  public static final int privacy_back_layout_style = 2131952633;
  
  public static final int privacy_more_layout_style = 2131952634;
  
  public static final int privacy_network_error_text = 2131952635;
  
  public static final int privacy_notice_button_style = 2131952636;
  
  public static final int privacy_notice_text_style = 2131952637;
  
  public static final int privacy_notice_text_style_oversea = 2131952638;
  
  public static final int privacy_notice_update_dialog_style = 2131952639;
  
  public static final int privacy_style = 2131952640;
  
  public static final int privacy_update_date_style = 2131952641;
  
  public static final int privacy_update_date_text_style = 2131952642;
  
  public static final int private_checkbox_style = 2131952643;
  
  public static final int private_message = 2131952644;
  
  public static final int private_message_small = 2131952645;
  
  /**
   * private_policy_first_level_text_main is 2131952647 and private_message_small is 2131952645, so
   * 2131952646 has no field.
   */
  public static final int private_policy_first_level_text_main = 2131952647;
  
  public static final int private_policy_secondary_text_main = 2131952648;
  
  public static final int private_policy_tertiary_text_main = 2131952649;
  
  public static final int private_policy_tertiary_text_subordinate = 2131952650;
  
  /**
   * safe_icon_style is 2131952658, eight above private_policy_tertiary_text_subordinate
   * (2131952650), so the seven values 2131952651 to 2131952657 belong to no field.
   */
  public static final int safe_icon_style = 2131952658;
  
  public static final int secondTextStyle = 2131952659;
  
  /**
   * shopArrowBg is 2131952663 and secondTextStyle is 2131952659, leaving 2131952660 to 2131952662
   * without a field.
   */
  public static final int shopArrowBg = 2131952663;
  
  public static final int shoppingTabFontFamilyMedium = 2131952664;
  
  public static final int shoppingTabFontFamilyRegular = 2131952665;
  
  /**
   * shopping_close_icon_style is 2131952667 and shoppingTabFontFamilyRegular is 2131952665, so
   * 2131952666 is unused. The two naming styles, camel case and underscores, share one ascending
   * count.
   */
  public static final int shopping_close_icon_style = 2131952667;
  
  /**
   * shopping_panel_title_padding is 2131952671, four above shopping_close_icon_style, so
   * 2131952668 to 2131952670 have no field.
   */
  public static final int shopping_panel_title_padding = 2131952671;
  
  /**
   * shopping_title_textstyle is 2131952673, and 2131952672 belongs to no field.
   */
  public static final int shopping_title_textstyle = 2131952673;
  
  /**
   * start_button_style is 2131952675, skipping 2131952674.
   */
  public static final int start_button_style = 2131952675;
  
  public static final int stop_service_dialog_title_text_style = 2131952676;
  
  /**
   * text_body_express_company is 2131952681 and stop_service_dialog_title_text_style is
   * 2131952676, so 2131952677 to 2131952680 belong to no field.
   */
  public static final int text_body_express_company = 2131952681;
  
  public static final int text_body_express_source = 2131952682;
  
  public static final int text_body_express_state = 2131952683;
  
  /**
   * text_express_detail_cur_item_desp is 2131952685 and text_body_express_state is 2131952683, so
   * 2131952684 has no field.
   */
  public static final int text_express_detail_cur_item_desp = 2131952685;
  
  public static final int text_express_detail_item_desp = 2131952686;
  
  public static final int text_sub_body_express_detail_cur_time = 2131952687;
  
  public static final int text_sub_body_express_detail_time = 2131952688;
  
  public static final int text_translate_card_textstyle = 2131952689;
  
  public static final int third_party_shared_info_list_theme_style = 2131952690;
  
  public static final int third_party_text_style = 2131952691;
  
  public static final int time_view_style = 2131952692;
  
  public static final int toolbarTitleStyle = 2131952693;
  
  public static final int transfer_activity_theme = 2131952694;
  
  public static final int translate_page_header_left_button_style = 2131952695;
  
  /**
   * waterMarkEntranceTextStyle holds 2131952696, the highest value in the class. It ends a run of
   * eight fields from 2131952689 that rise by one each.
   */
  public static final int waterMarkEntranceTextStyle = 2131952696;
  
  /**
   * Because the class is final and this is its only constructor, declared private, no other class
   * can create an instance or subclass it. Every member is static and reached through the class
   * name, so an instance would hold nothing.
   */
  private R$style() {}
}
