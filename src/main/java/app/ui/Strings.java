package app.ui;

// tooltips and messages of the video window, one per GUI language, as RegistrationDialog.decode reads them
public abstract class Strings {
	public static final String[] formatTooltips = {
		"zlb arogfz ra zlb xkcbr akhbg", // the format of the video file
		"cfn Frogfz cbo Vkcbrcfzbkg" }; // das Format der Videodatei
	public static final String[] autoscaleTooltips = {
		"ndfhb zlb aofgbn zr zlb sbvz ynyfh kgfmb nktbh", // scale the frames to the next usual image size
		"ckb Bkhcbo fya ckb sfbdlnzb ybehkdlb Bkhcmorbnnb nifhkbobsi" }; // die Bilder auf die naechste uebliche Bildgroesse skalieren
	public static final String[] unknownFormatMessages = {
		"ysisrws xkcbr arogfz, ynb rsb ra:j", // unknown video format, use one of:
		"ysebifsszbn Vkcbrarogfz, bohfyez nksc:h" }; // unbekanntes Videoformat, erlaubt sind:
	public static final String[] missingDirMessages = {
		"zlb arhcbo crbn srz bvknz:k", // the folder does not exist:
		"cbo Oocsbo bvknzkboz skdlz:i" }; // der Ordner existiert nicht:
}
