<?xml version="1.0" encoding="UTF-8"?>
<!--
	Shared by every HTML view. Shows any XML plainly: an element with children or attributes becomes
	a table of its attributes and text children, then its actions (mode "act", which views define),
	then its element children. Views set $title, $root (path to the web app root) and template "nav".
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" encoding="UTF-8"/>
<xsl:variable name="root" select="''"/>
<xsl:variable name="title" select="name(/*)"/>
<xsl:variable name="detail" select="''"/>

<xsl:template match="/">
<html><head><title><xsl:value-of select="$title"/></title>
<link rel="stylesheet" type="text/css" href="{$root}css/ridual.css"/></head>
<body><h1><img src="{$root}img/ridual.png" alt=""/><xsl:text> </xsl:text><xsl:value-of select="$title"/></h1>
<xsl:call-template name="nav"/>
<xsl:for-each select="/*/RIDUAL_SERVER_MESSAGE"><p class="mes"><xsl:value-of select="."/></p></xsl:for-each>
<xsl:call-template name="main"/>
<xsl:for-each select="/*/RIDUAL_VERSION"><p class="ver">Ridual <xsl:value-of select="concat(MAJORVER,'.',MINORVER,'.',RELEACEVER,' ',SPECIALBUILD,' build ',BUILDNO,' / ',RESOURCEVER)"/></p></xsl:for-each>
</body></html>
</xsl:template>

<xsl:template name="nav"/>
<xsl:template name="main"><xsl:apply-templates select="/*/*"/></xsl:template>

<xsl:template match="RIDUAL_SERVER_MESSAGE|RIDUAL_VERSION" priority="2"/>
<xsl:template match="*[not(*|@*)]"><p><b><xsl:value-of select="name()"/></b>: <xsl:value-of select="."/></p></xsl:template>
<xsl:template match="*">
<div class="n"><table><caption><xsl:value-of select="name()"/></caption>
<xsl:for-each select="@*"><tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr></xsl:for-each>
<xsl:for-each select="*[not(*|@*)]"><tr><th><xsl:value-of select="name()"/></th><td><xsl:apply-templates select="." mode="v"/></td></tr></xsl:for-each>
</table><xsl:apply-templates select="." mode="act"/><xsl:apply-templates select="*[*|@*]"/></div>
</xsl:template>

<xsl:template match="*" mode="act"/>
<xsl:template match="*" mode="v"><xsl:value-of select="."/></xsl:template>
<xsl:template match="URL" mode="v"><a href="{.}"><xsl:value-of select="."/></a></xsl:template>
<xsl:template match="VARIATION_ID" mode="v"><xsl:choose>
<xsl:when test="string($detail)"><a href="{$detail}{.}.html"><xsl:value-of select="."/></a></xsl:when>
<xsl:otherwise><xsl:value-of select="."/></xsl:otherwise></xsl:choose></xsl:template>
</xsl:stylesheet>
