/*
 * Builds typed tag objects from raw tag codes and payloads and keeps them in arrival order. add
 * picks a class per tag code and falls back to a plain SWFTag for unknown codes; getTags returns
 * them as an array in the same order.
 */
package jp.co.elrerix.swf;

import java.util.Vector;

class SWFTags {
	private Vector tags = new Vector();

	/** SWF ver. */
	private int ver;

	public SWFTags(int ver) {
		this.ver = ver;
	}

	public void add(int id, byte[] data)
			throws SWFButtonTagException, SWFActionTagException,
				SWFPlaceObject2TagException, SWFButton2TagException,
				SWFButtonRecordsException, SWFActionRecordsException,
				SWFActionRecordException, SWFSpriteTagException, SWFBodyException,
				SWFExportAssetsTagException, SWFImportAssetsTagException {
		SWFTag tag;
		switch (id) {
		case 7:		// DefineButton
			tag = new SWFDefineButtonTag(id, data);
			break;
		case 12:	// DoAction
			tag = new SWFActionTag(id, data);
			break;
		case 26:	// PlaceObject2
			// PlaceObject2 and DefineSprite, whose PlaceObject2 tags it reaches, are given the version.
			tag = new SWFPlaceObject2Tag(id, data, ver);
			break;
		case 34:	// DefineButton2
			tag = new SWFDefineButton2Tag(id, data);
			break;
		case 39:	// DefineSprite
			tag = new SWFDefineSpriteTag(id, data, ver);
			break;
		case 56:	// ExportAssets
			tag = new SWFExportAssetsTag(id, data);
			break;
		case 57:	// ImportAssets
			tag = new SWFImportAssetsTag(id, data);
			break;
		default:
			tag = new SWFTag(id, data);
			break;
		}
		// A constructor exception propagates before this line, so a failed tag is never stored.
		tags.add(tag);
	}

	public SWFTag[] getTags() {
		return (SWFTag[])tags.toArray(new SWFTag[0]);
	}
}
