<?xml version="1.0" encoding="UTF-8"?>
<!-- A site structure map (rmap_*.html; its XML is in map/): the page tree as nested lists. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../report.xsl"/>
<xsl:variable name="title" select="concat('Structure (', /*/@type, ') - ', /*/@target)"/>
<xsl:variable name="xml" select="concat('map/rmap_', substring(/*/@type, 1, 1), '.xml')"/>
<xsl:template name="main"><p><xsl:value-of select="/*/@date"/></p><ul><xsl:apply-templates select="/*/*/unit"/></ul></xsl:template>
<xsl:template match="unit"><li><a href="{@path}"><xsl:choose><xsl:when test="@title"><xsl:value-of select="@title"/></xsl:when><xsl:otherwise><xsl:value-of select="@name"/></xsl:otherwise></xsl:choose></a>
<xsl:text> </xsl:text><xsl:value-of select="@status"/><xsl:if test="unit"><ul><xsl:apply-templates select="unit"/></ul></xsl:if></li></xsl:template>
</xsl:stylesheet>
