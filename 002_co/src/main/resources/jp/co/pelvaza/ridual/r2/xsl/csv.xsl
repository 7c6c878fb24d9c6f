<?xml version="1.0" encoding="UTF-8"?>
<!--
	Shared by every CSV view. Each element with attributes or text children gives one line: its name,
	then those values quoted; a line of their names goes before the first of a run of like elements.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="text" encoding="UTF-8"/>
<xsl:template match="/"><xsl:apply-templates select="/*/*"/></xsl:template>
<xsl:template match="RIDUAL_VERSION"/>
<xsl:template match="*">
<xsl:variable name="c" select="@*|*[not(*|@*)]|self::*[not(*|@*)]"/>
<xsl:if test="$c">
<xsl:if test="name(preceding-sibling::*[1])!=name()"><xsl:value-of select="name()"/><xsl:for-each select="$c">,<xsl:value-of select="name()"/></xsl:for-each><xsl:text>&#10;</xsl:text></xsl:if>
<xsl:value-of select="name()"/><xsl:for-each select="$c">,"<xsl:call-template name="q"/>"</xsl:for-each><xsl:text>&#10;</xsl:text>
</xsl:if>
<xsl:apply-templates select="*[*|@*]"/>
</xsl:template>
<xsl:template name="q"><xsl:param name="s" select="string(.)"/><xsl:choose>
<xsl:when test="contains($s,'&quot;')"><xsl:value-of select="substring-before($s,'&quot;')"/>""<xsl:call-template name="q"><xsl:with-param name="s" select="substring-after($s,'&quot;')"/></xsl:call-template></xsl:when>
<xsl:otherwise><xsl:value-of select="$s"/></xsl:otherwise></xsl:choose></xsl:template>
</xsl:stylesheet>
