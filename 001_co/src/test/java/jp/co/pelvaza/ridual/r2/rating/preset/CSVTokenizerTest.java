/*
 * Checks how CSVTokenizer splits one line on commas. Empty columns, including a trailing one, come
 * back as empty strings, and an empty line has no columns. A quoted column keeps its commas, and
 * doubled quotes collapse to one.
 */
package jp.co.pelvaza.ridual.r2.rating.preset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class CSVTokenizerTest {

	/**
	 * Drains the tokenizer into a list in column order.
	 */
	private static List<String> tokens(String line) {
		CSVTokenizer st = new CSVTokenizer(line);
		List<String> list = new ArrayList<String>();
		while (st.hasMoreTokens()) list.add(st.nextToken());
		return list;
	}

	@Test
	void emptyColumnsComeBackEmpty() {
		assertEquals(List.of("", "", "a.B"), tokens(",,a.B"));
		// The trailing comma yields a final empty column.
		assertEquals(List.of("3", ""), tokens("3,"));
	}

	@Test
	void emptyLineHasNoColumns() {
		CSVTokenizer st = new CSVTokenizer("");
		assertFalse(st.hasMoreTokens());
		// Reading past the end throws NoSuchElementException.
		assertThrows(NoSuchElementException.class, st::nextToken);
	}

	@Test
	void quotedColumnKeepsCommaAndQuote() {
		// The input "a,""b""",c gives a,"b" and c.
		assertEquals(List.of("a,\"b\"", "c"), tokens("\"a,\"\"b\"\"\",c"));
	}
}
