/*
 * Static holder for scene nodes loaded through ObjectImporter from dataDir. loadAll fills each
 * sprite field from its numeric id and the matching resource name, loads the banner partway
 * through, and marks the bank loaded. loadBanner can also be called alone, and getBanner returns
 * the last loaded banner, or null before any load. spriteOffsets is a fixed table of x,y pairs.
 * The sprite fields stay null until loadAll runs, so readers must call it first.
 */
package com.jalrorel.sdk.android;

public class ResourceBank
{

/**
 * Ten x,y pairs, with x at index 2*i and y at 2*i+1: three at y 120 with x -120, 0 and 120; four
 * at y 0 with x -180, -60, 60 and 180; and three at y -120 matching the first row.
 */
public static final int[] spriteOffsets = new int[] {	
	-120,120,
	0,120,
	120,120,
	-180,0,
	-60,0,
	60,0,
	180,0,
	-120,-120,
	0,-120,
	120,-120
};


/**
 * Written only at the end of loadAll, so an exception partway through leaves it false.
 */
private static boolean loaded = false;
/**
 * Prefix passed to every load; changing it before loadAll or loadBanner redirects where all
 * objects are read from.
 */
public static String dataDir = "data/"; 
public static SceneNode sprite703;
public static SceneNode sprite705;
public static SceneNode sprite707;
public static SceneNode sprite706;
public static SceneNode sprite704;
public static SceneNode sprite708;
public static SceneNode sprite714;
public static SceneNode sprite709;
public static SceneNode sprite710;
public static SceneNode sprite711;
public static SceneNode sprite712;
public static SceneNode sprite713;
public static SceneNode sprite762;
public static SceneNode sprite744;
public static SceneNode sprite765;
public static SceneNode sprite759;
public static SceneNode sprite761;
public static SceneNode sprite760;
public static SceneNode sprite764;
public static SceneNode sprite763;
public static SceneNode sprite733;
public static SceneNode sprite735;
public static SceneNode sprite734;
public static SceneNode sprite767;
public static SceneNode sprite758;
public static SceneNode sprite749;
public static SceneNode sprite736;
public static SceneNode sprite743;
public static SceneNode sprite744b;
public static SceneNode sprite738;
public static SceneNode sprite740;
public static SceneNode sprite719;
public static SceneNode sprite720;
public static SceneNode sprite721;
public static SceneNode sprite722;
public static SceneNode sprite723;
public static SceneNode sprite731;
public static SceneNode sprite715;
public static SceneNode sprite716;
public static SceneNode sprite717;
public static SceneNode sprite718;
public static SceneNode sprite756;
public static SceneNode sprite769;
public static SceneNode sprite755;
public static SceneNode sprite754;
public static SceneNode sprite751;
public static SceneNode sprite770;
public static SceneNode sprite773;
public static SceneNode sprite750;
public static SceneNode sprite741;
public static SceneNode sprite724;
public static SceneNode sprite766;
public static SceneNode sprite725;
public static SceneNode sprite726;
public static SceneNode sprite728;
public static SceneNode sprite727;
public static SceneNode sprite729;
public static SceneNode sprite730;
public static SceneNode sprite742;
public static SceneNode sprite739;
public static SceneNode sprite745;
public static SceneNode sprite700;
public static SceneNode sprite768;
public static SceneNode sprite702;
public static SceneNode sprite701;
public static SceneNode sprite772;
public static SceneNode sprite757;
public static SceneNode sprite771;
private static SceneNode banner;
public static SceneNode sprite752;
public static SceneNode sprite753;
public static SceneNode sprite774;
/**
 * Pads the decimal id with leading zeros to at least three digits and prefixes "o"; for example, 7
 * gives "o007", 703 gives "o703" and 1234 gives "o1234".
 */
private static String resourcePath(int id){
	String resId = "" + id;
	while (resId.length() < 3){
		resId = "0" + resId;
	}
	return "o" +resId;
}

  public static void loadBanner(){
	// The literal "o210" is the same name resourcePath(210) would build.
	banner = ObjectImporter.loadObject(210, "o210", dataDir);
  }

public static void loadAll(){
  // Loads run one after another in this fixed order; an exception stops the rest and leaves later
  // fields as they were.
  sprite703 = ObjectImporter.loadObject(703, resourcePath(703), dataDir);
  sprite705 = ObjectImporter.loadObject(705, resourcePath(705), dataDir);
  sprite707 = ObjectImporter.loadObject(707, resourcePath(707), dataDir);
  sprite706 = ObjectImporter.loadObject(706, resourcePath(706), dataDir);
  sprite704 = ObjectImporter.loadObject(704, resourcePath(704), dataDir);
  sprite708 = ObjectImporter.loadObject(708, resourcePath(708), dataDir);
  sprite714 = ObjectImporter.loadObject(714, resourcePath(714), dataDir);
  sprite709 = ObjectImporter.loadObject(709, resourcePath(709), dataDir);
  sprite710 = ObjectImporter.loadObject(710, resourcePath(710), dataDir);
  sprite711 = ObjectImporter.loadObject(711, resourcePath(711), dataDir);
  sprite712 = ObjectImporter.loadObject(712, resourcePath(712), dataDir);
  sprite713 = ObjectImporter.loadObject(713, resourcePath(713), dataDir);
  sprite762 = ObjectImporter.loadObject(762, resourcePath(762), dataDir);
  sprite744 = ObjectImporter.loadObject(744, resourcePath(744), dataDir);
  sprite765 = ObjectImporter.loadObject(765, resourcePath(765), dataDir);
  sprite759 = ObjectImporter.loadObject(759, resourcePath(759), dataDir);
  sprite761 = ObjectImporter.loadObject(761, resourcePath(761), dataDir);
  sprite760 = ObjectImporter.loadObject(760, resourcePath(760), dataDir);
  sprite764 = ObjectImporter.loadObject(764, resourcePath(764), dataDir);
  sprite763 = ObjectImporter.loadObject(763, resourcePath(763), dataDir);
  sprite733 = ObjectImporter.loadObject(733, resourcePath(733), dataDir);
  sprite735 = ObjectImporter.loadObject(735, resourcePath(735), dataDir);
  sprite734 = ObjectImporter.loadObject(734, resourcePath(734), dataDir);
  sprite767 = ObjectImporter.loadObject(767, resourcePath(767), dataDir);
  sprite758 = ObjectImporter.loadObject(758, resourcePath(758), dataDir);
  sprite749 = ObjectImporter.loadObject(749, resourcePath(749), dataDir);
  sprite736 = ObjectImporter.loadObject(736, resourcePath(736), dataDir);
  sprite743 = ObjectImporter.loadObject(743, resourcePath(743), dataDir);
  // Loads id 744 a second time, with the same name as sprite744, through a separate call.
  sprite744b = ObjectImporter.loadObject(744, resourcePath(744), dataDir);
  sprite738 = ObjectImporter.loadObject(738, resourcePath(738), dataDir);
  sprite740 = ObjectImporter.loadObject(740, resourcePath(740), dataDir);
  sprite719 = ObjectImporter.loadObject(719, resourcePath(719), dataDir);
  sprite720 = ObjectImporter.loadObject(720, resourcePath(720), dataDir);
  sprite721 = ObjectImporter.loadObject(721, resourcePath(721), dataDir);
  sprite722 = ObjectImporter.loadObject(722, resourcePath(722), dataDir);
  sprite723 = ObjectImporter.loadObject(723, resourcePath(723), dataDir);
  sprite731 = ObjectImporter.loadObject(731, resourcePath(731), dataDir);
  sprite715 = ObjectImporter.loadObject(715, resourcePath(715), dataDir);
  sprite716 = ObjectImporter.loadObject(716, resourcePath(716), dataDir);
  sprite717 = ObjectImporter.loadObject(717, resourcePath(717), dataDir);
  sprite718 = ObjectImporter.loadObject(718, resourcePath(718), dataDir);
  sprite756 = ObjectImporter.loadObject(756, resourcePath(756), dataDir);
  sprite769 = ObjectImporter.loadObject(769, resourcePath(769), dataDir);
  sprite755 = ObjectImporter.loadObject(755, resourcePath(755), dataDir);
  sprite754 = ObjectImporter.loadObject(754, resourcePath(754), dataDir);
  sprite751 = ObjectImporter.loadObject(751, resourcePath(751), dataDir);
  sprite770 = ObjectImporter.loadObject(770, resourcePath(770), dataDir);
  sprite773 = ObjectImporter.loadObject(773, resourcePath(773), dataDir);
  sprite750 = ObjectImporter.loadObject(750, resourcePath(750), dataDir);
  sprite741 = ObjectImporter.loadObject(741, resourcePath(741), dataDir);
  sprite724 = ObjectImporter.loadObject(724, resourcePath(724), dataDir);
  sprite766 = ObjectImporter.loadObject(766, resourcePath(766), dataDir);
  sprite725 = ObjectImporter.loadObject(725, resourcePath(725), dataDir);
  sprite726 = ObjectImporter.loadObject(726, resourcePath(726), dataDir);
  sprite728 = ObjectImporter.loadObject(728, resourcePath(728), dataDir);
  sprite727 = ObjectImporter.loadObject(727, resourcePath(727), dataDir);
  sprite729 = ObjectImporter.loadObject(729, resourcePath(729), dataDir);
  sprite730 = ObjectImporter.loadObject(730, resourcePath(730), dataDir);
  sprite742 = ObjectImporter.loadObject(742, resourcePath(742), dataDir);
  sprite739 = ObjectImporter.loadObject(739, resourcePath(739), dataDir);
  sprite745 = ObjectImporter.loadObject(745, resourcePath(745), dataDir);
  sprite700 = ObjectImporter.loadObject(700, resourcePath(700), dataDir);
  sprite768 = ObjectImporter.loadObject(768, resourcePath(768), dataDir);
  sprite702 = ObjectImporter.loadObject(702, resourcePath(702), dataDir);
  sprite701 = ObjectImporter.loadObject(701, resourcePath(701), dataDir);
  sprite772 = ObjectImporter.loadObject(772, resourcePath(772), dataDir);
  sprite757 = ObjectImporter.loadObject(757, resourcePath(757), dataDir);
  sprite771 = ObjectImporter.loadObject(771, resourcePath(771), dataDir);
  // The banner loads between sprite771 and sprite752, so a failure here also leaves the last three
  // sprites unloaded.
  loadBanner();  

  sprite752 = ObjectImporter.loadObject(752, resourcePath(752), dataDir);
  sprite753 = ObjectImporter.loadObject(753, resourcePath(753), dataDir);
  // The literal "o774" equals resourcePath(774).
  sprite774 = ObjectImporter.loadObject(774,"o774",dataDir);	
  loaded = true;
}
/**
 * Returns banner sprite
 * @return
 */
public static SceneNode getBanner(){
	return banner;	
}

}
