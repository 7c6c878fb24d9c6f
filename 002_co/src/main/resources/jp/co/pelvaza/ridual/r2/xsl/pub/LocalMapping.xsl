<?xml version="1.0" encoding="UTF-8"?>
<!-- Mode 18: a local history's folders, and the form that links it to one of the site's histories. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:import href="../local.xsl"/>
<xsl:variable name="title" select="'Local files: mapping'"/>
<xsl:template name="main"><xsl:variable name="lh" select="/*/LOCAL_HISTORY"/>
<xsl:apply-templates select="$lh"/>
<form method="post" action="setlocal"><input type="hidden" name="lh" value="{$lh/ID}"/>
<p>Compare with the analysis of</p><ul><xsl:for-each select="/*/ANALYZE_HISTORY"><li><label><input type="radio" name="h" value="{ID}">
<xsl:if test="ID=$lh/HISTORY_ID"><xsl:attribute name="checked">checked</xsl:attribute></xsl:if></input>
<xsl:value-of select="concat(' ',ID,': ',TIMESTAMP_BEGIN)"/></label></li></xsl:for-each></ul>
<input type="submit" value="Set"/></form></xsl:template>
</xsl:stylesheet>
