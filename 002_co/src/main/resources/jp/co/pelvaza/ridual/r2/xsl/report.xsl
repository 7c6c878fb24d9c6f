<?xml version="1.0" encoding="UTF-8"?>
<!--
	The report pages, written by the report build under <static dir>/<history dir>/<history id>/.
	$up is "../" for the pages in detail/; $csv and $xml are the page's own CSV and XML files, if any.
	The standalone copies in the zip set $sa to 1: they link only to the pages the zip holds, and find
	css/ and img/ beside them.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="common.xsl"/>
<xsl:variable name="sa" select="0"/>
<xsl:variable name="up" select="''"/>
<xsl:variable name="csv" select="''"/>
<xsl:variable name="xml" select="''"/>
<xsl:variable name="root"><xsl:if test="not($sa)">../../<xsl:value-of select="$up"/></xsl:if></xsl:variable>
<xsl:variable name="t" select="name(/*)"/>
<xsl:variable name="title" select="concat($t, ' - ', (//START_URIS)[1])"/>
<xsl:variable name="detail"><xsl:if test="not($sa) and /*/ANALYZE_HISTORY/IS_OUTPUT_DETAIL='true'"><xsl:value-of select="$up"/>detail/</xsl:if></xsl:variable>
<xsl:template name="nav"><p class="nav">
<xsl:if test="not($sa)"><a href="{$root}sitelist">Site list</a> | </xsl:if>
<a href="{$up}index.html">Overview</a> | <a href="{$up}pages.html">Pages</a> |
<xsl:if test="not($sa)"><a href="{$up}pages.icon.html">Pages (icons)</a> | </xsl:if>
<a href="{$up}resources.html">Resources</a> | <a href="{$up}form.html">Forms</a> | <a href="{$up}form.act.html">Form actions</a> |
<a href="{$up}outlink.html">Out-links</a> | <a href="{$up}css.html">CSS</a> | <a href="{$up}script.html">Scripts</a> |
<a href="{$up}lost.html">Lost</a> | <a href="{$up}quality.html">Quality</a> | <a href="{$up}objects.html">Objects</a> |
<a href="{$up}objects.tag.html">Object tags</a> | <a href="{$up}objects.tag.detail.html">Object tag details</a> |
<a href="{$up}report.html">Rating</a>
<xsl:if test="not($sa)"> | <a href="{$up}sitemap.html">Site map</a> | <a href="{$up}data.html">Data</a> |
Structure: <a href="{$up}rmap_s.html">site</a>, <a href="{$up}rmap_h.html">hierarchy</a>, <a href="{$up}rmap_c.html">circle</a> |
<a href="{$up}xml/sitemap4google.xml">Google sitemap</a> | <a href="{$up}report.zip">Zip</a>
<xsl:if test="$csv"> | <a href="{$csv}">CSV</a></xsl:if><xsl:if test="$xml"> | <a href="{$xml}">XML</a></xsl:if></xsl:if></p></xsl:template>
<xsl:template match="THUMBNAIL_ID" mode="v"><xsl:if test="not($sa)"><img src="{$root}thumbnail?h={/*/ANALYZE_HISTORY/ID}&amp;tid={.}" alt="{.}"/></xsl:if></xsl:template>
</xsl:stylesheet>
