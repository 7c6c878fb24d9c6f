package jp.co.elrerix.swf;

import java.io.IOException;
import java.util.Vector;

/**
 * Ordered list of action records; each readRecords call appends the records it reads up to the
 * end action (code 0).
 */
class SWFActionRecords {

	/** ActionGetURL */
	private static final int GET_URL = 0x83;

	/** ActionPush */
	private static final int PUSH = 0x96;

	public SWFActionRecords() {
	}

	/**
	 * A code of 0x80 or above is followed by a 16-bit length and that many parameter bytes.
	 */
	public void readRecords(SWFInputStream in)
			throws SWFActionRecordsException, SWFActionRecordException {
		try {
			while (true) {
				// Read as an unsigned byte, so codes from 0x80 up compare correctly against 0x80
				// below.
				int code = in.readUI8();
				// The end action is consumed and ends the list.
				if (code == 0) break;
				// Stays null for codes below 0x80; those carry no length and no parameter bytes.
				byte[] data = null;
				if (0x80 <= code) {
					// A zero length gives an empty array, not null.
					data = new byte[in.readUI16()];
					for (int i = 0; i < data.length; i++)
						data[i] = (byte)in.readUI8();
				}
				// Codes with no subclass here are kept as plain records, so the list still holds
				// every action in order.
				switch (code) {
				case GET_URL:
					records.add(new SWFGetURLAction(code, data));
					break;
				case PUSH:
					records.add(new SWFPushAction(code, data));
					break;
				default:
					records.add(new SWFActionRecord(code, data));
					break;
				}
			}
		} catch (IOException e) {
			// Records added before the failure stay in the list.
			throw new SWFActionRecordsException();
		}
	}

	/**
	 * Returns the records in the order they were read.
	 */
	public SWFActionRecord[] getActionRecords() {
		// A new array each call; later readRecords calls do not change an array already returned.
		return (SWFActionRecord[])records.toArray(new SWFActionRecord[0]);
	}

	private Vector records = new Vector();
}
