/*
 * Parses a PlaceObject2 tag payload only to reach its clip actions. A flags byte says which
 * optional fields follow, and each present field is read and discarded in a fixed order so the
 * stream stays positioned. When clip actions are present, each event's action records are
 * collected into one SWFActionRecords, which getActionRecords exposes.
 */
package jp.co.elrerix.swf;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SWFPlaceObject2Tag extends SWFTag implements hasSWFActionRecord {
	/** テストフラグ */
	private int flags;

	/** アクションレコード */
	private SWFActionRecords actionRecords = new SWFActionRecords();

	/** テストフラグ */
	private static final int HAS_CLIP_ACTIONS	= 128;
	private static final int HAS_CLIP_DEPTH		= 64;
	private static final int HAS_NAME			= 32;
	private static final int HAS_RATIO			= 16;
	private static final int HAS_CXFORM			= 8;
	private static final int HAS_MATRIX			= 4;
	private static final int HAS_CHARACTER		= 2;

	/** ClipEventKeyPress (SWF 6 以降) */
	private static final long CLIP_EVENT_KEY_PRESS	= 0x20000;

	/**
	 * コンストラクタ
	 * @param code タグコード
	 * @param data タグ中のデータ
	 * @param ver SWFバージョン
	 * @throws SWFPlaceObject2TagException
	 * @throws SWFActionRecordException
	 * @throws SWFActionRecordsException
	 */
	public SWFPlaceObject2Tag(int code, byte[] data, int ver) throws SWFPlaceObject2TagException, SWFActionRecordException, SWFActionRecordsException {
		super(code, data);

		SWFInputStream swfstream =
			new SWFInputStream(new ByteArrayInputStream(data));

		try {
			try {
				flags = swfstream.readUI8();

				// depth
				swfstream.readUI16();

				if ((flags & HAS_CHARACTER) != 0) {
					// characterId
					swfstream.readUI16();
				}

				if ((flags & HAS_MATRIX) != 0)
					swfstream.readMatrix();

				if ((flags & HAS_CXFORM) != 0)
					swfstream.readCxform(false);

				if ((flags & HAS_RATIO) != 0) {
					// ratio
					swfstream.readUI16();
				}

				if ((flags & HAS_NAME) != 0) {
					// name
					swfstream.readString();
				}

				if ((flags & HAS_CLIP_DEPTH) != 0) {
					// clipDepth
					swfstream.readUI16();
				}

				// Event flags widen from 16 to 32 bits when the version is above 5, so a version 6
				// file reads UI32 here and for each event below.
				if ((flags & HAS_CLIP_ACTIONS) != 0) {
					// reserved
					swfstream.readUI16();
					// allEventFlags
					if (5 < ver) {
						swfstream.readUI32();
					} else {
						swfstream.readUI16();
					}

					while (true) {
						long clipEvent;
						if (5 < ver) {
							clipEvent = swfstream.readUI32();
						} else {
							clipEvent = swfstream.readUI16();
						}
						// An all-zero event value ends the list.
						if (0 == clipEvent) break;

						// actionRecordSize
						swfstream.readUI32();

						// The declared record size is not used, because readRecords parses the
						// actions directly. From version 6 on, the KeyPress bit 0x20000 adds a key
						// code byte before the actions.
						if (5 < ver && (clipEvent & CLIP_EVENT_KEY_PRESS) != 0) {
							// keyCode
							swfstream.readUI8();
						}

						actionRecords.readRecords(swfstream);
					}
				}
			} finally {
				swfstream.close();
			}
		} catch (IOException e) {
			// Any read failure, including a truncated payload, becomes
			// SWFPlaceObject2TagException, and the stream is closed first.
			throw new SWFPlaceObject2TagException();
		}
	}

	public SWFActionRecord[] getActionRecords() {
		return actionRecords.getActionRecords();
	}
}
