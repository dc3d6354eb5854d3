/*
 * Holds int resource identifiers named after theme colors and text color selectors, one public
 * static final constant per name, so other code can refer to each by field instead of by number.
 * The class only stores values and has no methods or mutable state. Most names come in pairs
 * ending in _dark and _light for the two theme variants.
 */
package android.support.v7.a;

public final class d
{
  /**
   * The values do not follow declaration order. This dark and light pair happens to have adjacent
   * numbers, but elsewhere the light entry comes first, so no code should derive one constant from
   * another by arithmetic.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131099697;
  public static final int abc_background_cache_hint_selector_material_light = 2131099698;
  public static final int abc_input_method_navigation_guard = 2131099651;
  public static final int abc_primary_text_disable_only_material_dark = 2131099699;
  public static final int abc_primary_text_disable_only_material_light = 2131099700;
  public static final int abc_primary_text_material_dark = 2131099701;
  public static final int abc_primary_text_material_light = 2131099702;
  public static final int abc_search_url_text = 2131099703;
  /**
   * The three search URL text states are not numbered in name order. Normal, selected and pressed
   * take consecutive values in that order, so pressed is the highest of the three.
   */
  public static final int abc_search_url_text_normal = 2131099648;
  public static final int abc_search_url_text_pressed = 2131099650;
  public static final int abc_search_url_text_selected = 2131099649;
  public static final int abc_secondary_text_material_dark = 2131099704;
  public static final int abc_secondary_text_material_light = 2131099705;
  /**
   * Here the light variant has the lower value, the reverse of the pairs above.
   */
  public static final int accent_material_dark = 2131099663;
  public static final int accent_material_light = 2131099662;
  public static final int background_floating_material_dark = 2131099654;
  public static final int background_floating_material_light = 2131099655;
  public static final int background_material_dark = 2131099652;
  public static final int background_material_light = 2131099653;
  public static final int bright_foreground_disabled_material_dark = 2131099670;
  public static final int bright_foreground_disabled_material_light = 2131099671;
  public static final int bright_foreground_inverse_material_dark = 2131099672;
  public static final int bright_foreground_inverse_material_light = 2131099673;
  public static final int bright_foreground_material_dark = 2131099668;
  public static final int bright_foreground_material_light = 2131099669;
  public static final int button_material_dark = 2131099664;
  public static final int button_material_light = 2131099665;
  public static final int dim_foreground_disabled_material_dark = 2131099676;
  public static final int dim_foreground_disabled_material_light = 2131099677;
  public static final int dim_foreground_material_dark = 2131099674;
  public static final int dim_foreground_material_light = 2131099675;
  public static final int highlighted_text_material_dark = 2131099680;
  public static final int highlighted_text_material_light = 2131099681;
  public static final int hint_foreground_material_dark = 2131099678;
  public static final int hint_foreground_material_light = 2131099679;
  public static final int link_text_material_dark = 2131099682;
  public static final int link_text_material_light = 2131099683;
  /**
   * These blue grey and deep teal entries carry shade numbers in their names instead of a dark or
   * light suffix, so they have no partner constant.
   */
  public static final int material_blue_grey_800 = 2131099694;
  public static final int material_blue_grey_900 = 2131099695;
  public static final int material_blue_grey_950 = 2131099696;
  public static final int material_deep_teal_200 = 2131099692;
  public static final int material_deep_teal_500 = 2131099693;
  public static final int primary_dark_material_dark = 2131099658;
  public static final int primary_dark_material_light = 2131099659;
  public static final int primary_material_dark = 2131099656;
  public static final int primary_material_light = 2131099657;
  /**
   * The default and disabled text entries interleave. Light primary, light secondary, dark primary
   * and dark secondary take consecutive values, so the dark and light values of one pair are two
   * apart.
   */
  public static final int primary_text_default_material_dark = 2131099686;
  public static final int primary_text_default_material_light = 2131099684;
  public static final int primary_text_disabled_material_dark = 2131099690;
  public static final int primary_text_disabled_material_light = 2131099688;
  public static final int ripple_material_dark = 2131099660;
  public static final int ripple_material_light = 2131099661;
  public static final int secondary_text_default_material_dark = 2131099687;
  public static final int secondary_text_default_material_light = 2131099685;
  public static final int secondary_text_disabled_material_dark = 2131099691;
  public static final int secondary_text_disabled_material_light = 2131099689;
  public static final int switch_thumb_normal_material_dark = 2131099666;
  public static final int switch_thumb_normal_material_light = 2131099667;
}
