/*
 * Gathers lowercase HTML tag names, attribute names, attribute values, http-equiv and method
 * values, named flag strings and node-type codes as constants for other code to compare against or
 * emit. Every field in the interface is implicitly public, static and final, so each class that
 * implements or references it sees the same shared values.
 */
package jp.co.pelvaza.ridual.r2.common.html;

/**
 * ＨＴＭＬ関連の文字列定数があります。
 **/
public interface HtmlNodes{
	/**
	 * Every tag name here is lowercase, so a plain equals check only matches names that were
	 * lowercased first.
	 */
	String TAG_HTML="html";
	String TAG_BODY="body";
	String TAG_H1="h1";
	String TAG_H2="h2";
	String TAG_H3="h3";
	String TAG_H4="h4";
	String TAG_H5="h5";
	String TAG_H6="h6";
	String TAG_DIV="div";
	String TAG_SPAN="span";

	String TAG_UL="ul";
	String TAG_OL="ol";
	String TAG_FORM="form";
	String TAG_INPUT="input";
	String TAG_SELECT="select";
	String TAG_TEXTAREA="textarea";

	String TAG_TABLE="table";
	String TAG_OBJECT="object";
	String TAG_EMBED="embed";
	String TAG_PARAM="param";
	String TAG_FRAMESET="frameset";

	/**
	 * TAG_STYLE equals ATTRIBUTE_STYLE, and TAG_LINK equals ATTRIBUTE_LINK, so the string value
	 * alone cannot tell a tag from an attribute of the same name.
	 */
	String TAG_STYLE="style";
	String TAG_SCRIPT="script";
	String TAG_NOSCRIPT="noscript";
	String TAG_LINK="link";
	String TAG_META="meta";
	String TAG_APPLET="applet";

	String TAG_A="a";
	String TAG_FONT="font";
	String TAG_BASEFONT="basefont";
	String TAG_FRAME="frame";

	String TAG_TITLE="title";

	String TAG_IMG="img";
	String TAG_BGSOUND="bgsound";
	String TAG_BLINK="blink";
	String TAG_MARQUEE="marquee";

	String ATTRIBUTE_SRC="src";
	String ATTRIBUTE_ACTION="action";

	String ATTRIBUTE_TYPE="type";
	String ATTRIBUTE_CLASS="class";
	String ATTRIBUTE_NAME="name";
	String ATTRIBUTE_STYLE="style";
	String ATTRIBUTE_REL="rel";
	String ATTRIBUTE_HREF="href";
	String ATTRIBUTE_ID="id";
	String ATTRIBUTE_METHOD="method";
	String ATTRIBUTE_HTTP_EQUIV="http-equiv";
	String ATTRIBUTE_CONTENT="content";
	String ATTRIBUTE_CLASSID="classid";
	String ATTRIBUTE_VALUE="value";
	String ATTRIBUTE_LANG="lang";
	String ATTRIBUTE_TEXT="text";
	String ATTRIBUTE_LINK="link";
	String ATTRIBUTE_ALINK="alink";
	String ATTRIBUTE_VLINK="vlink";
	String ATTRIBUTE_COLOR="color";
	String ATTRIBUTE_BGCOLOR="bgcolor";
	String ATTRIBUTE_COLSPAN="colspan";
	String ATTRIBUTE_ROWSPAN="rowspan";
	String ATTRIBUTE_TARGET="target";
	String ATTRIBUTE_ALT="alt";
	String ATTRIBUTE_SCROLL="scroll";
	String ATTRIBUTE_SCROLLING="scrolling";
	String ATTRIBUTE_TOPMARGIN="topmargin";
	String ATTRIBUTE_BOTTOMMARGIN="bottommargin";
	String ATTRIBUTE_RIGHTMARGIN="rightmargin";
	String ATTRIBUTE_LEFTMARGIN="leftmargin";
	String ATTRIBUTE_MARGINWIDTH="marginwidth";
	String ATTRIBUTE_MARGINHEIGHT="marginheight";

	/**
	 * Values of the target attribute, compared or written as given, including the leading
	 * underscore.
	 */
	String TARGET_NEW="_new";
	String TARGET_BLANK="_blank";

	String HTTP_EQUIV_CONTENT_TYPE="content-type";
	String HTTP_EQUIV_REFRESH="refresh";
	String HTTP_EQUIV_LOCATION="location";
	String HTTP_EQUIV_EXPIRES="expires";
	String REL_STYLESHEET="stylesheet";
	String TYPE_JAVASCRIPT="text/javascript";

	String ATTRIBUTE_VALUE_NO="no";

	String METHOD_POST="post";
	String METHOD_GET="get";

	/**
	 * Flag names are dotted strings; FLAG_OBJECT_EMBED and FLAG_EMBED_OBJECT contain a plus sign
	 * that is part of the value.
	 */
	String FLAG_INCLUDE_SCRIPT="include.script";
	String FLAG_INCLUDE_STYLE="include.style";
	String FLAG_LINK_JAVASCRIPT="link.javascript";
	String FLAG_LINK_CONTACT="link.contact";
	String FLAG_EVENT_HANDLER="event.handler";
	String FLAG_OBJECT_EMBED="object.+embed";
	String FLAG_OBJECT_ONLY="object.only";
	String FLAG_EMBED_ONLY="embed.only";
	String FLAG_EMBED_OBJECT="embed.+object";
	String FLAG_EMBED_IN_OBJECT="embed.inObject";
	/**
	 *	元はorg.w3c.dom.Nodeと同じ
	 **/
	public final int TYPE_ELEMENT=1;
	public final int TYPE_ATTRIBUTE=2;
	public final int TYPE_TEXT=3;
	public final int TYPE_DOCUMENTTYPE=10;
	
	/**
	 * Boxed copies of the type codes for places that need an object, such as map keys; each is a
	 * separate Integer instance, so compare them with equals rather than ==.
	 */
	public final Integer TYPE_ELEMENT_INTEGER=new Integer(TYPE_ELEMENT);
	public final Integer TYPE_ATTRIBUTE_INTEGER=new Integer(TYPE_ATTRIBUTE);
	public final Integer TYPE_TEXT_INTEGER=new Integer(TYPE_TEXT);
	public final Integer TYPE_DOCUMENTTYPE_INTEGER=new Integer(TYPE_DOCUMENTTYPE);
}
