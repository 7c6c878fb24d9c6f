package jp.co.pelvaza.ridual.r2.common.uri;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import jp.co.pelvaza.ridual.r2.common.pattern.Patterns;

/**
 * java.net.URI に関するユーティリティクラスです。
 * このクラスのインスタンスは、はじめから存在します
 * 
 *
 */
class DefaultURIOperator implements URIOperator {

	private static final char SLASH = '/';
	private static final char DOT = '.';
	private static final String EMPTY = "";

	
	private URI newURI(String url) throws URISyntaxException {
		return new URI(url);
	}
	
	
	private URI newPathURI(String path) throws URISyntaxException {
		return new URI(null, null, path, null);
	}

	
	private URI newURI(URL url) throws URISyntaxException {
		return new URI(url.toExternalForm());
	}


	/**
	 * inner が、outer の配下であるか否かを調べます。
	 * ポート、プロトコル、ホスト名が一致し、パスが outer のパスと前方一致する場合、値は true です。
	 * 
	 * @param outer 親URL
	 * @param inner 子URL
	 * @return inner が、outer の配下の場合 true
	 */
	public boolean isInner(URL outer, URL inner) {
		// Ports are compared as URL.getPort returns them, so -1 (no explicit port) differs from an
		// explicit 80 even for http.
		return ((outer.getPort() == inner.getPort()) &&
				equalsIgnoreCase(outer.getProtocol(), inner.getProtocol()) &&
				equals(outer.getHost(), inner.getHost()) &&
				startsWith(outer.getPath(), inner.getPath()));
	}
	

	/**
	 * ホスト名の 一致する場合 true です。（大文字小文字は区別しません）
	 * 
	 * @param host1 ホスト名１
	 * @param host2 ホスト名２
	 * @return host1 と host2 が大文字小文字を区別しない場合に等しい場合はtrue
	 */
	public boolean equalsHostName( String host1, String host2) {
		// A null on either side gives false, even when both are null.
		return  (( host1 == null ) || ( host2 == null)) ? false 
			: host1.equalsIgnoreCase(host2);
	}

	
	/**
	 * パスの文字列から拡張子を取り出す。
	 * 取り出しに失敗したら空文字を返します。
	 * 
	 * @param path パスの文字列
	 * @return 拡張子の文字列
	 */
	public String extractExtensionFromPath(final String path) {
		// An empty path or one ending in '/' names a directory, so there is no extension.
		if ((path.length() == 0) || (SLASH == path.charAt(path.length() - 1))) {
			return EMPTY;
		}
		
		// String.split drops trailing empty strings, so "/" alone splits to nothing and len can be
		// 0. That is already cut off above.
		final String sp[] = Patterns.SLASH_PATTERN.split(path);
		
		final int len = sp.length;
		if (len <= 0 ) {
			return EMPTY;
		}

		final String file = sp[len -1];

		// A name ending in '.' gives just ".", since split would otherwise drop the trailing empty
		// part.
		if (DOT == file.charAt(file.length() - 1)) {
			return DOT + EMPTY;
		}

		final String[] sp2 = Patterns.DOT_PATTERN.split(file);
		final int len2 = sp2.length;
		if ( 1 < len2) {
			// Only the last dot counts: "a.tar.gz" gives ".gz". A hidden name like ".profile"
			// gives ".profile".
			return DOT + sp2[len2 -1];
			
		} else {
			return EMPTY;
		}
		
	}
	
	
	/**
	 * ファイル名の文字列から拡張子を取り出します。
	 * 取り出しに失敗したら空文字を返します。
	 * 
	 * @param filename ファイル名の文字列 (必ず file名 がわかっている場合のみ使用してください）
	 * @return 拡張子の文字列
	 */
	public String extractExtensionFromFilename(final String filename) {

		if (filename.length() == 0) {
			return EMPTY;
		}

		if (DOT == filename.charAt(filename.length() - 1)) {
			return DOT + EMPTY;
		}

		final String[] sp = Patterns.DOT_PATTERN.split(filename);
		final int len = sp.length;
		if ( 1 < len) {
			return DOT + sp[len -1];
			
		} else {
			return EMPTY;
		}
	}
	

	/**
	 * パスの文字列をURIパスに変換します。
	 * URIパスに変換不可の場合は例外が発生します。
	 * 
	 * @param path パスの文字列
	 * @return URIパスの文字列
	 * @throws URISyntaxException 変換失敗した場合
	 */
	public String toURIPath(final String path) throws URISyntaxException {
		// The multi-argument URI constructor quotes illegal characters, e.g. "a b" becomes the raw
		// path "a%20b", while getPath returns "a b" decoded again.
		return  newPathURI(path).getPath();
	}
	

	/**
	 * URL をノーマライズします。
	 * （URI クラスノーマライズした後、URLデコードします ）
	 * 
	 * @param url URL文字列（または相対パス）
	 * @return URL
	 * @throws MalformedURLException 不正URLの場合
	 * @throws URISyntaxException URI文字列に変換不可の場合
	 */
	public URL normalize(String url) throws MalformedURLException, URISyntaxException {
		return normalize(newURI(url));
	}
	

	/**
	 * URL をノーマライズします。
	 * （URI クラスノーマライズした後、URLデコードします ）
	 * 
	 * @param url URL
	 * @return URL
	 * @throws MalformedURLException 不正URLの場合
	 * @throws URISyntaxException URI文字列に変換不可の場合
	 */
	public URL normalize(URL url) throws MalformedURLException, URISyntaxException {
		return normalize(newURI(url));
	}
	

	/**
	 * URL文字列の url に 文字列の rel （相対パス）を結合します。
	 * （URI クラスノーマライズした後、URLデコードします ）
	 * 例 ： url:"http://www.example.com" , rel:"/xyz/" の場合は結果は "http://www.example.com/xyz/"となります。
	 * 
	 * @param url URL文字列
	 * @param rel URI文字列、または相対パス
	 * @return URL
	 * @throws MalformedURLException 結合した結果が不正URLの場合
	 * @throws URISyntaxException URI文字列に変換不可の場合
	 */
	public URL resolve(String url, String rel) throws MalformedURLException, URISyntaxException {
		return resolve(newURI(url), rel);
	}
	

	/**
	 * URL の url に 文字列の rel （相対パス）を結合します。
	 * （URI クラスノーマライズした後、URLデコードします ）
	 * 例 ： url:"http://www.example.com" , rel:"/xyz/" の場合は結果は "http://www.example.com/xyz/"となります。
	 * 
	 * @param url URL
	 * @param rel URI文字列、または相対パス
	 * @return URL
	 * @throws MalformedURLException 結合した結果が不正URLの場合
	 * @throws URISyntaxException URI文字列に変換不可の場合
	 */
	public URL resolve(URL url, String rel) throws MalformedURLException, URISyntaxException {
		return resolve(newURI(url), rel);
	}
	

	/**
	 * プロトコル、ホスト名、ポートから URL を生成します。
	 * @param protocol プロトコル
	 * @param host ホスト名
	 * @param port ポート番号
	 * @return URL
	 * @throws MalformedURLException URLに変換不可の場合
	 */
	public URL buildURL4Auth(String protocol, String host, int port) throws MalformedURLException {
		// Returns null rather than throwing when protocol or host is null.
		return  (( protocol == null ) || ( host == null )) ? null 
			: new URL(protocol, host, port, "");
	}
	
	
	public String decodeHTTP(String str) {
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception ex) {
			// Malformed escapes such as "%zz" make decode throw IllegalArgumentException, and the
			// input is then returned undecoded.
			return str;
		}
	}
	

	public String encodeHTTP(final String path) {
		try {
			// Form encoding turns a space into '+' and also encodes '/', so a whole path loses its
			// separators.
			return URLEncoder.encode(path, "UTF-8");
			
		} catch (Exception ex) {
			return path;
		}
	}

	
	private URL normalize(URI uri) throws MalformedURLException {
		final String path = uri.normalize().toString();
		// Decoding after normalize can turn %2F into '/' or %20 into a space, so the returned URL
		// may hold characters that URI would reject. A '+' is a literal plus in a URL, so it is
		// escaped first to keep form decoding from turning it into a space.
		return new URL(decodeHTTP(path.replace("+", "%2B")));
	}

	
	private URL resolve(URI uri, String rel) throws MalformedURLException {
		// Resolution follows URI rules, so for a base path "/a/b" a relative "c" replaces the last
		// segment, giving "/a/c".
		return normalize(uri.resolve(rel));
	}

	
	private boolean equalsIgnoreCase( String str1, String str2) {
		return ( str1 == null )
			? str2 == null
			: (str2 == null) ? false
				: str1.equalsIgnoreCase(str2);
	}

	private boolean equals( String str1, String str2) {
		return ( str1 == null )
			? str2 == null
			: (str2 == null) ? false
				: str1.equals(str2);
	}

	private boolean startsWith(String prefix, String path) {
		// Outer's path must be a prefix of inner's path. A null outer path matches anything.
		return (prefix == null)
			? true
			: (path == null) ? false
				: path.startsWith(prefix);
	}
	
}
