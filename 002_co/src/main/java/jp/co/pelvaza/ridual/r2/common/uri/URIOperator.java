package jp.co.pelvaza.ridual.r2.common.uri;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * java.net.URI に関するユーティリティクラスです。
 * このクラスのインスタンスは、はじめから存在します
 * 
 */
public interface URIOperator {

	/**
	 * インスタンスを取得します。
	 */
	URIOperator instance = new DefaultURIOperator();
	
	
	/**
	 * inner が、outer の配下であるか否かを調べます。
	 * ポート、プロトコル、ホスト名が一致し、パスが outer のパスと前方一致する場合に
	 * 配下とみなします。
	 * 
	 * @param outer 親URL
	 * @param inner 子URL
	 * @return inner が、outer の配下の場合 true
	 */
	boolean isInner(URL outer, URL inner);
	

	/**
	 * パスの文字列をURIパスに変換します。
	 * URIパスに変換不可の場合は例外が発生します。
	 * 
	 * @param path パスの文字列
	 * @return URI
	 * @throws URISyntaxException A string could not be parsed as a URI reference.
	 */
	String toURIPath(String path) throws URISyntaxException;
	
	
	/**
	 * ホスト名が等しい場合 true です。（大文字小文字は区別しません）
	 * 
	 * @param host1 ホスト名１
	 * @param host2 ホスト名２
	 * @return <code>host1</code> と <code>host2</code> が大文字小文字を区別しない場合に等しい場合はtrue
	 */
	boolean equalsHostName( String host1, String host2);
	
	
	/**
	 * パスの文字列から拡張子を取り出します。
	 * 引数にファイルとして妥当でないパスが渡された時は、空文字を返します。
	 * 
	 * 
	 * @param path パスの文字列
	 * @return 拡張子の文字列 (例 ".jpg") 拡張子がない場合は空文字
	 */
	String extractExtensionFromPath(String path);
	
	
	/**
	 * ファイル名の文字列から拡張子を取り出します。
	 * 引数にファイルとして妥当でないパスが渡された時は、空文字を返します。
	 * 
	 * @param filename ファイル名の文字列 (必ず file名 がわかっている場合のみ使用してください）
	 * @return 拡張子の文字列 (例 ".jpg") 拡張子がない場合は空文字 
	 */
	String extractExtensionFromFilename(String filename);
	
	
	/**
	 * URL をノーマライズします。
	 * （内部的に java.net.URI クラスを利用し、
	 *  ノーマライズした後、URLデコードします ）
	 * 
	 * @param url URL文字列（または相対パス）
	 * @return URL
	 * @throws MalformedURLException Normalize または URLデコードした結果	が不正URLの場合
	 * @throws URISyntaxException 入力パラメータがURI文字列に変換不可の場合
	 */
	URL normalize(String url) throws MalformedURLException, URISyntaxException;

	
	/**
	 * URL をノーマライズします。
	 * （内部的に java.net.URI クラスを利用し、
	 *  ノーマライズした後、URLデコードします ）
	 * 
	 * @param url URL
	 * @return URL
	 * @throws MalformedURLException Normalize または URLデコードした結果	が不正URLな場合
	 * @throws URISyntaxException 入力パラメータがURI文字列に変換不可の場合
	 */
	URL normalize(URL url) throws MalformedURLException, URISyntaxException;
	

	/**
	 * URL文字列の url に 文字列の rel （相対パス）を結合します。
	 * （内部的に java.net.URI クラスを利用し、
	 *  ノーマライズした後、URLデコードします ）
	 * 例 ： url:"http://www.example.com" , rel:"/xyz/" の場合は結果は "http://www.example.com/xyz/"となります。
	 * 
	 * @param url URL文字列
	 * @param rel 相対パス（相対パス）
	 * @return URL
	 * @throws MalformedURLException Normalize または URLデコードした結果	が不正URLの場合
	 * @throws URISyntaxException 入力パラメータがURI文字列に変換不可の場合
	 */
	URL resolve(String url, String rel) throws MalformedURLException, URISyntaxException;
	

	/**
	 * URL の <code>url</code> に 文字列の <code>rel</code> （相対パス）を結合します。
	 * （内部的に java.net.URI クラスを利用し、
	 *  ノーマライズした後、URLデコードします ）
	 * 例 ： <code>url</code>:"http://www.example.com" , <code>rel</code>:"/xyz/" の場合は結果は "http://www.example.com/xyz/"となります。
	 * 
	 * @param url URL
	 * @param rel 相対パス（相対パス）
	 * @return URL
	 * @throws MalformedURLException Normalize または URLデコードした結果	が不正URLの場合
	 * @throws URISyntaxException 入力パラメータがURI文字列に変換不可の場合
	 */
	URL resolve(URL url, String rel) throws MalformedURLException, URISyntaxException;
	

	/**
	 * プロトコル、ホスト名、、ポート番号から URL を生成します。
	 * 
	 * @param protocol プロトコル
	 * @param host ホスト名
	 * @param port ポート番号
	 * @return URL
	 * @throws MalformedURLException 入力パラメータが不正URLの場合
	 */
	URL buildURL4Auth(String protocol, String host, int port) throws MalformedURLException;
	
	
	/**
	 * 文字列を URLエンコード（UTF-8）します。
	 * エンコードに失敗場合はそのままの文字列を返します。
	 * 
	 * @param url URL文字列
	 * @return エンコードされた文字列　
	 */
	String encodeHTTP(String url);
	

	/**
	 * 文字列を URLデコード（UTF-8）します。
	 * デコードに失敗した場合は、そのままの文字列を返します。
	 * 
	 * @param url URL文字列
	 * @return デコードされた文字列
	 */
	String decodeHTTP(String url);
}
