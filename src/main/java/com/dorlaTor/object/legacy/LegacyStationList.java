/*
 * Builds a fixed, in-memory table of stations and answers simple yes/no questions about them by
 * request code. The constructor fills one list, in source order, with a station object per entry:
 * a display name, a pair of float coordinates, a string of one or more route names joined by the
 * platform line separator, a request code and two boolean flags. isEastWestEnabled and
 * isNorthSouthEnabled both go through the private getStationForCode. That method does a trimmed,
 * case-insensitive linear scan and returns the first match, or null. They then return the matching
 * station's flag, or false when no code matches. showDepartArrivals doesn't use the table at all;
 * getStations exposes the list itself.
 */
package com.dorlaTor.object.legacy;

import java.util.ArrayList;

public class LegacyStationList {

	/**
	 * Read from the system property once per instance, so the joined route strings below hold "\n"
	 * on some platforms and "\r\n" on others. Any code splitting them must split on the same
	 * separator. Instance field initializers run before the constructor body, so this is already
	 * set when the entries are built.
	 */
	private String newline = System.getProperty("line.separator");
	/**
	 * The only state the lookups read. It is filled once in the constructor and never replaced, so
	 * entry order here is the order getStationForCode searches in.
	 */
	private ArrayList<LegacyStationObject> stations;

    /**
     * Adds 156 entries, one per line, with no de-duplication or validation. The coordinates are
     * float literals, so each value is kept to about seven significant digits. For example,
     * 53.336536f is stored as the nearest float rather than the exact decimal.
     */
    public LegacyStationList() {
    	stations = new ArrayList<LegacyStationObject>();
		// Argument layout used by every entry: display name, first coordinate, second coordinate,
		// route string, request code, then two booleans. In every entry the first coordinate is
		// positive and the second is negative.
		stations.add( new LegacyStationObject("Adamstown", 53.336536f, -6.469831f,"DubKil",  "ADMTN", false, false) );
		stations.add( new LegacyStationObject("Ardrahan", 53.160000f, -8.810005f, "LimGal", "ARHAN",false, false) );
		// Two routes are stored as one string with the separator between them. On a platform whose
		// separator is "\n", this value is "DubRoss\nDubGor".
		stations.add( new LegacyStationObject("Arklow", 52.793640f, -6.160326f, "DubRoss"+newline+"DubGor",  "ARKLW", true, false) );
		stations.add( new LegacyStationObject("Ashtown", 53.375520f, -6.333275f, "DubLong"+newline+"DubDunboy",  "ASHTN", true, true) );
		// Three route names give two separators in the stored string, so splitting on newline
		// yields three parts.
		stations.add( new LegacyStationObject("Athenry", 53.300762f, -8.748357f, "DubGal"+newline+"LimGal"+newline+"GalAth", "ATHRY", false, false) );
		stations.add( new LegacyStationObject("Athlone", 53.427277f, -7.936474f, "DubGal"+newline+"DubBall","ATLNE",  false, false) );
		stations.add( new LegacyStationObject("Athy", 52.992718f, -6.977155f, "DubWat", "ATHY",  false, false) );
		stations.add( new LegacyStationObject("Attymon", 53.320850f, -8.607488f, "DubGal","ATMON",  false, false) );
		stations.add( new LegacyStationObject("Bagnelstown", 52.699090f, -6.952538f,"DubWat","BAGNELSTOWN", false, false) );
		stations.add( new LegacyStationObject("Balbriggan", 53.614304f, -6.184273f, "DubDun","BBRGN",  true, false) );
		stations.add( new LegacyStationObject("Ballina", 54.108555f, -9.160645f,"DubBall", "BALNA", false, false) );
		stations.add( new LegacyStationObject("Ballinasloe", 53.337128f, -8.241634f,"DubGal", "BSLOE", false, false) );
		stations.add( new LegacyStationObject("Ballybrophy", 52.899326f, -7.601938f, "DubCor"+newline+"DubLim"+newline+"LimNen","BBRHY", false, false) );
		stations.add( new LegacyStationObject("Ballycullane", 52.283240f, -6.841736f,"WatRoss", "BALLYCULLANE", false, false) );
		stations.add( new LegacyStationObject("Ballyhaunis", 53.761460f, -8.758678f,"DubBall", "BYHNS",  false, false) );
		stations.add( new LegacyStationObject("Ballymote", 54.088333f, -8.520713f,"DubSli", "BMOTE", true, true) );
		stations.add( new LegacyStationObject("Banteer", 52.128693f, -8.898582f,"DubTral",  "BTEER",  false, false) );
		stations.add( new LegacyStationObject("Bayside", 53.391495f, -6.136937f,"DART", "BYSDE",true, false) );
		stations.add( new LegacyStationObject("Belfast Central", 54.595715f, -5.917929f,"DubBel", "BFSTC", true, false));
		stations.add( new LegacyStationObject("Birdhill", 52.765903f, -8.442435f, "LimNen","BHILL",  false, false) );
		stations.add( new LegacyStationObject("Blackrock", 53.302773f, -6.179094f,"DART"+newline+"DubGor", "BROCK", true, false) );
		stations.add( new LegacyStationObject("Booterstown", 53.310280f, -6.195812f, "DART","BTSTN",  true, false) );
		stations.add( new LegacyStationObject("Boyle", 53.968033f, -8.303969f,"DubSli", "BOYLE",  true, true) );
		stations.add( new LegacyStationObject("Bray", 53.204240f, -6.100653f,"DART"+newline+"DubGor"+newline+"DubDun"+newline+"DubRoss","BRAY", true, false) );
		stations.add( new LegacyStationObject("Bridgetown", 52.230663f, -6.548882f,"WatRoss", "BRGTN",  false, false) );
		stations.add( new LegacyStationObject("Broombridge", 53.372658f, -6.299114f, "DubLong"+newline+"DubDunboy","BBRDG",  true, true) );
		stations.add( new LegacyStationObject("Cahir", 52.378350f, -7.922430f,"LimWat", "CAHIR",  false, false) );
		stations.add( new LegacyStationObject("Campile", 52.285590f, -6.939540f,"WatRoss", "CPILE", false,  false) );
		stations.add( new LegacyStationObject("Carlow", 52.840786f, -6.922621f, "DubWat","CRLOW",  false, false) );
		stations.add( new LegacyStationObject("Carrick-on-Shannon", 53.938408f,-8.106966f,"DubSli", "CKOSH", true, true) );
		stations.add( new LegacyStationObject("Carrick-on-Suir", 52.349026f, -7.403498f,"LimWat", "CKOSR", false, false) );
		stations.add( new LegacyStationObject("Carrigaloe", 51.868810f, -8.324547f, "MallCob","CGLOE", false, false) );
		stations.add( new LegacyStationObject("Carrigtwohill", 51.916530f, -8.261847f,"CorMid",  "CGTWL", false, false) );
		stations.add( new LegacyStationObject("Castlebar", 53.847970f, -9.286709f, "DubBall", "CLBAR",  false, false) );
		stations.add( new LegacyStationObject("Castleconnell", 52.712482f, -8.499126f, "LimNen","CCONL",  false, false) );
		stations.add( new LegacyStationObject("Castleknock", 53.381557f, -6.370997f,"DubLong",  "CNOCK", true, true) );
		stations.add( new LegacyStationObject("Castlerea", 53.761780f, -8.485222f,"DubBall", "CSREA",  false, false) );
		stations.add( new LegacyStationObject("Charleville", 52.346980f, -8.653536f,"DubCor"+newline+"DubTral","CVILL",  false, false) );
		stations.add( new LegacyStationObject("Cherry Orchard", 53.334972f, -6.364603f,"DubKil", "CHORC",  false, false) );
		stations.add( new LegacyStationObject("Clara", 53.339996f, -7.615800f,"DubGal"+newline+"DubBall", "CLARA",  false, false) );
		stations.add( new LegacyStationObject("Claremorris", 53.720684f, -8.999519f,"DubBall", "CLMRS", false,  false) );
		stations.add( new LegacyStationObject("Clondalkin", 53.332767f, -6.394558f, "DubKil", "CLDKN",  false, false) );
		// The request code here doesn't follow the display name's letters. Lookups match only on
		// the code, so callers must send "GRGRD" to reach this entry.
		stations.add( new LegacyStationObject("Clongriffin", 53.403200f, -6.148782f,"DART"+newline+"DubDun","GRGRD", true, false) );
		stations.add( new LegacyStationObject("Clonmel", 52.361553f, -7.699785f, "LimWat","CLMEL",  false, false) );
		stations.add( new LegacyStationObject("Clonsilla", 53.383000f, -6.423000f,"DubLong"+newline+"DubDunboy", "CLSLA", true, true) );
		stations.add( new LegacyStationObject("Clontarf Road", 53.362896f, -6.227767f,"DART", "CTARF",true, false) );
		stations.add( new LegacyStationObject("Cloughjordan", 52.937542f, -8.023582f,"LimNen", "CJRDN",  false, false) );
		stations.add( new LegacyStationObject("Cobh", 51.849140f, -8.300042f,"MallCob", "COBH",  false, false) );
		// This code is also given to Glounthaune further down. Because getStationForCode stops at
		// the first match in list order, a request for "GHANE" always resolves to this entry, and
		// its flags are the ones returned.
		stations.add( new LegacyStationObject("Cobh Junction", 51.912033f, -8.326178f,"MallCob", "GHANE",   false, false) );
		stations.add( new LegacyStationObject("Collooney", 54.187756f, -8.495264f,"DubSli", "COLNY", true, true) );
		stations.add( new LegacyStationObject("Coolmine", 53.377464f, -6.392519f,"DubLong", "CMINE", true, true) );
		// This code is stored in mixed case. Matching is case-insensitive, so "CORK", "cork" and
		// "Cork" all find this entry.
		stations.add( new LegacyStationObject("Cork", 51.901140f, -8.458443f,"DubCor"+newline+"CorMid"+newline+"MallCob", "Cork",  false, false) );
		// The longest route string in the table: eight names joined with seven separators.
		stations.add( new LegacyStationObject("Connolly", 53.351360f, -6.250067f,"DART"+newline+"DubBel"+newline+"DubSli"+newline+"DubRoss"+newline+"DubGor"+newline+"DubDun"+newline+"DubLong"+newline+"DubDunboy", "CNLLY", true, false ) );
		stations.add( new LegacyStationObject("Craughwell", 53.233370f, -8.741598f,"LimGal", "CRGHW",  false, false) );
		stations.add( new LegacyStationObject("Dalkey", 53.275764f, -6.103511f,"DART", "DLKEY",  true, false) );
		stations.add( new LegacyStationObject("Docklands", 53.350952f, -6.238739f,"DubLong"+newline+"DubDunboy", "DCKLS", true, true) );
		stations.add( new LegacyStationObject("Donabate", 53.486040f, -6.152369f,"DubDun", "DBATE",  true, false) );
		stations.add( new LegacyStationObject("Drogheda", 53.712234f, -6.336892f,"DubDun"+newline+"DubBel", "DGHDA",  true, false) );
		stations.add( new LegacyStationObject("Dromod", 53.860600f, -7.916365f,"DubSli", "DRMOD", true, true) );
		stations.add( new LegacyStationObject("Drumcondra", 53.363403f, -6.258309f,"DubLong",  "DCDRA",  true, true) );
		stations.add( new LegacyStationObject("Dun Laoghaire", 53.294823f, -6.134984f,"DART"+newline+"DubGor"+newline+"DubRoss"+newline+"DubLong", "DLERY",  true, false) );
		stations.add( new LegacyStationObject("Dunboyne", 53.417450f, -6.464740f,"DubDunboy", "DBYNE", true, true) );
		stations.add( new LegacyStationObject("Dundalk", 54.001083f, -6.412250f,"DubDun"+newline+"DubBel", "DDALK", true, false) );
		stations.add( new LegacyStationObject("Edgeworthstown", 53.690044f, -7.604538f,"DubLong"+newline+"DubSli", "ETOWN",  true, true) );
		stations.add( new LegacyStationObject("Enfield", 53.416695f, -6.835942f,"DubLong"+newline+"DubSli", "ENFLD", true, true) );
		stations.add( new LegacyStationObject("Ennis", 52.840008f, -8.975813f,"LimEnn"+newline+"LimGal", "ENNIS", false, false) );
		stations.add( new LegacyStationObject("Enniscorthy", 52.504463f, -6.565824f,"DubRoss", "ECRTY", true, false) );
		stations.add( new LegacyStationObject("Farranfore", 52.173183f, -9.551818f,"DubTral", "FFORE", false, false) );
		stations.add( new LegacyStationObject("Fota", 51.896336f, -8.318040f,"MallCob", "FOTA",  false, false) );
		stations.add( new LegacyStationObject("Foxford", 53.982500f, -9.135929f,"DubBall", "FXFRD",  false, false) );
		stations.add( new LegacyStationObject("Galway", 53.273483f, -9.047726f,"DubGal"+newline+"LimGal"+newline+"GalAth", "GALWY",  false, false) );
		stations.add( new LegacyStationObject("Glenageary", 53.281490f, -6.123955f,"DART", "GLGRY",  true, false) );
		// Listed after the other "GHANE" entry, so code lookups never reach it. It can still be
		// found by walking getStations.
		stations.add( new LegacyStationObject("Glounthaune", 51.911697f, -8.326153f,"MallCob"+newline+"CorMid", "GHANE",  false, false) );
		stations.add( new LegacyStationObject("Gorey", 52.671900f, -6.292225f,"DubGor"+newline+"DubRoss", "GOREY",  true, false) );
		stations.add( new LegacyStationObject("Gormanston", 53.637370f, -6.217479f,"DubDun", "GSTON", true, false) );
		stations.add( new LegacyStationObject("Gort", 53.066414f, -8.816657f,"LimGal", "GORT",  false, false) );
		stations.add( new LegacyStationObject("Grand Canal Dock", 53.339638f, -6.238078f,"DART", "GCDK", true, false) );
		stations.add( new LegacyStationObject("Greystones", 53.143880f, -6.061109f,"DART"+newline+"DubGor"+newline+"DubRoss", "GSTNS", true, false) );
		stations.add( new LegacyStationObject("Hansfield", 53.386930f, -6.441598f,"DubDunboy", "HAFLD",  true, true) );
		stations.add( new LegacyStationObject("Harmonstown", 53.378555f, -6.192266f,"DART", "HTOWN", true, false) );
		stations.add( new LegacyStationObject("Hazelhatch", 53.317562f, -6.516960f,"DubGal"+newline+"DubKil", "HZLCH", false, false) );
		// Seven routes are joined here. This station's code is also the single one singled out by
		// showDepartArrivals, which compares against the literal rather than this entry.
		stations.add( new LegacyStationObject("Heuston", 53.346600f, -6.292235f,"DubGal"+newline+"DubCor"+newline+"DubKil"+newline+"DubWat"+newline+"DubLim"+newline+"DubBall"+newline+"DubTral", "HSTON",  false, false) );
		// Another mixed-case code; case-insensitive matching makes "HOWTH" find it.
		stations.add( new LegacyStationObject("Howth", 53.388935f, -6.074969f,"DART", "Howth", true, false) );
		stations.add( new LegacyStationObject("Howth Junction", 53.391197f, -6.156142f,"DART"+newline+"DubDun", "HWTHJ", true, false) );
		stations.add( new LegacyStationObject("Kilbarrack", 53.387455f, -6.161517f,"DART", "KBRCK", true, false) );
		stations.add( new LegacyStationObject("Kilcock", 53.399006f, -6.668940f,"DubLong"+newline+"DubSli", "KCOCK", true, true) );
		stations.add( new LegacyStationObject("Kilcoole", 53.106567f, -6.042185f,"DubGor"+newline+"DubRoss", "KCOOL", true, false) );
		stations.add( new LegacyStationObject("Kildare", 53.163017f, -6.908172f,"DubGal"+newline+"DubCor"+newline+"DubKil"+newline+"DubWat"+newline+"DubLim"+newline+"DubBall", "KDARE",  false, false) );
		stations.add( new LegacyStationObject("Kilkenny", 52.655792f, -7.245272f,"DubWat", "KKNNY",  false, false) );
		stations.add( new LegacyStationObject("Killarney", 52.060112f, -9.502129f,"DubTral", "KLRNY",  false, false) );
		stations.add( new LegacyStationObject("Killester", 53.372883f, -6.204158f,"DART", "KLSTR",  true, false) );
		stations.add( new LegacyStationObject("Killiney", 53.256390f, -6.113291f,"DART", "KILNY",  true, false) );
		stations.add( new LegacyStationObject("Lansdowne Rd", 53.334030f, -6.229130f,"DART"+newline+"DubDun"+newline+"DubLong", "LDWNE",  true, false) );
		stations.add( new LegacyStationObject("Laytown", 53.679928f, -6.242026f,"DubDun",  "LTOWN", true, false) );
		stations.add( new LegacyStationObject("Leixlip (Confey)", 53.374306f, -6.485295f,"DubLong", "LXCON",  true, true) );
		stations.add( new LegacyStationObject("Leixlip (Louisa Bridge)", 53.369730f, -6.506891f,"DubLong", "LXLSA",  true, true) );
		stations.add( new LegacyStationObject("Limerick", 52.659996f, -8.625022f,"LimWat"+newline+"DubLim"+newline+"LimEnn"+newline+"LimGal"+newline+"LimNen", "LMRCK", false, false) );
		stations.add( new LegacyStationObject("Limerick Junction", 52.497063f, -8.202755f,"DubCor"+newline+"DubTral"+newline+"LimWat",  "LMRKJ", false, false) );
		stations.add( new LegacyStationObject("Lisburn", 54.514748f, -6.046693f,"DubBel", "LBURN", true, false) );
		stations.add( new LegacyStationObject("Little Island", 51.907580f, -8.355210f,"CorMid"+newline+"MallCob", "LSLND",  false, false) );
		stations.add( new LegacyStationObject("Longford", 53.724530f, -7.794803f,"DubLong"+newline+"DubSli", "LFORD",  true, true) );
		stations.add( new LegacyStationObject("Lurgan", 54.467087f, -6.337960f,"DubBel", "LURGN", true, false) );
		stations.add( new LegacyStationObject("M3 Parkway", 53.434696f, -6.469107f,"DubDunboy", "M3WAY",  true, true) );
		stations.add( new LegacyStationObject("Malahide", 53.450844f, -6.156433f,"DART"+newline+"DubDun", "MHIDE", true, false) );
		stations.add( new LegacyStationObject("Mallow", 52.139990f, -8.655383f,"DubCor"+newline+"DubTral"+newline+"MallCob", "MLLOW",  false, false) );
		stations.add( new LegacyStationObject("Manulla Junction", 53.827920f, -9.192579f,"DubBall", "MNLAJ",  false, false) );
		stations.add( new LegacyStationObject("Maynooth", 53.378320f, -6.589271f,"DubLong"+newline+"DubSli", "MYNTH", true, true) );
		stations.add( new LegacyStationObject("Midleton", 51.936646f, -8.173828f,"CorMid",  "MDLTN", false, false) );
		stations.add( new LegacyStationObject("Millstreet", 52.078575f, -9.069993f,"DubTral", "MLSRT",  false, false) );
		stations.add( new LegacyStationObject("Monasterevin", 53.145325f, -7.064092f,"DubGal"+newline+"DubLim", "MONVN", false, false) );
		// The coordinates here are identical to the Bagnelstown entry. Anything that keys on
		// position would treat the two as one place, while code lookups tell them apart by
		// "BAGNELSTOWN" and "MNEBG".
		stations.add( new LegacyStationObject("Muine Bheag (Bagenalstown)", 52.699090f, -6.952538f,"DubWat", "MNEBG", false, false) );
		stations.add( new LegacyStationObject("Mullingar", 53.522860f, -7.346557f,"DubLong"+newline+"DubSli", "MLGAR", true, true) );
		stations.add( new LegacyStationObject("Navan Road Parkway", 53.377500f, -6.346389f,"DubLong", "PHNPK", true, true) );
		stations.add( new LegacyStationObject("Nenagh", 52.860474f, -8.194572f,"LimNen", "NNAGH", false, false) );
		stations.add( new LegacyStationObject("Newbridge", 53.185898f, -6.808297f,"DubLim"+newline+"DubWat"+newline+"DubGal"+newline+"DubKil"+newline+"DubBall", "NBRGE",  false, false) );
		stations.add( new LegacyStationObject("Newry", 54.189530f, -6.361177f,"DubBel", "NEWRY", true, false) );
		stations.add( new LegacyStationObject("Oranmore", 53.275100f, -8.947920f,"DubGal"+newline+"LimGal"+newline+"GalAth", "ORNMR", false, false) );
		stations.add( new LegacyStationObject("Pearse", 53.343433f, -6.249177f,"DART"+newline+"DubRoss"+newline+"DubGor"+newline+"DubDun"+newline+"DubLong", "PERSE", true, false) );
		// Shares both its code and its coordinates with Cherry Orchard, which sits earlier in the
		// list. A lookup for "CHORC" therefore always returns Cherry Orchard, and this entry's
		// flags are never consulted by the code-based methods.
		stations.add( new LegacyStationObject("Park West", 53.334972f, -6.364603f,"DubKil", "CHORC",  false, false) );
		stations.add( new LegacyStationObject("Portadown", 54.425000f, -6.446000f,"DubBel", "PDOWN",  true, false) );
		stations.add( new LegacyStationObject("Portarlington", 53.146366f, -7.182058f,"DubCor"+newline+"DubGal"+newline+"DubBall"+newline+"DubLim", "PTRTN",  false, false) );
		stations.add( new LegacyStationObject("Portlaoise", 53.036884f, -7.301283f,"DubTral"+newline+"DubCor"+newline+"DubLim", "PTLSE",  false, false) );
		stations.add( new LegacyStationObject("Portmarnock", 53.417377f, -6.151056f,"DART"+newline+"DubDun", "PMNCK",  true, false) );
		stations.add( new LegacyStationObject("Raheny", 53.381485f, -6.177020f,"DART", "RAHNY", true, false) );
		stations.add( new LegacyStationObject("Rathdrum", 52.929947f, -6.226713f, "DubRoss"+newline+"DubGor", "RDRUM",  true, false) );
		stations.add( new LegacyStationObject("Rathmore", 52.085590f, -9.216339f,"DubTral", "RMORE",  false, false) );
		stations.add( new LegacyStationObject("Roscommon", 53.623760f, -8.196345f,"DubBall", "RSCMN",  false, false) );
		stations.add( new LegacyStationObject("Roscrea", 52.960610f, -7.794471f,"LimNen",  "RCREA",  false, false) );
		stations.add( new LegacyStationObject("Rosslare Europort", 52.252426f, -6.336163f,"DubRoss", "RLEPT",  true, false) );
		stations.add( new LegacyStationObject("Rosslare Strand", 52.272156f, -6.392376f,"DubRoss", "RLSTD",  true, false) );
		stations.add( new LegacyStationObject("Rush & Lusk", 53.519722f, -6.144135f,"DubDun", "RLUSK", true, false) );
		stations.add( new LegacyStationObject("Rushbrooke", 51.849865f, -8.322710f,"MallCob", "RBROK",  false, false) );
		stations.add( new LegacyStationObject("Sallins", 53.246887f, -6.664884f,"DubGal"+newline+"DubKil", "SALNS",  false, false) );
		stations.add( new LegacyStationObject("Salthill & Monkstown", 53.295330f, -6.152204f,"DART", "SHILL",  true, false) );
		stations.add( new LegacyStationObject("Sandycove", 53.287346f, -6.127061f,"DART", "SCOVE",  true, false) );
		stations.add( new LegacyStationObject("Sandymount", 53.327953f, -6.220921f,"DART", "SMONT",  true, false) );
		stations.add( new LegacyStationObject("Seapoint", 53.299454f, -6.166109f,"DART", "SEAPT",  true, false) );
		stations.add( new LegacyStationObject("Shankill", 53.236618f, -6.117035f,"DART", "SKILL",  true, false) );
		stations.add( new LegacyStationObject("Sixmilebridge", 52.737630f, -8.784406f,"LimGal"+newline+"LimEnn", "SXMBR",  false, false) );
		stations.add( new LegacyStationObject("Skerries", 53.573900f, -6.119757f,"DubDun", "SKRES",  true, false) );
		stations.add( new LegacyStationObject("Sligo", 54.272167f, -8.482114f, "DubSli", "SLIGO", true, true) );
		stations.add( new LegacyStationObject("Sutton", 53.391980f, -6.116406f,"DART", "SUTTN",  true, false) );
		stations.add( new LegacyStationObject("Sydney Parade", 53.320790f, -6.211354f,"DART", "SIDNY",  true, false) );
		stations.add( new LegacyStationObject("Tara Street", 53.347230f, -6.254638f,"DART"+newline+"DubRoss"+newline+"DubGor"+newline+"DubDun"+newline+"DubLong", "TARA", true, false ) );
		stations.add( new LegacyStationObject("Templemore", 52.787933f, -7.822330f,"DubLim",  "TPMOR",  false, false) );
		stations.add( new LegacyStationObject("Thomastown", 52.522877f, -7.149441f,"DubWat", "THTWN",  false, false) );
		stations.add( new LegacyStationObject("Thurles", 52.676586f, -7.822441f,"DubCor"+newline+"DubTral"+newline+"DubLim", "THRLS",  false, false) );
		stations.add( new LegacyStationObject("Tipperary", 52.469856f, -8.161530f,"LimWat", "TIPRY",  false, false) );
		stations.add( new LegacyStationObject("Tralee", 52.271023f, -9.699168f,"DubTral", "TRLEE",  false, false) );
		stations.add( new LegacyStationObject("Tullamore", 53.270140f, -7.499886f,"DubGal"+newline+"DubBall", "TMORE",  false, false) );
		stations.add( new LegacyStationObject("Waterford", 52.266550f, -7.118255f,"DubWat"+newline+"WatRoss"+newline+"LimWat", "WFORD",  false, false) );
		stations.add( new LegacyStationObject("Wellington Bridge", 52.268166f, -6.753195f,"WatRoss", "WBDGE",  false, false) );
		stations.add( new LegacyStationObject("Westport", 53.794720f, -9.507208f, "DubBall", "WPORT",  false, false) );
		stations.add( new LegacyStationObject("Wexford", 52.343075f, -6.464038f,"DubRoss", "WXFRD", true, false) );
		stations.add( new LegacyStationObject("Wicklow", 52.988285f, -6.053724f,"DubGor"+newline+"DubRoss", "WLOW", true, false) );
		stations.add( new LegacyStationObject("Woodlawn", 53.343150f, -8.472895f,"DubGal", "WLAWN", false, false) );
	}

	/**
	 * Returns the internal list itself, not a copy. Entries a caller adds, removes or reorders
	 * through this reference change what the lookup methods find, and in which order.
	 */
	public ArrayList<LegacyStationObject> getStations() {
		return stations;
	}

	/**
	 * Decides purely by comparing against a fixed code and never consults the station list, so it
	 * answers the same even if that code were removed from the table.
	 */
	public boolean showDepartArrivals(String requestStation) {
		// Calling equalsIgnoreCase on the literal makes a null argument return false instead of
		// throwing. Unlike the lookup below, this doesn't trim, so "hston" gives true but " HSTON"
		// gives false.
		return "HSTON".equalsIgnoreCase(requestStation);
	}

	/**
	 * Returns the matched station's east-west flag. An unknown code gives false, the same answer
	 * as a station whose flag is off, so callers can't tell the two cases apart.
	 */
	public boolean isEastWestEnabled(String requestStation) {
		// Throws NullPointerException for a null code, because getStationForCode trims its
		// argument before comparing.
		LegacyStationObject station = getStationForCode(requestStation);
		if (station != null) {
			return station.getEWEnabled();
		}
		// Reached only when no entry's request code matches after trimming and ignoring case.
		return false;
	}

	/**
	 * Mirrors isEastWestEnabled but reads the north-south flag. It gets the same null handling,
	 * the same false for unknown codes, and the same first-match rule for duplicate codes.
	 */
	public boolean isNorthSouthEnabled(String requestStation) {
		LegacyStationObject station = getStationForCode(requestStation);
		if (station != null) {
			return station.getNSEnabled();
		}
		return false;
	}
	
	/**
	 * Searches in list order and returns the first station whose request code equals the trimmed
	 * request, ignoring case. For example, "  admtn " is trimmed to "admtn" and matches
	 * Adamstown's "ADMTN". A null reqCode fails on the trim call.
	 */
	private LegacyStationObject getStationForCode(String reqCode) {
		// A linear scan over all 156 entries on every call; nothing is indexed or cached, so
		// lookup cost grows with the list.
		for (LegacyStationObject station : stations) {
			// The request is trimmed, but the stored code is not. A stored code with surrounding
			// spaces could never match. Trimming inside the loop repeats the same work for each
			// entry without changing the result.
			if (reqCode.trim().equalsIgnoreCase(station.getRequestCode())) {
				return station;
			}
		}
		// Null signals "no such code"; both public flag methods turn it into false rather than
		// passing it on.
		return null;
	}
}
